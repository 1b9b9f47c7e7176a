package com.ralritor.punchcard.main.sponsors;

import android.content.Context;

/**
 * Sponsors screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getSponsors(Context context);
    void onDestroy();
}
