/*
 * Registers a broadcast receiver for screen-on, screen-off and user-present events, and schedules
 * or cancels the launch of a tiny PushExtActivity. The single instance is created lazily, and the
 * static context must be set before the first getInstance call. startTransparentActivity posts a
 * delayed launch. stopTransparentActivity closes the activity stored through setActivity and
 * cancels any launch still pending.
 */
package com.alibaba.sdk.android.push.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;

public final class KeepAliveManager {
    private static KeepAliveManager instance;
    private BroadcastReceiver screenReceiver = null;
    private Handler handler = null;
    /**
     * Set by PushExtActivity when it is created and reset to null by its closeActivity, so it
     * refers to a live instance only between those two calls.
     */
    PushExtActivity activity = null;
    static AmsLogger logger = AmsLogger.getLogger("MPS:ScreenListener");
    /**
     * Must be non-null before the first getInstance call; otherwise registerReceiver throws, the
     * constructor returns early, and handler and startRunnable stay null.
     */
    static Context context;
    private Runnable startRunnable = null;

    private KeepAliveManager() {
        try {
            screenReceiver = new ScreenListener$1(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(screenReceiver, filter);
        } catch (Throwable e) {
            logger.e("register ScreenListeneReceiver failed.", e);
            // Returning here skips creating the handler and runnable, which makes
            // startTransparentActivity do nothing and makes stopTransparentActivity end in its own
            // catch.
            return;
        }
        try {
            // Handler() binds to the looper of the thread that first calls getInstance; on a
            // thread without a looper it throws and handler stays null.
            handler = new Handler();
        } catch (Throwable e) {
            logger.e("create handler failed", e);
        }

        try {
            startRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(KeepAliveManager.context, PushExtActivity.class);
                        // NEW_TASK is needed because the launch comes from a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Throwable t) {
                        logger.e("start PushExtActivity failed.", t);
                    }
                }
            };
        } catch (Throwable e) {
            logger.e("create StartTransparentActivityRunnable failed.", e);
        }
    }

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    public final void setActivity(PushExtActivity paramActivity) {
        activity = paramActivity;
    }

    public final void startTransparentActivity() {
        try {
            if (handler != null) {
                // Each call queues another launch 3000 ms later, so repeated calls before a stop
                // can start the activity more than once.
                handler.postDelayed(startRunnable, 3000L);
            }
        } catch (Throwable e) {
            logger.e("start PushExtActivity failed.", e);
        }
    }

    public final void stopTransparentActivity() {
        try {
            if (activity != null) {
                activity.closeActivity();
            }
            // removeCallbacks drops every pending post of this runnable; when handler is null this
            // line throws and is caught below.
            handler.removeCallbacks(startRunnable);
        } catch (Throwable e) {
            logger.e("stop PushExtActivity failed.", e);
        }
    }
}
