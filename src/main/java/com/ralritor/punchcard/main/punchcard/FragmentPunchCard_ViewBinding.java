/*
 * Wires the punch-card fragment to its layout by looking up each view by id and assigning it to
 * the matching field. The scan button also gets a click listener that calls the fragment's
 * onClick. The constructor needs the fragment's layout to already exist in source. unbind reverses
 * everything, nulling the fields and removing the listener so the views no longer hold the
 * fragment.
 */
package com.ralritor.punchcard.main.punchcard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentPunchCard_ViewBinding<T extends FragmentPunchCard> implements Unbinder {
  protected T target;

  /**
   * Keeps the scan button view so that unbind can detach its click listener after the fragment's
   * button field has been cleared.
   */
  private View view2131755323;

  public FragmentPunchCard_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvPromoName = finder.findRequiredViewAsType(source, R.id.tv_promo_name, "field 'tvPromoName'", CustomTextView.class);
    target.tvPromoValidity = finder.findRequiredViewAsType(source, R.id.tv_promo_validity, "field 'tvPromoValidity'", CustomTextView.class);
    target.rvPunchCards = finder.findRequiredViewAsType(source, R.id.rv_punch_cards, "field 'rvPunchCards'", RecyclerView.class);
    target.swipeRefreshPunchCard = finder.findRequiredViewAsType(source, R.id.swipe_refresh_punch_card, "field 'swipeRefreshPunchCard'", SwipeRefreshLayout.class);
    target.tvRewardAway = finder.findRequiredViewAsType(source, R.id.tv_reward_away, "field 'tvRewardAway'", CustomTextView.class);
    target.tvRewardDetails = finder.findRequiredViewAsType(source, R.id.tv_reward_details, "field 'tvRewardDetails'", CustomTextView.class);
    target.imgReward = finder.findRequiredViewAsType(source, R.id.img_reward, "field 'imgReward'", ImageView.class);
    target.relNextPromo = finder.findRequiredViewAsType(source, R.id.rel_next_promo, "field 'relNextPromo'", RelativeLayout.class);
    target.rvUnclaimedRewards = finder.findRequiredViewAsType(source, R.id.rv_unclaimed_rewards, "field 'rvUnclaimedRewards'", RecyclerView.class);
    target.tvNoPromo = finder.findRequiredViewAsType(source, R.id.tv_no_promo, "field 'tvNoPromo'", CustomTextView.class);
    target.containerBody = finder.findRequiredViewAsType(source, R.id.container_body, "field 'containerBody'", LinearLayout.class);
    // The button is found once as a plain View for the listener and then cast separately into the
    // typed field; a missing view or wrong type throws with the quoted description.
    View view = finder.findRequiredView(source, R.id.btn_scan_qr, "field 'btnScanQr' and method 'onClick'");
    target.btnScanQr = finder.castView(view, R.id.btn_scan_qr, "field 'btnScanQr'", CustomButton.class);
    view2131755323 = view;
    // The debouncing listener drops further clicks until a re-enable step it posts has run, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvActivityStamps = finder.findRequiredViewAsType(source, R.id.tv_activity_stamps, "field 'tvActivityStamps'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromoName = null;
    target.tvPromoValidity = null;
    target.rvPunchCards = null;
    target.swipeRefreshPunchCard = null;
    target.tvRewardAway = null;
    target.tvRewardDetails = null;
    target.imgReward = null;
    target.relNextPromo = null;
    target.rvUnclaimedRewards = null;
    target.tvNoPromo = null;
    target.containerBody = null;
    target.btnScanQr = null;
    target.tvActivityStamps = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the fragment.
    view2131755323.setOnClickListener(null);
    view2131755323 = null;

    this.target = null;
  }
}
