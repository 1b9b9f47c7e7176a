/*
 * Wires FragmentMyCardNumber's views. The constructor looks up the card number field and the
 * update button in source, then puts a click listener on the button that calls the target's
 * onClick. unbind clears both fields and the listener. It can run only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class FragmentMyCardNumber_ViewBinding<T extends FragmentMyCardNumber> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind removes the listener from the same view it was set on.
   */
  private View viewBtnUpdateCardNumber;

  public FragmentMyCardNumber_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.etCardNumber = finder.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", CustomEditTextNew.class);
    View view;
    // findRequiredView fails when the button is absent. The description names both the field and
    // the click method so that the failure message points to both.
    view = finder.findRequiredView(source, R.id.btn_update_card_number, "field 'btnUpdateCardNumber' and method 'onClick'");
    target.btnUpdateCardNumber = finder.castView(view, R.id.btn_update_card_number, "field 'btnUpdateCardNumber'", CustomButton.class);
    viewBtnUpdateCardNumber = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCardNumber = null;
    target.btnUpdateCardNumber = null;

    viewBtnUpdateCardNumber.setOnClickListener(null);
    viewBtnUpdateCardNumber = null;

    this.target = null;
  }
}
