/*
 * Hands Butter Knife a binding for the branch list fragment: bind builds
 * FragmentBranches_ViewBinding from target and source.
 */
package com.ralritor.punchcard.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentBranches_ViewBinder implements ViewBinder<FragmentBranches> {
  @Override
  public Unbinder bind(Finder finder, FragmentBranches target, Object source) {
    return new FragmentBranches_ViewBinding<>(target, finder, source);
  }
}
