/*
 * Presenter contract for the sign-up screen: starts registration or OTP verification and detaches
 * the view through onDestroy.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import android.content.Context;

public interface Presenter {
    void register(Context context, String fullName, String email, String mobileNumber, String mpin, String fbID, String referralCode, String cardNumber);
    void onDestroy();
    void verifyMobileNumberViaOTP(Context context, String userId);
}
