/*
 * Keeps a single process-wide broadcast receiver for SD-card mount events and lets callers attach
 * or detach listeners on it. init must run before addListener, which throws a RuntimeException
 * while no receiver exists, whereas removeListener silently does nothing then. release unregisters
 * the receiver, clears its listeners and drops it, so a later init registers a fresh receiver.
 */
package cn.belrafen.cinema.utils;

import android.content.IntentFilter;

import cn.belrafen.cinema.receiver.SDCardBroadcastReceiver;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

/**
 * sd卡工具类
 */

public class SDCardMonitorUtil {

    /**
     * Null before init and after release; every method checks this field to decide whether a
     * receiver is live.
     */
    private static SDCardBroadcastReceiver sdCardReceiver;

    /**
     * 添加监听
     * @param sdCardReceiverListener listener
     */
    public static void addListener(SDCardBroadcastReceiver.SDCardNotifyListener sdCardReceiverListener) {
        if (sdCardReceiver != null) {
            sdCardReceiver.addListener(sdCardReceiverListener);
        } else {
            throw new RuntimeException("mBroadcastReceiver is null, Please use VDSDCardMonitorUtil.init()!");
        }
    }


    /**
     * 初始化，注册监控sd卡挂载状态的广播接收器
     */
    public static void init() {
        // The null guard keeps a repeated init from registering a second receiver.
        if (sdCardReceiver == null) {
            sdCardReceiver = new SDCardBroadcastReceiver();
            IntentFilter intentFilter = SDCardBroadcastReceiver.getIntentFilter();
            PumpkinGlobal.getInstance().registerReceiver(sdCardReceiver, intentFilter);
        }
    }

    /**
     * 释放，注销广播接收器并清空监听
     */
    public static void release() {
        if (sdCardReceiver != null) {
            PumpkinGlobal.getInstance().unregisterReceiver(sdCardReceiver);
            sdCardReceiver.clear();
            sdCardReceiver = null;
        }
    }


    public static void removeListener(SDCardBroadcastReceiver.SDCardNotifyListener sdCardReceiverListener) {
        if (sdCardReceiver != null) {
            sdCardReceiver.removeListener(sdCardReceiverListener);
        }
    }


}
