/*
 * Stand-in for OnLoadedListener of the Vbyte P2P SDK (com.vbyte.p2p), which no registry serves:
 * told the address to play once a clip is loaded.
 */
package com.vbyte.p2p;

import android.net.Uri;

public interface OnLoadedListener {

    void onLoaded(Uri uri);
}
