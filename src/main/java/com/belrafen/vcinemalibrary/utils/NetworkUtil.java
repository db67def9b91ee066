package com.belrafen.vcinemalibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network as the system reports it.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the answer is null, which callers read as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether the device has a network it is connected through. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable.
     */
    public static boolean isConnectNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Same answer as isNetworkAvailable.
     */
    public static boolean isNetworkValidate(Context context) {
        return isNetworkAvailable(context);
    }

    /** Whether the network the device is connected through is mobile data. */
    public static boolean isOnlyMobileType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only TYPE_MOBILE counts; Wi-Fi, Ethernet or any other type gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        // Same answer as isOnlyMobileType.
        return isOnlyMobileType(context);
    }

    /** The first IPv4 address of the device that is not the loopback, or "" without one. */
    public static String getLocalIPV4Address() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first match in the system's interface order wins, which may be Wi-Fi,
                    // mobile data or any other interface.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
        return "";
    }
}
