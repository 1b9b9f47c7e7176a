package com.ralritor.punchcard.login.verify_account;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the OTP confirm / resend calls and reports each result to the listener it is given.
 */
public interface Interactor {
    void confirmMobileNumber(Context context, String id, String otp, OnRequestListener onRequestListener);
    void verifyMobileNumberViaOTP(Context context, String id, OnRequestListener onRequestListener);
}
