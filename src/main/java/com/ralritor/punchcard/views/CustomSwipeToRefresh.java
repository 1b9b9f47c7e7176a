package com.ralritor.punchcard.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its children (pagers and horizontal lists),
 * so only a vertical pull starts a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                horizontalDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - startX);
                if (horizontalDrag || (dx > touchSlop && dx > Math.abs(event.getY() - startY))) {
                    horizontalDrag = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
