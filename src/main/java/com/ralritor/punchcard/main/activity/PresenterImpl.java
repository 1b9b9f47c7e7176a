/*
 * Presenter that sits between a Callback view and an InteractorImpl. Each request first checks
 * connectivity through Utils. When online, the request goes to the interactor with this object as
 * its OnRequestListener. When offline, it goes straight to onError with the no-internet string.
 * Results arrive in onSuccess or onError, which hide progress and forward to the view only while
 * the view is still attached.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener{

    private Callback view;
    private Interactor interactor;

    /**
     * The interactor is always created here, so the presenter cannot be given a different one.
     */
    public PresenterImpl(Callback view) {
        this.view = view;
        this.interactor = new InteractorImpl();
    }

    @Override
    public void getCard(Context context, String userId) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.getCard(context,userId,this);
        }else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void getTransactions(Context context, String userId) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.getTransactions(context,userId,this);
        }else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void getBranches(Context context) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.getBranches(context,this);
        }else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void init(Context context, String userId) {
        // Only init and getReferralCode show progress first; the other requests still call
        // hideProgress when they finish.
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.init(context,userId,this);
        }else {
            // The offline error takes the same path as a failed request, so the progress shown
            // above is hidden again.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void getCardAndCardRewards(Context context, String userId) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.getCardAndCardRewards(context,userId,this);
        }else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void getReferralCode(Context context, String userId) {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()){
            interactor.getReferralCode(context,userId,this);
        }else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, late interactor callbacks reach onSuccess or onError and are dropped by the
        // null checks.
        this.view = null;
    }

    @Override
    public void onSuccess(Object object) {
        if (view!= null){
            view.hideProgress();
            view.onSuccess(object);
        }
    }

    @Override
    public void onError(String message) {
        if (view!= null){
            view.hideProgress();
            view.showDialog(message);
        }
    }
}
