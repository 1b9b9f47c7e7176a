package com.ralritor.punchcard.login.sign_up_fragment;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

/**
 * Also acts as the listener for its own interactor calls and forwards their results to the view.
 */
public class PresenterImpl implements Presenter, OnRequestListener {

    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        this.interactor = new InteractorImpl();
    }

    @Override
    public void verifyMobileNumberViaOTP(Context context, String userId) {
        // Progress is shown before the network check, so the offline branch relies on onError to
        // hide it.
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {  //Check if the device has a network connection
            interactor.verifyMobileNumberViaOTP(context, userId, this); //Call the verify method if Device has a Network
        } else {
            // The offline case is reported like a server error: progress is hidden and a dialog is
            // shown.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void register(Context context, String fullName, String email, String mobileNumber, String mpin, String fbID, String referralCode, String cardNumber) {
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {  //Check if the device has a network connection
            interactor.register(context, fullName,email,mobileNumber,mpin, fbID,referralCode,cardNumber, this); //Call the register method if Device has a Network
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, onSuccess and onError drop results from requests that are still in flight.
        view = null;
    }

    @Override
    public void onSuccess(Object object) {

        // view is null when the view was destroyed before the response arrived.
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
