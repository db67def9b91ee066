package cn.belrafen.cinema.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Told of the device's network changes (registered by the screen that uses it), it tells its
 * listener which network the device is on now.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /** Hears which network the device is on after a change. */
    public interface NetworkNotifyListener {
        void nothingConnected();

        void mobileConnected();

        void wifiConnected();
    }

    private NetworkNotifyListener listener;

    public void setNetworkNotifyListener(NetworkNotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener the change is dropped, not kept; a listener set later hears only later
        // changes.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network still connecting counts as nothing connected until isConnected is true.
        if (info == null || !info.isConnected()) {
            listener.nothingConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.wifiConnected();
        } else {
            // Every other connected type, such as Ethernet or VPN, is reported as mobile.
            listener.mobileConnected();
        }
    }
}
