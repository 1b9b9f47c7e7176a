/*
 * Sends the account verification requests through the ApiInterface from RestClient and turns each
 * reply into one listener callback. Both methods subscribe on a new thread and observe on the
 * Android main thread, so the listener runs on the UI thread. A reply whose error code maps to
 * SUCCESS goes to onSuccess. Any other code sends the server's error message to onError, and a
 * failed stream sends the localized bad-request string instead.
 */
package com.ralritor.punchcard.login.verify_account;

import android.content.Context;

import com.google.gson.Gson;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the verify-account requests and reports each outcome to the listener exactly once, through
 * either onSuccess or onError. Each request's observer keeps its own response: written in onNext
 * and read in onCompleted, so onNext must run before completion.
 */
public class InteractorImpl implements Interactor {

    public InteractorImpl() {
    }

    @Override
    public void confirmMobileNumber(final Context context, String id, String otp, final OnRequestListener onRequestListener) {

        // A client is fetched on each call, and the instance keeps no fields between requests.
        ApiInterface apiService = RestClient.getClient();
        Observable<ResponseSuccess> observable = apiService.confirmMobileNumber(id, otp);

        // The network call runs off the main thread, while the listener, which may touch views, is
        // called back on the main thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // The raw code is mapped to the ApiErrorCode enum, so only SUCCESS counts
                        // as success and every other value falls into default.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The data payload is serialized back to JSON and parsed as User,
                                // which turns whatever type getData holds into a typed User.
                                User user = gson.fromJson(gson.toJson(success.getData()), User.class);

                                onRequestListener.onSuccess(user);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so every stream failure shows the same
                        // bad-request message, read through the captured context.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess success) {
                        this.success = success;
                    }
                });
    }

    @Override
    public void verifyMobileNumberViaOTP(final Context context, String id, final OnRequestListener onRequestListener) {
        ApiInterface apiService = RestClient.getClient();
        Observable<ResponseSuccess> observable = apiService.verifyMobileNumberViaOTP(id);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        // Unlike confirmMobileNumber, a successful resend carries no data, so the
                        // listener gets null, which VerifyFragment.onSuccess skips.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                onRequestListener.onSuccess(null);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess success) {
                        this.success = success;
                    }
                });

    }
}
