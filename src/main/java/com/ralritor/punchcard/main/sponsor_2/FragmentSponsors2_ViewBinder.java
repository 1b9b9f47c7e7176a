/*
 * Creates the binding that attaches FragmentSponsors2's views and returns it, so the caller can
 * unbind them later.
 */
package com.ralritor.punchcard.main.sponsor_2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentSponsors2_ViewBinder implements ViewBinder<FragmentSponsors2> {
  @Override
  public Unbinder bind(Finder finder, FragmentSponsors2 target, Object source) {
    return new FragmentSponsors2_ViewBinding<>(target, finder, source);
  }
}
