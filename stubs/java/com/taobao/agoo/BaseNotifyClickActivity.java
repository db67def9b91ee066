// Stand-in for the Agoo push SDK's com.taobao.agoo.BaseNotifyClickActivity: keeps the parsers that
// read a tapped vendor notification's message, one per vendor.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BaseNotifyClickActivity extends Activity {
    static final Set<INotifyListener> listeners = new CopyOnWriteArraySet<>();

    public static void addNotifyListener(INotifyListener listener) {
        listeners.add(listener);
    }

    public interface INotifyListener {
        String getMsgSource();

        String parseMsgFromIntent(Intent intent);
    }
}
