package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's card in the ongoing promo. When there is no promo the card carries only the
 * server's message (errorMessage).
 */
public class Card
{
    /**
     * A reward of the promo, earned at a stamp count.
     */
    public class Reward {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /** Markdown text. */
        @SerializedName("details")
        private String details;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("stamps")
        private Integer stamps;

        /** Ids of the branches where the reward can be claimed. */
        @SerializedName("branches")
        private String[] branches;

        /** Screen state only. */
        private transient boolean reached;
        private transient boolean redeemed;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDetails() {
            return details;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getStamps() {
            return stamps;
        }

        public String[] getBranches() {
            return branches;
        }

        public boolean getReached() {
            return reached;
        }

        public void setReached(boolean reached) {
            this.reached = reached;
        }

        public boolean getRedeemed() {
            return redeemed;
        }

        public void setRedeemed(boolean redeemed) {
            this.redeemed = redeemed;
        }
    }

    /**
     * A redemption of one of the promo's rewards on this card.
     */
    public static class Rewards {
        @SerializedName("reward_id")
        private String rewardId;

        @SerializedName("date")
        private String date;

        public String getRewardId() {
            return rewardId;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * A stamp earned on this card; id is the branch where it was earned.
     */
    public static class Activities {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class Duration {
        @SerializedName("end")
        private String end;

        public String getEnd() {
            return end;
        }
    }

    public static class Promo {
        @SerializedName("name")
        private String name;

        /** Stamps needed to fill the card. */
        @SerializedName("stamps")
        private int stamps;

        @SerializedName("duration")
        private Duration duration;

        @SerializedName("rewards")
        private List<Reward> rewards;

        public String getName() {
            return name;
        }

        public int getStamps() {
            return stamps;
        }

        public Duration getDuration() {
            return duration;
        }

        public List<Reward> getRewards() {
            return rewards;
        }
    }

    /** Stamps collected so far. */
    @SerializedName("stamps")
    private int stamps;

    @SerializedName("promo")
    private Promo promo;

    @SerializedName("rewards")
    private List<Rewards> rewards;

    @SerializedName("activities")
    private List<Activities> activities;

    private transient String errorMessage;

    public int getStamps() {
        return stamps;
    }

    public Promo getPromo() {
        return promo;
    }

    public List<Rewards> getRewards() {
        return rewards;
    }

    public List<Activities> getActivities() {
        return activities;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
