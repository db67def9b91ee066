/*
 * Stand-in for UMMin of Umeng share (com.umeng.socialize.media), which no registry serves: a
 * WeChat mini program page shared as a card, with the fallback web address it is made with.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    /** The page inside the mini program. */
    public void setPath(String path) {
        this.path = path;
    }

    /** The mini program's id. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
