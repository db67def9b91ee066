package com.belrafen.vcinemalibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's shared pool for background work.
 */
public class ExecutorUtils {

    /**
     * Cached pool: no bound on threads; a thread idle for 60 seconds ends.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static ExecutorService getPool() {
        return pool;
    }
}
