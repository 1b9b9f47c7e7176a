// Stand-in for the Facebook SDK's LoginManager (SDK not served): the stand-in keeps no session of its
// own, so logging out leaves nothing to drop; the device's Facebook account stays signed in.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
