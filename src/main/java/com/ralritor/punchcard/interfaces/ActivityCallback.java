package com.ralritor.punchcard.interfaces;

/**
 * Toolbar and refresh events that the host activity forwards to the selected page fragment.
 */
public interface ActivityCallback {
    void onQRMenuClick(int checkerReference, String rewardId);
    void onSettingsClick();
    void onRefreshedError();
}
