/*
 * Bridges the login screen and the interactor: the request goes to the interactor with this
 * presenter as listener, and each success or error first hides the screen's progress and then
 * hands it the result or message. A null view drops the result.
 */
package com.ralritor.punchcard.login;

import android.content.Context;

import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;

public class PresenterImpl implements Presenter, OnRequestListener {

    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view) {
        this.view = view;
        interactor = new InteractorImpl();
    }

    @Override
    public void requestMerchantDesignAndDeviceSet(Context context) {
        interactor.requestMerchantDesignAndDeviceSet(context,this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(Object result) {
        if (view != null) {
            view.hideProgress();
            view.onSuccess(result);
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
