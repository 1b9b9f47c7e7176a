package com.ralritor.punchcard.login;

import android.content.Context;

/**
 * Loads the merchant design for the launch screen. onDestroy is called when the activity closes.
 */
public interface Presenter {
    void requestMerchantDesignAndDeviceSet(Context context);
    void onDestroy();
}
