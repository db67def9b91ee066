/*
 * Handles one received broadcast action after the core SDK has been set up, turning system events
 * into internal actions and reports. Boot and user-present events send an RTC action. Package add
 * and remove events produce package reports. Connectivity changes carry a connection-state flag
 * into an internal action. Idle and power-save changes send an RTC action once the device has left
 * the mode. Apart from the early returns, the intent is then passed to SdkDispatcher with its
 * sdktype extra, and any throwable is logged, not rethrown.
 */
package cn.jiguang.service;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.PowerManager;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.app.report.PackageReporter;
import cn.jiguang.core.action.ActionManager;
import cn.jiguang.core.action.HistoryReporter;
import cn.jiguang.core.action.SdkDispatcher;
import cn.jiguang.log.Logger;
import cn.jiguang.util.DeviceUtils;
import cn.jiguang.util.PackageJson;
import cn.jiguang.util.PackageUtils;

import java.lang.reflect.Method;

final class ReceiverTask implements Runnable {
    final String action;
    final Context context;
    final Intent intent;

    ReceiverTask(Context context, Intent intent, String str) {
        this.context = context;
        this.intent = intent;
        this.action = str;
    }

    @Override
    public final void run() {
        try {
            // If setup fails, nothing is dispatched for this broadcast.
            if (!JCoreInterface.init(this.context, false)) {
                Logger.error("ServiceRunner", "onReceive :JCoreInterface init failed");
                return;
            }
            if (this.action.equals("android.intent.action.BOOT_COMPLETED") || this.action.equals("android.intent.action.USER_PRESENT")) {
                Bundle bundle = new Bundle();
                // Both actions send the same RTC action and differ only in delay: 0 for user
                // present and 500 after boot.
                if (this.action.equals("android.intent.action.USER_PRESENT")) {
                    bundle.putInt("rtc_delay", 0);
                } else {
                    bundle.putInt("rtc_delay", 500);
                }
                bundle.putString("rtc", "rtc");
                ActionManager.getInstance().sendAction(this.context, "intent.RTC", bundle);
                SdkDispatcher.getInstance();
                SdkDispatcher.dispatch(this.context, this.intent.getStringExtra("sdktype"), this.intent);
            } else if (this.action.equals("android.intent.action.PACKAGE_ADDED") || this.action.equals("android.intent.action.PACKAGE_REMOVED")) {
                String dataString = this.intent.getDataString();
                if (dataString != null) {
                    // The string must be longer than the 8-character "package:" prefix. For
                    // example, "package:com.example.app" yields "com.example.app" from
                    // substring(8), while "package:" alone fails and falls through to the error
                    // log.
                    if (dataString.trim().length() > 8) {
                        if (dataString.startsWith("package:")) {
                            String substring = dataString.substring(8);
                            if (this.action.equals("android.intent.action.PACKAGE_ADDED")) {
                                PackageReporter.report(this.context, PackageJson.createAdded(substring, PackageUtils.toAppInfo(PackageUtils.getPackageInfo(this.context, substring))));
                            } else if (!DeviceUtils.isPackageInstalled(this.context, substring)) {
                                PackageReporter.report(this.context, PackageJson.createRemoved(substring));
                            }
                            PackageReporter.onPackageChanged(this.context, substring);
                            SdkDispatcher.getInstance();
                            SdkDispatcher.dispatch(this.context, this.intent.getStringExtra("sdktype"), this.intent);
                            // Returning here skips the malformed-data log below.
                            return;
                        }
                    }
                    // Reached when the string is too short or lacks the prefix; the broadcast is
                    // not dispatched.
                    StringBuilder sb = new StringBuilder("Get wrong data string from intent: ");
                    sb.append(dataString);
                    Logger.error("ServiceRunner", sb.toString());
                    return;
                }
                // A null data string ends handling without dispatch.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.action);
                sb2.append(": Get no data from intent.");
                Logger.error("ServiceRunner", sb2.toString());
                return;
            } else if (this.action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Without a networkInfo extra, neither the internal action nor the dispatch
                // happens.
                NetworkInfo networkInfo = (NetworkInfo) this.intent.getParcelableExtra("networkInfo");
                if (networkInfo == null) {
                    return;
                }
                // Changes of the MMS (2) and SUPL (3) mobile networks are ignored
                if (2 == networkInfo.getType()) {
                    return;
                }
                if (3 == networkInfo.getType()) {
                    return;
                }
                // When noConnectivity is true, the flag is set to false whatever state networkInfo
                // reports.
                boolean booleanExtra = this.intent.getBooleanExtra("noConnectivity", false);
                Bundle extras = this.intent.getExtras();
                // The internal action gets the intent's own extras when there are any, so
                // connection-state is added alongside them.
                if (extras == null) {
                    extras = new Bundle();
                }
                if (booleanExtra) {
                    extras.putBoolean("connection-state", false);
                } else {
                    try {
                        // Only CONNECTED and DISCONNECTED set the flag; any other state leaves
                        // connection-state absent from the bundle that is sent.
                        if (State.CONNECTED == networkInfo.getState()) {
                            extras.putBoolean("connection-state", true);
                            // Reconnecting also triggers a history report.
                            HistoryReporter.report(this.context);
                        } else if (State.DISCONNECTED == networkInfo.getState()) {
                            extras.putBoolean("connection-state", false);
                        }
                    } catch (Throwable unused) {
                        // If reading the state throws, the current connectivity is queried
                        // instead, with the same rule that a connected result triggers a history
                        // report.
                        boolean connected = DeviceUtils.isNetworkConnected(this.context);
                        extras.putBoolean("connection-state", connected);
                        if (connected) {
                            HistoryReporter.report(this.context);
                        }
                    }
                }
                ActionManager.getInstance().sendAction(this.context, "intent.CONNECTIVITY_CHANGE", extras);
                SdkDispatcher.getInstance();
                SdkDispatcher.dispatch(this.context, this.intent.getStringExtra("sdktype"), this.intent);
            } else if (this.action.equals("android.os.action.DEVICE_IDLE_MODE_CHANGED") || this.action.equals("android.os.action.POWER_SAVE_MODE_CHANGED")) {
                // "power" is the system service name for PowerManager.
                PowerManager powerManager = (PowerManager) this.context.getSystemService("power");
                if (powerManager != null) {
                    try {
                        // Query the mode by reflection; an RTC wake-up is sent once the device has left it
                        Class cls = Class.forName("android.os.PowerManager");
                        if (cls != null) {
                            // This defaults to true, so if a method lookup returns null no RTC is
                            // sent. A lookup that throws lands in the empty catch below.
                            boolean restricted = true;
                            if (this.action.equals("android.os.action.DEVICE_IDLE_MODE_CHANGED")) {
                                Method declaredMethod = cls.getDeclaredMethod("isDeviceIdleMode", new Class[0]);
                                if (declaredMethod != null) {
                                    restricted = ((Boolean) declaredMethod.invoke(powerManager, new Object[0])).booleanValue();
                                }
                            } else if (this.action.equals("android.os.action.POWER_SAVE_MODE_CHANGED")) {
                                Method declaredMethod2 = cls.getDeclaredMethod("isPowerSaveMode", new Class[0]);
                                if (declaredMethod2 != null) {
                                    restricted = ((Boolean) declaredMethod2.invoke(powerManager, new Object[0])).booleanValue();
                                }
                            }
                            // The RTC action, with zero delay, is sent only when the device
                            // reports it is out of the mode that just changed.
                            if (!restricted) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("rtc_delay", 0);
                                bundle2.putString("rtc", "rtc");
                                ActionManager.getInstance().sendAction(this.context, "intent.RTC", bundle2);
                            }
                        }
                    } catch (Throwable unused2) {
                    }
                }
                SdkDispatcher.getInstance();
                SdkDispatcher.dispatch(this.context, this.intent.getStringExtra("sdktype"), this.intent);
            } else {
                // Every other action is dispatched, and the history-report action also triggers a
                // history report first.
                if (this.action.equals("cn.jpush.android.intent.ACTION_REPORT_HISTORY")) {
                    HistoryReporter.report(this.context);
                }
                SdkDispatcher.getInstance();
                SdkDispatcher.dispatch(this.context, this.intent.getStringExtra("sdktype"), this.intent);
            }
        } catch (Throwable th) {
            // This also catches failures from setup and from the dispatcher, so no receiver action
            // ever throws out of run.
            StringBuilder sb4 = new StringBuilder("onReceiver error:");
            sb4.append(th.getMessage());
            Logger.error("ServiceRunner", sb4.toString());
        }
    }
}
