/*
 * Looks up a thumbnail row's title text and image views in the given source and stores them in the
 * holder's fields, and unbind clears them again.
 */
package com.ralritor.punchcard.main.sponsor_2;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class AdapterThumbnails$RecyclerViewHolder_ViewBinding<T extends AdapterThumbnails.RecyclerViewHolder> implements Unbinder {
  protected T target;

  public AdapterThumbnails$RecyclerViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgThumbnail = finder.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbind may run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgThumbnail = null;

    this.target = null;
  }
}
