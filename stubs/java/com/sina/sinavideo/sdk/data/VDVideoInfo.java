/*
 * Stand-in for VDVideoInfo of the Sina video SDK (com.sina.sinavideo.sdk.data), which no
 * registry serves: the clip a VDVideoView is opened with, and its play position.
 */
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {

    public String mTitle;
    public String mVideoId;
    public String mSourceType;
    public String mPlayUrl;
    public int vip_type;
    public int vipStatu;
    public int showMobileDialog;
    public boolean mIsPurchased;
    public boolean mIsParsed;
    /** Milliseconds into the clip. */
    public long mVideoPosition;
}
