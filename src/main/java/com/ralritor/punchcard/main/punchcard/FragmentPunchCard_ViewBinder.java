/*
 * Creates the binding that fills the punch-card fragment's view fields and its scan button click
 * handler, returned as an Unbinder.
 */
package com.ralritor.punchcard.main.punchcard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentPunchCard_ViewBinder implements ViewBinder<FragmentPunchCard> {
  @Override
  public Unbinder bind(Finder finder, FragmentPunchCard target, Object source) {
    return new FragmentPunchCard_ViewBinding<>(target, finder, source);
  }
}
