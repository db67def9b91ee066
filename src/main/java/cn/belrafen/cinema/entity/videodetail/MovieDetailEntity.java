package cn.belrafen.cinema.entity.videodetail;

import cn.welrafen.entity.BasePumpkinData;

import java.io.Serializable;
import java.util.List;

/**
 * A movie or a series as its detail page shows it, with its seasons and episodes.
 */
public class MovieDetailEntity extends BasePumpkinData {
    public String movie_name_english;
    public String movie_title;
    public String movie_image_url;
    public String movie_cover_image_url;
    public String movie_horizontal_pic_str;
    public String movie_download_image_url;
    public String movie_actor;
    public String movie_director;
    public String movie_category;
    public String movie_country;
    public String movie_degree;
    public String movie_desc;
    public String movie_dark;
    public String movie_year;
    public String movie_score;
    // 2: downloading, 3: cached
    public int movie_download_state;
    /**
     * One entry per resolution; each episode has its own list too.
     */
    public List<MovieDownloadEntity> movie_download_url_list;
    public int movie_season_is_show;
    public String movie_season_number_str;
    public List<MovieSeasonEntity> movie_season_list;
    public List<MovieUrlResult.MovieDotEntity> movie_url_dot;
    public int is_user_favorite;
    public int user_movie_like;
    public String need_seed_desc_str;
    public String need_seed_number_str;
    // not 0: a movie paid for with pumpkin seeds
    public int seed_movie_status_int;
    // 1: exchanged by the user
    public int exchange_status_int;
    public String effect_time_desc;
    public String play_desc;
    public String trailler_id;
    public boolean isShowPlayIcon;

    /**
     * A new, empty season of this movie.
     */
    public MovieSeasonEntity getMovieSeasonEntity() {
        // A new object on each call, with no field taken from this movie.
        return new MovieSeasonEntity();
    }

    /**
     * A seed movie the user has not exchanged yet plays only as a small video.
     */
    @Override
    public boolean isSmallVideoData() {
        // True only for a seed movie not yet exchanged. Seed 1 with exchange 0 or 2 gives true;
        // seed 0 always gives false.
        return seed_movie_status_int != 0 && exchange_status_int != 1;
    }

    /**
     * A seed movie the user has exchanged: its full movie plays.
     */
    @Override
    public boolean isSmallVideoDataAndHasMovie() {
        // Never true at the same time as isSmallVideoData; a movie with seed status 0 answers
        // false to both.
        return seed_movie_status_int != 0 && exchange_status_int == 1;
    }

    /**
     * A resolution a movie or episode can be downloaded in.
     */
    public static class MovieDownloadEntity implements Serializable {
        public String media_resolution;
        public String media_name;
        public String media_url;
        public String media_cid;
        public String media_ckey;
    }

    /**
     * Only the rate's names, without the address MovieDownloadEntity has.
     */
    public static class MovieDownloadRate implements Serializable {
        public String media_resolution;
        public String media_name;
    }

    /**
     * A season of a series.
     */
    public static class MovieSeasonEntity implements Serializable {
        /**
         * The season has a movie_id of its own, apart from its episodes' ids.
         */
        public int movie_id;
        public String movie_name;
        public int movie_season_now_number;
        public String movie_season_now_number_str;
        public int movie_total_number;
        public String movie_total_number_str;
        public int movie_update_number;
        public String play_desc;
        public List<MovieSeriesEntity> movie_series_list;
        /**
         * The rates the season offers for download, without addresses.
         */
        public List<MovieDownloadRate> movie_download_resolution_list;

        /**
         * A new, empty episode of this season.
         */
        public MovieSeriesEntity getMovieSeriesEntity() {
            // Same as getMovieSeasonEntity: a blank episode, with nothing copied from the season.
            return new MovieSeriesEntity();
        }
    }

    /**
     * An episode of a season.
     */
    public static class MovieSeriesEntity implements Serializable {
        public int movie_id;
        public int movie_number;
        public String movie_number_str;
        public long movie_duration;
        public String movie_image_url;
        // 2: downloading, 3: cached
        public int movie_download_state;
        public List<MovieDownloadEntity> movie_download_url_list;
        public List<MovieUrlResult.MovieDotEntity> movie_url_dot;
        public boolean isPlay;
    }
}
