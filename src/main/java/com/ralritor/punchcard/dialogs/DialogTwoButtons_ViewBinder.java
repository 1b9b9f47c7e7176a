/*
 * Lets ButterKnife bind a DialogTwoButtons by returning a DialogTwoButtons_ViewBinding built from
 * the finder, target and source.
 */
package com.ralritor.punchcard.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogTwoButtons_ViewBinder implements ViewBinder<DialogTwoButtons> {
  @Override
  public Unbinder bind(Finder finder, DialogTwoButtons target, Object source) {
    return new DialogTwoButtons_ViewBinding<>(target, finder, source);
  }

}
