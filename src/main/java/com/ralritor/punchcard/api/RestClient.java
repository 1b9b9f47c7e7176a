package com.ralritor.punchcard.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient
{
    /**
     * Address of the API server, without a trailing slash: callers append paths that start with
     * "/" (e.g. "/api/qrcode/<id>.png" and the about_links entries). Taken once from the system
     * property "punchcard.baseUrl"; by default the server runs on this machine.
     */
    public static String baseUrl;

    private static ApiInterface apiInterface;
    private static String clientBaseUrl;

    static {
        String url = System.getProperty("punchcard.baseUrl", "http://127.0.0.1:8089");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        baseUrl = url;
    }

    /**
     * Returns the API client for the current baseUrl. The client is built once and rebuilt only
     * when baseUrl has been changed since.
     */
    public static synchronized ApiInterface getClient() {
        if (apiInterface == null || !baseUrl.equals(clientBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
            clientBaseUrl = baseUrl;
        }
        return apiInterface;
    }
}
