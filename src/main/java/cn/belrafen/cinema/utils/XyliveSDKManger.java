/*
 * Keeps one lazily created manager that passes player URLs through the XYLive SDK rewrite. It
 * remembers the last original URL so that its stream is stopped before the next rewrite starts.
 * setForwardUrl lets callers replace or clear that remembered URL.
 */
package cn.belrafen.cinema.utils;

import android.text.TextUtils;

import com.onething.xylive.XYLiveSDK;

public class XyliveSDKManger {

    private static XyliveSDKManger instance = null;

    private String tag = XYLiveSDK.class.getSimpleName();
    /**
     * Holds the original URL, not the rewritten one, because that is the URL playStreamStop is
     * given later.
     */
    private String forwardUrl = "";

    private XyliveSDKManger() {

    }

    public static XyliveSDKManger getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null. The
        // second check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (XyliveSDKManger.class) {
                if (instance == null) {
                    instance = new XyliveSDKManger();
                }
            }
        }
        return instance;
    }

    /**
     * 在播放器播放url前，在url基础上添加一层代理转发
     * 如果已经做过转换，则停止上次转换，进行新转换
     *
     * @param url 要播放的原始url
     * @return 返回转化后的url，要交给播放器播放
     */
    public String playUrlRewrite(String url) {
        // A null or empty value means there is no earlier stream to stop.
        if (!TextUtils.isEmpty(forwardUrl)) {
            Log.i(tag, "zhangsan p2p 结束===222===>" + forwardUrl);
            XYLiveSDK.playStreamStop(forwardUrl);
        }
        forwardUrl = url;
        return XYLiveSDK.playUrlRewrite(url);
    }

    /**
     * Setting null or an empty string makes the next playUrlRewrite call skip stopping a stream.
     */
    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
}
