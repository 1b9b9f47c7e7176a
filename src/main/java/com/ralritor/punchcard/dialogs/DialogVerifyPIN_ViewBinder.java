/*
 * Lets ButterKnife bind a DialogVerifyPIN by returning a DialogVerifyPIN_ViewBinding built from
 * the finder, target and source.
 */
package com.ralritor.punchcard.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogVerifyPIN_ViewBinder implements ViewBinder<DialogVerifyPIN> {
  @Override
  public Unbinder bind(Finder finder, DialogVerifyPIN target, Object source) {
    return new DialogVerifyPIN_ViewBinding<>(target, finder, source);
  }

}
