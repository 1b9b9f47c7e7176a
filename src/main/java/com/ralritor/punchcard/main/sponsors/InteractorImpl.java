/*
 * Fetches sponsors from the REST client on a new thread and delivers the outcome to an
 * OnRequestListener on the Android main thread. onNext stores the latest response in a field, and
 * onCompleted reads that field's error code. The SUCCESS code turns the data into a sponsor list,
 * and any other code passes the server's message to onError. A stream error reports a fixed
 * bad-request string instead.
 */
package com.ralritor.punchcard.main.sponsors;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor {
    /**
     * Written by onNext and read by onCompleted, which links the two callbacks of a request.
     */
    ResponseSuccess success;

    @Override
    public void getSponsors(final Context context, final OnRequestListener onRequestListener) {
        ApiInterface apiInterface = RestClient.getClient();

        Observable<ResponseSuccess> call = apiInterface.getSponsors();

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<Sponsors>>(){}.getType();
                                // Serialises the untyped data back to JSON and parses it again, so
                                // Gson can rebuild it as an ArrayList of Sponsors using the
                                // TypeToken's generic type.
                                List<Sponsors> sponsorsList = new Gson().fromJson(gson.toJson(success.getData()), type);
                                onRequestListener.onSuccess(sponsorsList);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's details are dropped; the listener only ever receives the
                        // localized bad-request text.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
