/*
 * Butter Knife entry point that binds FragmentChangeEmailAddress by creating its _ViewBinding,
 * which does the view lookups and click wiring.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentChangeEmailAddress_ViewBinder implements ViewBinder<FragmentChangeEmailAddress> {
  @Override public Unbinder bind(Finder finder, FragmentChangeEmailAddress target, Object source) {
    return new FragmentChangeEmailAddress_ViewBinding<>(target, finder, source);
  }
}
