/*
 * Runs the three login-screen server calls and turns each reply into an OnRequestListener
 * callback. Each method gets an ApiInterface from RestClient and calls one endpoint that returns
 * an Observable of ResponseSuccess. The request runs on a new thread, and its results come back on
 * the Android main thread, so the listener can touch views. onNext stores the reply in the shared
 * success field, and onCompleted then maps its error code through Constants.ApiErrorCode.fromCode
 * to onSuccess or onError. Any transport failure goes to onError with one generic string resource.
 */
package com.ralritor.punchcard.login.login_fragment;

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

public class InteractorImpl implements Interactor {

    /**
     * Holds the last reply given to onNext. The onCompleted handlers read it, and Rx calls
     * onCompleted after onNext. All three requests made on one instance share this field.
     */
    ResponseSuccess success;

    @Override
    public void verifyMobileNumberViaOTP(final Context context, String userID, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();

        Observable<ResponseSuccess> observable = service.verifyMobileNumberViaOTP(userID);

        // subscribeOn moves the network call off the caller's thread, and observeOn sends every
        // Observer callback back to the main thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        // Only the SUCCESS code gives onSuccess(true). LoginFragment treats a
                        // Boolean payload as a finished OTP request. Every other code passes the
                        // server's message to onError.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                onRequestListener.onSuccess(true);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so network, HTTP and parsing failures all show
                        // the same error_bad_request text.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }

    @Override
    public void customerLogin(final Context context, String mobileNumber, String mPIN, String fbID, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();

        Observable<ResponseSuccess> observable = service.customerLogin(mobileNumber, mPIN, fbID);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The data is written to JSON and read back as a User, which maps
                                // whatever object getData returns onto User's fields.
                                User user = gson.fromJson(gson.toJson(success.getData()), User.class);
                                onRequestListener.onSuccess(user);
                                break;
                            case API_ERROR_INVALID_OPERATOR:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                            // An unregistered Facebook account counts as success with a null
                            // payload. The presenter hides the progress, and none of
                            // LoginFragment's instanceof branches match null, so nothing else
                            // happens.
                            case API_ERROR_FB_NOT_REGISTERED:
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
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }

    @Override
    public void forgotPIN(final Context context, String mobileNumber, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();

        Observable<ResponseSuccess> observable = service.forgotPIN(mobileNumber);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // On success the server's message text becomes the payload, and
                                // LoginFragment shows any String payload in a dialog.
                                onRequestListener.onSuccess(success.getErrorMessage());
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
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
