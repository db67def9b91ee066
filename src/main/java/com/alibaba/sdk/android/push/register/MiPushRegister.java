/*
 * Registers and unregisters Xiaomi push. checkDevice accepts a device whose brand is xiaomi and
 * whose com.xiaomi.xmsf package has a version code of at least 105. register also requires the
 * main process, three manifest components, the MIPUSH_RECEIVE permission and a network receiver.
 * It then adds XiaoMiNotifyListener and calls MiPushClient.registerPush on a new thread.
 * unregister calls unregisterPush on a new thread without any of these checks. The listener
 * extracts click content from the MiPushMessage in an intent extra.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送注册
 */
public class MiPushRegister {
    public static final String TAG = "MPS:MiPushRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);
    /**
     * Holds lowercase xiaomi. Because checkDevice also lowercases the brand, XIAOMI and Xiaomi
     * both match.
     */
    private static final String XIAOMI = "Xiaomi".toLowerCase();
    private static final String phoneBrand = Build.BRAND;
    private static final String MIPUSH_RECEIVER = "com.alibaba.sdk.android.push.MiPushBroadcastReceiver";
    private static final String MIPUSH_PERMISSION = ".permission.MIPUSH_RECEIVE";
    private static final String PUSH_MSG_HANDLER = "com.xiaomi.mipush.sdk.PushMessageHandler";
    private static final String MSG_HANDLE_SERVICE = "com.xiaomi.mipush.sdk.MessageHandleService";

    public static boolean checkDevice(Context context) {
        boolean flag = false;
        try{
            final PackageManager manager = context.getPackageManager();
            // 是否是小米机型
            if(TextUtils.equals(XIAOMI, phoneBrand.toLowerCase())) {
                //小米push  sdk版本
                PackageInfo packageInfo = manager.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                // If the package is absent, getPackageInfo throws NameNotFoundException, which the
                // catch below turns into false.
                if (packageInfo != null) {
                    // The minimum version is inclusive: a version code of 104 gives false and 105
                    // gives true.
                    if (packageInfo.versionCode >= 105) {
                        flag = true;
                    }
                }
            }
            logger.i("[AMS]MiPushRegister checkDevice flag="+flag);
            return flag;
        }
        catch(Throwable e){
            logger.e("MiPushRegistar checkDevice error="+e);
            logger.i("[AMS]MiPushRegister checkDevice flag=false");
            return false;
        }
    }

    private static final String NETWORK_STATUS_RECEIVER = "com.xiaomi.push.service.receivers.NetworkStatusReceiver";
    public static void register(final Context context, final String XIAOMI_ID, final String XIAOMI_KEY) {
        try{
            
            if(!AppInfoUtil.isMainProcess(context)){
                return;
            }

            // checkDevice logs its own result, so this line only records why registration stops.
            if (!checkDevice(context)) {
                logger.i( "Device not support mipush, skip register mipush.");
                return;
            }

            // Checks run in a fixed order: receiver, message handler service, handle service,
            // permission, network receiver. The first missing item is logged and ends
            // registration.
            if(!AppInfoUtil.isComponentExists(context, MIPUSH_RECEIVER, "receiver")) {
                logger.e("[AMS]"+MIPUSH_RECEIVER + "未配置");
                return;
            }
            if(!AppInfoUtil.isComponentExists(context, PUSH_MSG_HANDLER, "service")) {
                logger.e("[AMS]"+PUSH_MSG_HANDLER + "未配置");
                return;
            }
            if(!AppInfoUtil.isComponentExists(context, MSG_HANDLE_SERVICE, "service")) {
                logger.e("[AMS]"+MSG_HANDLE_SERVICE + "未配置");
                return;
            }
            // For package com.example.app, the permission checked is
            // com.example.app.permission.MIPUSH_RECEIVE.
            if(!AppInfoUtil.isPermissionGranted(context, context.getPackageName()+ MIPUSH_PERMISSION)) {
                logger.e("[AMS]"+context.getPackageName()+ MIPUSH_PERMISSION + "未配置");
                return;
            }
            if(!AppInfoUtil.isComponentExists(context, NETWORK_STATUS_RECEIVER, "receiver")) {
                logger.e("[AMS]"+NETWORK_STATUS_RECEIVER + "未配置");
                return;
            }

            logger.d( "Register mipush.");
            // The listener is added before the asynchronous registration starts. Each call that
            // passes all checks adds a new instance.
            BaseNotifyClickActivity.addNotifyListener(new XiaoMiNotifyListener());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs off the caller's thread. registerMiPush catches its own throwables, so
                    // this thread does not die with one.
                    registerMiPush(XIAOMI_ID, XIAOMI_KEY, context);
                }
            };
            new Thread(runnable).start();
        }catch(Throwable e){
            logger.e("Fail to register mipush", e);
        }
    }

    private static void registerMiPush(String XIAOMI_ID, String XIAOMI_KEY, Context context) {
        try {
            MiPushClient.registerPush(context, XIAOMI_ID, XIAOMI_KEY);
        } catch (Throwable e) {
            // Only the throwable's string form is logged, without a stack trace.
            logger.e("registerMiPush handleRegister error=" + e);
        }

    }

    /**
     * The catch covers only creating and starting the thread. A throwable from unregisterPush is
     * raised on the new thread and is not caught here.
     */
    public static void unregister(final Context context) {
        try {
            logger.d("Unregister mipush");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MiPushClient.unregisterPush(context);
                }
            };
            new Thread(runnable).start();
        } catch (Throwable e) {
            logger.e( "MiPush unregister error: ",e);
        }
    }

    /**
     * 小米push 点击事件解析
     */
    private static class XiaoMiNotifyListener implements BaseNotifyClickActivity.INotifyListener {

        @Override
        public String getMsgSource() {
            // This source tag is also the suffix toString uses.
            return "xiaomi";
        }

        @Override
        public String parseMsgFromIntent(Intent intent) {
            String msgBody = null;
            try {
                // When the extra is missing, msg is null and getContent throws. When the extra is
                // another type, the cast throws. Either way the exception is logged and null is
                // returned.
                MiPushMessage msg = (MiPushMessage) intent.getSerializableExtra("key_message");
                msgBody = msg.getContent();
            } catch (Exception e) {
                logger.e( "parse exception:", e);
            }
            logger.i( "xiaomi parseMsgFromIntent:" + msgBody);
            return msgBody;
        }

        @Override
        public String toString() {
            // Produces INotifyListener:xiaomi.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("INotifyListener:");
            stringBuilder.append(getMsgSource());
            return stringBuilder.toString();
        }
    }
}
