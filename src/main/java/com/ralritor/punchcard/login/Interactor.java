package com.ralritor.punchcard.login;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the merchant design and reports the result to the listener.
 */
public interface Interactor {
    void requestMerchantDesignAndDeviceSet(Context context, OnRequestListener onRequestListener);
}
