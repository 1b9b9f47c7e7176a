/*
 * Connects the thumbnail tile holder to its views. ButterKnife calls bind with a finder and a
 * source and gets back a binding that can later clear those views.
 */
package com.ralritor.punchcard.main.my_trip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterThumbnails$RecyclerViewHolder_ViewBinder implements ViewBinder<AdapterThumbnails.RecyclerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterThumbnails.RecyclerViewHolder target, Object source) {
    return new AdapterThumbnails$RecyclerViewHolder_ViewBinding<>(target, finder, source);
  }
}
