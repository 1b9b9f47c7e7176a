/*
 * Sits between a screen's Callback and the redeem interactor: it shows progress, checks
 * connectivity, starts the request and forwards the outcome, hiding progress each time.
 */
package com.ralritor.punchcard.main.punchcard;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter,OnRequestListener {
    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        interactor = new InteractorImpl();
    }

    @Override
    public void redeemReward(Context context, String userID, String rewardID, Card.Reward reward) {
        view.showProgress();
        Utils utils = new Utils(context);
        // Without Wi-Fi or mobile data, the request is skipped and the no-internet message goes
        // through onError, which hides the progress shown above.
        if(utils.isWifiAndDataEnabled()) {
            interactor.redeemReward(context,userID,rewardID,reward, this);
        }
        else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, late results are dropped because both callbacks check view for null.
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
    public void onError(String error) {
        // The interactor can call onError and then onSuccess for one request, so the view may show
        // a dialog and then still receive results.
        if (view != null) {
            view.hideProgress();
            view.showDialog(error);
        }
    }

}
