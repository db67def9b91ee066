package cn.welrafen.service;

/**
 * Turns a play url into the address the player opens (signed, and routed through a PCDN or P2P
 * accelerator when one is on). The answer comes later, through the listener.
 */
public interface PcdnHandler {

    /**
     * The listener may be called after this returns, so callers must not expect the url right
     * away.
     */
    void handle(String playUrl, OnHandleListener handleListener);

    interface OnHandleListener {

        void success(String realUrl);

        void fail(String errorMsg);
    }
}
