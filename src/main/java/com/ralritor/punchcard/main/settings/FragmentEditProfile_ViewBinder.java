/*
 * Hands ButterKnife a FragmentEditProfile_ViewBinding for each FragmentEditProfile target; that
 * binding does the view lookups and click wiring.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentEditProfile_ViewBinder implements ViewBinder<FragmentEditProfile> {
  @Override public Unbinder bind(Finder finder, FragmentEditProfile target, Object source) {
    return new FragmentEditProfile_ViewBinding<>(target, finder, source);
  }
}
