/*
 * Holds one branch record as Gson maps it from JSON: each field is filled from the key named in
 * its @SerializedName annotation, and the getters only read those values, which stay null when a
 * key is absent from the JSON.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

public class Branches
{
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String branchName;

    @SerializedName("address")
    private String branchAddress;

    @SerializedName("logo_url")
    private String branchLogoUrl;

    @SerializedName("qr_code")
    private String qrCode;

    public String getId() {
        return id;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchLogoUrl() {
        return branchLogoUrl;
    }

    public String getQrCode() {
        return qrCode;
    }
}
