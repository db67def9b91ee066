package com.belrafen.vcinemalibrary.pumpkin_network;

/**
 * Told by PumpkinNetObserved when the device's network changes.
 */
public interface NetObserver {

    /** The network came or went: whether one is available now. */
    void netChange(boolean available);

    /** The device switched to Wi-Fi. */
    void nowNetIsWifi();

    /** The device switched to mobile data. */
    void nowNetIsMobile();
}
