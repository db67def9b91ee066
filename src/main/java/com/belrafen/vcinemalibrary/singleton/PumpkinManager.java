package com.belrafen.vcinemalibrary.singleton;

import android.content.Context;

/**
 * Holds the application context for the library's code; the Application sets mContext when it
 * starts.
 */
public class PumpkinManager {

    private static final PumpkinManager instance = new PumpkinManager();

    /**
     * Null until the Application sets it; PumpkinNetObserved needs it set before its getInstance.
     */
    public static Context mContext;

    public static PumpkinManager getInstance() {
        return instance;
    }
}
