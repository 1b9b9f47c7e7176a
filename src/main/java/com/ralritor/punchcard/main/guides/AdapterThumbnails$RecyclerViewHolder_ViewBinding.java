/*
 * Finds the title text and the thumbnail image in a thumbnail row's view and stores them on the
 * holder. unbind nulls those fields and then the target, so a second unbind throws.
 */
package com.ralritor.punchcard.main.guides;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class AdapterThumbnails$RecyclerViewHolder_ViewBinding<T extends AdapterThumbnails.RecyclerViewHolder> implements Unbinder {
  protected T target;

  public AdapterThumbnails$RecyclerViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name appears in that failure message.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgThumbnail = finder.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgThumbnail = null;

    this.target = null;
  }
}
