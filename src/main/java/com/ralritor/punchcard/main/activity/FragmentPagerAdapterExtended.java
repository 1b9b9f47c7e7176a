/*
 * Base for state-saving pager adapters. It keeps the FragmentManager given to its constructor so
 * subclasses can reach it, and holds an optional listener whose notifyChange subclasses may call
 * through the protected field.
 */
package com.ralritor.punchcard.main.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class FragmentPagerAdapterExtended extends FragmentStatePagerAdapter {

    protected FragmentAdapterChangeListener mChangeListener;
    private FragmentManager fm;


    // Constructor
    public FragmentPagerAdapterExtended(FragmentManager fm) {
        super(fm);

        this.fm = fm;
    }

    /**
     * Replaces any earlier listener, and null clears it.
     */
    public void setOnChangeListener(FragmentAdapterChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }


    // ui change listener
    public interface FragmentAdapterChangeListener {
        public void notifyChange();
    }

    public FragmentManager getFragmentManager() {
        return fm;
    }
}
