// Stand-in for the AMap location SDK's com.amap.loc.LocUtil: clocks, distances and whether the app
// is in the background.
package com.amap.loc;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;

final class LocUtil {
    /** Milliseconds on a clock that only runs forward. */
    static long now() {
        return SystemClock.elapsedRealtime();
    }

    /** Wall-clock milliseconds. */
    static long timestamp() {
        return System.currentTimeMillis();
    }

    /** The distance in metres between {lat1, lon1} and {lat2, lon2}. */
    static float distance(double[] latLons) {
        float[] result = new float[1];
        Location.distanceBetween(latLons[0], latLons[1], latLons[2], latLons[3], result);
        return result[0];
    }

    static boolean isAppBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
