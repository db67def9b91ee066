/*
 * A one-pixel activity pinned to the top-left corner that records its creation and destruction in
 * StatsStore. It finishes itself whenever it resumes while the screen is interactive. On creation
 * it registers itself with KeepAliveManager so that stopTransparentActivity can close it, and
 * closeActivity removes that registration before finishing.
 */
package com.alibaba.sdk.android.push.keeplive;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.stats.StatsStore;

public class PushExtActivity extends Activity {
    private static final AmsLogger logger = AmsLogger.getLogger("MPS:PushExtActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            logger.d("Activity created");
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            // Top-left gravity with x and y at 0 and a 1x1 size shrinks the window to a single
            // pixel in the corner.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.height = 1;
            params.width = 1;
            window.setAttributes(params);
            // State 1 marks creation and state 2, in onDestroy, marks destruction; both go through
            // reportState.
            reportState(1);
            // Registration comes last, so if any earlier step throws, KeepAliveManager never
            // receives this instance.
            KeepAliveManager.getInstance().setActivity(this);
        } catch (Throwable e) {
            logger.e("create PushExtActivity failed.", e);
        }
    }

    @Override
    protected void onDestroy() {
        reportState(2);
        super.onDestroy();
        logger.d("Activity destroyed");
    }

    private void reportState(int state) {
        StatsStore store = StatsStore.getInstance(this.getApplicationContext());
        SecurityBoxService securityBox = SecurityBoxServiceFactory.getSecurityBoxService();
        // Recording is skipped silently when either the store or the security box service is
        // unavailable.
        if (store != null && securityBox != null) {
            store.record(state, securityBox.getMpsDeviceId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.d("Activity resumed");
        boolean isScreenOn;
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        if (isScreenOn) {
            this.closeActivity();
        }
    }

    public final void closeActivity() {
        // Clearing the reference first keeps KeepAliveManager from closing an instance that is
        // already finishing.
        KeepAliveManager.getInstance().setActivity(null);
        finish();
    }
}
