/*
 * Read-only reply of filtered movies: content lists beans holding a movie's id, name, image
 * address, score and seed descriptions, each exposed only through a getter.
 */
package cn.belrafen.cinema.entity.search;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ScreenDataResponseBody extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int movie_id;
        /**
         * The index, the score and both seed fields are kept as strings, so they are returned as
         * the reply gave them, with no number parsing here.
         */
        private String movie_index;
        private String movie_name;
        private String movie_image_url;
        private String movie_score;
        private String need_seed_desc_str;
        private String need_seed_number_str;

        public int getMovie_id() {
            return movie_id;
        }

        public String getMovie_index() {
            return movie_index;
        }

        public String getMovie_name() {
            return movie_name;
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
