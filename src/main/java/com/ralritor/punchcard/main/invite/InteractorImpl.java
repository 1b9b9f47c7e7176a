/*
 * Fetches the FAQ list from the REST API with RxJava and reports the outcome to an
 * OnRequestListener on the main thread. The request runs on a new thread. onNext keeps the
 * response in the success field, and onCompleted, which follows it, uses the error code to choose
 * between delivering a typed FAQ list and the server's error message. Transport or parsing
 * failures go to onError with a generic message.
 */
package com.ralritor.punchcard.main.invite;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.FAQs;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class  InteractorImpl implements Interactor {

    /**
     * Written by onNext and read in onCompleted; it lives on the instance, so calls on the same
     * object share it.
     */
    ResponseSuccess success;


    @Override
    public void getFAQs(final Context context, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();

        Observable<ResponseSuccess> call = service.getFAQs();

        // Subscribing here starts the request; observeOn moves every callback below to the main
        // thread so listeners can update views.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<FAQs>>(){}.getType();
                                // The value of getData is serialized back to JSON and parsed as
                                // ArrayList<FAQs>, which turns Gson's untyped form into FAQs
                                // objects.
                                List<FAQs> FAQsList = new Gson().fromJson(gson.toJson(success.getData()), listType);
                                onRequestListener.onSuccess(FAQsList);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });

    }


}
