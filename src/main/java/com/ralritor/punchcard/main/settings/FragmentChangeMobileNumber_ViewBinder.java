/*
 * Butter Knife entry point that binds FragmentChangeMobileNumber by creating its _ViewBinding,
 * which does the view lookups and click wiring.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentChangeMobileNumber_ViewBinder implements ViewBinder<FragmentChangeMobileNumber> {
  @Override public Unbinder bind(Finder finder, FragmentChangeMobileNumber target, Object source) {
    return new FragmentChangeMobileNumber_ViewBinding<>(target, finder, source);
  }
}
