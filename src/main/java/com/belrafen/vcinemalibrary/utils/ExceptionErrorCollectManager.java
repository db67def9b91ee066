package com.belrafen.vcinemalibrary.utils;

/**
 * Collects the errors the code catches. While collecting is on (the backend's
 * collect_error_status, 1 by default), each one is logged with its stack trace.
 */
public class ExceptionErrorCollectManager {

    private static final ExceptionErrorCollectManager instance = new ExceptionErrorCollectManager();

    /**
     * volatile, so a setCollect on one thread is seen by collectError on any other.
     */
    private volatile int collect = 1;

    public static ExceptionErrorCollectManager getInstance() {
        return instance;
    }

    /** 1 turns collecting on, any other value off. */
    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void collectError(Throwable error) {
        // Errors caught while collecting is off are dropped, not kept for later.
        if (collect == 1) {
            Log.e("ExceptionErrorCollect", android.util.Log.getStackTraceString(error));
        }
    }
}
