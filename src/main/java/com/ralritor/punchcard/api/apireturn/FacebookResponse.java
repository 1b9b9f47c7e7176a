/*
 * Gson holder for a Facebook profile reply: the JSON keys id, name and email land in faceBookID,
 * fullName and email, each with a getter and setter, and a key that is absent leaves its field
 * null.
 */
package com.ralritor.punchcard.api.apireturn;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile fields used for log in and sign up.
 */
public class FacebookResponse
{
    @SerializedName("id")
    private String faceBookID;

    @SerializedName("name")
    private String fullName;

    @SerializedName("email")
    private String email;

    public String getFaceBookID() {
        return faceBookID;
    }

    public void setFaceBookID(String faceBookID) {
        this.faceBookID = faceBookID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
