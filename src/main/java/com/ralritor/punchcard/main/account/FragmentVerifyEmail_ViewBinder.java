/*
 * Gives ButterKnife a factory that builds a FragmentVerifyEmail_ViewBinding for a given fragment
 * and view source and returns it as the Unbinder.
 */
package com.ralritor.punchcard.main.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentVerifyEmail_ViewBinder implements ViewBinder<FragmentVerifyEmail> {
  @Override public Unbinder bind(Finder finder, FragmentVerifyEmail target, Object source) {
    return new FragmentVerifyEmail_ViewBinding<>(target, finder, source);
  }
}
