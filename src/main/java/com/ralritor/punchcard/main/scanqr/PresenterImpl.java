/*
 * Sits between the scan fragment and InteractorImpl. It shows progress, checks connectivity,
 * starts the request and passes the outcome to the view. Without a connection it reports the
 * no-internet message through onError, which hides the progress and shows a dialog. Once onDestroy
 * has cleared the view, replies are ignored.
 */
package com.ralritor.punchcard.main.scanqr;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.Utils;

public class PresenterImpl implements Presenter, OnRequestListener
{

    private Callback view;
    private Interactor interactor;

    public PresenterImpl(Callback view)
    {
        this.view = view;
        interactor = new InteractorImpl();
    }

    @Override
    public void earnStamps(Context context, String user_id, String qr_val)
    {
        view.showProgress();
        Utils utils = new Utils(context);
        // If the check fails, no request is made and onError hides the progress that was just
        // shown.
        if (utils.isWifiAndDataEnabled())
        {
            interactor.earnStamps(context, user_id, qr_val, this);
        }
        else
        {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void redeemReward(Context context, String user_id, String reward_id, String qr_val)
    {
        view.showProgress();
        Utils utils = new Utils(context);
        if (utils.isWifiAndDataEnabled())
        {
            interactor.redeemReward(context, user_id, reward_id, qr_val, this);
        }
        else
        {
            onError(context.getResources().getString(R.string.error_message_no_internet));
        }
    }

    @Override
    public void onDestroy()
    {
        view = null;
    }

    @Override
    public void onSuccess(Object object)
    {
        // view is null after onDestroy, so a reply that arrives late touches no view.
        if(view != null)
        {
            view.hideProgress();
            view.onSuccess(object);
        }
    }

    @Override
    public void onError(String error)
    {
        // The same guard applies to errors. A no-internet error raised before onDestroy still
        // reaches the view.
        if(view != null)
        {
            view.hideProgress();
            view.showDialog(error);
        }
    }
}
