/*
 * Extends LitePalSupport, so each History is a database row as well as a serializable value; it
 * mixes movie fields with season and series fields used for episodes.
 */
package cn.belrafen.cinema.entity.history;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A movie or episode the user watched, and how far.
 */
public class History extends LitePalSupport implements Serializable {
    /**
     * Held as an int rather than a boolean; new objects start at 0.
     */
    public int isNeedUpload;
    public String movie_country;
    public String movie_cover_image_url;
    // seconds
    public long movie_duration;
    public int movie_id;
    public String movie_image_url;
    public String movie_index;
    public String movie_name;
    public String movie_score;
    public int movie_season_id;
    public int movie_season_index;
    public String movie_season_index_str;
    public int movie_season_is_show;
    public int movie_season_series_id;
    public int movie_season_series_index;
    public String movie_season_series_index_str;
    public int movie_total_number;
    public int movie_type;
    public int movie_update_number;
    public String movie_year;
    public String need_seed_desc_str;
    public String need_seed_number_str;
    // milliseconds, -1 when watched to the end
    public long play_length;
    /**
     * A string, unlike play_length, so its format is whatever the writer stores.
     */
    public String play_time;
    public int user_id;
}
