/*
 * Assigns the change-PIN fragment's old, new and confirm PIN fields from the inflated layout and
 * routes submit clicks to its onClick. unbind clears them and may run only once.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class FragmentChangePin_ViewBinding<T extends FragmentChangePin> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so that unbind can detach its listener.
   */
  private View view2131755275;

  public FragmentChangePin_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from the layout or the view has another type.
    target.etOldPin = finder.findRequiredViewAsType(source, R.id.et_old_pin, "field 'etOldPin'", CustomEditTextNew.class);
    target.etNewPin = finder.findRequiredViewAsType(source, R.id.et_new_pin, "field 'etNewPin'", CustomEditTextNew.class);
    target.etConfirmNewPin = finder.findRequiredViewAsType(source, R.id.et_confirm_new_pin, "field 'etConfirmNewPin'", CustomEditTextNew.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131755275 = view;
    // The debouncing listener drops repeat taps made in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws on a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etOldPin = null;
    target.etNewPin = null;
    target.etConfirmNewPin = null;

    view2131755275.setOnClickListener(null);
    view2131755275 = null;

    this.target = null;
  }
}
