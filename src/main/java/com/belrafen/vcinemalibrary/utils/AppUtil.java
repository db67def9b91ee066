package com.belrafen.vcinemalibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

/**
 * The app's package, process and screen as the system describes them.
 */
public class AppUtil {

    /** The app's version name, "" when the system does not know the package. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The manifest may leave versionName out; callers then get "" rather than null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's version code, 0 when the system does not know the package. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The channel the app was published through: the manifest's UMENG_CHANNEL, or "". */
    public static String getChannelNo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf because a numeric meta-data value comes back as an Integer, not a
                // String.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
        return "";
    }

    /** The name of the process this code runs in. */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the list is null or holds no entry for this pid, the app's default process name is
        // the answer.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** Whether a package is installed on this device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "1" on a device the system calls low on memory, else "0". */
    public static String isLowRamDeviceValue(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice() ? "1" : "0";
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp: 10 dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, so 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The width of the window's display area in pixels. */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics leaves out system decorations such as the navigation bar; getRealSize counts
        // them.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** The full width of the display in pixels, system bars included. */
    public static int getScreenRealWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    /** The full height of the display in pixels, system bars included. */
    public static int getScreenRealHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such resource, hence 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Widens the area that takes a view's touches by the given pixels on each side. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the parent so it runs after layout, when getHitRect gives real bounds
                // in the parent's coordinates. The view's parent must be a View. A parent holds
                // one TouchDelegate, so a later call for another child replaces this one.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Example: a 40×40 hit rect widened by 10 on every side answers touches in 60×60.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
