// Stand-in for the Alibaba mobile push SDK's AppInfoUtil: what the app's manifest declares and
// which process is running, read from the system.
package com.alibaba.sdk.android.push.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

public class AppInfoUtil {
    /** Whether the app declares the named component; type is "receiver" or "service". */
    public static boolean isComponentExists(Context context, String className, String type) {
        boolean receiver = "receiver".equals(type);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    receiver ? PackageManager.GET_RECEIVERS : PackageManager.GET_SERVICES);
            ComponentInfo[] components = receiver ? info.receivers : info.services;
            if (components != null) {
                for (ComponentInfo component : components) {
                    if (className.equals(component.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether this is the app's main process, the one named like its package. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }
}
