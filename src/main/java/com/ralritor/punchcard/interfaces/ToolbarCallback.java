package com.ralritor.punchcard.interfaces;

/**
 * Shows, hides and titles the login screen toolbar.
 */
public interface ToolbarCallback {
    void hide();
    void show();
    void setTitle(String title);
}
