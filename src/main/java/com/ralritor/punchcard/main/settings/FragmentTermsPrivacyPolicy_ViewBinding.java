/*
 * Connects the terms-and-privacy fragment's layout to it. Three views each get a click listener
 * forwarding to target.onClick, and unbind removes those listeners; no fragment fields are
 * written.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class FragmentTermsPrivacyPolicy_ViewBinding<T extends FragmentTermsPrivacyPolicy> implements Unbinder {
  protected T target;

  private View tvTermsAndConditionsView;

  private View tvTermsOfUseView;

  private View tvPrivacyPolicyView;

  /**
   * Each view is looked up as required, so a layout lacking any of the three ids fails here. The
   * captured final target is what each listener calls.
   */
  public FragmentTermsPrivacyPolicy_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Click-only binding: the fragment has no field for this view, so the private reference exists
    // only so unbind can detach it.
    view = finder.findRequiredView(source, R.id.tv_terms_and_conditions, "method 'onClick'");
    tvTermsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_terms_of_use, "method 'onClick'");
    tvTermsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    tvPrivacyPolicyView = view;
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
    // Guards against a double unbind; after the first call target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    tvTermsAndConditionsView.setOnClickListener(null);
    tvTermsAndConditionsView = null;
    tvTermsOfUseView.setOnClickListener(null);
    tvTermsOfUseView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;

    // Cleared after the listeners so a repeated call is recognised by the check above.
    this.target = null;
  }
}
