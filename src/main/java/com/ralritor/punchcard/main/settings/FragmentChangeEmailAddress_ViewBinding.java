/*
 * Assigns the change-email fragment's three text views from the inflated layout and routes submit
 * button clicks to its onClick. unbind reverses both and may run only once.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentChangeEmailAddress_ViewBinding<T extends FragmentChangeEmailAddress> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so that unbind can detach its click listener.
   */
  private View view2131755275;

  public FragmentChangeEmailAddress_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has another type, so the layout must
    // contain all three ids.
    target.tvCurrentEmailAddress = finder.findRequiredViewAsType(source, R.id.tv_current_email_address, "field 'tvCurrentEmailAddress'", CustomTextView.class);
    target.etNewEmailAddress = finder.findRequiredViewAsType(source, R.id.et_new_email_address, "field 'etNewEmailAddress'", CustomEditTextNew.class);
    target.etConfirmNewEmailAddress = finder.findRequiredViewAsType(source, R.id.et_confirm_new_email_address, "field 'etConfirmNewEmailAddress'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131755275 = view;
    // Butter Knife's debouncing listener drops repeat clicks made in quick succession, which keeps
    // one tap from starting submit twice.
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

    target.tvCurrentEmailAddress = null;
    target.etNewEmailAddress = null;
    target.etConfirmNewEmailAddress = null;

    view2131755275.setOnClickListener(null);
    view2131755275 = null;

    this.target = null;
  }
}
