/*
 * Lets ButterKnife bind a MainActivity by creating a MainActivity_ViewBinding for the target,
 * finder and source it is given, returned as the Unbinder.
 */
package com.ralritor.punchcard.main.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
