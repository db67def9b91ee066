/*
 * Stand-in for VbyteP2PModule of the Vbyte (Tencent cloud) P2P SDK (cn.vbyte.p2p), which no
 * registry serves. The accelerator is not rebuilt: there is no P2P network to join, so starting
 * the module and its debug output do nothing, and VodController hands back the addresses it is
 * given.
 */
package cn.vbyte.p2p;

import android.content.Context;

public final class VbyteP2PModule {

    private VbyteP2PModule() {
    }

    public static void create(Context context, String appId, String appKey, String appSecret) {
    }

    public static void enableDebug() {
    }
}
