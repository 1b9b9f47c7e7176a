/*
 * Fills the four @BindView fields of FragmentFAQs from the inflated view and clears them on
 * unbind. ButterKnife.bind in onCreateView runs the constructor, and the returned Unbinder is the
 * handle for undoing it.
 */
package com.ralritor.punchcard.main.invite;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentFAQs_ViewBinding<T extends FragmentFAQs> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type raises IllegalStateException
   * here, so no field is left null.
   */
  public FragmentFAQs_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvFaqs = finder.findRequiredViewAsType(source, R.id.rv_faqs, "field 'rvFaqs'", RecyclerView.class);
    target.frameLayoutSettingsFaqs = finder.findRequiredViewAsType(source, R.id.frame_layout_settings_faqs, "field 'frameLayoutSettingsFaqs'", FrameLayout.class);
    target.swipeRefreshFaqs = finder.findRequiredViewAsType(source, R.id.swipe_refresh_faqs, "field 'swipeRefreshFaqs'", CustomSwipeToRefresh.class);
    target.tvNoFaqs = finder.findRequiredViewAsType(source, R.id.tv_no_faqs, "field 'tvNoFaqs'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvFaqs = null;
    target.frameLayoutSettingsFaqs = null;
    target.swipeRefreshFaqs = null;
    target.tvNoFaqs = null;

    this.target = null;
  }
}
