/*
 * Sends the settings screen's profile, PIN, contact, photo, report, membership-card and page-link
 * requests through RestClient and turns each reply into one success payload or one error message
 * for the caller's listener. Calls share no state: each creates its own anonymous observer, and
 * that observer's field carries the reply from onNext to onCompleted. The success payload differs
 * by request. Profile, mobile-number and email updates give a User, and both card calls give a
 * MembershipCard. Email verification returns the caller's tag, the page-link call returns a
 * String, and the rest return null.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;

import com.google.gson.Gson;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs each settings request on a new background thread and reports back on the main thread
 * through the given OnRequestListener. Every request follows the same pattern: onNext stores the
 * response in that request's own observer, onCompleted decides between success and failure from
 * its error code, and onError reports a fixed message.
 */
public class InteractorImpl implements Interactor {

    /**
     * Only the user's ID, full name, gender and birth date are sent; any other User field is left
     * out of the request. On success the listener gets a new User built from the server's reply,
     * not the object passed in.
     */
    @Override
    public void updateProfile(final Context context, User user, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUpdateProfile = service.updateProfile(user.getUserID(),
                user.getFullName(), user.getGender(), user.getBirthDate());

        // subscribeOn puts the network work on a fresh thread for each request. observeOn then
        // delivers onNext, onCompleted and onError on the Android main thread, so listener code
        // may touch views directly.
        callUpdateProfile.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // Belongs to this one request's observer, so two updates running at once never
                    // overwrite each other's reply.
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        Gson gson = new Gson();
                        // Only the SUCCESS case reads data. Every other code reaches default and
                        // forwards the server's own errorMessage text unchanged.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // data is serialised back to JSON and parsed again as User, which
                                // turns whatever object getData holds into a typed User. Fields
                                // absent from the JSON keep User's default values, since Gson
                                // leaves unmatched fields untouched.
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

                        // The Context passed to updateProfile is used only here, to look up the
                        // message. The Throwable's details are not forwarded, so every failure of
                        // this stream reads the same to the caller.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {

                        // Expects one response per call. onCompleted reads this value, so a stream
                        // that completes without onNext leaves the field null.
                        success = responseSuccess;
                    }
                });
    }

    /**
     * The old and new PIN are sent together in one request. The listener learns only whether it
     * succeeded, because success carries null.
     */
    @Override
    public void updatePIN(final Context context, String userID, String oldPin, String newPin, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUpdatePIN = service.updatePIN(userID, oldPin, newPin);

        callUpdatePIN.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // Filled by onNext before onCompleted reads it, the same as in the other
                    // requests.
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // No data is read from the reply; null tells the caller the change
                                // was accepted.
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

    /**
     * Sends the user ID and new number; on success the listener receives the server's updated
     * User, parsed the same way as in updateProfile.
     */
    @Override
    public void updateMobileNumber(final Context context, String userId, String newMobileNumber, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUpdateMobileNumber = service.updateMobileNumber(userId, newMobileNumber);

        callUpdateMobileNumber.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        // The Gson instance is built before the switch, so it is created on error
                        // codes as well, where it goes unused.
                        Gson gson = new Gson();
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                User user = gson.fromJson(gson.toJson(success.getData()), User.class);
                                onRequestListener.onSuccess(user);
                                break;
                            // This one code gets a fixed English string instead of the server's
                            // errorMessage. Unlike the onError text, it does not come from the
                            // app's string resources.
                            case API_ERROR_MOBILE_NUMBER_EXIST:
                                onRequestListener.onError("New Mobile Number already exist");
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

                        // A later onNext for the same request would replace this value;
                        // onCompleted sees only the last one.
                        success = responseSuccess;
                    }
                });
    }

    /**
     * The report message is forwarded exactly as given. On success the listener gets null.
     */
    @Override
    public void sendReport(final Context context, String userId, String message, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callSendReport = service.sendReport(userId, message);

        callSendReport.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        // The reply's data is ignored whatever the outcome; only the code decides
                        // the path.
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
                    public void onNext(ResponseSuccess responseSuccess) {

                        success = responseSuccess;
                    }
                });
    }

    /**
     * Sends the user ID and PIN. SUCCESS means the server accepted the PIN. Any other code goes to
     * onError with the server's message, so the caller cannot tell a rejected PIN from another
     * server error except by that text.
     */
    @Override
    public void verifyPIN(final Context context, String userID, String pin, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callVerifyPIN = service.verifyPIN(userID, pin);

        callVerifyPIN.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // null is the whole success result; the caller gets no user data
                                // back from a PIN check.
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

    /**
     * Mirrors updateMobileNumber. Here, though, the Gson instance is created inside the SUCCESS
     * case, so error paths skip building it.
     */
    @Override
    public void updateEmailAddress(final Context context, String userId, String newEmailAddress, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUpdateEmailAddress = service.updateEmailAddress(userId, newEmailAddress);

        callUpdateEmailAddress.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Gson gson = new Gson();
                                // Same JSON round trip as in updateProfile, giving the listener
                                // the server's User with the new address.
                                User user = gson.fromJson(gson.toJson(success.getData()), User.class);
                                onRequestListener.onSuccess(user);
                                break;
                            // As with the mobile number, a duplicate address gets a fixed English
                            // message instead of the server's errorMessage.
                            case API_ERROR_EMAIL_EXIST:
                                onRequestListener.onError("New Email Address already exist");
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
     * The photo String is passed to the API exactly as given. Any encoding or size rule belongs to
     * the caller and the server, not to this method.
     */
    @Override
    public void uploadCustomerPhoto(final Context context, String userID, String photo, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callUploadPhoto = service.uploadCustomerPhoto(userID, photo);

        callUploadPhoto.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The listener receives null, so the caller gets nothing back from
                                // the reply, not even a reference to the stored photo.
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

    /**
     * Only userID is sent. tag is not part of the request and is handed back unchanged on success.
     */
    @Override
    public void verifyEmail(final Context context, String userID, final String tag, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callVerifyEmail = service.verifyEmail(userID);

        callVerifyEmail.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The server's data is ignored; the listener receives the same tag
                                // that was passed to verifyEmail.
                                onRequestListener.onSuccess(tag);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Same fixed resource message as every other request, whatever the
                        // Throwable was.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {

                        success = responseSuccess;
                    }
                });
    }

    /**
     * Fetches the card linked to the given user. On SUCCESS the data is turned into a
     * MembershipCard through the same JSON round trip used for User.
     */
    @Override
    public void getMembershipCard(final Context context, String userID, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callGetMembershipCard = service.getMembershipCard(userID);

        callGetMembershipCard.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // Fields missing from the reply stay at MembershipCard's defaults,
                                // because Gson only sets the fields it finds.
                                MembershipCard card = gson.fromJson(gson.toJson(success.getData()), MembershipCard.class);
                                onRequestListener.onSuccess(card);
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
     * Sends the card number and QR code together with the user ID. On success the listener
     * receives the card from the reply as a MembershipCard, parsed the same way as in
     * getMembershipCard.
     */
    @Override
    public void membershipCardLink(final Context context, String userID, String cardNo, String qrCode, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callMembershipCardLink = service.membershipCardLink(userID, cardNo, qrCode);

        callMembershipCardLink.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                MembershipCard card = gson.fromJson(gson.toJson(success.getData()), MembershipCard.class);
                                onRequestListener.onSuccess(card);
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
     * Sends only the user ID. On success it hands the listener a String taken from the reply's
     * data.
     */
    @Override
    public void merchantAchievementLikeOnFB(final Context context, String userID, final OnRequestListener onRequestListener) {

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> callMerchantAchievementLikeOnFB = service.merchantAchievementLikeOnFB(userID);

        callMerchantAchievementLikeOnFB.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // When getData holds a String, this is that text. Any other type
                                // gives that type's own toString form, which is not JSON.
                                String fbPageLink = success.getData().toString();
                                onRequestListener.onSuccess(fbPageLink);
                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here too the Throwable is dropped and the generic bad-request string is
                        // shown.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {

                        success = responseSuccess;
                    }
                });
    }
}
