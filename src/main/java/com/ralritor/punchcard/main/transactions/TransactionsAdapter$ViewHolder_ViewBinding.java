/*
 * Fills a TransactionsAdapter.ViewHolder's four row views by id and clears them on unbind. The
 * constructor assigns the promo name, icon, details and date views into the holder's
 * package-private fields.
 */
package com.ralritor.punchcard.main.transactions;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

public class TransactionsAdapter$ViewHolder_ViewBinding<T extends TransactionsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TransactionsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or has another view type, naming
    // the field in the message.
    target.tvPromoName = finder.findRequiredViewAsType(source, R.id.tv_promo_name, "field 'tvPromoName'", TextView.class);
    target.imgTransactionIcon = finder.findRequiredViewAsType(source, R.id.img_transaction_icon, "field 'imgTransactionIcon'", ImageView.class);
    target.tvTransactionDetails = finder.findRequiredViewAsType(source, R.id.tv_transaction_details, "field 'tvTransactionDetails'", CustomTextView.class);
    target.tvTransactionDate = finder.findRequiredViewAsType(source, R.id.tv_transaction_date, "field 'tvTransactionDate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromoName = null;
    target.imgTransactionIcon = null;
    target.tvTransactionDetails = null;
    target.tvTransactionDate = null;

    // Dropping the reference lets the holder be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
