/*
 * Links a settings screen, seen as a Callback, to InteractorImpl. Each action shows progress,
 * checks connectivity through Utils, and then either starts the request with this presenter as
 * listener or reports a no-internet error at once. Both outcomes pass through onSuccess and
 * onError, which hide progress before handing the payload or message to the screen. onDestroy only
 * drops the screen reference. Requests already started keep running, and their results are
 * discarded when they arrive.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    /**
     * Set to null by onDestroy; both listener methods check for null before using it.
     */
    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {

        this.view = view;
        // One interactor serves every request from this presenter.
        interactor = new InteractorImpl();
    }

    @Override
    public void updateProfile(Context context, User user) {

        // Progress is shown before the connectivity check, so the offline branch must also hide
        // it; calling onError below does that.
        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.updateProfile(context, user, this);
        } else {
            // Routing the offline case through this presenter's own onError gives it the same
            // handling as a server error: progress hidden, then a dialog.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void updatePIN(Context context, String userID, String oldPin, String newPin) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.updatePIN(context, userID, oldPin, newPin, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void updateMobileNumber(Context context, String userId, String newMobileNumber) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.updateMobileNumber(context, userId, newMobileNumber, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void sendReport(Context context, String userId, String message) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.sendReport(context, userId, message, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void verifyPIN(Context context, String userID, String pin) {

        view.showProgress();

        Utils utils = new Utils(context);
        // When a connection is reported, the request starts and its result arrives later on the
        // main thread through onSuccess or onError.
        if (utils.isWifiAndDataEnabled()) {
            interactor.verifyPIN(context, userID, pin, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void updateEmailAddress(Context context, String userID, String email) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.updateEmailAddress(context, userID, email, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void uploadCustomerPhoto(Context context, String userID, String photo) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.uploadCustomerPhoto(context, userID, photo, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void verifyEmail(Context context, String userID, String tag) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            // tag is forwarded untouched and is what onSuccess receives if verification succeeds.
            interactor.verifyEmail(context, userID, tag, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void getMembershipCard(Context context, String userID) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.getMembershipCard(context, userID, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void membershipCardLink(Context context, String userID, String cardNo, String qrCode) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.membershipCardLink(context, userID, cardNo, qrCode, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void merchantAchievementLikeOnFB(Context context, String userID) {

        view.showProgress();

        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.merchantAchievementLikeOnFB(context, userID, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }


    /**
     * No request is cancelled here. Any reply still in flight still calls back, and the null
     * checks in onSuccess and onError drop it.
     */
    @Override
    public void onDestroy() {

        view = null;
    }

    /**
     * The object's type depends on which request finished: User, MembershipCard, String, or null.
     * The screen has to know which request it started to use it.
     */
    @Override
    public void onSuccess(Object object) {

        if (view != null) {
            view.hideProgress();
            view.onSuccess(object);
        }
    }

    @Override
    public void onError(String error) {

        // Without a screen nothing happens, so a reply that arrives after onDestroy is silently
        // dropped.
        if (view != null) {
            view.hideProgress();
            // error may be the server's own text, a fixed resource string, or one of the
            // interactor's fixed English messages.
            view.showDialog(error);
        }
    }
}
