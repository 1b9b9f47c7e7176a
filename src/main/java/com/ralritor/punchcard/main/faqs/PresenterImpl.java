/*
 * Connects the FAQs screen to InteractorImpl. getFAQs checks connectivity first and reports a
 * no-internet error without making a request; otherwise the interactor calls back into onSuccess
 * or onError. Each callback hides progress before passing the result on to the view.
 */
package com.ralritor.punchcard.main.faqs;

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
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, both callbacks do nothing.
        view = null;
    }

    @Override
    public void onSuccess(Object object) {
        // view is null after onDestroy, so results for a destroyed view are dropped.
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
