/*
 * Wires MainActivity's view fields and toolbar clicks to the inflated layout, and undoes that
 * wiring on unbind. The constructor looks up each required id in the source through the Finder and
 * stores the result in the matching field on the target. Five toolbar images also get a click
 * listener, and all five forward to the single target.onClick(View). Each of those five views is
 * also kept in a private field so that unbind can detach its listener. unbind must run once, after
 * construction: it clears the target's fields, detaches the listeners and drops the target.
 */
package com.ralritor.punchcard.main.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * Kept apart from target.imgToolbarBack because unbind nulls the target's fields before it
   * detaches listeners.
   */
  private View viewImgToolbarBack;

  private View viewImgToolbarInvite;

  private View viewImgToolbarQr;

  private View viewImgToolbarEvents;

  private View viewImgToolbarSettings;

  /**
   * Each quoted description names the field, and the method where there is one, in the error
   * raised when a required id is absent or has the wrong type. Assignment order only matters in
   * that the first failure stops binding.
   */
  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarText = finder.findRequiredViewAsType(source, R.id.tv_toolbar_text, "field 'tvToolbarText'", CustomTextView.class);
    target.imgToolbarAppIcon = finder.findRequiredViewAsType(source, R.id.img_toolbar_app_icon, "field 'imgToolbarAppIcon'", ImageView.class);
    // Lookup and cast are split because the raw view is needed both for the typed field and for
    // the listener.
    View view = finder.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onClick'");
    target.imgToolbarBack = finder.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
    viewImgToolbarBack = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick. All five
    // listeners call the same onClick, so the activity has to tell the buttons apart by the id of
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_toolbar_invite, "field 'imgToolbarInvite' and method 'onClick'");
    target.imgToolbarInvite = finder.castView(view, R.id.img_toolbar_invite, "field 'imgToolbarInvite'", ImageView.class);
    viewImgToolbarInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_toolbar_qr, "field 'imgToolbarQr' and method 'onClick'");
    target.imgToolbarQr = finder.castView(view, R.id.img_toolbar_qr, "field 'imgToolbarQr'", ImageView.class);
    viewImgToolbarQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_toolbar_events, "field 'imgToolbarEvents' and method 'onClick'");
    target.imgToolbarEvents = finder.castView(view, R.id.img_toolbar_events, "field 'imgToolbarEvents'", ImageView.class);
    viewImgToolbarEvents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linNavFooter = finder.findRequiredViewAsType(source, R.id.lin_nav_footer, "field 'linNavFooter'", LinearLayout.class);
    target.viewPagerEventsMain = finder.findRequiredViewAsType(source, R.id.view_pager_events_main, "field 'viewPagerEventsMain'", ViewPager.class);
    target.pagerContainerMain = finder.findRequiredViewAsType(source, R.id.pager_container_main, "field 'pagerContainerMain'", com.ralritor.punchcard.utils.PagerContainer.class);
    target.relEventsMain = finder.findRequiredViewAsType(source, R.id.rel_events_main, "field 'relEventsMain'", RelativeLayout.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    view = finder.findRequiredView(source, R.id.img_toolbar_settings, "field 'imgToolbarSettings' and method 'onClick'");
    target.imgToolbarSettings = finder.castView(view, R.id.img_toolbar_settings, "field 'imgToolbarSettings'", ImageView.class);
    viewImgToolbarSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.tvToolbarText = null;
    target.imgToolbarAppIcon = null;
    target.imgToolbarBack = null;
    target.imgToolbarInvite = null;
    target.imgToolbarQr = null;
    target.imgToolbarEvents = null;
    target.linNavFooter = null;
    target.viewPagerEventsMain = null;
    target.pagerContainerMain = null;
    target.relEventsMain = null;
    target.container = null;
    target.imgToolbarSettings = null;

    // Each anonymous listener captures target, so the listener must be cleared for the view to
    // stop referencing the activity.
    viewImgToolbarBack.setOnClickListener(null);
    viewImgToolbarBack = null;
    viewImgToolbarInvite.setOnClickListener(null);
    viewImgToolbarInvite = null;
    viewImgToolbarQr.setOnClickListener(null);
    viewImgToolbarQr = null;
    viewImgToolbarEvents.setOnClickListener(null);
    viewImgToolbarEvents = null;
    viewImgToolbarSettings.setOnClickListener(null);
    viewImgToolbarSettings = null;

    this.target = null;
  }
}
