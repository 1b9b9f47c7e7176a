/*
 * Lets ButterKnife bind a DialogOneButton by building a DialogOneButton_ViewBinding, which
 * performs the view lookups and serves as the returned Unbinder.
 */
package com.ralritor.punchcard.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogOneButton_ViewBinder implements ViewBinder<DialogOneButton> {
  @Override
  public Unbinder bind(Finder finder, DialogOneButton target, Object source) {
    return new DialogOneButton_ViewBinding<>(target, finder, source);
  }

}
