/*
 * Stand-in for UMImage of Umeng share (com.umeng.socialize.media), which no registry serves: an
 * image, by its URL, to show with a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
