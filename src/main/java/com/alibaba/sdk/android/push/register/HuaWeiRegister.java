/*
 * Registers Huawei push. register continues only in the main process, on a device whose build
 * brand is huawei or honor, and when the HuaWeiReceiver receiver is declared. It then adds a
 * HuaweiMsgParseImpl click listener and requests a token with PushReceiver.getToken on a new
 * thread.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl;
import com.huawei.android.pushagent.PushReceiver;
import com.taobao.agoo.BaseNotifyClickActivity;

/**
 * 华为推送注册
 */
public class HuaWeiRegister {
    public static final String TAG = "MPS:HuaWeiRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);
    /**
     * Read once when the class loads and shared by every checkDevice call.
     */
    private static final String phoneBrand = Build.BRAND;

    private static final String HUAWEI_RECEIVER = "com.alibaba.sdk.android.push.HuaWeiReceiver";

    /**
     * 是否是华为机型
     */
    public static boolean checkDevice(Context context) {
        boolean flag = false;
        try {
            // The match ignores case, so a brand of HONOR or Huawei gives true, while any other
            // brand gives false.
            if(phoneBrand.equalsIgnoreCase("huawei") || phoneBrand.equalsIgnoreCase("honor")){
                flag = true;
            }
            logger.i("[AMS]HuaWeiRegister checkDevice flag="+flag);
            return flag;
        }
        catch(Throwable e){
            logger.e("HuaWeiRegister checkDevice error="+e);
            logger.i("[AMS]HuaWeiRegister checkDevice flag=false");
            return false;
        }
    }

    public static void register(final Context context) {
        try {
            if(!AppInfoUtil.isMainProcess(context)){
                return;
            }
            if (!checkDevice(context)) {
                logger.e("Device not support huawei push, skip register huawei push.");
                return;
            }

            if(!AppInfoUtil.isComponentExists(context, HUAWEI_RECEIVER, "receiver")){
                logger.e("[AMS]"+HUAWEI_RECEIVER + " 未配置");
                return;
            }

            // The listener is added before the token request. Each call that passes all checks
            // adds a new listener instance.
            BaseNotifyClickActivity.addNotifyListener(new HuaweiMsgParseImpl());
            Runnable runnable = new Runnable() {
                public void run() {
                    logger.e("Register huawei push.");
                    PushReceiver.getToken(context);
                }
            };
            // Throwables raised inside getToken happen on the new thread, so the surrounding catch
            // does not see them.
            new Thread(runnable).start();

        } catch (Throwable throwable) {
            logger.e( "Fail to register huawei push",throwable);
        }
    }
}
