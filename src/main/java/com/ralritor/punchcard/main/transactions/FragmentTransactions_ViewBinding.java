/*
 * Performs the view lookups behind FragmentTransactions' @BindView fields. The constructor finds
 * three required views by id and writes them into the fragment, and unbind clears them and drops
 * the target.
 */
package com.ralritor.punchcard.main.transactions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentTransactions_ViewBinding<T extends FragmentTransactions> implements Unbinder {
  protected T target;

  public FragmentTransactions_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.rvTransactions = finder.findRequiredViewAsType(source, R.id.rv_transactions, "field 'rvTransactions'", RecyclerView.class);
    target.srTransactions = finder.findRequiredViewAsType(source, R.id.sr_transactions, "field 'srTransactions'", SwipeRefreshLayout.class);
    target.tvNoTransactions = finder.findRequiredViewAsType(source, R.id.tv_no_transactions, "field 'tvNoTransactions'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTransactions = null;
    target.srTransactions = null;
    target.tvNoTransactions = null;

    this.target = null;
  }
}
