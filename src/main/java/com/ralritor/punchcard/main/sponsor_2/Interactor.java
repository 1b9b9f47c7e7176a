package com.ralritor.punchcard.main.sponsor_2;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the sponsors and reports the result to the listener.
 */
public interface Interactor {
    void getSponsor(Context context, OnRequestListener onRequestListener);
}
