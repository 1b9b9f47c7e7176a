/*
 * Sends earn-stamp and redeem-reward requests through the REST client and reports to an
 * OnRequestListener on the main thread. onNext stores each response in the shared success field,
 * and onCompleted reads that field and maps its error code. Both kinds of server reply go to
 * onSuccess: the data when the code is SUCCESS, otherwise the server's error message as a String.
 * Only a failed call reaches onError, and it carries a fixed bad-request string.
 */
package com.ralritor.punchcard.main.scanqr;

import android.content.Context;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor
{

    /**
     * onNext writes this field and onCompleted reads it. Both request types use the same field.
     */
    ResponseSuccess success;

    @Override
    public void earnStamps(final Context context, String user_id, String qr_val, final OnRequestListener onRequestListener)
    {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> call = service.earnStamps(user_id, qr_val);
        // The network work runs on a new thread and the callbacks run on the main thread, so the
        // listener can update views.
        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseSuccess>()
        {
            @Override
            public void onCompleted()
            {
                // Any code that fromCode does not map to SUCCESS falls to default. Its message
                // reaches onSuccess as a String, and the fragment later tells it apart from branch
                // data.
                switch (Constants.ApiErrorCode.fromCode(success.getErrorCode()))
                {
                    case SUCCESS:
                        onRequestListener.onSuccess(success.getData());
                        break;

                    default:
                        onRequestListener.onSuccess(success.getErrorMessage());
                        break;
                }

            }

            @Override
            public void onError(Throwable e)
            {
                // The throwable is dropped, and the listener gets only the localized bad-request
                // text.
                onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
            }

            @Override
            public void onNext(ResponseSuccess response)
            {
                // The response is only stored here. It is delivered when the stream completes.
                success = response;
            }
        });
    }

    @Override
    public void redeemReward(final Context context, String user_id, String reward_id, String qr_val, final OnRequestListener onRequestListener)
    {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> call = service.redeemReward(user_id, reward_id, qr_val);
        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseSuccess>()
        {
            @Override
            public void onCompleted()
            {
                switch (Constants.ApiErrorCode.fromCode(success.getErrorCode()))
                {
                    case SUCCESS:
                        onRequestListener.onSuccess(success.getData());
                        break;

                    default:
                        onRequestListener.onSuccess(success.getErrorMessage());
                        break;
                }

            }

            @Override
            public void onError(Throwable e)
            {
                onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
            }

            @Override
            public void onNext(ResponseSuccess response)
            {
                success = response;
            }
        });
    }

}
