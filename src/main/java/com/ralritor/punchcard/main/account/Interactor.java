/*
 * Declares the account screen's network calls. Each takes a Context, the request values and an
 * OnRequestListener for the result. The Presenter in this package has the same calls with the same
 * values but no listener.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;

import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the account network calls and reports each result to the listener it is given.
 */
public interface Interactor {
    void inviteFriends(Context context, String userID, String mobileNumbers, OnRequestListener onRequestListener);
    void getReferralCode(Context context, String userID, OnRequestListener onRequestListener);
    void verifyEmail(Context context, String userID, String tag, OnRequestListener onRequestListener);
    void confirmEmail(Context context, String userID, String code, OnRequestListener onRequestListener);
    /**
     * This is the only call here that also takes the whole User object, passed with the encoded
     * image.
     */
    void uploadCustomerPhoto(Context context, String userID, String base64Image, OnRequestListener onRequestListener, User user);
}
