/*
 * Fills the global holder with the application, context, environment and platform, then saves the
 * environment and initializes the push service singleton. getCloudPushService returns that same
 * singleton.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.global.AmsGlobalSetter;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;

public class PushServiceFactory {

    public static void init(Context context){
        // 为global添加application和context的信息
        AmsGlobalSetter.setAndroidApplication((Application)context);
        // The cast on the line above needs the passed context to be the Application itself; an
        // Activity or other context throws ClassCastException.
        AmsGlobalSetter.setAndroidAppContext(context.getApplicationContext());
        // The environment is fixed to "ONLINE" here and is read back below to be saved under
        // MPS_ENV.
        AmsGlobalSetter.setEnvironment("ONLINE");
        AmsGlobalSetter.setPlatform(SecurityBoxServiceFactory.getSecurityBoxService().getPlatform());
        // 保存环境信息
        AmsGlobalHolder.getDefaultSharedPreferences().edit().putString("MPS_ENV", AmsGlobalHolder.getEnvironment().toString()).commit();
        // 初始化推送
        CloudPushServiceImpl.getInstance().initialize(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return CloudPushServiceImpl.getInstance();
    }

}
