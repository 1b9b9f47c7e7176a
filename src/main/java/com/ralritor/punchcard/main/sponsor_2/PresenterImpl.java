/*
 * Sits between the sponsors screen and InteractorImpl. getSponsor checks connectivity and then
 * either starts the request or reports a no-internet error. Both outcomes hide progress on the
 * view before showing data or a dialog.
 */
package com.ralritor.punchcard.main.sponsor_2;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    private Interactor interactor;
    private Callback view;

    public PresenterImpl(Callback view) {
        this.view = view;
        this.interactor = new InteractorImpl();
    }

    @Override
    public void getSponsor(Context context) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.getSponsor(context, this);
        } else {
            // An offline call takes the same onError path, so the view handles it like a failed
            // request.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void onSuccess(Object object) {
        // view is null after onDestroy, so results that arrive later are ignored.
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
