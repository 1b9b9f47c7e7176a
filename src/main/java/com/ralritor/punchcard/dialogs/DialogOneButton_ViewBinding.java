/*
 * Assigns a DialogOneButton's fields from views found in source and routes btn_1 clicks to its
 * onClick; unbind reverses this and can run only once.
 */
package com.ralritor.punchcard.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

public class DialogOneButton_ViewBinding<T extends DialogOneButton> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after target.btn1 has been cleared.
   */
  private View btn1View;

  public DialogOneButton_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", CustomTextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    target.btn1 = finder.castView(view, R.id.btn_1, "field 'btn1'", CustomButton.class);
    btn1View = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, which keeps rapid double taps from calling onClick twice.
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

    target.tvMessage = null;
    target.btn1 = null;

    btn1View.setOnClickListener(null);
    btn1View = null;

    this.target = null;
  }
}
