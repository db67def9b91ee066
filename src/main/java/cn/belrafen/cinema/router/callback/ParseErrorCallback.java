package cn.belrafen.cinema.router.callback;

/**
 * Told when the router cannot make a page out of the message it was given.
 */
public interface ParseErrorCallback {
    /**
     * Runs at most once for each jumpPage call, on the caller's thread, before jumpPage returns.
     */
    void onErrorCallback();
}
