// Stand-in for the JPush core SDK's (JCore) cn.jiguang.core.action.SdkDispatcher: passes a broadcast
// on to the SDK named by its type. Only the push SDK is here, so it goes to the push service.
package cn.jiguang.core.action;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class SdkDispatcher {
    private static final SdkDispatcher INSTANCE = new SdkDispatcher();

    public static SdkDispatcher getInstance() {
        return INSTANCE;
    }

    public static void dispatch(Context context, String sdkType, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setClass(context, PushService.class);
        forward.putExtra("sdktype", sdkType);
        context.startService(forward);
    }
}
