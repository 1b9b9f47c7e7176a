package com.ralritor.punchcard.main.faqs;

import android.content.Context;

/**
 * FAQ screen presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getFAQs(Context context);
    void onDestroy();
}
