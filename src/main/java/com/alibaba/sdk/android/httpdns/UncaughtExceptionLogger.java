/*
 * Uncaught-exception handler that logs the thread name and message under the HttpDnsSDK tag, then
 * prints the stack trace.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("HttpDnsSDK", "Catch an uncaught exception, " + thread.getName() + ", error message: " + ex.getMessage());
        ex.printStackTrace();
    }
}
