/*
 * Feeds a ViewPager with EventFragment cards built from a list of Sponsors, FAQs or Experience
 * items. The class of the first item decides how every position is read, so a list that mixes
 * types fails with ClassCastException on the cast. reload swaps in a copy of the list and notifies
 * the pager. instantiateItem then writes the current item's fields into the fragment's arguments,
 * which the fragment reads when it builds its view.
 */
package com.ralritor.punchcard.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.FAQs;
import com.ralritor.punchcard.api.objects.Sponsors;

import java.util.ArrayList;
import java.util.List;

public class EventsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is raw so that it can hold any of the three model types, and reload replaces it
     * with a fresh copy.
     */
    private List objects = new ArrayList();
    private PagerType pagerType;
    private ViewPager viewPager;

    public EventsPagerAdapter(FragmentManager fm, PagerType pagerType) {
        super(fm);
        this.pagerType = pagerType;
    }

    public enum PagerType {
        IMAGE_SLIDER,
        IMAGE_SLIDER_WITH_CONTENTS
    }


    @Override
    public Fragment getItem(int position) {


        Fragment fragment;

        // Only FAQ cards get the close icon, sponsor and experience cards hide it, and all three
        // pass 4 description lines. For example, with three FAQs, position 2 gives a card for the
        // third FAQ with the close icon shown.
        if (objects.get(0) instanceof Sponsors) {
            Sponsors sponsors = (Sponsors) objects.get(position);
            fragment = EventFragment.newInstance
                    (sponsors.getContent(),
                            sponsors.getThumbnailUrl(),
                            sponsors.getTitle(),
                            false,
                            4);

        } else if (objects.get(0) instanceof FAQs) {

            FAQs faqs = (FAQs) objects.get(position);
            fragment = EventFragment.newInstance(
                    faqs.getContent(),
                    faqs.getThumbnailUrl(),
                    faqs.getTitle(),
                    true,
                    4
            );

        } else if (objects.get(0) instanceof Experience) {

            Experience experience = (Experience) objects.get(position);
            fragment = EventFragment.newInstance(
                    experience.getContent(),
                    experience.getThumbnailUrl(),
                    experience.getTitle(),
                    false,
                    4
            );
        }

        else {
            // An empty list makes get(0) throw IndexOutOfBoundsException before this point, so
            // this branch is reached only for a list of some other type.
            throw new NullPointerException("No object null");
        }


        return fragment;
    }

    @Override
    public int getCount() {

        // objects starts as an empty list and reload never sets it to null, so the count is the
        // list size, which is zero before the first reload.
        if (objects == null) {
            return 0;
        } else {
            return objects.size();
        }
    }

    public void reload(List<?> objects) {
        // The caller's list is copied, so later changes to it do not reach the pager until reload
        // is called again.
        this.objects = new ArrayList();
        this.objects.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Every page is instantiated again after reload, so the cards shown draw the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns the fragment the base class supplies for this position. It may be one the manager
     * kept under this position's tag, so its arguments are set to the item now at the position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A throwaway fragment is built only for its arguments, and putAll overwrites the matching
        // keys in the returned fragment's own Bundle.
        Object ret = super.instantiateItem(container, position);

        Sponsors sponsors = null;
        FAQs faqs = null;
        Experience experience = null;

        if (objects.get(0) instanceof Sponsors) {
            sponsors = (Sponsors) objects.get(position);
            EventFragment eventFragment = (EventFragment) ret;
            eventFragment.getArguments().putAll(EventFragment.newInstance
                    (sponsors.getContent(),
                            sponsors.getThumbnailUrl(),
                            sponsors.getTitle(),
                            false,
                            4
                    ).getArguments());
        } else if (objects.get(0) instanceof FAQs) {

            faqs = (FAQs) objects.get(position);
            EventFragment eventFragment = (EventFragment) ret;
            eventFragment.getArguments().putAll(EventFragment.newInstance
                    (faqs.getContent(),
                            faqs.getThumbnailUrl(),
                            faqs.getTitle(),
                            true,
                            4
                    ).getArguments());

        } else if (objects.get(0) instanceof Experience) {
            experience = (Experience) objects.get(position);
            EventFragment eventFragment = (EventFragment) ret;
            eventFragment.getArguments().putAll(EventFragment.newInstance
                    (experience.getContent(),
                            experience.getThumbnailUrl(),
                            experience.getTitle(),
                            false,
                            4
                    ).getArguments());
        }

        return ret;
    }


}
