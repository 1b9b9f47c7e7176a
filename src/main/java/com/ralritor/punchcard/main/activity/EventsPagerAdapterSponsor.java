/*
 * Feeds a ViewPager with one page per sponsor, kept in its own fragments list that getCount
 * reports, so the pager stays empty until reload or invalidate fills it. reload and invalidate
 * build EventFragment cards with the close icon and hand the list to the PagerContainer. getItem
 * builds pages by the pager type: EventFragment cards without the icon, or FragmentImageSlider
 * images. destroyItem rebuilds the entries as EventFragment cards, and getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager treat every page as gone.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.main.account.FragmentImageSlider;

import java.util.ArrayList;
import java.util.List;

public class EventsPagerAdapterSponsor extends FragmentPagerAdapter {

    /**
     * Page cache indexed like sponsors, and its size is what getCount returns.
     */
    private List<Fragment> fragments;
    private List<Sponsors> sponsors;
    private PagerType pagerType;
    private ViewPager viewPager;
    private FragmentImageSlider.EventClickListener eventClickListener;
    private Context context;
    private com.ralritor.punchcard.utils.PagerContainer pagerContainer;

    /**
     * This constructor leaves eventClickListener null, and getItem passes that null to
     * FragmentImageSlider for IMAGE_SLIDER pages.
     */
    public EventsPagerAdapterSponsor(Context context, FragmentManager fm, com.ralritor.punchcard.utils.PagerContainer pagerContainer, ViewPager viewPager, PagerType pagerType) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        this.pagerType = pagerType;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
    }

    public EventsPagerAdapterSponsor(Context context, FragmentManager fm,com.ralritor.punchcard.utils.PagerContainer pagerContainer,ViewPager viewPager, PagerType pagerType, FragmentImageSlider.EventClickListener eventClickListener) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        this.pagerType = pagerType;
        this.eventClickListener = eventClickListener;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
    }




    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        // With an empty cache, every page is built in one pass and the requested one is returned.
        // This reads sponsors, so reload or invalidate must have run first. For example, three
        // sponsors with IMAGE_SLIDER make getItem(1) build image pages with indices 0, 1 and 2 and
        // return the second.
        if(fragments.size() == 0)
        {
            // count becomes the page index passed to FragmentImageSlider.
            int count = 0;
            for (Sponsors mSponsors : this.sponsors) {

                if (this.pagerType == PagerType.IMAGE_SLIDER_WITH_CONTENTS) {
                    fragments.add(EventFragment.newInstance
                            (mSponsors.getContent(),
                                    mSponsors.getThumbnailUrl(),
                                    mSponsors.getTitle(),
                                    false,
                                    4));
                } else {
                    fragments.add(FragmentImageSlider.newInstance(
                            mSponsors.getThumbnailUrl(),
                            count,
                            eventClickListener));
                }
                count++;
            }
        }
        else
        {
            // Only the page asked for is built again, as the branch above builds it: by the pager
            // type, and without the dismiss button. The other pages stay as they are.
            Sponsors sponsor = sponsors.get(position);
            if (this.pagerType == PagerType.IMAGE_SLIDER_WITH_CONTENTS) {
                fragments.set(position, EventFragment.newInstance(sponsor.getContent(),
                        sponsor.getThumbnailUrl(),
                        sponsor.getTitle(),
                        false,
                        4));
            } else {
                fragments.set(position, FragmentImageSlider.newInstance(
                        sponsor.getThumbnailUrl(),
                        position,
                        eventClickListener));
            }
        }
        return fragments.get(position);
    }

    public enum PagerType {
        IMAGE_SLIDER,
        IMAGE_SLIDER_WITH_CONTENTS
    }


    public void reload(List<Sponsors> sponsors) {
        this.sponsors = sponsors;

        // The list is cleared in place, so a PagerContainer that holds a reference to this list
        // sees the change even before setFragments runs.
        this.fragments.clear();
        for (Sponsors mSponsors : sponsors) {

            // The four-argument overload turns the close icon on, and these cards are built with
            // contents whatever the pager type is.
            this.fragments.add(EventFragment.newInstance
                    (mSponsors.getContent(),
                            mSponsors.getThumbnailUrl(),
                            mSponsors.getTitle(),
                            4));
        }

        pagerContainer.setFragments(this.fragments);
        notifyDataSetChanged();
    }

    public void invalidate(List<Sponsors> sponsors, ViewPager viewPager) {
        this.sponsors = sponsors;

        // Unlike reload, this makes a new list, so the PagerContainer gets a new object through
        // setFragments.
        this.fragments = new ArrayList<>();
        for (Sponsors mSponsors : sponsors) {

            this.fragments.add(EventFragment.newInstance
                    (mSponsors.getContent(),
                            mSponsors.getThumbnailUrl(),
                            mSponsors.getTitle(),
                            4));
        }

        this.pagerContainer.setFragments(this.fragments);
        // Setting the adapter again on the given pager, which may differ from the field, makes
        // that pager drop its pages and ask for them again.
        viewPager.setAdapter(this);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class detaches the page first, and only then is the cache rebuilt.
        super.destroyItem(container, position, object);

        if(fragments.size() == 0)
        {
            for (Sponsors mSponsors : this.sponsors) {

                fragments.add(EventFragment.newInstance
                        (mSponsors.getContent(),
                                mSponsors.getThumbnailUrl(),
                                mSponsors.getTitle(),
                                4));
            }
        }
        else
        {

            int count = 0;
            // Replacing entries with set does not change the list's size, so writing to the list
            // while iterating over it is allowed.
            for (Fragment mFragment : fragments) {

                try
                {
                    Sponsors sponsor = sponsors.get(count);
                    Fragment mEventFragment = EventFragment.newInstance(sponsor.getContent(),
                            sponsor.getThumbnailUrl(),
                            sponsor.getTitle(),
                            4);
                    fragments.set(count, mEventFragment);
                    count++;

                }
                catch (IndexOutOfBoundsException e)
                {
                    // If sponsors is shorter than fragments, the trace is printed and the loop
                    // goes on without advancing count.
                    e.printStackTrace();
                }

            }
        }
    }



    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
