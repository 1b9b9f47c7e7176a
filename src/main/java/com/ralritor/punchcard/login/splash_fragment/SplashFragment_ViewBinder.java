/*
 * Binds a SplashFragment for ButterKnife by creating a SplashFragment_ViewBinding, which does the
 * view lookups and listener wiring and is returned as the Unbinder.
 */
package com.ralritor.punchcard.login.splash_fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashFragment_ViewBinder implements ViewBinder<SplashFragment> {
  @Override
  public Unbinder bind(Finder finder, SplashFragment target, Object source) {
    return new SplashFragment_ViewBinding<>(target, finder, source);
  }
}
