/*
 * Lazily created singleton that records the current network type and registers a connectivity
 * broadcast receiver on PumpkinManager.mContext, so mContext must be set before the first
 * getInstance call. Each broadcast recomputes the type and swaps it into lastType under the lock.
 * Only when the type changed does it call the observers, from a copy of their list and outside the
 * lock. Type and Wi-Fi name queries read the system's active network afresh on every call.
 */
package com.belrafen.vcinemalibrary.pumpkin_network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's network (through the library's context, PumpkinManager.mContext) and
 * tells its observers: netChange when a network comes or goes, nowNetIsWifi / nowNetIsMobile
 * when the device switches to that kind of network.
 */
public class PumpkinNetObserved {

    /** getNowNetType's answers. */
    public static final String NET_MOBILE = "0";
    public static final String NET_WIFI = "1";
    public static final String NET_NONE = "-1";

    private static PumpkinNetObserved instance;

    private final List<NetObserver> observers = new ArrayList<>();
    /**
     * Type seen at creation or at the last broadcast; repeated broadcasts with the same type
     * notify no one.
     */
    private String lastType;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged();
        }
    };

    private PumpkinNetObserved() {
        // Read before the receiver is registered so that the first broadcast compares against the
        // real starting type. If lastType were null, type.equals(null) would be false and the
        // first broadcast would always notify.
        lastType = getNowNetType();
        PumpkinManager.mContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized PumpkinNetObserved getInstance() {
        if (instance == null) {
            instance = new PumpkinNetObserved();
        }
        return instance;
    }

    public synchronized void addNetObserver(NetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeNetObserver(NetObserver observer) {
        observers.remove(observer);
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) PumpkinManager.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public boolean netWorkIsAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** NET_WIFI, NET_MOBILE, or NET_NONE while the device has no network. */
    public String getNowNetType() {
        NetworkInfo info = activeNetwork();
        // A network that is present but not connected, such as one still connecting, counts as
        // NET_NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /** The name of the Wi-Fi network the device is on, without quotes; "" when there is none. */
    public String getNowConnectWifiName() {
        if (!NET_WIFI.equals(getNowNetType())) {
            return "";
        }
        WifiManager wifi = (WifiManager) PumpkinManager.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        // The system wraps UTF-8 names in quotes, so "Home" with its quotes becomes Home.
        return info.getSSID().replace("\"", "");
    }

    private void onNetworkChanged() {
        String type = getNowNetType();
        List<NetObserver> now;
        String before;
        // The copy and the swap happen together so that two broadcasts cannot both read the same
        // before. Observers then run unlocked and may add or remove observers without changing
        // this loop.
        synchronized (this) {
            now = new ArrayList<>(observers);
            before = lastType;
            lastType = type;
        }
        if (type.equals(before)) {
            return;
        }
        for (NetObserver observer : now) {
            // netChange fires only across NET_NONE. Going from "1" to "-1" gives netChange(false)
            // alone, "-1" to "1" gives netChange(true) then nowNetIsWifi, and "1" to "0" gives
            // only nowNetIsMobile.
            if (NET_NONE.equals(before) || NET_NONE.equals(type)) {
                observer.netChange(!NET_NONE.equals(type));
            }
            if (NET_WIFI.equals(type)) {
                observer.nowNetIsWifi();
            } else if (NET_MOBILE.equals(type)) {
                observer.nowNetIsMobile();
            }
        }
    }
}
