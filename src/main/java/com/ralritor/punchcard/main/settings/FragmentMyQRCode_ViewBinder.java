/*
 * Butter Knife binder that creates the FragmentMyQRCode view binding for a given target and view
 * source.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class FragmentMyQRCode_ViewBinder implements ViewBinder<FragmentMyQRCode> {
  @Override public Unbinder bind(Finder finder, FragmentMyQRCode target, Object source) {
    return new FragmentMyQRCode_ViewBinding<>(target, finder, source);
  }
}
