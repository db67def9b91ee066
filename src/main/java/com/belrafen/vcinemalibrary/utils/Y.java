package com.belrafen.vcinemalibrary.utils;

/**
 * Called before a movie's data is loaded; its callers give no hint of any work, so it does none.
 */
public class Y {

    public static void yz() {
    }
}
