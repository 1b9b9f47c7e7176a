package com.ralritor.punchcard.api;

public class Constants
{
    /**
     * Error codes of the API envelope (ResponseSuccess "error_code").
     */
    public enum ApiErrorCode {
        SUCCESS(0),
        API_ERROR_INVALID_OPERATOR(101),
        API_ERROR_FB_NOT_REGISTERED(102),
        API_ERROR_CUSTOMER_NOT_FOUND(103),
        API_ERROR_NO_ONGOING_PROMO(104),
        API_ERROR_ALREADY_REDEEM_REWARD(105),
        API_ERROR_EMAIL_EXIST(106),
        API_ERROR_MOBILE_NUMBER_EXIST(107),
        /** Any code not listed above; callers handle it in their default branch. */
        API_ERROR_UNKNOWN(-1);

        private final int code;

        ApiErrorCode(int code) {
            this.code = code;
        }

        /**
         * Maps a server code to its constant; never returns null.
         */
        public static ApiErrorCode fromCode(int code) {
            for (ApiErrorCode apiErrorCode : values()) {
                if (apiErrorCode.code == code) {
                    return apiErrorCode;
                }
            }
            return API_ERROR_UNKNOWN;
        }
    }
}
