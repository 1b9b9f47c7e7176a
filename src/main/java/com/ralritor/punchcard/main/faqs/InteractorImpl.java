/*
 * Fetches FAQs from the REST client on a new thread and delivers the outcome on the main thread to
 * an OnRequestListener. onNext stores the latest response in the success field, and onCompleted
 * then reads its error code. SUCCESS converts the data into a list of FAQs, and any other code
 * passes the server's error message to onError. Failures of the request itself reach onError
 * instead and report a fixed string resource.
 */
package com.ralritor.punchcard.main.faqs;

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

public class InteractorImpl implements Interactor {
    ResponseSuccess success;

    @Override
    public void getFAQs(final Context context, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> call = service.getFAQs();
        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseSuccess>() {
            @Override
            public void onCompleted() {
                Constants.ApiErrorCode apiError = Constants.ApiErrorCode.fromCode(success.getErrorCode());
                switch (apiError) {
                    case SUCCESS: {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<FAQs>>() {}.getType();
                        // The data is round-tripped through JSON so Gson can rebuild it as FAQs
                        // objects. The TypeToken supplies the element type that type erasure would
                        // otherwise lose.
                        List<FAQs> FAQsList = new Gson().fromJson(gson.toJson(success.getData()), listType);
                        onRequestListener.onSuccess(FAQsList);
                        break;
                    }
                    default: {
                        onRequestListener.onError(success.getErrorMessage());
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
            }

            @Override
            public void onNext(ResponseSuccess responseSuccess) {
                success = responseSuccess;
            }
        });
    }
}
