/*
 * Turns storage mount and unmount broadcasts into a single available/unavailable callback for
 * registered listeners. Register it with the filter from getIntentFilter. onReceive maps each
 * action to a boolean and passes it to every listener that is still reachable.
 */
package cn.belrafen.cinema.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class SDCardBroadcastReceiver extends BroadcastReceiver {

    /**
     * Listeners are held by WeakReference, so registering does not keep a listener alive;
     * WeakReference compares by identity, so adding one listener twice gives two entries and two
     * callbacks.
     */
    private HashSet<WeakReference<SDCardNotifyListener>> listeners = new HashSet<>();
    private static final String sdCardLogTag = SDCardBroadcastReceiver.class.getName();

    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // The file scheme is required because these media broadcasts carry a file URI as data, and
        // a filter without a data scheme does not match intents that have data.
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    /**
     * Entries whose referent has been collected are skipped, not removed.
     */
    private void notifyListeners(boolean isAvailable) {
        for (WeakReference<SDCardNotifyListener> weakRef : listeners) {
            if (weakRef != null) {
                if (weakRef.get() != null) {
                    weakRef.get().onSDcardAvailable(isAvailable);
                }
            }
        }
    }

    public interface SDCardNotifyListener {
        /**
         * sd卡状态变化时触发
         * @param isAvailable 是否可用
         */
        void onSDcardAvailable(boolean isAvailable);
    }

    public void addListener(SDCardNotifyListener listener) {
        listeners.add(new WeakReference<SDCardNotifyListener>(listener));
    }

    public void removeListener(SDCardNotifyListener listener) {
        Iterator<WeakReference<SDCardNotifyListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<SDCardNotifyListener> weakRef = iterator.next();
            if (weakRef != null) {
                // Compares by reference and removes every entry pointing at this listener; cleared
                // entries stay in the set until clear().
                if (weakRef.get() != null && weakRef.get() == listener) {
                    iterator.remove(); // 移除
                }
            }
        }
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is ignored and no listener is called.
        if (action == null) {
            return;
        }
        // Only ACTION_MEDIA_MOUNTED yields true; the four removal actions and any other non-null
        // action report false.
        boolean isAvailable = false;
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            isAvailable = false;
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            isAvailable = false;
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            isAvailable = false;
        } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            isAvailable = false;
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            isAvailable = true;
        }
        notifyListeners(isAvailable);
    }

}
