// Stand-in for the Alibaba mobile push SDK's AmsGlobalHolder: the application, environment and
// platform the SDK was started with, and its preferences.
package com.alibaba.sdk.android.ams.common.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AmsGlobalHolder {
    static volatile Application application;
    static volatile Context appContext;
    static volatile String environment;
    static volatile String platform;

    public static Context getAndroidAppContext() {
        return appContext;
    }

    public static String getEnvironment() {
        return environment;
    }

    public static SharedPreferences getDefaultSharedPreferences() {
        return appContext.getSharedPreferences("ams_global", Context.MODE_PRIVATE);
    }
}
