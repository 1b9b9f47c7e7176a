/*
 * Stores a refreshed Firebase instance token in shared preferences, then registers the device with
 * the server. Registration runs only when the saved user profile has a user ID. It looks up the
 * device model asynchronously, then posts the user ID, model, SDK level, token and saved device
 * ID. The token must be saved before sendRegistrationToServer runs, because that method reads it
 * back from preferences rather than taking it as an argument. With an empty user ID, only a log
 * line is written.
 */
package com.ralritor.punchcard.gcm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jaredrummler.android.device.DeviceName;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;
    private String deviceID;
    private String modelName;
    private String platformVersion;
    Object obj;

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // save to shared preferences
        new SharedPreferencesUtil(getApplicationContext()).setDeviceToken(refreshedToken);

        // send registration data to server
        sendRegistrationToServer(getApplicationContext());
    }

    /**
     * Reads the user, device ID and token from preferences for the given context, so a caller that
     * skips onTokenRefresh sends whatever token is currently stored.
     */
    public void sendRegistrationToServer(Context context){



        sharedPreferencesUtil = new SharedPreferencesUtil(context);

        // retrieve userID from shared preferences
        final User user = sharedPreferencesUtil.getUserProfile();

        // TextUtils.isEmpty treats both null and empty text as empty, so a profile without a user
        // ID stops here and nothing is sent.
        if ( TextUtils.isEmpty( user.getUserID() ) ) {

            Log.i( TAG, "UserID is null" );

        } else {

            // retrieve device data
            final String deviceID = sharedPreferencesUtil.getDeviceID();
            final String token = sharedPreferencesUtil.getDeviceToken();
            // The platform version is the numeric API level, for example "26", not the release
            // name.
            platformVersion = String.valueOf(Build.VERSION.SDK_INT);

            // The model name is resolved in a callback, so the request can only be built and sent
            // from inside it, after the lookup finishes.
            DeviceName.with(context).request(new DeviceName.Callback() {
                @Override public void onFinished(DeviceName.DeviceInfo info, Exception error) {

                    modelName = info.model;

                    // send to server

                    ApiInterface apiService = RestClient.getClient();
                    // Device type and platform are fixed as "phone" and "android"; the other
                    // values come from the profile, the model lookup and preferences.
                    Observable<ResponseSuccess> call = apiService.deviceSet(user.getUserID(), "phone", modelName, "android", platformVersion, token, deviceID);

                    // The network call runs on a new thread, and its results are delivered on the
                    // main thread.
                    call.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResponseSuccess>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(ResponseSuccess success) {

                                }
                            });
                }
            });

        }

    }

}
