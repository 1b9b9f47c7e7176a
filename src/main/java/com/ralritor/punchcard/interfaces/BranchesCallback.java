package com.ralritor.punchcard.interfaces;

/**
 * Asks the host activity to reload the branch list.
 */
public interface BranchesCallback {
    void onBranchRefresh();
}
