package cn.belrafen.cinema.entity.favorite;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A movie the user keeps among the favourites; also the movie item of lists and searches.
 */
public class Favorite extends LitePalSupport implements Serializable {
    /**
     * LitePalSupport makes this a database row. Each public field becomes a column, so renaming
     * one changes the table.
     */
    public String movie_actor;
    public String movie_country;
    public String movie_dark;
    public String movie_desc;
    public String movie_director;
    public long movie_duration;
    public int movie_id;
    public String movie_image_url;
    public String movie_index;
    public String movie_name;
    public String movie_name_english;
    public String movie_score;
    public String movie_title;
    public int movie_type;
    public String movie_year;
    public String need_seed_desc_str;
    public String need_seed_number_str;
}
