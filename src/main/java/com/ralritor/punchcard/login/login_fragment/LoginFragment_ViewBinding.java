/*
 * Binds a LoginFragment to its layout. The two input fields and the logo are only stored. The back
 * image, log-in button and forgot-PIN text are stored and made clickable. The create-account text
 * and the img_rush view are made clickable but never stored. All five clickable views call the
 * fragment's one onClick(View), which gets the tapped view. unbind clears the stored fields, then
 * detaches all five listeners, then clears target, and a second call throws.
 */
package com.ralritor.punchcard.login.login_fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * The fragment keeps no field for tv_create_account or img_rush, so these View references are
   * the only way unbind can reach their listeners.
   */
  private View imgBackView;

  private View btnLogInView;

  private View tvCreateAccountView;

  private View tvForgotPinView;

  private View imgRushView;

  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view has another class, so
    // the layout must contain every id named here.
    target.etMobileNumber = finder.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobileNumber'", CustomEditTextNew.class);
    target.etMpin = finder.findRequiredViewAsType(source, R.id.et_mpin, "field 'etMpin'", CustomEditTextNew.class);
    target.imgLogo = finder.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    // The fragment gets this view as imgBack and also as a click source.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_log_in, "field 'btnLogIn' and method 'onClick'");
    target.btnLogIn = finder.castView(view, R.id.btn_log_in, "field 'btnLogIn'", CustomButton.class);
    btnLogInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound only for its click, so there is no castView step and no target field.
    view = finder.findRequiredView(source, R.id.tv_create_account, "method 'onClick'");
    tvCreateAccountView = view;
    // Each listener is debounced, so repeated quick taps on log-in or the other views are dropped
    // rather than sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_pin, "field 'tvForgotPin' and method 'onClick'");
    target.tvForgotPin = finder.castView(view, R.id.tv_forgot_pin, "field 'tvForgotPin'", CustomTextView.class);
    tvForgotPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_rush also goes to the shared onClick, so that method must branch on the view's id to
    // handle it.
    view = finder.findRequiredView(source, R.id.img_rush, "method 'onClick'");
    imgRushView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields assigned in the constructor are nulled. tvCreateAccount and imgRush never had
    // fields.
    target.etMobileNumber = null;
    target.etMpin = null;
    target.btnLogIn = null;
    target.tvForgotPin = null;
    target.imgLogo = null;
    target.imgBack = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnLogInView.setOnClickListener(null);
    btnLogInView = null;
    tvCreateAccountView.setOnClickListener(null);
    tvCreateAccountView = null;
    tvForgotPinView.setOnClickListener(null);
    tvForgotPinView = null;
    // After this, none of the five views holds a listener pointing back to the fragment.
    imgRushView.setOnClickListener(null);
    imgRushView = null;

    this.target = null;
  }
}
