package com.ralritor.punchcard.interfaces;

/**
 * Asks the host activity to reload the punch card.
 */
public interface PunchCardCallback {
    void onPunchCardRefresh();
}
