/*
 * Stand-in for the play list of the Sina video SDK (com.sina.sinavideo.sdk.data), which no
 * registry serves: the clip a VDVideoView has open.
 */
package com.sina.sinavideo.sdk.data;

public class VDVideoListInfo {

    private VDVideoInfo currInfo = new VDVideoInfo();

    public VDVideoInfo getCurrInfo() {
        return currInfo;
    }

    public void setCurrInfo(VDVideoInfo info) {
        currInfo = info;
    }
}
