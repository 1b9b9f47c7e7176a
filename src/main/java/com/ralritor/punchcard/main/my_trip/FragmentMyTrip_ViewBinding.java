/*
 * Fills and later clears the four view fields of FragmentMyTrip: the empty-list text, the trip
 * grid, the pull-to-refresh container and the settings frame.
 */
package com.ralritor.punchcard.main.my_trip;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentMyTrip_ViewBinding<T extends FragmentMyTrip> implements Unbinder {
  protected T target;

  public FragmentMyTrip_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. If an id is missing from the source, or its view has a different
    // type, the finder throws and names the field, so the layout and these types must stay in
    // step.
    target.tvNoMyTrip = finder.findRequiredViewAsType(source, R.id.tv_no_my_trip, "field 'tvNoMyTrip'", CustomTextView.class);
    target.rvMyTrip = finder.findRequiredViewAsType(source, R.id.rv_my_trip, "field 'rvMyTrip'", RecyclerView.class);
    target.swipeRefreshMyTrip = finder.findRequiredViewAsType(source, R.id.swipe_refresh_my_trip, "field 'swipeRefreshMyTrip'", CustomSwipeToRefresh.class);
    target.frameLayoutSettingsMyTrip = finder.findRequiredViewAsType(source, R.id.frame_layout_settings_my_trip, "field 'frameLayoutSettingsMyTrip'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the binding can be cleared only once; after it the fragment's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNoMyTrip = null;
    target.rvMyTrip = null;
    target.swipeRefreshMyTrip = null;
    target.frameLayoutSettingsMyTrip = null;

    this.target = null;
  }
}
