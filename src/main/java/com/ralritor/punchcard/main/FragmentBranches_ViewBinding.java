/*
 * Fills FragmentBranches' recyclerView and swipeRefreshBranches fields from the layout by id, and
 * fails at once if either is missing or of another type. No click or refresh listeners are set
 * here. unbind nulls both fields and clears target, so it may run only once.
 */
package com.ralritor.punchcard.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class FragmentBranches_ViewBinding<T extends FragmentBranches> implements Unbinder {
  protected T target;

  public FragmentBranches_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshBranches = finder.findRequiredViewAsType(source, R.id.swipe_refresh_branches, "field 'swipeRefreshBranches'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This throws on a second unbind, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshBranches = null;

    this.target = null;
  }
}
