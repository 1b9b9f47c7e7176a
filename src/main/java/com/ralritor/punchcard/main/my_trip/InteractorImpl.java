/*
 * Fetches the user's trips from the REST API, keyed by the mobile number in the stored profile,
 * and reports the outcome to an OnRequestListener. The request runs on a new thread and is
 * observed on the Android main thread, so the listener callbacks happen there. onNext keeps the
 * response in a field and onCompleted evaluates it.
 */
package com.ralritor.punchcard.main.my_trip;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.MyTrip;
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
     * Written by onNext and read by onCompleted; every call on this instance shares this one
     * field.
     */
    ResponseSuccess success;

    @Override
    public void getMyTrips(final Context context, OnRequestListener onRequestListener) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> call = service.getMyTrip(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        // The error code in the response body decides the outcome; any code other
                        // than SUCCESS passes the server's error message on.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<MyTrip>>() {
                                }.getType();
                                // Round-trips the untyped data through JSON so that Gson can
                                // rebuild it as an ArrayList of MyTrip, using the generic type
                                // captured by the TypeToken.
                                List<MyTrip> myTrips = new Gson().fromJson(gson.toJson(success.getData()), listType);
                                onRequestListener.onSuccess(myTrips);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure gives the same generic bad-request
                        // string, not the exception's message.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
