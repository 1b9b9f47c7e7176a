package com.ralritor.punchcard.main.my_trip;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Fetches the trips and reports the result to the listener.
 */
public interface Interactor {
    void getMyTrips(Context context, OnRequestListener onRequestListener);
}
