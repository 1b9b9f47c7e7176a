/*
 * Wires FragmentInvite's fields and click handlers to the views in its layout and clears them
 * again on unbind. The constructor looks up each required view by id, assigns the four fields, and
 * sends clicks on Add More and Send Invites through debouncing listeners to the fragment's single
 * onClick. unbind nulls the fields, detaches both listeners and drops the target, so it can run
 * once per binding.
 */
package com.ralritor.punchcard.main.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentInvite_ViewBinding<T extends FragmentInvite> implements Unbinder {
  protected T target;

  private View btnAddMoreView;

  /**
   * The send button has no field on the fragment, so this reference is what lets unbind remove its
   * listener.
   */
  private View btnSendInvitesView;

  public FragmentInvite_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvReferralCode = finder.findRequiredViewAsType(source, R.id.tv_referral_code, "field 'tvReferralCode'", CustomTextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linAddContact = finder.findRequiredViewAsType(source, R.id.lin_add_contact, "field 'linAddContact'", LinearLayout.class);
    // A single lookup serves both the btnAddMore field and its click listener.
    view = finder.findRequiredView(source, R.id.btn_add_more, "field 'btnAddMore' and method 'onClick'");
    target.btnAddMore = finder.castView(view, R.id.btn_add_more, "field 'btnAddMore'", CustomButton.class);
    btnAddMoreView = view;
    // The clicked view is passed through, so the fragment's onClick tells the two buttons apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_invites, "method 'onClick'");
    btnSendInvitesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReferralCode = null;
    target.scrollView = null;
    target.linAddContact = null;
    target.btnAddMore = null;

    btnAddMoreView.setOnClickListener(null);
    btnAddMoreView = null;
    btnSendInvitesView.setOnClickListener(null);
    btnSendInvitesView = null;

    this.target = null;
  }
}
