/*
 * Butter Knife binder that creates the FragmentSettings view binding for a given target and view
 * source.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class FragmentSettings_ViewBinder implements ViewBinder<FragmentSettings> {
  @Override public Unbinder bind(Finder finder, FragmentSettings target, Object source) {
    return new FragmentSettings_ViewBinding<>(target, finder, source);
  }
}
