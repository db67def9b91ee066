package cn.welrafen.view;

/**
 * Holds a PumpkinSmallVideoView and, each time it runs, calls that view's runDelayedTask; the view
 * stays referenced as long as this Runnable is held.
 */
final class SmallVideoRunnable implements Runnable {
    
    private final PumpkinSmallVideoView smallVideoView;

    SmallVideoRunnable(PumpkinSmallVideoView smallVideoView) {
        this.smallVideoView = smallVideoView;
    }
    
    @Override
    public void run() {
        smallVideoView.runDelayedTask();
    }
}
