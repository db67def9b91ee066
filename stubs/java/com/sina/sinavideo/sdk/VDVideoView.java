/*
 * Stand-in for VDVideoView of the Sina video SDK (com.sina.sinavideo.sdk), which no registry
 * serves. Written from the app's calls: a player view that lays the app's layer layouts over an
 * empty video area and keeps the open clip, its position and the player status, telling the
 * VDVideoViewController's listeners of each change. As a plain stand-in for a renderer it
 * decodes and draws no media: a clip that is played stays at the position it was started at.
 */
package com.sina.sinavideo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 2;
    public static final int STATUS_PLAYING = 4;
    public static final int STATUS_PAUSED = 7;
    public static final int STATUS_STOPPED = 8;

    private final VDVideoListInfo listInfo = new VDVideoListInfo();
    private ViewGroup container;
    private int playerStatus = STATUS_IDLE;
    private boolean fullScreen;

    public VDVideoView(Context context) {
        super(context);
    }

    /** Inflates, in order, each layout the array resource lists over the video area. */
    public void setLayers(int layersArrayId) {
        TypedArray layers = getResources().obtainTypedArray(layersArrayId);
        try {
            for (int i = 0; i < layers.length(); i++) {
                int layout = layers.getResourceId(i, 0);
                if (layout != 0) {
                    LayoutInflater.from(getContext()).inflate(layout, this, true);
                }
            }
        } finally {
            layers.recycle();
        }
    }

    /** The view group the view is shown in while not full screen. */
    public void setVDVideoViewContainer(ViewGroup container) {
        this.container = container;
    }

    public VDVideoListInfo getListInfo() {
        return listInfo;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    private VDVideoViewController controller() {
        return VDVideoViewController.getInstance(getContext());
    }

    private void setPlayerStatus(int status) {
        if (playerStatus != status) {
            playerStatus = status;
            controller().notifyPlayStateChanged();
        }
    }

    /** Opens the clip; play() starts it. */
    public void open(Context context, VDVideoInfo info) {
        listInfo.setCurrInfo(info);
        controller().setVideoView(this);
        setPlayerStatus(STATUS_PREPARING);
        controller().notifyVideoInfo(info);
    }

    /** Starts the open clip at position milliseconds. */
    public void play(int index, long position) {
        listInfo.getCurrInfo().mVideoPosition = position;
        controller().setVideoView(this);
        controller().notifyPrepared();
        setPlayerStatus(STATUS_PLAYING);
    }

    public void onPause() {
        if (playerStatus == STATUS_PLAYING) {
            setPlayerStatus(STATUS_PAUSED);
        }
    }

    public void stop() {
        if (playerStatus != STATUS_IDLE) {
            setPlayerStatus(STATUS_STOPPED);
        }
    }

    public void onStop() {
        stop();
    }

    /** Lets go of the clip; the view can be opened again. */
    public void release(boolean isOnlyReleaseSurface) {
        playerStatus = STATUS_IDLE;
        controller().releaseVideoView(this);
    }

    /**
     * Full screen moves the view into its activity's content, over everything; leaving it puts
     * the view back into its container.
     */
    public void setIsFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        Activity activity = activity();
        ViewGroup target = fullScreen
                ? (activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content))
                : container;
        if (target != null && getParent() != target) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            target.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        controller().notifyFullScreen(fullScreen);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
