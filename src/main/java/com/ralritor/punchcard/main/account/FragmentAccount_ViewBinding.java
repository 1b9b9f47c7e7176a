/*
 * Connects the account screen's views to the fragment. The constructor looks up each view by id,
 * writes it into the fragment's fields and routes clicks on three views to the fragment's onClick.
 * The three click views are kept in this object so unbind can detach their listeners. unbind also
 * clears every field it set, so the fragment holds no stale views.
 */
package com.ralritor.punchcard.main.account;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.views.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentAccount_ViewBinding<T extends FragmentAccount> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the two fields below serve the
   * same purpose.
   */
  private View imgCameraView;

  private View btnPurchaseAndEarnView;

  private View btnVerifyEmailView;

  /**
   * Any required id missing from source throws, naming the field or method in the message, so a
   * layout that drops a view fails here rather than later.
   */
  public FragmentAccount_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imgProfilePicture = finder.findRequiredViewAsType(source, R.id.img_profile_picture, "field 'imgProfilePicture'", CircleImageView.class);
    target.tvUserFullName = finder.findRequiredViewAsType(source, R.id.tv_user_full_name, "field 'tvUserFullName'", CustomTextView.class);
    target.tvUserMobileNo = finder.findRequiredViewAsType(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", CustomTextView.class);
    target.tvUserId = finder.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", CustomTextView.class);
    // Looked up as a plain View first, because the same view both gets the click listener and is
    // cast into the imgCamera field.
    View view = finder.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = finder.castView(view, R.id.img_camera, "field 'imgCamera'", CircleImageView.class);
    imgCameraView = view;
    // The debouncing listener suppresses clicks that come in rapid succession and passes the rest
    // to the fragment's onClick, with the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPoints = finder.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", CustomTextView.class);
    target.tvDateMember = finder.findRequiredViewAsType(source, R.id.tv_date_member, "field 'tvDateMember'", CustomTextView.class);
    target.linVerifyEmail = finder.findRequiredViewAsType(source, R.id.lin_verify_email, "field 'linVerifyEmail'", LinearLayout.class);
    target.swipeRefreshAccount = finder.findRequiredViewAsType(source, R.id.swipe_refresh_account, "field 'swipeRefreshAccount'", SwipeRefreshLayout.class);
    target.linNoRedeemedRewards = finder.findRequiredViewAsType(source, R.id.lin_no_redeemed_rewards, "field 'linNoRedeemedRewards'", LinearLayout.class);
    target.relFragmentContainer = finder.findRequiredViewAsType(source, R.id.rel_fragment_container, "field 'relFragmentContainer'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_purchase_and_earn, "field 'btnPurchaseAndEarn' and method 'onClick'");
    target.btnPurchaseAndEarn = finder.castView(view, R.id.btn_purchase_and_earn, "field 'btnPurchaseAndEarn'", LinearLayout.class);
    btnPurchaseAndEarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPagerEvents = finder.findRequiredViewAsType(source, R.id.view_pager_events, "field 'viewPagerEvents'", ViewPager.class);
    target.pagerContainer = finder.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", PagerContainer.class);
    target.relEvents = finder.findRequiredViewAsType(source, R.id.rel_events, "field 'relEvents'", RelativeLayout.class);
    target.frameLayoutSettingsAccount = finder.findRequiredViewAsType(source, R.id.frame_layout_settings_account, "field 'frameLayoutSettingsAccount'", FrameLayout.class);
    // The verify button has no field on the fragment, only a click handler, so it is kept only in
    // btnVerifyEmailView.
    view = finder.findRequiredView(source, R.id.btn_verify_email, "method 'onClick'");
    btnVerifyEmailView = view;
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
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.imgProfilePicture = null;
    target.tvUserFullName = null;
    target.tvUserMobileNo = null;
    target.tvUserId = null;
    target.imgCamera = null;
    target.tvPoints = null;
    target.tvDateMember = null;
    target.linVerifyEmail = null;
    target.swipeRefreshAccount = null;
    target.linNoRedeemedRewards = null;
    target.relFragmentContainer = null;
    target.btnPurchaseAndEarn = null;
    target.viewPagerEvents = null;
    target.pagerContainer = null;
    target.relEvents = null;
    target.frameLayoutSettingsAccount = null;

    // Listeners are removed as well as the references being cleared, so these views no longer call
    // into the fragment after unbind.
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    btnPurchaseAndEarnView.setOnClickListener(null);
    btnPurchaseAndEarnView = null;
    btnVerifyEmailView.setOnClickListener(null);
    btnVerifyEmailView = null;

    this.target = null;
  }
}
