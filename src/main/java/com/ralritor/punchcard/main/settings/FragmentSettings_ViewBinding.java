/*
 * Connects the settings fragment to its inflated layout. The constructor looks up views by id in
 * source, writes five of them into the target's fields and gives ten views a click listener that
 * forwards to target.onClick. unbind later reverses both steps. The binding and its target must be
 * created together, and unbind called at most once, while the views still exist.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomTextView;

/**
 * T lets the binding serve FragmentSettings or a subclass; every field write and click goes
 * through the same target reference.
 */
public class FragmentSettings_ViewBinding<T extends FragmentSettings> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind nulls it, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these private View fields is kept only so unbind can detach its listener. Several of
   * these views have no matching field on the fragment, so the fragment cannot reach them.
   */
  private View imgRushView;

  private View tvEditProfileView;

  private View tvChangePinView;

  private View tvChangeEmailView;

  private View tvChangeMobileNumberView;

  private View tvTermsAndPrivacyView;

  private View tvMembershipCardView;

  private View tvLikeUsOnFbView;

  private View tvReportProblemView;

  private View tvLogOutView;

  /**
   * target is final because every anonymous listener below captures it. A required view missing
   * from the layout makes the finder throw, naming the field or method in the given description
   * string, so binding fails at once rather than at the first click.
   */
  public FragmentSettings_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Bound as a field only, with no click handler, and cast to ScrollView; a view of another type
    // under this id makes the cast step throw.
    target.scrollViewSettings = finder.findRequiredViewAsType(source, R.id.scroll_view_settings, "field 'scrollViewSettings'", ScrollView.class);
    view = finder.findRequiredView(source, R.id.img_rush, "method 'onClick'");
    imgRushView = view;
    // Ten listeners all call the same target.onClick(View). The fragment must tell them apart by
    // the view it receives, typically its id. The debouncing base class drops clicks that arrive
    // in quick succession, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is used twice, as a field and as a click source: it is found once and then cast to
    // CustomTextView for the field.
    view = finder.findRequiredView(source, R.id.tv_edit_profile, "field 'tvEditProfile' and method 'onClick'");
    target.tvEditProfile = finder.castView(view, R.id.tv_edit_profile, "field 'tvEditProfile'", CustomTextView.class);
    tvEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_pin, "field 'tvChangePin' and method 'onClick'");
    target.tvChangePin = finder.castView(view, R.id.tv_change_pin, "field 'tvChangePin'", CustomTextView.class);
    tvChangePinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_email, "field 'tvChangeEmail' and method 'onClick'");
    target.tvChangeEmail = finder.castView(view, R.id.tv_change_email, "field 'tvChangeEmail'", CustomTextView.class);
    tvChangeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding: no fragment field receives this view.
    view = finder.findRequiredView(source, R.id.tv_change_mobile_number, "method 'onClick'");
    tvChangeMobileNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_terms_and_privacy, "method 'onClick'");
    tvTermsAndPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_membership_card, "field 'tvMembershipCard' and method 'onClick'");
    target.tvMembershipCard = finder.castView(view, R.id.tv_membership_card, "field 'tvMembershipCard'", CustomTextView.class);
    tvMembershipCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like_us_on_fb, "method 'onClick'");
    tvLikeUsOnFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_report_problem, "method 'onClick'");
    tvReportProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_log_out, "method 'onClick'");
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears fragment fields before listeners, then drops the binding's own references, so neither
   * the fragment nor this binding keeps the old view tree alive.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEditProfile = null;
    target.tvChangePin = null;
    target.tvChangeEmail = null;
    target.tvMembershipCard = null;
    target.scrollViewSettings = null;

    // Detaching each listener matters because every listener holds the target. A view that
    // outlives the binding would otherwise keep the fragment reachable.
    imgRushView.setOnClickListener(null);
    imgRushView = null;
    tvEditProfileView.setOnClickListener(null);
    tvEditProfileView = null;
    tvChangePinView.setOnClickListener(null);
    tvChangePinView = null;
    tvChangeEmailView.setOnClickListener(null);
    tvChangeEmailView = null;
    tvChangeMobileNumberView.setOnClickListener(null);
    tvChangeMobileNumberView = null;
    tvTermsAndPrivacyView.setOnClickListener(null);
    tvTermsAndPrivacyView = null;
    tvMembershipCardView.setOnClickListener(null);
    tvMembershipCardView = null;
    tvLikeUsOnFbView.setOnClickListener(null);
    tvLikeUsOnFbView = null;
    tvReportProblemView.setOnClickListener(null);
    tvReportProblemView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;

    // Set last, so a failure part-way through leaves target set.
    this.target = null;
  }
}
