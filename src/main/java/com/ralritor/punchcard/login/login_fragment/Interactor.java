package com.ralritor.punchcard.login.login_fragment;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the log-in network calls and reports each result to the listener it is given.
 */
public interface Interactor {
    void verifyMobileNumberViaOTP(Context context, String userID, OnRequestListener onRequestListener);
    void customerLogin(Context context, String mobileNumber, String mPIN, String fbID, OnRequestListener onRequestListener);
    void forgotPIN(Context context, String mobileNumber, OnRequestListener onRequestListener);
}
