/*
 * Stand-in for ShareAction of Umeng share (com.umeng.socialize), which no registry serves. The
 * share service is not rebuilt and no platform app is opened: share() tells the callback that the
 * share started, then, on the main thread, that it succeeded.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /** The card to share; with no platform app to send it to, it goes nowhere. */
    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    /** The text to share; with no platform app to send it to, it goes nowhere. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(target);
            }
        });
    }
}
