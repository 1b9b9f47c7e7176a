/*
 * Declares the settings actions a screen can start, each taking a Context and the request's
 * fields. Nothing is returned; outcomes come back to the screen through callbacks.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;

import com.ralritor.punchcard.api.objects.User;

public interface Presenter {

    void updateProfile(Context context, User user);

    void updatePIN(Context context, String userID, String oldPin, String newPin);

    void updateMobileNumber(Context context, String userID, String newMobileNumber);

    void sendReport(Context context, String userID, String message);

    void verifyPIN(Context context, String userID, String pin);

    void updateEmailAddress(Context context, String userID, String email);

    void uploadCustomerPhoto(Context context, String userID, String photo);

    /**
     * tag is not sent to the server; it comes back to the screen on success.
     */
    void verifyEmail(Context context, String userID, String tag);

    void getMembershipCard(Context context, String userID);

    void membershipCardLink(Context context, String userID, String cardNo, String qrCode);

    void merchantAchievementLikeOnFB(Context context, String userID);

    /**
     * Detaches the screen so that replies arriving later are not delivered to it.
     */
    void onDestroy();
}
