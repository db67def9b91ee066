package cn.welrafen.view;

/**
 * Holds a PumpkinVideoView and calls its runDelayedTask each time it runs.
 */
final class VideoViewRunnable implements Runnable {

   private final PumpkinVideoView videoView;

    VideoViewRunnable(PumpkinVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.runDelayedTask();
    }
}
