package com.ralritor.punchcard.interfaces;

/**
 * Tells a pager fragment that it was hidden or shown.
 */
public interface FragmentLifecycle {
    void onPauseFragment();
    void onResumeFragment();
}
