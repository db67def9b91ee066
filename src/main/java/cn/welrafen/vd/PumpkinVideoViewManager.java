package cn.welrafen.vd;

/**
 * The views that hold the shared player: the first floor is the view in the page that started
 * playing, the second floor its full-screen or tiny copy while one shows. The current view is the
 * second floor when there is one, else the first.
 */
public class PumpkinVideoViewManager {

    private static BaseVideoView firstFloor;
    private static BaseVideoView secondFloor;

    public static BaseVideoView getFirstFloor() {
        return firstFloor;
    }

    public static void setFirstFloor(BaseVideoView videoView) {
        firstFloor = videoView;
    }

    public static BaseVideoView getSecondFloor() {
        return secondFloor;
    }

    public static void setSecondFloor(BaseVideoView videoView) {
        secondFloor = videoView;
    }

    /**
     * This is null when neither floor is set.
     */
    public static BaseVideoView getCurrentJzvd() {
        if (secondFloor != null) {
            return secondFloor;
        }
        return firstFloor;
    }

    /**
     * Completes both floors, the copy first, and forgets them.
     */
    public static void completeAll() {
        // Each floor is forgotten right after its completion, so a second call finds nothing to
        // complete.
        if (secondFloor != null) {
            secondFloor.onCompletion();
            secondFloor = null;
        }
        if (firstFloor != null) {
            firstFloor.onCompletion();
            firstFloor = null;
        }
    }
}
