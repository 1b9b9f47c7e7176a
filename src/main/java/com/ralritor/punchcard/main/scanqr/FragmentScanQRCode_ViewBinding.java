/*
 * Sets the fragment's tvMessage field from the tv_message view when constructed, and clears it
 * again on unbind.
 */
package com.ralritor.punchcard.main.scanqr;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentScanQRCode_ViewBinding<T extends FragmentScanQRCode> implements Unbinder {
  protected T target;

  public FragmentScanQRCode_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws an exception naming the field if the view is missing or is not a CustomTextView.
    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMessage = null;

    this.target = null;
  }
}
