/*
 * Loads the merchant design from the API and stores its button colour, logo URL, background URL
 * and stamp data in shared preferences. It then posts to a version endpoint and reports the
 * returned version text to the listener. Control passes through two asynchronous steps. onNext
 * keeps the response, and onCompleted saves it and starts AsyncCheckIfUpdated, whose onPostExecute
 * calls onSuccess on the main thread. A failed design request ends in onError with a localized
 * message, and no version check runs.
 */
package com.ralritor.punchcard.login;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.MerchantDesign;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor {

    /**
     * Written by onNext and read by onCompleted, so it carries the latest design response between
     * those two callbacks.
     */
    private ResponseSuccess success;
    private SharedPreferencesUtil sharedPreferencesUtil;

    public InteractorImpl() {
    }

    @Override
    public void requestMerchantDesignAndDeviceSet(final Context context, final OnRequestListener onRequestListener) {

        ApiInterface apiService = RestClient.getClient();
        sharedPreferencesUtil = new SharedPreferencesUtil (context);

        Observable<ResponseSuccess> observable = apiService.merchantDesign();

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // Gson serializes the untyped data back to JSON and parses it into
                        // MerchantDesign, turning the generic payload into a typed object.
                        MerchantDesign merchantDesign = gson.fromJson(gson.toJson(success.getData()), MerchantDesign.class);
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil (context);
                        sharedPreferencesUtil.saveButtonStyle(merchantDesign.getCustomer().getButtonsColor());
                        sharedPreferencesUtil.saveLogoURL(merchantDesign.getCustomer().getLogoURL());
                        sharedPreferencesUtil.saveBackgroundURL(merchantDesign.getCustomer().getBackgroundURL());
                        sharedPreferencesUtil.setStamp(merchantDesign.getMerchant());
                        // The version check starts only after the design values are saved, so when
                        // onSuccess fires, the preferences already hold them.
                        new AsyncCheckIfUpdated (context,onRequestListener).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure of the design request maps to the same bad-request string,
                        // and the version check is not started.
                        onRequestListener.onError ( context.getResources ().getString ( R.string.error_bad_request ) );
                    }

                    @Override
                    public void onNext( ResponseSuccess response) {
                        success = response;
                    }
                });
    }



    /**
     * Runs the version check off the main thread and passes its result to the listener as text.
     */
    public class AsyncCheckIfUpdated extends AsyncTask <Void , Void , String> {
        Context context;
        OnRequestListener onRequestListener;

        public AsyncCheckIfUpdated(Context context, OnRequestListener onRequestListener) {
            this.context = context;
            this.onRequestListener = onRequestListener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                JSONObject jsonParam = new JSONObject();
                // The request body is {"app_name":"accelerate"}.
                jsonParam.put("app_name", "accelerate");

                // The system property punchcard.versionUrl overrides the endpoint; without it, the
                // built-in address is used.
                URL url = new URL(System.getProperty("punchcard.versionUrl", " https://microservice.versions.example/api/app/version"));
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("POST");

                OutputStreamWriter outRe = new OutputStreamWriter(urlConnection.getOutputStream());
                outRe.write(jsonParam.toString());
                // Closing the writer completes the request body before the response stream is
                // opened.
                outRe.close();

                BufferedReader br = new BufferedReader(
                        new InputStreamReader((urlConnection.getInputStream())));

                String output;
                StringBuffer response  = new StringBuffer();
                // readLine drops line breaks, so a multi-line response is joined into one string
                // before JSON parsing.
                while ((output = br.readLine()) != null) {
                    response.append ( output );
                }
                br.close();
                urlConnection.disconnect();
                JSONObject jObject = new JSONObject(response.toString());
                // optString returns the version as text even if the server sends a number, and
                // empty text when the key is absent.
                return jObject.optString("version");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException or JSONException, so the listener then receives
            // "0".
            return "0";
        }

        @Override
        protected void onPostExecute(String integer) {
            super.onPostExecute(integer);
            // onPostExecute runs on the main thread, so the listener may update views directly.
            onRequestListener.onSuccess ( integer );
        }
    }

}
