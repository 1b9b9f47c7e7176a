// Stand-in for the Facebook SDK's LoginButton (SDK not served; Facebook sign-in cannot be reached
// here). Tapped, it signs in with the Facebook account the device holds (AccessToken.setDeviceAccount)
// and reports onSuccess, or onCancel when the device holds none.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(getText())) {
            setText("Continue with Facebook");
        }
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    /** The SDK opens its login screen from this fragment; the stand-in opens none. */
    public void setFragment(Fragment fragment) {
    }

    /** The result goes straight to the callback, as no login screen returns through the manager. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null) {
            AccessToken accessToken = AccessToken.signInDeviceAccount(readPermissions);
            if (accessToken == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(accessToken));
            }
        }
        return true;
    }
}
