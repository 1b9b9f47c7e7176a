/*
 * Binds a DialogVerifyPIN to its layout. The constructor stores the PIN entry field and two
 * buttons from the view tree, and both buttons call the dialog's single onClick(View) with the
 * tapped view. unbind nulls the stored fields, removes both listeners and clears target, so a
 * second unbind throws.
 */
package com.ralritor.punchcard.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class DialogVerifyPIN_ViewBinding<T extends DialogVerifyPIN> implements Unbinder {
  protected T target;

  private View btn1View;

  private View btn2View;

  public DialogVerifyPIN_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // etMpin gets no listener here, so reading its text is left to the dialog.
    target.etMpin = finder.findRequiredViewAsType(source, R.id.et_mpin, "field 'etMpin'", CustomEditTextNew.class);
    // This view fills two roles: it becomes the btn1 field and it receives the click listener.
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    target.btn1 = finder.castView(view, R.id.btn_1, "field 'btn1'", CustomButton.class);
    // The view stays here so unbind can reach it even after the dialog's field is nulled.
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = finder.castView(view, R.id.btn_2, "field 'btn2'", CustomButton.class);
    btn2View = view;
    // This is the same handler as btn1's, so onClick must check which view was passed to act on
    // the right button.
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

    target.etMpin = null;
    target.btn1 = null;
    target.btn2 = null;

    // The fields are nulled before listeners are removed. Either order works, because this class
    // keeps its own view references.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;

    this.target = null;
  }
}
