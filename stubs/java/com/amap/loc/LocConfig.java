// Stand-in for the AMap location SDK's com.amap.loc.LocConfig: the location service's settings,
// which AMap's server would send. There is no server here, so they are fixed: no Wi-Fi/cell
// collection, no background checks, no forced refreshes, reverse geocoding on with a 100 m step,
// and the key check is never changed.
package com.amap.loc;

import android.content.Context;

final class LocConfig {
    private static volatile boolean authChanged = false;

    static void refresh(Context context) {
    }

    static int getMaxRestartCount() {
        return 0;
    }

    static boolean isBackgroundCheckForced() {
        return false;
    }

    static boolean isBackgroundCheckEnabled() {
        return false;
    }

    /** Seconds between background checks. */
    static int getBackgroundCheckInterval() {
        return 0;
    }

    static boolean isGeoEnabled() {
        return true;
    }

    /** Metres a position must move before its address is looked up again. */
    static int getGeoDistance() {
        return 100;
    }

    static boolean shouldNotifyClient(Context context) {
        return false;
    }

    static boolean isRefreshDue(long lastRefreshTime) {
        return false;
    }

    static boolean isCollectEnabled() {
        return false;
    }

    static boolean isAuthUpdateDue(Context context, long lastAuthTime) {
        return false;
    }

    static boolean isAuthChanged() {
        return authChanged;
    }

    static void setAuthChanged(boolean changed) {
        authChanged = changed;
    }

    static boolean isNgpsAble() {
        return false;
    }
}
