/*
 * Hands Butter Knife a binding for an image slider page: bind builds
 * FragmentImageSlider_ViewBinding from target and source.
 */
package com.ralritor.punchcard.main.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentImageSlider_ViewBinder implements ViewBinder<FragmentImageSlider> {
  @Override
  public Unbinder bind(Finder finder, FragmentImageSlider target, Object source) {
    return new FragmentImageSlider_ViewBinding<>(target, finder, source);
  }
}
