/*
 * Holds a list of ContentBean entries, each describing one liked movie by id, type, name, country,
 * year, image address, score and seed text. Only getters exist, so each field stays at its
 * default, 0 or null, unless filled from outside.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the movies the user likes.
 */
public class MyMovieLikeBean extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int movie_id;
        private int movie_type;
        private String movie_name;
        private String movie_country;
        private String movie_year;
        private String movie_image_url;
        /**
         * A string; MovieFlagUtils.bindScoreFlag hides a score flag when its text is null or
         * empty.
         */
        private String movie_score;
        private String need_seed_desc_str;
        /**
         * Also a string: MovieFlagUtils.bindSeedFlag shows a flag only when its count parses as an
         * integer above 0, so "" or "abc" hides it.
         */
        private String need_seed_number_str;

        public int getMovie_id() {
            return movie_id;
        }

        public int getMovie_type() {
            return movie_type;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public String getMovie_country() {
            return movie_country;
        }

        public String getMovie_year() {
            return movie_year;
        }

        public String getMovie_image_url() {
            return movie_image_url;
        }

        public String getMovie_score() {
            return movie_score;
        }

        public String getNeed_seed_desc_str() {
            return need_seed_desc_str;
        }

        public String getNeed_seed_number_str() {
            return need_seed_number_str;
        }
    }
}
