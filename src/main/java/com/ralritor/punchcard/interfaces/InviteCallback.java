package com.ralritor.punchcard.interfaces;

/**
 * Opens the invite friends screen.
 */
public interface InviteCallback {
    void showInvite();
}
