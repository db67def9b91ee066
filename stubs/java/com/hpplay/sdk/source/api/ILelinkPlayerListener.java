/*
 * Part of the stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api), which no registry
 * serves: told how the media cast to the connected receiver plays.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {

    /** onError's what: no receiver is connected. */
    int ERROR_NOT_CONNECTED = 1;
    /** onError's what: the receiver cannot play the media cast to it. */
    int ERROR_CANNOT_PLAY = 2;

    void onStart();

    void onPause();

    void onSeekComplete(int positionSeconds);

    /** While the media plays: its duration and the position reached, in seconds. */
    void onPositionUpdate(long durationSeconds, long positionSeconds);

    void onStop();

    void onError(int what, int extra);
}
