// Stand-in for the JPush core SDK's (JCore) cn.jiguang.util.PackageUtils: reads an installed
// package's details from the PackageManager.
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The name, version name and version code of a package; null for a missing package. */
    public static AppInfo toAppInfo(PackageInfo info) {
        if (info == null) {
            return null;
        }
        return new AppInfo(info.packageName, info.versionName, info.versionCode);
    }

    public static class AppInfo {
        public final String packageName;
        public final String versionName;
        public final int versionCode;

        AppInfo(String packageName, String versionName, int versionCode) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }
}
