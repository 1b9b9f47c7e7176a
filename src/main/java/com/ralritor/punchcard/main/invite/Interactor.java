package com.ralritor.punchcard.main.invite;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the FAQs and reports the result to the listener.
 */
public interface Interactor {
    void getFAQs(Context context, OnRequestListener onRequestListener);
}
