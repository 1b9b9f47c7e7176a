/*
 * Creates the binding that fills an adapter row holder's view fields from a source, returning it
 * as the Unbinder that later clears them.
 */
package com.ralritor.punchcard.main.punchcard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdapterPunchCard$RecyclerViewHolder_ViewBinder implements ViewBinder<AdapterPunchCard.RecyclerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterPunchCard.RecyclerViewHolder target, Object source) {
    return new AdapterPunchCard$RecyclerViewHolder_ViewBinding<>(target, finder, source);
  }
}
