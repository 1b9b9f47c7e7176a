// Stand-in for the Facebook SDK's LoginManager (SDK not served): logging out drops the app's
// current access token; the device's Facebook account stays signed in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
