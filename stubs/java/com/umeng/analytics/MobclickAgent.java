/*
 * Stand-in for MobclickAgent of Umeng analytics (com.umeng.analytics), which no registry serves.
 * The analytics service is not rebuilt here: nothing is collected, so there is nothing to save
 * before the process ends.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** Called just before the app kills its own process. */
    public static void onKillProcess(Context context) {
    }
}
