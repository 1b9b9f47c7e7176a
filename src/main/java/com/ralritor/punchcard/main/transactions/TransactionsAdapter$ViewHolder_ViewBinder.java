/*
 * Creates the ButterKnife binding object for TransactionsAdapter.ViewHolder from a finder and a
 * row view.
 */
package com.ralritor.punchcard.main.transactions;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TransactionsAdapter$ViewHolder_ViewBinder implements ViewBinder<TransactionsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TransactionsAdapter.ViewHolder target, Object source) {
    return new TransactionsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
