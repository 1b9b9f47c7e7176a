/*
 * Hands Butter Knife a binding for the account fragment: bind builds FragmentAccount_ViewBinding,
 * which fills its views and click handlers.
 */
package com.ralritor.punchcard.main.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentAccount_ViewBinder implements ViewBinder<FragmentAccount> {
  @Override
  public Unbinder bind(Finder finder, FragmentAccount target, Object source) {
    return new FragmentAccount_ViewBinding<>(target, finder, source);
  }
}
