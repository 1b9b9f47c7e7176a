package com.ralritor.punchcard.interfaces;

/**
 * Returns from a membership card screen to the settings screen.
 */
public interface BacktoSettings {
    void back();
}
