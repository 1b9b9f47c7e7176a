/*
 * Creates the FragmentFAQs_ViewBinding that fills a FragmentFAQs's bound view fields from the
 * given source.
 */
package com.ralritor.punchcard.main.faqs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentFAQs_ViewBinder implements ViewBinder<FragmentFAQs> {
  @Override
  public Unbinder bind(Finder finder, FragmentFAQs target, Object source) {
    return new FragmentFAQs_ViewBinding<>(target, finder, source);
  }
}
