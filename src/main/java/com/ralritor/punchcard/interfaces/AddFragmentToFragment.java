package com.ralritor.punchcard.interfaces;

import android.support.v4.app.Fragment;

/**
 * Adds a fragment inside the implementing fragment's container.
 */
public interface AddFragmentToFragment {
    void addFragment(Fragment fragment);
}
