// Stand-in for the JPush core SDK's (JCore) cn.jiguang.util.DeviceUtils: asks the system whether a
// package is installed and whether the network is connected.
package cn.jiguang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.getPackageInfo(context, packageName) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
