/*
 * Stand-in for IConnectListener of the Lelink casting SDK (com.hpplay.sdk.source.api), which no
 * registry serves: told when a receiver is connected or lost.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    /** onConnect's type: the receiver is on the same network. */
    int CONNECT_TYPE_LAN = 1;
    /** onDisconnect's what: the app disconnected the receiver. */
    int DISCONNECTED = 1;
    /** onDisconnect's what: the receiver could not be connected. */
    int CONNECT_FAILED = 2;

    void onConnect(LelinkServiceInfo info, int type);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
