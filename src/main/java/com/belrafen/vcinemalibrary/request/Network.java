package com.belrafen.vcinemalibrary.request;

import android.text.TextUtils;

import com.belrafen.vcinemalibrary.utils.SPUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's addresses. Every host the code selects (development 0, release 1) is the one
 * backend address of the settings: SPUtils' SERVER_URL_SETTING, or DEFAULT_SERVER_URL (this
 * machine) while that setting is empty.
 */
public class Network {

    /** The settings key (SPUtils) that holds the backend's base address, ending with "/". */
    public static final String SERVER_URL_SETTING = "SERVER_BASE_URL";
    /** The backend's address when the setting is empty: the stand-in on this machine. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    /** The host index: 0 development, 1 release. */
    public static int HOST = 1;

    /** The backend's base address as the settings hold it now. */
    static String getServerUrl() {
        // Read on every call, so a changed setting applies to the next client built.
        String url = SPUtils.getInstance().getString(SERVER_URL_SETTING);
        return TextUtils.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }

    /** Where the app's upgrade information is asked for. */
    public static String getAppBaseUrl() {
        // HOST must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException. Both entries
        // are the same address.
        String[] hosts = {getServerUrl(), getServerUrl()};
        return hosts[HOST];
    }

    /** Where the logs and diagnoses are uploaded. */
    public static String getLogBaseUrl() {
        String[] hosts = {getServerUrl(), getServerUrl()};
        return hosts[HOST];
    }

    /** A client of the backend at baseUrl, answering through RxJava 2 and parsing JSON. */
    public static Retrofit getRetrofit(String baseUrl) {
        // Retrofit rejects a base address that does not end with "/". Each call builds a new
        // Retrofit, all sharing the one OkHttpClient.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpRequestClient.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
