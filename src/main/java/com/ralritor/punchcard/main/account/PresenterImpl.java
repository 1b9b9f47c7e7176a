/*
 * Drives account requests from a screen: each request method shows progress on the Callback view
 * and, when Utils reports wifi and data enabled, hands the call to an InteractorImpl with this
 * presenter as the OnRequestListener. Otherwise it reports the no-internet string through onError
 * at once. The interactor's result comes back through onSuccess or onError, which hide progress
 * and pass the object or message to the view. onDestroy clears the view, and results that arrive
 * after that are dropped.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    private Callback view;
    private Interactor interactor;

    /**
     * The interactor is created here, not passed in, so every presenter has its own
     * InteractorImpl.
     */
    public PresenterImpl(Callback view) {
        this.view = view;
        this.interactor = new InteractorImpl();
    }


    @Override
    public void inviteFriends(Context context, String userID, String mobileNumbers) {

        // Progress is shown before the connectivity check, so the offline path relies on onError
        // to hide it again.
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.inviteFriends(context, userID, mobileNumbers, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }

    }

    @Override
    public void getReferralCode(Context context, String userID)
    {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.getReferralCode(context, userID, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }

    }

    @Override
    public void verifyEmail(Context context, String userID, String tag) {

        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.verifyEmail(context, userID, tag, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }

    }

    @Override
    public void confirmEmail(Context context, String userID, String code) {

        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.confirmEmail(context, userID, code, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }

    }

    @Override
    public void uploadCustomerPhoto(Context context, String userID, String base64Image, User user) {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            // The User is passed on as the last argument, after the listener, unlike the other
            // requests.
            interactor.uploadCustomerPhoto(context, userID, base64Image, this, user);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // With the view cleared, a response that arrives after the screen is gone reaches neither
        // progress nor dialog, because both callbacks check for null.
        this.view = null;
    }

    @Override
    public void onSuccess(Object object) {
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
