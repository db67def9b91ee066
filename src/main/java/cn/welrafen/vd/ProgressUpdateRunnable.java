package cn.welrafen.vd;

/**
 * Runs a ProgressTimerTask's progress update on the view's thread.
 */
final class ProgressUpdateRunnable implements Runnable {

    /**
     * run() goes wherever this runnable is posted, so post it to the view's handler.
     */
    private final BaseVideoView.ProgressTimerTask task;

    ProgressUpdateRunnable(BaseVideoView.ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.updateProgress();
    }
}
