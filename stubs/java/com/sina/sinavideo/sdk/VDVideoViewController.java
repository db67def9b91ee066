/*
 * Stand-in for VDVideoViewController of the Sina video SDK (com.sina.sinavideo.sdk), which no
 * registry serves. Written from the app's calls: the one controller of the app's VDVideoView,
 * which passes the view's events to the listeners the app adds, and the flags the app shares with
 * the player. The view renders no media, so no completion, info, error or progress events come.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VDVideoViewController {

    public static boolean isDragScreenSeek;
    public static boolean netWrong;
    public static boolean isInVideoPlay;
    public static boolean isShortMovieMobile;

    private static VDVideoViewController instance;

    private VDVideoView videoView;
    private final List<VDVideoViewListeners.OnPreparedListener> preparedListeners = new ArrayList<>();
    private final List<VDVideoViewListeners.OnSeekCompleteListener> seekCompleteListeners = new ArrayList<>();
    private final List<VDVideoViewListeners.OnFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final List<VDVideoViewListeners.OnPlayVideoListener> playVideoListeners = new ArrayList<>();

    private VDVideoViewController() {
    }

    public static synchronized VDVideoViewController getInstance(Context context) {
        if (instance == null) {
            instance = new VDVideoViewController();
        }
        return instance;
    }

    /** The controller keeps no context: its view has its own. */
    public void setContext(Context context) {
    }

    void setVideoView(VDVideoView videoView) {
        this.videoView = videoView;
    }

    void releaseVideoView(VDVideoView videoView) {
        if (this.videoView == videoView) {
            this.videoView = null;
        }
    }

    public void addOnPreparedListener(VDVideoViewListeners.OnPreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void addOnCompletionListener(VDVideoViewListeners.OnCompletionListener listener) {
        // Nothing is played, so there is never such an event to report.
    }

    public void addOnInfoListener(VDVideoViewListeners.OnInfoListener listener) {
        // Nothing is played, so there is never such an event to report.
    }

    public void addOnErrorListener(VDVideoViewListeners.OnErrorListener listener) {
        // Nothing is played, so there is never such an event to report.
    }

    public void addOnSeekCompleteListener(VDVideoViewListeners.OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    public void addOnProgressUpdateListener(VDVideoViewListeners.OnProgressUpdateListener listener) {
        // Nothing is played, so there is never such an event to report.
    }

    public void addOnFullScreenListener(VDVideoViewListeners.OnFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void addOnPlayVideoListener(VDVideoViewListeners.OnPlayVideoListener listener) {
        playVideoListeners.add(listener);
    }

    /** The player's list of clips is hidden; this stand-in shows no such list. */
    public void notifyHideVideoList() {
    }

    /** Moves the open clip to this position, in milliseconds. */
    public void seekTo(long position) {
        if (videoView == null) {
            return;
        }
        videoView.getListInfo().getCurrInfo().mVideoPosition = position;
        for (VDVideoViewListeners.OnSeekCompleteListener listener : new ArrayList<>(seekCompleteListeners)) {
            listener.onSeekComplete();
        }
    }

    public long getCurrentPosition() {
        return videoView == null ? 0 : videoView.getListInfo().getCurrInfo().mVideoPosition;
    }

    /** The clip open in the view, or null when none is. */
    public VDVideoInfo getCurrentVideo() {
        return videoView == null ? null : videoView.getListInfo().getCurrInfo();
    }

    /** Nothing is held open while paused, so there is nothing to reopen; start() plays again. */
    public void resume() {
    }

    public void start() {
        if (videoView != null) {
            videoView.play(0, getCurrentPosition());
        }
    }

    /** The view shows no tips or mobile-data warnings, so there is nothing to hide. */
    public void notifyHideTip() {
    }

    public void notifyHideMobileWarning() {
    }

    /** Lets go of the view and of the listeners added for it. */
    public void releaseReciver() {
        videoView = null;
        preparedListeners.clear();
        seekCompleteListeners.clear();
        fullScreenListeners.clear();
        playVideoListeners.clear();
    }

    public void setIsFullScreen(boolean fullScreen) {
        if (videoView != null) {
            videoView.setIsFullScreen(fullScreen);
        }
    }

    void notifyVideoInfo(VDVideoInfo info) {
        for (VDVideoViewListeners.OnPlayVideoListener listener : new ArrayList<>(playVideoListeners)) {
            listener.onVideoInfo(info);
        }
    }

    void notifyPrepared() {
        for (VDVideoViewListeners.OnPlayVideoListener listener : new ArrayList<>(playVideoListeners)) {
            listener.onVideoPrepared(true);
        }
        for (VDVideoViewListeners.OnPreparedListener listener : new ArrayList<>(preparedListeners)) {
            listener.onPrepared();
        }
    }

    void notifyPlayStateChanged() {
        for (VDVideoViewListeners.OnPlayVideoListener listener : new ArrayList<>(playVideoListeners)) {
            listener.onPlayStateChanged();
        }
    }

    void notifyFullScreen(boolean fullScreen) {
        for (VDVideoViewListeners.OnFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onFullScreen(fullScreen, false);
        }
    }
}
