/*
 * Looks up the four views FragmentFAQs marks with @BindView and assigns them to its fields, and
 * nulls them again on unbind. findRequiredViewAsType fails when an id is missing or has the wrong
 * type, so the layout must contain all four views with matching types.
 */
package com.ralritor.punchcard.main.faqs;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentFAQs_ViewBinding<T extends FragmentFAQs> implements Unbinder {
  protected T target;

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
    // target is nulled after the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvFaqs = null;
    target.frameLayoutSettingsFaqs = null;
    target.swipeRefreshFaqs = null;
    target.tvNoFaqs = null;

    this.target = null;
  }
}
