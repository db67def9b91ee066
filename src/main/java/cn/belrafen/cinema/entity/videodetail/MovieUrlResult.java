package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Where a movie or episode plays from: its chip rates and its marks.
 */
public class MovieUrlResult extends BaseEntity {
    public MovieUrlEntity content;
    public long timestamp;

    public static class MovieUrlEntity implements Serializable {
        /**
         * The rates the movie can play at. The one with default_rate 1 is the rate to start with.
         */
        public List<MovieChipRateEntity> movie_url_list;
        /**
         * The marks of the movie, each a name and a time in the movie.
         */
        public List<MovieDotEntity> movie_url_dot;
        public String p_client_ip;
    }

    public static class MovieChipRateEntity implements Serializable {
        // 1: the rate to start with
        public int default_rate;
        /**
         * The rate's name, with its size and the address it plays from.
         */
        public String media_name;
        public String media_size;
        public String media_url;
        public String media_thumbnail;
    }

    /**
     * A mark in the movie, e.g. where the opening titles end.
     */
    public static class MovieDotEntity implements Serializable {
        public String movie_url_dot_name;
        public long movie_url_dot_time;
    }
}
