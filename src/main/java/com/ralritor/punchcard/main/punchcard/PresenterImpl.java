package com.ralritor.punchcard.main.punchcard;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

/**
 * Drives the view callback and also acts as the interactor's listener.
 */
public class PresenterImpl implements Presenter,OnRequestListener {
    private Callback loginView;
    private Interactor interactor;

    public PresenterImpl(Callback loginView) {
        this.loginView = loginView;
        interactor = new InteractorImpl();
    }

    @Override
    public void redeemReward(Context context, String userID, String rewardID, Card.Reward reward) {
        // Progress is shown before the connectivity check. Both paths then reach hideProgress
        // through onSuccess or onError.
        loginView.showProgress();
        Utils utils = new Utils(context);
        if(utils.isWifiAndDataEnabled()) {
            interactor.redeemReward(context,userID,rewardID,reward, this);
        }
        else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, late results are dropped because both callbacks check loginView for null.
        loginView = null;
    }

    @Override
    public void onSuccess(Object object) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.onSuccess(object);
        }
    }


    @Override
    public void onError(String error) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.showDialog(error);
        }
    }

}
