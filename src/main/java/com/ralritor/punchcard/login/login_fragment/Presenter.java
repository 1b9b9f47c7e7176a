package com.ralritor.punchcard.login.login_fragment;

import android.content.Context;

/**
 * Log-in presenter (also used by the splash screen for Facebook log-in). After onDestroy, later results are dropped.
 */
public interface Presenter {
    void verifyMobileNumberViaOTP(Context context, String userID);
    void customerLogin(Context context, String mobileNumber, String mPIN, String fbID);
    void forgotPIN(Context context, String mobileNumber);
    void onDestroy();
}
