/*
 * Stand-in for LitePal's async executors (LitePal is not served by any registry here). Every async
 * operation runs in order on one background thread; its result is handed to the listener on the
 * main thread, since the callers update views from it.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor<R, L> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "litepal-async");
        thread.setDaemon(true);
        return thread;
    });

    private volatile L listener;

    AsyncExecutor(final Callable<R> work) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Work starts here, not at listen as in LitePal, and in call order.
        WORKER.execute(() -> {
            R result;
            try {
                result = work.call();
            } catch (Exception e) {
                result = failed();
            }
            final R answer = result;
            // The listener is looked up on the main thread, so one set right after the call is met.
            main.post(() -> {
                L l = listener;
                if (l != null) {
                    deliver(l, answer);
                }
            });
        });
    }

    /** Sets the listener that receives the result on the main thread. */
    public void listen(L listener) {
        this.listener = listener;
    }

    abstract R failed();

    abstract void deliver(L listener, R result);
}
