package com.ralritor.punchcard.main.guides;

import android.content.Context;

/**
 * Guides screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getGuides(Context context);
    void onDestroy();
}
