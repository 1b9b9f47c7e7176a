/*
 * Declares the requests the settings screen can make. There are eleven operations, each taking a
 * Context first and an OnRequestListener last. Ten identify the user by a String ID; updateProfile
 * instead receives a whole User. Callers get outcomes only through the listener, not through
 * return values.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;

import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the settings network calls and reports each result to the listener it is given.
 */
public interface Interactor {
    /**
     * The only operation given a User object rather than separate string values.
     */
    void updateProfile(Context context, User user, OnRequestListener onRequestListener);
    /**
     * Takes both the old and the new PIN, whereas verifyPIN takes a single one.
     */
    void updatePIN(Context context, String userID, String oldPin, String newPin, OnRequestListener onRequestListener);
    void updateMobileNumber(Context context, String userId, String newMobileNumber, OnRequestListener onRequestListener);
    void sendReport(Context context, String userId, String message, OnRequestListener onRequestListener);
    void verifyPIN(Context context, String userID, String pin, OnRequestListener onRequestListener);
    void updateEmailAddress(Context context, String userId, String newEmailAddress, OnRequestListener onRequestListener);
    void uploadCustomerPhoto(Context context, String userID, String photo, OnRequestListener onRequestListener);
    void verifyEmail(Context context, String userID, String tag, OnRequestListener onRequestListener);
    void getMembershipCard(Context context, String userID, OnRequestListener onRequestListener);
    /**
     * Needs both a card number and a QR code string in addition to the user ID.
     */
    void membershipCardLink(Context context, String userID, String cardNo, String qrCode, OnRequestListener onRequestListener);
    void merchantAchievementLikeOnFB(Context context, String userID, OnRequestListener onRequestListener);
}
