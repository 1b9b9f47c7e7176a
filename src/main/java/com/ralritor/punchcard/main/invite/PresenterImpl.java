/*
 * Connects FragmentFAQs, as Callback, to InteractorImpl. It checks connectivity before fetching,
 * then hides progress and forwards each result to the view while one is attached. Because
 * onDestroy sets view to null, results that arrive later do nothing.
 */
package com.ralritor.punchcard.main.invite;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener {

    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        interactor = new InteractorImpl();
    }

    @Override
    public void getFAQs(Context context) {
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled()) {
            interactor.getFAQs(context, this);
        } else {
            // With no connection the error is reported at once, through the same path as a server
            // error.
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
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
