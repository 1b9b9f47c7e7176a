/*
 * Wires the verify layout to a VerifyFragment. The constructor looks up each annotated view in
 * source, stores it in the fragment's field and routes clicks on the three buttons to onClick.
 * unbind reverses this by clearing those fields and click listeners, and it can succeed only once
 * for each binding.
 */
package com.ralritor.punchcard.login.verify_account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

public class VerifyFragment_ViewBinding<T extends VerifyFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including the resend
   * button, which has no field on the fragment.
   */
  private View imgBackView;

  private View btnCreateMyAccountView;

  private View btnResendPinView;

  public VerifyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // text names the field for that error.
    target.etMobileNumber = finder.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobileNumber'", CustomTextView.class);
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode1 = finder.findRequiredViewAsType(source, R.id.et_code_1, "field 'etCode1'", EditText.class);
    target.etCode2 = finder.findRequiredViewAsType(source, R.id.et_code_2, "field 'etCode2'", EditText.class);
    target.etCode3 = finder.findRequiredViewAsType(source, R.id.et_code_3, "field 'etCode3'", EditText.class);
    target.etCode4 = finder.findRequiredViewAsType(source, R.id.et_code_4, "field 'etCode4'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_create_my_account, "field 'btnCreateMyAccount' and method 'onClick'");
    target.btnCreateMyAccount = finder.castView(view, R.id.btn_create_my_account, "field 'btnCreateMyAccount'", CustomButton.class);
    btnCreateMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound for resend, so the view is kept locally and never stored on the
    // fragment.
    view = finder.findRequiredView(source, R.id.btn_resend_pin, "method 'onClick'");
    btnResendPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMobileNumber = null;
    target.imgBack = null;
    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.etCode4 = null;
    target.btnCreateMyAccount = null;

    // Removing the listeners stops the views from calling onClick on a fragment whose fields are
    // now null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnCreateMyAccountView.setOnClickListener(null);
    btnCreateMyAccountView = null;
    btnResendPinView.setOnClickListener(null);
    btnResendPinView = null;

    this.target = null;
  }
}
