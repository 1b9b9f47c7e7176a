/*
 * Adds nothing to SwipeRefreshLayout. It has only the XML-inflation constructor, so it can be
 * inflated from layouts but not built from a context alone.
 */
package com.ralritor.punchcard.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the content screens.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
