/*
 * Sits between the verify screen's Callback view and InteractorImpl. Each request first shows
 * progress and checks connectivity through Utils, then either forwards to the interactor with
 * itself as listener or reports the no-internet error at once. Results come back to onSuccess or
 * onError, which hide progress and pass the result on only while a view is attached.
 */
package com.ralritor.punchcard.login.verify_account;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        this.interactor = new InteractorImpl();
    }

    @Override
    public void confirmMobileNumber(Context context, String id, String otp) {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.confirmMobileNumber(context, id, otp, this);
        } else {
            // Going through onError hides the progress that was just shown, the same way a failed
            // request does.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void verifyMobileNumberViaOTP(Context context, String id) {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.verifyMobileNumberViaOTP(context, id, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // With the view cleared, replies that arrive after the screen is gone hit the null checks
        // below and do nothing.
        view = null;
    }

    @Override
    public void onSuccess(Object object) {
        if (view != null) {
            view.hideProgress();
            view.onSuccess(object);
        }
    }

    @Override
    public void onError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showDialog(message);
        }
    }
}
