/*
 * Stand-in for SHARE_MEDIA of Umeng share (com.umeng.socialize.bean), which no registry serves:
 * the platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA
}
