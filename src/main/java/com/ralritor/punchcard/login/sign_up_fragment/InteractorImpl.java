/*
 * Runs the sign-up requests through the REST client and turns each response into a listener
 * callback. Both methods build an RxJava observable, subscribe on a new thread and observe on the
 * Android main thread, so listener calls can touch the UI. The response from onNext is kept in a
 * field and judged only in onCompleted. A SUCCESS error code becomes onSuccess, any other code
 * becomes onError with the server's message, and a thrown failure becomes a generic bad-request
 * string.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor {

    /**
     * Holds the last response delivered by onNext. Both requests on this instance share it: each
     * onNext overwrites it, and the onCompleted of either request reads whatever is stored.
     */
    ResponseSuccess success;
    MyApplication application;
    public InteractorImpl() {

    }

    @Override
    public void verifyMobileNumberViaOTP(Context context, String userId, final OnRequestListener onRequestListener) {


        ApiInterface restClient = RestClient.getClient();       //Get the instance of the RestClient
        Observable<ResponseSuccess> observable = restClient.verifyMobileNumberViaOTP(userId);    //Call request object
        observable.subscribeOn(Schedulers.newThread())                                      //Subscribe response
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {

                    @Override
                    public void onCompleted() {

                        // Maps the numeric error code to the enum; only SUCCESS reports a result,
                        // and every other code forwards the server's error message.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {

                            case SUCCESS:
                                // OTP verification has no payload to return, so success is
                                // signalled with Boolean true, which the fragment tells apart from
                                // a User.
                                onRequestListener.onSuccess(true);
                                break;

                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure lands here instead of onCompleted, so
                        // the caller sees the generic bad-request text rather than the exception.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }


    @Override
    public void register(Context context, String fullName, String email, String mobileNumber, String mpin, String fbID, String referralCode,String cardNumber,
                         final OnRequestListener onRequestListener) {

        ApiInterface restClient = RestClient.getClient();       //Get the instance of the RestClient
        Observable<ResponseSuccess> observable = restClient.register(fullName,email,mobileNumber,mpin, fbID, "", referralCode,cardNumber);    //Call request object
        observable.subscribeOn(Schedulers.newThread())                                      //Subscribe response
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {

                    @Override
                    public void onCompleted() {

                        final Gson gson = new Gson();

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {

                            case SUCCESS:

                                // The data payload arrives untyped, so it is written back to JSON
                                // and read again as a User; for example, a parsed map of fields
                                // becomes a User object.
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
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
