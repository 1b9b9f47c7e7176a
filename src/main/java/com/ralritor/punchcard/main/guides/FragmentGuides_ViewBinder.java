/*
 * Gives ButterKnife a factory that binds the guides fragment's views by returning a new binding
 * object, which serves as its Unbinder.
 */
package com.ralritor.punchcard.main.guides;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentGuides_ViewBinder implements ViewBinder<FragmentGuides> {
  @Override
  public Unbinder bind(Finder finder, FragmentGuides target, Object source) {
    return new FragmentGuides_ViewBinding<>(target, finder, source);
  }
}
