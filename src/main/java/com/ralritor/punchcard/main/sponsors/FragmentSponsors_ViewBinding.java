/*
 * Assigns the five annotated view fields of a FragmentSponsors from the inflated layout, and sets
 * them back to null on unbind.
 */
package com.ralritor.punchcard.main.sponsors;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;

public class FragmentSponsors_ViewBinding<T extends FragmentSponsors> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a layout that lacks any of these ids, or holds a view of another
   * type, fails here instead of leaving a null field.
   */
  public FragmentSponsors_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPagerEventsSponsors = finder.findRequiredViewAsType(source, R.id.view_pager_events_sponsors, "field 'viewPagerEventsSponsors'", ViewPager.class);
    target.pagerContainerSponsors = finder.findRequiredViewAsType(source, R.id.pager_container_sponsors, "field 'pagerContainerSponsors'", PagerContainer.class);
    target.frameLayoutSettingsSponsors = finder.findRequiredViewAsType(source, R.id.frame_layout_settings_sponsors, "field 'frameLayoutSettingsSponsors'", FrameLayout.class);
    target.swipeRefreshSponsors = finder.findRequiredViewAsType(source, R.id.swipe_refresh_sponsors, "field 'swipeRefreshSponsors'", CustomSwipeToRefresh.class);
    target.linNoSponsors = finder.findRequiredViewAsType(source, R.id.lin_no_sponsors, "field 'linNoSponsors'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as used, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPagerEventsSponsors = null;
    target.pagerContainerSponsors = null;
    target.frameLayoutSettingsSponsors = null;
    target.swipeRefreshSponsors = null;
    target.linNoSponsors = null;

    // Dropping the reference also lets the fragment be collected independently of this binder.
    this.target = null;
  }
}
