package com.ralritor.punchcard.interfaces;

import android.view.View;

/**
 * Tap and long press on a RecyclerView item, with its adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
