/*
 * Hands Butter Knife a binding for a branch list row holder: bind builds the row binding, which
 * fills the holder's views from source.
 */
package com.ralritor.punchcard.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentBranches$BranchesAdapter$ViewHolder_ViewBinder
    implements ViewBinder<FragmentBranches.BranchesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FragmentBranches.BranchesAdapter.ViewHolder target, Object source) {
    return new FragmentBranches$BranchesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
