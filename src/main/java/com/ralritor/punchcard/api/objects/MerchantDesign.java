/*
 * Gson model of the merchant design reply, split into a customer part (button colours, logo and
 * background image URLs) and a merchant part (two stamp image URLs). The nested static classes
 * mirror the JSON nesting, so a missing object leaves that level null and the parent's getter
 * returns null.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The merchant's look: customer-facing colours and images, and the stamp images.
 */
public class MerchantDesign
{
    /**
     * Button colours, "#RRGGBB".
     */
    public static class ButtonsColor {
        /**
         * The JSON key "default" is a Java keyword, so SerializedName maps it to defaultColor
         * instead.
         */
        @SerializedName("default")
        private String defaultColor;

        @SerializedName("pressed")
        private String pressedColor;

        public String getDefaultColor() {
            return defaultColor;
        }

        public String getPressedColor() {
            return pressedColor;
        }
    }

    /**
     * Holds one nested object, buttons_color, beside two image URLs, so reading the button colours
     * takes two steps: getButtonsColor(), then a colour getter.
     */
    public static class Customer {
        @SerializedName("buttons_color")
        private ButtonsColor buttonsColor;

        @SerializedName("logo_url")
        private String logoURL;

        @SerializedName("background_url")
        private String backgroundURL;

        public ButtonsColor getButtonsColor() {
            return buttonsColor;
        }

        public String getLogoURL() {
            return logoURL;
        }

        public String getBackgroundURL() {
            return backgroundURL;
        }
    }

    /**
     * Stamp images of the punch card.
     */
    public static class Merchant {
        @SerializedName("stamp_unreached_url")
        private String stampUnreachedURL;

        @SerializedName("stamp_reached_url")
        private String stampReachedURL;

        public String getStampUnreachedURL() {
            return stampUnreachedURL;
        }

        public String getStampReachedURL() {
            return stampReachedURL;
        }
    }

    /**
     * The two parts are parsed independently, so one can be null while the other is set.
     */
    @SerializedName("customer")
    private Customer customer;

    @SerializedName("merchant")
    private Merchant merchant;

    public Customer getCustomer() {
        return customer;
    }

    public Merchant getMerchant() {
        return merchant;
    }
}
