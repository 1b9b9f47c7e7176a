/*
 * Connects the sponsors screen to the interactor. A request runs only when a network connection is
 * available, and each result or error reaches the view after its progress dialog is hidden.
 */
package com.ralritor.punchcard.main.sponsors;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {
    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view){
        this.view = view;
        interactor = new InteractorImpl();
    }

    @Override
    public void getSponsors(Context context) {
        Utils utils = new Utils(context);
        // Without a connection, the request is skipped and the view receives the no-internet
        // message through the same error path.
        if(utils.isWifiAndDataEnabled()) {
            interactor.getSponsors(context, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, the null checks below drop any results that arrive late.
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
        if (view != null) {
            view.hideProgress();
            view.showDialog(error);
        }
    }
}
