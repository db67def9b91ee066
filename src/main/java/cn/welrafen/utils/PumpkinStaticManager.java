package cn.welrafen.utils;

/**
 * Player-wide switches shared by every video view and the screens around it.
 */
public class PumpkinStaticManager {

    /**
     * Set once the user agreed to play over mobile data; from then on the mobile-data warning is
     * replaced by a short tip.
     */
    public static boolean isShowMobileTip = false;

    /**
     * True while the movie is cast to another device (mirrored from ProjectScreenManager); the
     * player then leaves pausing and resuming to the casting view in front of it.
     */
    public static boolean isProjectScreenDoing = false;
}
