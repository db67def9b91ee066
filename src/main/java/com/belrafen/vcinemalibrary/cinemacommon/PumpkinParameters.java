package com.belrafen.vcinemalibrary.cinemacommon;

/**
 * Fixed parameters the app sends the backend.
 */
public class PumpkinParameters {

    /** The backend's number for this client's platform (Android). */
    public static int platform = 1;
}
