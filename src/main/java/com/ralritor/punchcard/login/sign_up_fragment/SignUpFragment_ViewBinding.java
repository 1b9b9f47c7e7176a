/*
 * Binds the sign-up screen's views to a SignUpFragment's fields and sends clicks on six of them to
 * the fragment's single onClick(View). The constructor looks up each required view by id in
 * source, stores it in the matching field, and keeps a private reference to each clickable view so
 * its listener can be detached later. unbind undoes this exactly once: it nulls the fragment's
 * fields, removes every listener, then drops the target, and any further call throws.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daasuu.bl.BubbleLayout;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;
import com.ralritor.punchcard.views.CustomToggleButton;

/**
 * Each instance serves one target, set in the constructor and cleared in unbind.
 */
public class SignUpFragment_ViewBinding<T extends SignUpFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, so it doubles as the already-unbound flag.
   */
  protected T target;

  /**
   * Each of these private fields holds one clickable view only so that unbind can clear its
   * listener; they never change between construction and unbind.
   */
  private View view2131755301;

  private View view2131755360;

  private View view2131755308;

  private View view2131755353;

  private View view2131755356;

  /**
   * Holds the sign-in link, which has a click listener but no field on the fragment.
   */
  private View viewTvSignIn;

  /**
   * source is the object searched for views (here the inflated layout), and finder decides how
   * that search is done; the string arguments only describe the binding in the error raised when
   * an id is missing or has the wrong type.
   */
  public SignUpFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Plain field bindings like this one attach no listener, so unbind only has to null the field.
    target.tvTermsAndConditions = finder.findRequiredViewAsType(source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions'", CustomTextView.class);
    // Clickable views are looked up first as a plain View, then cast for the field, so the same
    // reference can also receive the listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131755301 = view;
    // Every listener forwards to the same target.onClick, which must tell the source apart by view
    // id; the debouncing base class drops repeat clicks that arrive while one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_create_account, "field 'btnCreateAccount' and method 'onClick'");
    target.btnCreateAccount = finder.castView(view, R.id.btn_create_account, "field 'btnCreateAccount'", CustomButton.class);
    view2131755360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six text inputs only need field bindings; their contents are read by the fragment
    // itself.
    target.etFullname = finder.findRequiredViewAsType(source, R.id.et_fullname, "field 'etFullname'", CustomEditTextNew.class);
    target.etEmail = finder.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", CustomEditTextNew.class);
    target.etMobileNumber = finder.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobileNumber'", CustomEditTextNew.class);
    target.etMpin = finder.findRequiredViewAsType(source, R.id.et_mpin, "field 'etMpin'", CustomEditTextNew.class);
    target.etReferralCode = finder.findRequiredViewAsType(source, R.id.et_referral_code, "field 'etReferralCode'", CustomEditTextNew.class);
    target.etCardNumber = finder.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.img_rush, "field 'imgRush' and method 'onClick'");
    target.imgRush = finder.castView(view, R.id.img_rush, "field 'imgRush'", ImageView.class);
    view2131755308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linFooter = finder.findRequiredViewAsType(source, R.id.lin_footer, "field 'linFooter'", LinearLayout.class);
    target.bubbleReferralCode = finder.findRequiredViewAsType(source, R.id.bubble_referral_code, "field 'bubbleReferralCode'", BubbleLayout.class);
    target.bubbleCardNumber = finder.findRequiredViewAsType(source, R.id.bubble_card_number, "field 'bubbleCardNumber'", BubbleLayout.class);
    view = finder.findRequiredView(source, R.id.toggle_show_mpin, "field 'toggleShowMpin' and method 'onClick'");
    target.toggleShowMpin = finder.castView(view, R.id.toggle_show_mpin, "field 'toggleShowMpin'", CustomToggleButton.class);
    view2131755353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etConfirmMpin = finder.findRequiredViewAsType(source, R.id.et_confirm_mpin, "field 'etConfirmMpin'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.toggle_show_confirm_mpin, "field 'toggleShowConfirmMpin' and method 'onClick'");
    target.toggleShowConfirmMpin = finder.castView(view, R.id.toggle_show_confirm_mpin, "field 'toggleShowConfirmMpin'", CustomToggleButton.class);
    view2131755356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.tv_sign_in, "method 'onClick'");
    viewTvSignIn = view;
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
    // Guards against a second unbind, when the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views after its layout is torn down.
    target.tvTermsAndConditions = null;
    target.imgBack = null;
    target.btnCreateAccount = null;
    target.etFullname = null;
    target.etEmail = null;
    target.etMobileNumber = null;
    target.etMpin = null;
    target.etReferralCode = null;
    target.etCardNumber = null;
    target.imgRush = null;
    target.linFooter = null;
    target.bubbleReferralCode = null;
    target.bubbleCardNumber = null;
    target.toggleShowMpin = null;
    target.etConfirmMpin = null;
    target.toggleShowConfirmMpin = null;

    // Listeners are removed because each one captures target and would otherwise keep the fragment
    // reachable from the views.
    view2131755301.setOnClickListener(null);
    view2131755301 = null;
    view2131755360.setOnClickListener(null);
    view2131755360 = null;
    view2131755308.setOnClickListener(null);
    view2131755308 = null;
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755356.setOnClickListener(null);
    view2131755356 = null;
    viewTvSignIn.setOnClickListener(null);
    viewTvSignIn = null;

    // Cleared last so that a later call hits the guard above.
    this.target = null;
  }
}
