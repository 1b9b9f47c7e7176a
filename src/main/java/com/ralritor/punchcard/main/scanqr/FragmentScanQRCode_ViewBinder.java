/*
 * Gives ButterKnife a binding that fills the fragment's tvMessage field from the given source.
 */
package com.ralritor.punchcard.main.scanqr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentScanQRCode_ViewBinder implements ViewBinder<FragmentScanQRCode> {
  @Override
  public Unbinder bind(Finder finder, FragmentScanQRCode target, Object source) {
    return new FragmentScanQRCode_ViewBinding<>(target, finder, source);
  }
}
