/*
 * Read-only Gson model of a membership card. The id, card_number, membership and qr keys map to
 * four strings that have getters only, and each is left null when the reply lacks that key.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

public class MembershipCard
{
    @SerializedName("id")
    private String id;

    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("membership")
    private String membership;

    /**
     * URL of the card's QR code image.
     */
    @SerializedName("qr")
    private String qr;

    public String getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMembership() {
        return membership;
    }

    public String getQr() {
        return qr;
    }
}
