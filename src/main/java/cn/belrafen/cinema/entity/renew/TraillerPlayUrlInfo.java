package cn.belrafen.cinema.entity.renew;

import java.io.Serializable;

/**
 * One chip rate of a trailer.
 */
public class TraillerPlayUrlInfo implements Serializable {
    // 1: the rate to start with
    public int default_rate;
    public String media_name;
    /**
     * Only trailers carry a resolution; PrevuePlayUrlBean has none.
     */
    public String media_resolution;
    public String media_size;
    public String media_url;
    // "vertical" for a portrait clip
    public String player_type;
}
