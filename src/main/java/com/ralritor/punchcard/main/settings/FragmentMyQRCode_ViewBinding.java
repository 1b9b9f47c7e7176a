/*
 * Binds FragmentMyQRCode's QR image and update button from the inflated layout. A click on the
 * button calls onClick through a debouncing listener, which drops rapid repeat clicks. unbind
 * nulls the bound fields, removes the click listener and forgets the target. Calling unbind a
 * second time throws IllegalStateException, because the target has already been cleared.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class FragmentMyQRCode_ViewBinding<T extends FragmentMyQRCode> implements Unbinder {
  protected T target;

  private View btnUpdateQrView;

  public FragmentMyQRCode_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imgQr = finder.findRequiredViewAsType(source, R.id.img_qr, "field 'imgQr'", ImageView.class);
    // The button is both a bound field and a click source, so its view is also kept in
    // btnUpdateQrView for unbind.
    view = finder.findRequiredView(source, R.id.btn_update_qr, "field 'btnUpdateQr' and method 'onClick'");
    target.btnUpdateQr = finder.castView(view, R.id.btn_update_qr, "field 'btnUpdateQr'", CustomButton.class);
    btnUpdateQrView = view;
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

    target.imgQr = null;
    target.btnUpdateQr = null;

    btnUpdateQrView.setOnClickListener(null);
    btnUpdateQrView = null;

    this.target = null;
  }
}
