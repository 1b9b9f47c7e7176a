/*
 * Sends account requests (friend invites, referral code lookup, email verification and
 * confirmation, and photo upload) through the REST client and turns each response into a listener
 * call. All five methods build the same pipeline and differ only in the API call made and what
 * onSuccess receives: true for invites and confirmation, the response data as text for the
 * referral code, the caller's tag for verification, and the caller's User for the photo upload. A
 * response whose error code does not map to SUCCESS passes the server's message to onError, and a
 * failed call passes the bad-request string resource.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;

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
 * Runs account requests on a new thread and delivers each outcome on the main thread to the
 * listener passed in. Every request reports exactly one of onSuccess or onError. Each request's
 * observer keeps its own response: written in onNext and read in onCompleted, which relies on
 * onNext having already stored it.
 */
public class InteractorImpl implements Interactor {

    /**
     * mobileNumbers is sent as given, for example the comma-joined list FragmentInvite builds.
     */
    @Override
    public void inviteFriends(final Context context, String userID, String mobileNumbers, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callInviteFriends = service.inviteFriends(userID, mobileNumbers);
        callInviteFriends.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // Holds the single response, written in onNext; onCompleted reads it.
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        // Any code that fromCode does not map to SUCCESS falls to the default
                        // branch and the server's message.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The listener gets true rather than the response, so callers see
                                // only that the invites went through.
                                onRequestListener.onSuccess(true);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped and a generic message is shown; the context is
                        // used only here, to look up that string.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }

    /**
     * On success the listener receives the response data as text, whatever type getData returns.
     */
    @Override
    public void getReferralCode(final Context context, final String userID, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callGetReferralCode = service.getReferralCode(userID);
        callGetReferralCode.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // getData() is converted with toString, so the listener always
                                // receives a String here.
                                onRequestListener.onSuccess(success.getData().toString());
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

    /**
     * The tag is not sent to the server; it is only handed back to onSuccess so the caller can
     * tell which request succeeded, e.g. "verify_email".
     */
    @Override
    public void verifyEmail(final Context context, final String userID, final String tag, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        // Only the user ID goes to the server.
        Observable<ResponseSuccess> callVerifyEmail = service.verifyEmail(userID);
        callVerifyEmail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // Success reports the tag, a String, not a Boolean.
                                onRequestListener.onSuccess(tag);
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

    /**
     * code is sent as given, e.g. the four joined fields from FragmentVerifyEmail.
     */
    @Override
    public void confirmEmail(final Context context, String userID, String code, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callConfirmEmail = service.confirmEmail(userID, code);
        callConfirmEmail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // This true is the Boolean FragmentVerifyEmail's onSuccess checks
                                // before marking the profile verified.
                                onRequestListener.onSuccess(true);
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

    /**
     * The image goes to the server as a base64 string; user is not sent and is only passed back on
     * success.
     */
    @Override
    public void uploadCustomerPhoto(final Context context, String userID, String base64Image, final OnRequestListener onRequestListener, final User user) {
        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUploadPhoto = service.uploadCustomerPhoto(userID, base64Image);
        callUploadPhoto.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The listener receives the same User the caller passed in, not
                                // data from the response.
                                onRequestListener.onSuccess(user);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other requests, a failed call ends with the generic
                        // bad-request message rather than the error's details.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        success = responseSuccess;
                    }
                });
    }
}
