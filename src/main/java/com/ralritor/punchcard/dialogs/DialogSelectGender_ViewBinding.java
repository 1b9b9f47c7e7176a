/*
 * Assigns a DialogSelectGender's btn2, radioGroup, rbtMale and rbtFemale from views in source and
 * sends btn_2 clicks to its onClick. unbind nulls those fields and detaches the listener, and a
 * second unbind throws IllegalStateException.
 */
package com.ralritor.punchcard.dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;

public class DialogSelectGender_ViewBinding<T extends DialogSelectGender> implements Unbinder {
  protected T target;

  private View btn2View;

  public DialogSelectGender_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_2 is absent from source, using this description, which names
    // both the field and the onClick method, in its error message.
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = finder.castView(view, R.id.btn_2, "field 'btn2'", CustomButton.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtMale = finder.findRequiredViewAsType(source, R.id.rbt_male, "field 'rbtMale'", RadioButton.class);
    target.rbtFemale = finder.findRequiredViewAsType(source, R.id
            .rbt_female, "field 'rbtFemale'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn2 = null;
    target.radioGroup = null;
    target.rbtMale = null;
    target.rbtFemale = null;

    // The listener is removed through the saved btn2View because target.btn2 was already set to
    // null above.
    btn2View.setOnClickListener(null);
    btn2View = null;

    this.target = null;
  }
}
