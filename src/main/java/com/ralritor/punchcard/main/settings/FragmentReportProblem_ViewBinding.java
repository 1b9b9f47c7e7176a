/*
 * Binds a FragmentReportProblem to its layout. It stores the message input as etReportMessage and
 * makes btn_send call the fragment's onClick(), which takes no arguments. The send button itself
 * is kept only here, for unbind.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class FragmentReportProblem_ViewBinding<T extends FragmentReportProblem> implements Unbinder {
  protected T target;

  private View btnSendView;

  public FragmentReportProblem_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etReportMessage = finder.findRequiredViewAsType(source, R.id.et_report_message, "field 'etReportMessage'", CustomEditTextNew.class);
    // There is no field for btn_send. Only its click is bound, so the fragment never gets this
    // view.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other bindings, no view is passed, since the fragment's handler has no
        // parameter and serves this one button.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etReportMessage = null;

    // The listener is removed from the kept reference, since the fragment has none to clear.
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    this.target = null;
  }
}
