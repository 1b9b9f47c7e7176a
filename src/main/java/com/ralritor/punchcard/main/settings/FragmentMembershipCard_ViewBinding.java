/*
 * Stores FragmentMembershipCard's TabLayout and ViewPager from the layout by id, and fails at once
 * if either is missing or of another type. It only looks the two up and sets no adapter or tab
 * link. unbind nulls both fields and clears target, so a second call throws.
 */
package com.ralritor.punchcard.main.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class FragmentMembershipCard_ViewBinding<T extends FragmentMembershipCard> implements Unbinder {
  protected T target;

  public FragmentMembershipCard_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only once an earlier unbind has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.pager = null;

    this.target = null;
  }
}
