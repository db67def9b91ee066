package cn.belrafen.cinema.entity.renew;

import cn.welrafen.entity.BasePumpkinData;

/**
 * A trailer the app plays in a list; it may lead to a full movie.
 */
public class BaseRenewVideoEntity extends BasePumpkinData {
    public String movie_image_url;
    public String movie_category;
    public String movie_country;
    public String movie_degree;
    public String movie_desc;
    public String movie_year;
    public String need_seed_desc_str;
    public String trailler_id;

    /**
     * movie_id and movie_name come from BasePumpkinData; these getters expose them beside this
     * class's own fields.
     */
    public int getMovie_id() {
        return movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public String getMovie_image_url() {
        return movie_image_url;
    }

    public String getMovie_category() {
        return movie_category;
    }

    public String getMovie_country() {
        return movie_country;
    }

    public String getMovie_degree() {
        return movie_degree;
    }

    public String getMovie_desc() {
        return movie_desc;
    }

    public String getMovie_year() {
        return movie_year;
    }

    public String getNeed_seed_desc_str() {
        return need_seed_desc_str;
    }

    public String getTrailler_id() {
        return trailler_id;
    }

    /**
     * A trailer always plays in the small video view.
     */
    @Override
    public boolean isSmallVideoData() {
        // MovieDetailEntity instead decides this from its seed and exchange status.
        return true;
    }

    /**
     * True when the trailer leads to a movie of the catalogue.
     */
    @Override
    public boolean isSmallVideoDataAndHasMovie() {
        // Any nonzero id counts as a linked movie; 0 means none.
        return movie_id != 0;
    }
}
