/*
 * Connects the login Callback view to InteractorImpl. Each request shows progress, checks
 * connectivity, and then either passes the call to the interactor with this object as listener or
 * reports the no-internet error at once. The listener methods hide progress and forward the
 * payload or the error message to the view. After onDestroy they do nothing.
 */
package com.ralritor.punchcard.login.login_fragment;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    /**
     * Identifiers
     *
     */
    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        interactor = new InteractorImpl();
    }

    /**
     * Presenter Methods
     *
     */
    @Override
    public void verifyMobileNumberViaOTP(Context context, String userID) {
        // Progress is shown before the connectivity check so that the offline path's onError has a
        // dialog to hide.
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.verifyMobileNumberViaOTP(context, userID, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void customerLogin(Context context, String mobileNumber, String mPIN, String fbID) {
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.customerLogin(context, mobileNumber, mPIN, fbID, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void forgotPIN(Context context, String mobileNumber) {
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.forgotPIN(context, mobileNumber, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // With the view cleared, the null checks in onSuccess and onError drop every reply that
        // arrives later.
        view = null;
    }


    /**
     * Interactor Callback
     *
     */
    @Override
    public void onSuccess(Object object) {
        // Progress is hidden before the payload is passed on, so the view's handling runs with the
        // dialog already closed.
        if (view != null) {
            view.hideProgress();
            view.onSuccess(object);
        }
    }

    @Override
    public void onError(String error) {
        if (view != null) {
            view.hideProgress();
            view.showDialog(error);
        }
    }
}
