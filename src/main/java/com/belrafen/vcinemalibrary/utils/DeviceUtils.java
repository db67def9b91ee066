package com.belrafen.vcinemalibrary.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the device tells of itself: model, system, identifiers, operator.
 */
public class DeviceUtils {

    private static final String UUID_KEY = "DEVICE_UUID";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The maker and model, e.g. "Google Pixel 3". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The phone's IMEI, or "" when the app may not read it or the device has none. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; the catch
            // turns that into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The hardware address of the Wi-Fi or Ethernet interface as "aa:bb:cc:dd:ee:ff", or null
     * when the device shows none.
     */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // Only Wi-Fi and Ethernet interfaces count; the first one, in the system's order,
                // with a hardware address wins.
                if (!name.startsWith("wlan") && !name.startsWith("eth")) {
                    continue;
                }
                byte[] address = nif.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // For a negative byte %02x prints its unsigned value: -1 becomes "ff".
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
        }
        return null;
    }

    /** A random id made once for this installation and kept in the settings. */
    public static UUID getUUID(Context context) {
        String kept = SPUtils.getInstance().getString(UUID_KEY);
        if (!TextUtils.isEmpty(kept)) {
            // A kept value that is not UUID text makes fromString throw IllegalArgumentException.
            return UUID.fromString(kept);
        }
        UUID uuid = UUID.randomUUID();
        // Kept before returning, so every later call gives the same id.
        SPUtils.getInstance().saveString(UUID_KEY, uuid.toString());
        return uuid;
    }

    /** The mobile operator's name, or "" without one. */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The height of a Meizu SmartBar; no other device has one, so 0 there. */
    public static int getSmartBarHeight(Context context) {
        if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, hence 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
