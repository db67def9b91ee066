package cn.welrafen.service;

/**
 * Told about the url the player plays and about seeks, so stalls are counted for the right url and
 * a seek's buffering is not taken for a stall.
 */
public interface IVideoInfoManager {

    void setListenerUrl(String listenerUrl);

    /**
     * Call when a seek starts, so that the buffering which follows is not counted as a stall.
     */
    void onSeekHappen();
}
