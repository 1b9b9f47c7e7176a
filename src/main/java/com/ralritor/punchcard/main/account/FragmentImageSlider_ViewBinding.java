/*
 * Stores FragmentImageSlider's one ImageView, img_event, in its imgEvent field. unbind nulls that
 * field and then throws on any later call.
 */
package com.ralritor.punchcard.main.account;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class FragmentImageSlider_ViewBinding<T extends FragmentImageSlider> implements Unbinder {
  protected T target;

  public FragmentImageSlider_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The constructor fails at once if img_event is missing or is not an ImageView.
    target.imgEvent = finder.findRequiredViewAsType(source, R.id.img_event, "field 'imgEvent'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgEvent = null;

    this.target = null;
  }
}
