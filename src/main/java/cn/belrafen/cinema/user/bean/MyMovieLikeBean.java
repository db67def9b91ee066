package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class MyMovieLikeBean extends BaseEntity {
    public static class ContentBean implements Serializable {
        private String movie_name;
        private String movie_country;
        private String movie_year;
        private String movie_image_url;
        private String movie_score;
        private String need_seed_desc_str;
        private String need_seed_number_str;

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
