/*
 * Lets ButterKnife bind a FragmentSponsors by creating the binding object that fills its view
 * fields and later clears them.
 */
package com.ralritor.punchcard.main.sponsors;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** An implementation of {@link ViewBinder} for {@link FragmentSponsors}. */
public final class FragmentSponsors_ViewBinder implements ViewBinder<FragmentSponsors> {
  @Override public Unbinder bind(Finder finder, FragmentSponsors target, Object source) {
    return new FragmentSponsors_ViewBinding<>(target, finder, source);
  }
}
