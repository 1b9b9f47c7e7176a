package com.ralritor.punchcard.login.verify_account;

import android.content.Context;

/**
 * Account verification presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void confirmMobileNumber(Context context, String id, String otp);
    void verifyMobileNumberViaOTP(Context context, String id);
    void onDestroy();
}
