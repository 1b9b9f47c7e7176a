/*
 * Wires FragmentVerifyEmail's email label and four code fields to the views in its layout, and
 * routes clicks on Continue and Resend through debouncing listeners to the fragment's onClick.
 * Each lookup is required by id, so the layout must contain every one of these views. unbind nulls
 * the five fields, detaches both listeners and drops the target, so it can run once per binding.
 */
package com.ralritor.punchcard.main.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentVerifyEmail_ViewBinding<T extends FragmentVerifyEmail> implements Unbinder {
  protected T target;

  /**
   * Neither button has a field on the fragment; these references are what unbind uses to detach
   * their listeners.
   */
  private View btnContinueView;

  private View btnResendCodeView;

  public FragmentVerifyEmail_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", CustomTextView.class);
    target.etCode1 = finder.findRequiredViewAsType(source, R.id.et_code_1, "field 'etCode1'", CustomEditTextNew.class);
    target.etCode2 = finder.findRequiredViewAsType(source, R.id.et_code_2, "field 'etCode2'", CustomEditTextNew.class);
    target.etCode3 = finder.findRequiredViewAsType(source, R.id.et_code_3, "field 'etCode3'", CustomEditTextNew.class);
    target.etCode4 = finder.findRequiredViewAsType(source, R.id.et_code_4, "field 'etCode4'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
    btnContinueView = view;
    // The clicked view is passed through, so onClick tells Continue from Resend by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_resend_code, "method 'onClick'");
    btnResendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etEmail = null;
    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.etCode4 = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnResendCodeView.setOnClickListener(null);
    btnResendCodeView = null;

    this.target = null;
  }
}
