// Stand-in for the Alibaba mobile push SDK's AmsGlobalSetter: fills in AmsGlobalHolder.
package com.alibaba.sdk.android.ams.common.global;

import android.app.Application;
import android.content.Context;

public class AmsGlobalSetter {
    public static void setAndroidApplication(Application application) {
        AmsGlobalHolder.application = application;
    }

    public static void setAndroidAppContext(Context context) {
        AmsGlobalHolder.appContext = context;
    }

    public static void setEnvironment(String environment) {
        AmsGlobalHolder.environment = environment;
    }

    public static void setPlatform(String platform) {
        AmsGlobalHolder.platform = platform;
    }
}
