/*
 * Stand-in for VDVideoViewListeners of the Sina video SDK (com.sina.sinavideo.sdk), which no
 * registry serves: the player events the app listens to through VDVideoViewController.
 */
package com.sina.sinavideo.sdk;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

public final class VDVideoViewListeners {

    private VDVideoViewListeners() {
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long position, long duration);

        /** The user let go of the progress bar at this position. */
        void onDragProgess(long position, long duration);
    }

    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen, boolean isFromHand);
    }

    public interface OnPlayVideoListener {
        void onVideoPrepared(boolean prepared);

        void onVideoInfo(VDVideoInfo info);

        /** VDVideoView.getPlayerStatus() has changed. */
        void onPlayStateChanged();

        /** The loading sign is to be shown or hidden. */
        void onShowLoading(boolean show);
    }
}
