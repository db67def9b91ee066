package com.belrafen.vcinemalibrary.utils;

/**
 * Called once while the app starts; its callers give no hint of any work, so it does none.
 */
public class S {

    /**
     * Empty body: a call has no effect and returns at once.
     */
    public static void i0() {
    }
}
