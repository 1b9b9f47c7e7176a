/*
 * Fetches the sponsor list for the mobile number in the stored user profile from the REST API
 * using RxJava. The request runs on a new thread and its results arrive on the Android main
 * thread. onNext stores the response in the shared success field. onCompleted then checks the
 * response's error code and calls onSuccess with a typed list or onError with the server's
 * message.
 */
package com.ralritor.punchcard.main.sponsor_2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.Sponsors;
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
     * onNext writes this field and onCompleted reads it, so overlapping calls on one instance
     * share it.
     */
    ResponseSuccess success;

    @Override
    public void getSponsor(final Context context, final OnRequestListener onRequestListener) {

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        ApiInterface service = RestClient.getClient();

        Observable<ResponseSuccess> call = service.getHotDeals(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<Sponsors>>(){}.getType();
                                // The data is turned into JSON and parsed again with a TypeToken,
                                // which turns the loosely typed payload into a list of Sponsors.
                                List<Sponsors> sponsorsList = new Gson().fromJson(gson.toJson(success.getData()), listType);
                                onRequestListener.onSuccess(sponsorsList);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request stream reports a fixed bad-request string
                        // instead of the exception's message.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
