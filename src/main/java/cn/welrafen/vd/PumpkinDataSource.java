package cn.welrafen.vd;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The play source handed to the player: its urls, one per chip rate and keyed "name_size" (such
 * as "720P_1.2G"), in the order they are offered, the chip rate playing now and the movie's data.
 */
public class PumpkinDataSource implements Serializable {

    /**
     * The key of the only url of a source made from a single url.
     */
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    /**
     * Insertion order gives each chip rate its index. A HashMap would lose that order.
     */
    public LinkedHashMap<String, String> urlsMap = new LinkedHashMap<>();
    /**
     * Index in urlsMap of the chip rate playing.
     */
    public int currentUrlIndex;
    public String title = "";
    /**
     * The movie id, the episode id for a series, or -99 for a trailer (then trailerId says which).
     */
    public int idFlag;
    public String trailerId;
    /**
     * Length of the movie in seconds, as the backend gives it; the play url's signature lasts
     * this long.
     */
    public long movieDuration;
    /**
     * A downloaded file played from the device.
     */
    public boolean isCacheFilm;
    /**
     * The page or list the play started from.
     */
    public String fromSource;

    public PumpkinDataSource() {
    }

    public PumpkinDataSource(LinkedHashMap<String, String> urlsMap) {
        setUrlMap(urlsMap);
    }

    public PumpkinDataSource(String url, String title) {
        // The single url sits at index 0, which currentUrlIndex points to by default.
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.title = title;
    }

    public PumpkinDataSource(String url, String title, String fromSource) {
        this(url, title);
        this.fromSource = fromSource;
    }

    public void setUrlMap(LinkedHashMap<String, String> urlsMap) {
        // Entries are copied, so later changes to the caller's map do not reach this one.
        // currentUrlIndex is kept and may now be past the list, in which case getCurrentUrl gives
        // null.
        this.urlsMap.clear();
        this.urlsMap.putAll(urlsMap);
    }

    /**
     * @return the url of the chip rate playing, or null when the index is past the list
     */
    public String getCurrentUrl() {
        return getValueFromLinkedMap(currentUrlIndex);
    }

    public String getCurrentKey() {
        return getKeyFromDataSource(currentUrlIndex);
    }

    /**
     * Walks the keys in order. For keys "480P_600M" and "720P_1.2G", index 1 gives "720P_1.2G". A
     * negative or too large index gives null.
     */
    public String getKeyFromDataSource(int index) {
        int i = 0;
        for (String key : urlsMap.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }

    public String getValueFromLinkedMap(int index) {
        String key = getKeyFromDataSource(index);
        return key == null ? null : urlsMap.get(key);
    }

    /**
     * True when any chip rate of this source plays the url.
     */
    public boolean containsTheUrl(Object url) {
        // Compares url's text, so any object whose toString equals a stored url matches.
        return url != null && urlsMap.containsValue(url.toString());
    }
}
