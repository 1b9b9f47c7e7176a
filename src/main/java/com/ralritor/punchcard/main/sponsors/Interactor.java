package com.ralritor.punchcard.main.sponsors;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the sponsors and reports the result to the listener.
 */
public interface Interactor {
    void getSponsors(Context context, OnRequestListener onRequestListener);
}
