/*
 * Gson fills four fields from the name, image_url, date and status keys. Only getters are exposed,
 * so instances stay as parsed, and status reads 0 when its key is absent.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A reward the customer has earned on a card.
 */
public class CardRewards
{
    @SerializedName("name")
    private String cardRewardName;

    @SerializedName("image_url")
    private String imageURL;

    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private int status;

    public String getCardRewadName() {
        return cardRewardName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }
}
