package com.ralritor.punchcard.main.faqs;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

/**
 * Sits between the FAQ screen and the interactor, forwarding results only while the view is
 * attached.
 */
public class PresenterImpl implements Presenter, OnRequestListener {
    private Callback loginView;
    private Interactor interactor;

    public PresenterImpl(Callback loginView) {
        this.loginView = loginView;
        interactor = new InteractorImpl();
    }

    @Override
    public void getFAQs(Context context) {
        Utils utils = new Utils(context);
        // Without a connection no request is made, and the error goes straight to the view.
        if (utils.isWifiAndDataEnabled()) {
            interactor.getFAQs(context, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        loginView = null;
    }

    @Override
    public void onSuccess(Object object) {
        // loginView is null after onDestroy, so results for a destroyed view are dropped.
        if (loginView != null) {
            // Progress is hidden before the result is delivered.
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
