package com.ralritor.punchcard.api.apireturn;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer. data is left untyped (a map, list, string, number or boolean as
 * Gson reads it); callers convert it to their model with Gson.
 */
public class ResponseSuccess
{
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("data")
    private Object data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getData() {
        return data;
    }
}
