package com.ralritor.punchcard.main.sponsor_2;

import android.content.Context;

/**
 * Sponsors screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getSponsor(Context context);
    void onDestroy();
}
