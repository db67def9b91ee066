package cn.belrafen.cinema.entity.prevuemovie;

import java.io.Serializable;

/**
 * One chip rate of a prevue.
 */
public class PrevuePlayUrlBean implements Serializable {
    // 1: the rate to start with
    public int default_rate;
    /**
     * The name shown for this rate, then the stream's size and address.
     */
    public String media_name;
    public String media_size;
    public String media_url;
}
