/*
 * Binds the splash layout's views to a SplashFragment and sends clicks on log-in, sign-up and
 * img_rush to its onClick(View). The constructor finds each required view by id in source and
 * stores the clickable ones privately, and unbind, which is allowed once, nulls the fields,
 * detaches those listeners and drops the target.
 */
package com.ralritor.punchcard.login.splash_fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.login.widget.LoginButton;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;

public class SplashFragment_ViewBinding<T extends SplashFragment> implements Unbinder {
  protected T target;

  private View view2131755308;

  private View view2131755304;

  private View view2131755364;

  public SplashFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imgBackground = finder.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    // Bound as a field only; the fragment registers its own Facebook callback on this button.
    target.loginButton = finder.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    view = finder.findRequiredView(source, R.id.btn_log_in, "field 'btnLogIn' and method 'onClick'");
    target.btnLogIn = finder.castView(view, R.id.btn_log_in, "field 'btnLogIn'", CustomButton.class);
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = finder.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", CustomButton.class);
    view2131755364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLogo = finder.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    // img_rush gets a listener but no field on the fragment.
    view = finder.findRequiredView(source, R.id.img_rush, "method 'onClick'");
    view2131755308 = view;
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
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBackground = null;
    target.loginButton = null;
    target.btnLogIn = null;
    target.btnSignUp = null;
    target.imgLogo = null;

    // Removing the listeners releases the references each one holds to target.
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755364.setOnClickListener(null);
    view2131755364 = null;
    view2131755308.setOnClickListener(null);
    view2131755308 = null;

    this.target = null;
  }
}
