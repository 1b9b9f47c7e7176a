/*
 * Butter Knife binder that creates the FragmentReportProblem view binding for a given target and
 * view source.
 */
package com.ralritor.punchcard.main.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class FragmentReportProblem_ViewBinder implements ViewBinder<FragmentReportProblem> {
  @Override public Unbinder bind(Finder finder, FragmentReportProblem target, Object source) {
    return new FragmentReportProblem_ViewBinding<>(target, finder, source);
  }
}
