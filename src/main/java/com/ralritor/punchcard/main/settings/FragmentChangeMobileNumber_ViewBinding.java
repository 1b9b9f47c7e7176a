/*
 * Assigns the change-mobile fragment's current-number label and two entry fields from the inflated
 * layout and routes submit clicks to its onClick. unbind reverses both and may run only once.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentChangeMobileNumber_ViewBinding<T extends FragmentChangeMobileNumber> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so that unbind can detach its click listener.
   */
  private View view2131755275;

  public FragmentChangeMobileNumber_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has another type, so the layout must
    // contain all three ids.
    target.tvCurrentMobileNumber = finder.findRequiredViewAsType(source, R.id.tv_current_mobile_number, "field 'tvCurrentMobileNumber'", CustomTextView.class);
    target.etNewMobileNumber = finder.findRequiredViewAsType(source, R.id.et_new_mobile_number, "field 'etNewMobileNumber'", CustomEditTextNew.class);
    target.etConfirmNewMobileNumber = finder.findRequiredViewAsType(source, R.id.et_confirm_new_mobile_number, "field 'etConfirmNewMobileNumber'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131755275 = view;
    // The debouncing listener drops repeat clicks made in quick succession, which keeps one tap
    // from starting submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCurrentMobileNumber = null;
    target.etNewMobileNumber = null;
    target.etConfirmNewMobileNumber = null;

    view2131755275.setOnClickListener(null);
    view2131755275 = null;

    this.target = null;
  }
}
