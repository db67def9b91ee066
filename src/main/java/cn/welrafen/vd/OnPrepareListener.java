package cn.welrafen.vd;

/**
 * Whether a back end could set up its data source and start preparing it.
 */
public interface OnPrepareListener {

    /**
     * Means preparing has begun, not that it has ended. Readiness is reported later.
     */
    void prepareComplete();

    /**
     * @param type 1 when the data source is missing or cannot be opened
     */
    void prepareFail(int type);
}
