package cn.belrafen.cinema.utils;

import android.content.Context;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;

/**
 * The device's network, for the app's screens.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        // Only forwards to the library's NetworkUtil.isNetworkAvailable.
        return NetworkUtil.isNetworkAvailable(context);
    }
}
