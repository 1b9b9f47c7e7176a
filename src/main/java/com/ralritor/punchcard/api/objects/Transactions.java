/*
 * Gson model of one entry in the transaction history, where type says whether stamps, a reward or
 * an achievement applies. The achievement arrives as a nested object that holds only a name, which
 * can be passed to AchievementEnum.getAchievement for display text.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

public class Transactions
{
    /**
     * Nested because the JSON sends achievement as an object with a name key rather than a plain
     * string; the field is null when the key is absent.
     */
    public static class Achievement {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    @SerializedName("date")
    private String date;

    /** 1 = stamps earned, 2 = reward redeemed, 3 = achievement completed. */
    @SerializedName("type")
    private int type;

    @SerializedName("stamps")
    private int stamps;

    @SerializedName("branch")
    private String branch;

    @SerializedName("reward")
    private String reward;

    @SerializedName("achievement")
    private Achievement achievement;

    /**
     * A primitive, so it reads false when stamp_void is missing.
     */
    @SerializedName("stamp_void")
    private boolean stampVoid;

    /**
     * Kept as the string sent by the server; nothing here parses it as a number.
     */
    @SerializedName("amount")
    private String amount;

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getStamps() {
        return stamps;
    }

    public String getBranch() {
        return branch;
    }

    public String getReward() {
        return reward;
    }

    public Achievement getAchievement() {
        return achievement;
    }

    public boolean getStampVoid() {
        return stampVoid;
    }

    public String getAmount() {
        return amount;
    }
}
