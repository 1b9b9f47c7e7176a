/*
 * Looks up four views in the guides layout (the empty label, grid, swipe container and settings
 * frame) and assigns them to the fragment's fields. unbind nulls all four and then the target
 * reference. A repeated unbind therefore throws IllegalStateException instead of clearing again.
 */
package com.ralritor.punchcard.main.guides;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentGuides_ViewBinding<T extends FragmentGuides> implements Unbinder {
  protected T target;

  public FragmentGuides_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has the wrong type, and the quoted field
    // name appears in the failure.
    target.tvNoGuides = finder.findRequiredViewAsType(source, R.id.tv_no_guides, "field 'tvNoGuides'", CustomTextView.class);
    target.rvGuides = finder.findRequiredViewAsType(source, R.id.rv_guides, "field 'rvGuides'", RecyclerView.class);
    target.swipeRefreshGuides = finder.findRequiredViewAsType(source, R.id.swipe_refresh_guides, "field 'swipeRefreshGuides'", CustomSwipeToRefresh.class);
    target.frameLayoutSettingsGuides = finder.findRequiredViewAsType(source, R.id.frame_layout_settings_guides, "field 'frameLayoutSettingsGuides'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNoGuides = null;
    target.rvGuides = null;
    target.swipeRefreshGuides = null;
    target.frameLayoutSettingsGuides = null;

    this.target = null;
  }
}
