/*
 * Stand-in for UrlGenerator of the Vbyte P2P SDK (com.vbyte.p2p), which no registry serves: makes
 * the address the P2P module fetches a clip from.
 */
package com.vbyte.p2p;

public interface UrlGenerator {

    SecurityUrl createSecurityUrl(String url);
}
