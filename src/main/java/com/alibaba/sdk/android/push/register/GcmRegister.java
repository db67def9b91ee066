/*
 * Sets up Firebase Cloud Messaging on a background thread and reports the resulting token.
 * register starts a new thread that proceeds only in the main process, after checkDevice has
 * confirmed the manifest entries and isFirebaseLoaded has confirmed the FirebaseApp class can be
 * loaded. It then builds FirebaseOptions from the sender id and application id, initializes
 * FirebaseApp, fetches the instance token and hands it to
 * AgooFirebaseInstanceIDService.reportGcmToken.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

public class GcmRegister {
    public static final String TAG = "MPS:GcmRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);

    private static final String C2D_MESSAGE_PERMISSION = ".permission.C2D_MESSAGE";

    private static final String FIREBASE_APP = "com.google.firebase.FirebaseApp";
    private static final String FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER = "com.google.firebase.iid.FirebaseInstanceIdInternalReceiver";
    private static final String FIREBASE_INSTANCE_ID_RECEIVER = "com.google.firebase.iid.FirebaseInstanceIdReceiver";
    private static final String AGOO_FIREBASE_INSTANCE_ID_SERVICE = "com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService";//fcm token
    private static final String AGOO_FIREBASE_MESSAGING_SERVICE = "com.alibaba.sdk.android.push.AgooFirebaseMessagingService";//fcm 透传消息

    /**
     * Despite its name, this checks the app's own manifest rather than the device. It tests the
     * two Firebase receivers, the two Agoo services and the C2D permission in that order, logs the
     * first missing item and returns false at once.
     */
    private static boolean checkDevice(Context context) {

        if(!AppInfoUtil.isComponentExists(context, FIREBASE_INSTANCE_ID_RECEIVER, "receiver")){
            logger.e("[AMS]"+FIREBASE_INSTANCE_ID_RECEIVER+"未配置");
            return false;
        }
        if(!AppInfoUtil.isComponentExists(context, FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER, "receiver")){
            logger.e("[AMS]"+FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER+"未配置");
            return false;
        }
        if(!AppInfoUtil.isComponentExists(context, AGOO_FIREBASE_INSTANCE_ID_SERVICE, "service")){
            logger.e("[AMS]"+AGOO_FIREBASE_INSTANCE_ID_SERVICE+"未配置");
            return false;
        }
        if(!AppInfoUtil.isComponentExists(context, AGOO_FIREBASE_MESSAGING_SERVICE, "service")){
            logger.e("[AMS]"+AGOO_FIREBASE_MESSAGING_SERVICE+"未配置");
            return false;
        }
        // The permission name is built from the package, so for package com.example.app it is
        // com.example.app.permission.C2D_MESSAGE.
        if(!AppInfoUtil.isPermissionGranted(context, context.getPackageName() + C2D_MESSAGE_PERMISSION)) {
            logger.e("[AMS]"+context.getPackageName() + C2D_MESSAGE_PERMISSION+"未配置");
            return false;
        }
        return true;
    }

    /**
     * Looks up the class by name, so an absent Firebase library gives a logged false here instead
     * of an exception.
     */
    private static boolean isFirebaseLoaded() {
        boolean flag = true;
        try {
            Class.forName(FIREBASE_APP);
        } catch (ClassNotFoundException e) {
            logger.e("firebase 未加载", e);
            flag = false;
        }
        return flag;
    }

    public static void register(final Context context, final String GCM_ID, final String GCM_PROJECT_ID) {
        // All work runs on a new thread, so register returns immediately. The outer catch keeps
        // any throwable from escaping that thread.
        new Thread(){
            @Override
            public void run() {
                FirebaseOptions options;
                try {
                    // Short-circuit order matters: the manifest checks run only in the main
                    // process, and the class lookup runs only after every manifest check passes.
                    if (AppInfoUtil.isMainProcess(context) && checkDevice(context) && isFirebaseLoaded()) {
                        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                        builder.setGcmSenderId(GCM_ID);
                        // The value passed as GCM_PROJECT_ID is set as the Firebase application
                        // id.
                        builder.setApplicationId(GCM_PROJECT_ID);

                        options = builder.build();
                    } else {
                        return;
                    }

                    try {
                        // A failure here is only logged, and execution still goes on to request a
                        // token.
                        FirebaseApp.initializeApp(context.getApplicationContext(), options);
                    } catch (Throwable e) {
                        logger.e("initializeApp occur error!", e);
                    }

                    // The token is passed to reportGcmToken as returned, including when it is
                    // null.
                    String token = FirebaseInstanceId.getInstance().getToken();

                    logger.d("token from register: " + token);

                    AgooFirebaseInstanceIDService.reportGcmToken(context, token);
                } catch (Throwable e) {
                    logger.e("register error!", e);
                }
            }
        }.start();
    }
}
