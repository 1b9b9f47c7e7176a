/*
 * Sits between the trip screen and InteractorImpl. It checks connectivity before asking for trips
 * and relays the result to the view, hiding progress first. onDestroy drops the view reference,
 * and later results are ignored.
 */
package com.ralritor.punchcard.main.my_trip;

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
        interactor = new InteractorImpl();
    }

    @Override
    public void getMyTrips(Context context) {
        Utils utils = new Utils(context);
        // Without a connection the request is skipped, and the no-internet message goes through
        // the same error path as a failed request.
        if (utils.isWifiAndDataEnabled())
            interactor.getMyTrips(context, this);
        else
            onError(context.getResources().getString(R.string.error_message_no_internet));
    }

    @Override
    public void onDestroy() {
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
