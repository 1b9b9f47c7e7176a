/*
 * Butter Knife entry point that binds FragmentChangePin by creating its _ViewBinding, which does
 * the view lookups and click wiring.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentChangePin_ViewBinder implements ViewBinder<FragmentChangePin> {
  @Override public Unbinder bind(Finder finder, FragmentChangePin target, Object source) {
    return new FragmentChangePin_ViewBinding<>(target, finder, source);
  }
}
