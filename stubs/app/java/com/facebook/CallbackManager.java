// Stand-in for the Facebook SDK's CallbackManager (SDK not served). The stand-in LoginButton signs in
// without opening a login screen, so no activity result ever belongs to this manager.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns whether the result was a Facebook login result; none is, see above. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
