/*
 * Lets ButterKnife bind a DialogSelectGender by returning a new DialogSelectGender_ViewBinding,
 * which does the view lookups and later serves as the Unbinder.
 */
package com.ralritor.punchcard.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogSelectGender_ViewBinder implements ViewBinder<DialogSelectGender> {
  @Override
  public Unbinder bind(Finder finder, DialogSelectGender target, Object source) {
    return new DialogSelectGender_ViewBinding<>(target, finder, source);
  }

}
