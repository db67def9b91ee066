/*
 * Stand-in for SecurityUrl of the Vbyte P2P SDK (com.vbyte.p2p), which no registry serves: the
 * address the P2P module fetches a clip from.
 */
package com.vbyte.p2p;

public class SecurityUrl {

    private final String url;

    public SecurityUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
