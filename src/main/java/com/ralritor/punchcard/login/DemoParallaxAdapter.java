/*
 * Feeds a ViewPager with DemoParallaxFragment pages kept in a list. add gives each fragment this
 * adapter, appends it and notifies the pager. getItem and getCount read the same list, so pages
 * keep the order in which add was called.
 */
package com.ralritor.punchcard.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the walkthrough slides, in the order they were added.
 */
public class DemoParallaxAdapter extends FragmentPagerAdapter {

    private List<DemoParallaxFragment> fragments = new ArrayList<>();
    private ViewPager pager;

    public DemoParallaxAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void add(DemoParallaxFragment fragment) {
        fragment.setAdapter(this);
        fragments.add(fragment);
        // ViewPager throws if the adapter's count changes without a notify, so every add must end
        // with this call.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1. With three pages added, position 3 would throw
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
