package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a FragmentMyCardNumber_ViewBinding for each FragmentMyCardNumber target.
 */
public final class FragmentMyCardNumber_ViewBinder implements ViewBinder<FragmentMyCardNumber> {
  @Override public Unbinder bind(Finder finder, FragmentMyCardNumber target, Object source) {
    return new FragmentMyCardNumber_ViewBinding<>(target, finder, source);
  }
}
