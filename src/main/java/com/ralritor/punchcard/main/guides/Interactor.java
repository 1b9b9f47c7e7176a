package com.ralritor.punchcard.main.guides;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the guides and reports the result to the listener.
 */
public interface Interactor {
    void getGuides(Context context, OnRequestListener onRequestListener);
}
