package com.ralritor.punchcard.main.my_trip;

import android.content.Context;

/**
 * My Trip screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getMyTrips(Context context);
    void onDestroy();
}
