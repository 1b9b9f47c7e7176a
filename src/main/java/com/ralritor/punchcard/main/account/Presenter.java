/*
 * Declares the account screen's requests. They mirror the Interactor calls of the same names
 * without their OnRequestListener. onDestroy ends the presenter's work for the screen.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;

import com.ralritor.punchcard.api.objects.User;

/**
 * Account screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void inviteFriends(Context context, String userID, String mobileNumbers);
    void getReferralCode(Context context, String userID);
    void verifyEmail(Context context, String userID, String tag);
    void confirmEmail(Context context, String userID, String code);
    /**
     * The User goes along with the Base64 image text, as the Interactor's upload call also needs
     * it.
     */
    void uploadCustomerPhoto(Context context, String userID, String base64Image, User user);
    void onDestroy();
}
