/*
 * Stand-in for UMShareAPI of Umeng share (com.umeng.socialize), which no registry serves. The
 * share service is not rebuilt: no platform app is opened, so no result comes back through
 * onActivityResult and there is nothing to release.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
