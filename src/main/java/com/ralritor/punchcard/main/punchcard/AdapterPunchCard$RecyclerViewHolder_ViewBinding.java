/*
 * Looks up the four views of one punch-card row by resource id and assigns them to the holder's
 * fields; unbind later nulls those fields so the holder no longer references the views.
 */
package com.ralritor.punchcard.main.punchcard;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class AdapterPunchCard$RecyclerViewHolder_ViewBinding<T extends AdapterPunchCard.RecyclerViewHolder> implements Unbinder {
  protected T target;

  public AdapterPunchCard$RecyclerViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field name goes into that error message.
    target.tvPunchCard = finder.findRequiredViewAsType(source, R.id.tv_punch_card, "field 'tvPunchCard'", TextView.class);
    target.imgPunchStar = finder.findRequiredViewAsType(source, R.id.img_punch_star, "field 'imgPunchStar'", ImageView.class);
    target.imgBackground = finder.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.relPunchCardContainer = finder.findRequiredViewAsType(source, R.id.rel_punch_card_container, "field 'relPunchCardContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPunchCard = null;
    target.imgPunchStar = null;
    target.imgBackground = null;
    target.relPunchCardContainer = null;

    this.target = null;
  }
}
