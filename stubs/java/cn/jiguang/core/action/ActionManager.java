// Stand-in for the JPush core SDK's (JCore) cn.jiguang.core.action.ActionManager: hands an action
// with its extras to the push service.
package cn.jiguang.core.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.PushService;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public void sendAction(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, PushService.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }
}
