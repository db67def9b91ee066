/*
 * Stand-in for MediaAssetBean of the Lelink casting SDK (com.hpplay.sdk.source.bean), which no
 * registry serves: what the receiver shows about the media cast to it.
 */
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
