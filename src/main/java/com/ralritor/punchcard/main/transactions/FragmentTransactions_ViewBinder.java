/*
 * Creates the ButterKnife binding object for FragmentTransactions from a finder and a source view.
 */
package com.ralritor.punchcard.main.transactions;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentTransactions_ViewBinder implements ViewBinder<FragmentTransactions> {
  @Override
  public Unbinder bind(Finder finder, FragmentTransactions target, Object source) {
    return new FragmentTransactions_ViewBinding<>(target, finder, source);
  }
}
