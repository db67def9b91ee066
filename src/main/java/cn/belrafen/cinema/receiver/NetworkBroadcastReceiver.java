package cn.belrafen.cinema.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity broadcasts and tells each registered listener which network
 * the device is on after a change: wifi, mobile or none. Listeners are held weakly, so a screen
 * that registers itself is not kept alive by this receiver.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so onReceive can remove dead references while it walks the list. Its iterator
     * reads a snapshot and never throws ConcurrentModificationException.
     */
    private final List<WeakReference<NetworkNotifyListener>> listeners = new CopyOnWriteArrayList<>();

    public interface NetworkNotifyListener {
        void onWifiConnected();

        void onMobileConnected();

        void onNothingConnected();
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /** Adds listener, once: adding it again changes nothing. */
    public void addListener(NetworkNotifyListener listener) {
        // Compared by identity, so an equal but distinct listener is added as another entry.
        for (WeakReference<NetworkNotifyListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action change nothing.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both read as nothing connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        Iterator<WeakReference<NetworkNotifyListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<NetworkNotifyListener> ref = iterator.next();
            NetworkNotifyListener listener = ref.get();
            if (listener == null) {
                // A listener that was garbage collected is dropped and told nothing.
                listeners.remove(ref);
            } else if (info == null || !info.isConnected()) {
                listener.onNothingConnected();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.onWifiConnected();
            } else {
                listener.onMobileConnected();
            }
        }
    }
}
