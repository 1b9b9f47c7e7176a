/*
 * Hands ButterKnife a FragmentMembershipCard_ViewBinding for each FragmentMembershipCard target;
 * that binding looks up its tab and pager views.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentMembershipCard_ViewBinder implements ViewBinder<FragmentMembershipCard> {
  @Override public Unbinder bind(Finder finder, FragmentMembershipCard target, Object source) {
    return new FragmentMembershipCard_ViewBinding<>(target, finder, source);
  }
}
