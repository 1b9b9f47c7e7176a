/*
 * Pager adapter that shows a list of Sponsors rewards, one EventFragment page per entry.
 * reloadRewards replaces the contents and then tells the inherited change listener and the pager
 * to refresh; getCount and getItem read that same list.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralritor.punchcard.api.objects.Sponsors;

import java.util.ArrayList;

public class MyRewardsAdapterExtended extends FragmentPagerAdapterExtended {

    private Context mContext;
    FragmentManager fragmentManager;
    /**
     * Owned by the adapter; reloadRewards copies entries in rather than keeping the caller's list.
     */
    private ArrayList<Sponsors> myRewards = new ArrayList<>();
    private OnRewardClickListener listener;

    public MyRewardsAdapterExtended(Context context, FragmentManager fm, OnRewardClickListener listener) {
        super(fm);
        this.fragmentManager = fm;
        this.mContext = context;
        this.listener = listener;
    }

    public void reloadRewards(ArrayList<Sponsors> myRewards) {

        this.myRewards.clear();
        this.myRewards.addAll(myRewards);
        // The inherited change listener is notified before the pager itself, so a listener such as
        // PagerContainer can re-attach the adapter.
        mChangeListener.notifyChange();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass reloadRewards
     * and its notifications.
     */
    public ArrayList<Sponsors> getRewardList() {
        return myRewards;
    }

    @Override
    public Fragment getItem(int position) {
        Sponsors sponsors = myRewards.get(position);
        return EventFragment.newInstance(sponsors.getContent(), sponsors.getThumbnailUrl(), sponsors.getTitle(), 1);
    }

    @Override
    public int getCount() {
        return myRewards.size();
    }

    interface OnRewardClickListener {
        void onRewardSelected(int position, Sponsors sponsors);
    }
}
