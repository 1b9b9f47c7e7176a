/*
 * Sits between the guides screen and the interactor. It starts a fetch only when a connection is
 * available and otherwise reports a no-internet error at once. Results from either path are passed
 * to the view, after hiding progress, while the view is still attached.
 */
package com.ralritor.punchcard.main.guides;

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
        this.interactor = new InteractorImpl();
    }

    @Override
    public void getGuides(Context context) {
        Utils utils = new Utils(context);
        // Without a connection the interactor is never called, and the error goes through the same
        // onError path as a failed request.
        if (utils.isWifiAndDataEnabled()) {
            interactor.getGuides(context, this);
        } else {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy() {
        // After this, onSuccess and onError drop late results instead of calling into a destroyed
        // view.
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
