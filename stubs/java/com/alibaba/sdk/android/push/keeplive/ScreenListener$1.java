// Stand-in for the Alibaba mobile push SDK's screen receiver (ScreenListener$1), which KeepAliveManager
// registers: when the screen goes off it has the one-pixel PushExtActivity started, and when the
// screen comes on or the user unlocks it has it stopped.
package com.alibaba.sdk.android.push.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenListener$1 extends BroadcastReceiver {
    private final KeepAliveManager manager;

    ScreenListener$1(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            manager.startTransparentActivity();
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            manager.stopTransparentActivity();
        }
    }
}
