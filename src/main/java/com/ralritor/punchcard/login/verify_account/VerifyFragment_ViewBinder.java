/*
 * Gives ButterKnife a factory that binds a VerifyFragment by creating a VerifyFragment_ViewBinding
 * for the given source.
 */
package com.ralritor.punchcard.login.verify_account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyFragment_ViewBinder implements ViewBinder<VerifyFragment> {
    @Override public Unbinder bind(Finder finder, VerifyFragment target, Object source) {
        return new VerifyFragment_ViewBinding<>(target, finder, source);
    }
}
