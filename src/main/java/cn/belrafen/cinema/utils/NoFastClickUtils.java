package cn.belrafen.cinema.utils;

/**
 * Keeps a second tap from acting twice: a click counts only when the last one that counted is
 * at least MIN_CLICK_DELAY_TIME ms ago.
 */
public class NoFastClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static and shared by every caller: a counted tap on one button blocks taps on all others for
     * a second.
     */
    private static long lastClickTime;

    /** True, and counts the click, when it comes late enough after the last counted one. */
    public static synchronized boolean noFastClick() {
        long now = System.currentTimeMillis();
        // Starts at 0, so the first click always counts; a clock set back makes the gap negative
        // and blocks clicks until it catches up.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
