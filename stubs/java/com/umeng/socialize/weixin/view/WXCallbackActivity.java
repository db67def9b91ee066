/*
 * Stand-in for WXCallbackActivity of Umeng share (com.umeng.socialize.weixin.view), which no
 * registry serves: the activity WeChat returns to, on which the app builds its own. The share
 * service is not rebuilt, so there is no share result for it to pass on.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
