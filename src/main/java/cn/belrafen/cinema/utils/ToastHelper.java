/*
 * Shows toasts using the app-wide context held by PumpkinGlobal, and sends posted requests to the
 * main thread through a Handler bound to the main Looper. One eagerly built instance keeps the
 * last shown Toast so that cancelToast can dismiss it. The static lock serialises posted shows
 * against cancellation.
 */
package cn.belrafen.cinema.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

/**
 * Toast 提示工具类
 */
class ToastHelper {

    /**
     * The most recent Toast from showText. cancelToast clears it to null.
     */
    private Toast toast;

    private static Object lock = new Object();

    private static ToastHelper instance;

    private Handler handler;

    static {
        instance = new ToastHelper();
    }

    ToastHelper() {
        // The Handler is bound to the main Looper, so every Runnable from postToast runs on the UI
        // thread, whichever thread called it.
        handler = new Handler(Looper.getMainLooper());
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    public void showResource(int resId, int durition) {
        postToast(PumpkinGlobal.getInstance().mContext.getString(resId), durition);
    }

    /**
     * This runs on the caller's thread and does not take the lock. Call it from the main thread,
     * or use postToast from any other thread.
     */
    public void showText(String text, int durition) {
        toast = Toast.makeText(PumpkinGlobal.getInstance().mContext, text, durition);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            // Checked again under the lock, because a posted show may have replaced the field
            // since the first check. After cancelling, the field is cleared so a repeat call does
            // nothing.
            synchronized (lock) {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        }
    }

    /**
     * 在主线程弹出toast
     */
    public void postToast(final String text, final int durition) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    showText(text, durition);
                }
            }
        });
    }

}
