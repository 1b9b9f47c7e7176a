/*
 * Assigns each bound view field of LoginActivity by resource id and wires the get started button
 * to its onClick, then undoes all of it in unbind. Each lookup is required, so a missing view or
 * wrong type fails during binding rather than later in the activity.
 */
package com.ralritor.punchcard.login;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

import me.relex.circleindicator.CircleIndicator;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131755186;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvToolbarText = finder.findRequiredViewAsType(source, R.id.tv_toolbar_text, "field 'tvToolbarText'", CustomTextView.class);
    target.imgToolbarBack = finder.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.relFragment = finder.findRequiredViewAsType(source, R.id.rel_fragment, "field 'relFragment'", RelativeLayout.class);
    target.viewPagerEvents = finder.findRequiredViewAsType(source, R.id.view_pager_events, "field 'viewPagerEvents'", ViewPager.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.relEvents = finder.findRequiredViewAsType(source, R.id.rel_events, "field 'relEvents'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_get_started, "method 'onClick'");
    view2131755186 = view;
    // The debouncing listener drops a click that arrives too soon after a previous one, then calls
    // the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views, so the activity must not touch them after unbind.
    target.tvToolbarText = null;
    target.imgToolbarBack = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.relFragment = null;
    target.viewPagerEvents = null;
    target.indicator = null;
    target.relEvents = null;

    view2131755186.setOnClickListener(null);
    view2131755186 = null;

    this.target = null;
  }
}
