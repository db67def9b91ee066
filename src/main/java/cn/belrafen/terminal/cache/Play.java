package cn.belrafen.terminal.cache;

import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Play addresses for the CDN: each is signed against hot-linking and given the way it is to be
 * fetched.
 */
public class Play {

    /** The key shared with the CDN that checks the signatures. */
    private static final String CDN_AUTH_KEY = "YOUR_CDN_AUTH_KEY";

    /**
     * The address signed for the CDN, under "play_url", and its PlayType, under "play_type". The
     * signature is auth_key=&lt;expires&gt;-&lt;md5&gt;: it expires when the movie, started at serverTime
     * (ms), has played its duration (s) and an hour more; md5 is that of
     * "&lt;path&gt;-&lt;expires&gt;-&lt;key&gt;". The first accelerator switched on gives the type (Aliyun PCDN,
     * then Tencent Cloud P2P, then Xunlei P2P); with none, or cdnOnly, it is CDN.
     */
    public static Map<String, Object> getPlayUrl(String url, long duration, long serverTime, boolean aliPcdn,
                                                 boolean qcloudP2p, boolean xunleiP2p, boolean cdnOnly) throws Exception {
        // serverTime is in ms and expires is in s. With serverTime 1,000,000 ms and a 7200 s
        // movie, expires = 1000 + 7200 + 3600 = 11800.
        long expires = serverTime / 1000 + duration + 3600;
        // Only the raw path, with its escapes as written, goes into the hash; the host and query
        // do not.
        String path = new URI(url).getRawPath();
        byte[] md5 = MessageDigest.getInstance("MD5").digest((path + "-" + expires + "-" + CDN_AUTH_KEY).getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the hash is always 32 hex digits. An address that already
        // has a query gets &auth_key, otherwise ?auth_key.
        String signed = url + (url.contains("?") ? "&" : "?") + "auth_key=" + expires + "-" + String.format("%032x", new BigInteger(1, md5));

        PlayType type = PlayType.CDN;
        // cdnOnly overrides every accelerator flag.
        if (!cdnOnly) {
            if (aliPcdn) {
                type = PlayType.ALI_PCDN;
            } else if (qcloudP2p) {
                type = PlayType.QCLOUD_P2P;
            } else if (xunleiP2p) {
                type = PlayType.XUNLEI_P2P;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("play_url", signed);
        map.put("play_type", type);
        return map;
    }
}
