package cn.belrafen.cinema.utils.thumbnail;

/**
 * Told whether the seek previews of the movie being played could be had.
 */
public interface PreviewCallBack {
    /**
     * True when the picture came and loadPreview has frames to show; false for an empty url or a
     * failed fetch.
     */
    void processPreview(boolean isProcessThumb);
}
