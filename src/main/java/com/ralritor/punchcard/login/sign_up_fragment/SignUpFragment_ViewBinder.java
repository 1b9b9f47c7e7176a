/*
 * ButterKnife binder that, when asked to bind a SignUpFragment, creates its view binding from the
 * given finder and source object.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignUpFragment_ViewBinder implements ViewBinder<SignUpFragment> {
  @Override public Unbinder bind(Finder finder, SignUpFragment target, Object source) {
    return new SignUpFragment_ViewBinding<>(target, finder, source);
  }
}
