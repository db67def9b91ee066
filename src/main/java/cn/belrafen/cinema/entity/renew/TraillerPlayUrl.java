/*
 * A trailer's duration together with its play addresses, one TraillerPlayUrlInfo per rate.
 */
package cn.belrafen.cinema.entity.renew;

import java.io.Serializable;
import java.util.List;

public class TraillerPlayUrl implements Serializable {
    public long movie_duration;
    public List<TraillerPlayUrlInfo> trailler_play_url;
}
