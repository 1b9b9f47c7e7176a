/*
 * Fetches guides for the mobile number in the saved user profile, running the call on a new thread
 * and delivering results on the Android main thread. onNext stores the response, and onCompleted
 * then checks its error code. On success, the data is converted to a Guides list and passed to
 * onSuccess; any other code passes the server's message to onError. A transport failure instead
 * reports a fixed bad-request string.
 */
package com.ralritor.punchcard.main.guides;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor {

    /**
     * Written by onNext and read by onCompleted within one request; a later request on the same
     * instance overwrites it.
     */
    ResponseSuccess success;

    @Override
    public void getGuides(final Context context, final OnRequestListener onRequestListener) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        ApiInterface service = RestClient.getClient();
        final Observable<ResponseSuccess> call = service.getGuides(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        // The request runs on a fresh thread, while every Observer callback below runs on the main
        // thread, so the listener can touch views.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<Guides>>() {}.getType();
                                // The data is written back to JSON and parsed with a TypeToken so
                                // that Gson builds real Guides objects for the generic ArrayList
                                // type instead of untyped maps.
                                List<Guides> guidesList = new Gson().fromJson(gson.toJson(success.getData()), listType);
                                onRequestListener.onSuccess(guidesList);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the Rx contract, onError and onCompleted never both fire, so the
                        // listener gets exactly one of onSuccess or onError per request.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });

    }
}
