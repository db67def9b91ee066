package cn.belrafen.terminal.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The download side of the cache library: download addresses, signed for the CDN like play
 * addresses.
 */
public class Download {

    /** A download may take a day. */
    private static final long VALID_SECONDS = 24 * 3600;

    /**
     * The address to download from, under "download_url": signed as Play signs a play address, valid
     * for a day from serverTime (ms), and its PlayType under "play_type".
     */
    public Map<String, Object> getDownloadUrl(String url, long serverTime, boolean aliPcdn, boolean qcloudP2p,
                                              boolean xunleiP2p, boolean cdnOnly) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Play adds an hour to the duration it is given, so 24*3600 - 3600 = 82800 s plus 3600
            // gives exactly a day.
            Map<String, Object> play = Play.getPlayUrl(url, VALID_SECONDS - 3600, serverTime, aliPcdn, qcloudP2p, xunleiP2p, cdnOnly);
            map.put("download_url", play.get("play_url"));
            map.put("play_type", play.get("play_type"));
        } catch (Exception e) {
            // If signing fails, the unsigned address comes back with type CDN, so a download still
            // has an address.
            map.put("download_url", url);
            map.put("play_type", PlayType.CDN);
        }
        return map;
    }
}
