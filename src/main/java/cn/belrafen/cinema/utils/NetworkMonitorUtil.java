package cn.belrafen.cinema.utils;

import cn.belrafen.cinema.receiver.NetworkBroadcastReceiver;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;

/**
 * Watches the device's network for the app's long-lived parts (downloads, the find list): from
 * init to release it tells each listener which network the device is on after every change.
 */
public class NetworkMonitorUtil {

    private static NetworkBroadcastReceiver receiver;

    /** Registers the receiver; calling it again while registered changes nothing. */
    public static synchronized void init() {
        if (receiver != null) {
            return;
        }
        receiver = new NetworkBroadcastReceiver();
        // PumpkinManager.mContext must be set before init; the receiver stays registered on it
        // until release.
        PumpkinManager.mContext.registerReceiver(receiver, NetworkBroadcastReceiver.getIntentFilter());
    }

    /** Adds listener to the receiver that init registered; before init it is not heard. */
    public static synchronized void addListener(NetworkBroadcastReceiver.NetworkNotifyListener listener) {
        // Listeners added before init are dropped, not kept for later.
        if (receiver != null) {
            receiver.addListener(listener);
        }
    }

    /** Stops watching and forgets the listeners. */
    public static synchronized void release() {
        if (receiver != null) {
            // Unregistered before it is cleared; setting null lets a later init register anew.
            PumpkinManager.mContext.unregisterReceiver(receiver);
            receiver.clear();
            receiver = null;
        }
    }
}
