/*
 * Declares the two sign-up network calls, registration and OTP verification of a mobile number,
 * each reporting its outcome asynchronously through an OnRequestListener.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

public interface Interactor {
    void register(Context context, String fullName, String email, String mobileNumber, String mpin, String fbID, String referralCode,String cardNumber,
                  OnRequestListener onRequestListener);
    void verifyMobileNumberViaOTP(Context context, String userId, OnRequestListener onRequestListener);

}
