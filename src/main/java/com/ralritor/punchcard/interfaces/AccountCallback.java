package com.ralritor.punchcard.interfaces;

/**
 * Asks the host activity to reload the Account page data.
 */
public interface AccountCallback {
    void onAccountRefresh();
}
