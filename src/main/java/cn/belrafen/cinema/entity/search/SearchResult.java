/*
 * Search reply with two result shapes: movie_type_entity holds one flat Favorite list, and
 * country_type_entity holds groups, each a country name with its own Favorite list; type_str tells
 * which of them the reply filled.
 */
package cn.belrafen.cinema.entity.search;

import cn.belrafen.cinema.entity.favorite.Favorite;
import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SearchResult extends BaseEntity {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        // "movie", "country", "search_null", or empty when both kinds came
        public String type_str;
        /**
         * Either bean may go unused when type_str names only the other kind.
         */
        public CountryTypeEntityBean country_type_entity;
        public MovieTypeEntityBean movie_type_entity;

        public static class CountryTypeEntityBean implements Serializable {
            public List<CountryMovieListBean> country_movie_list;

            public static class CountryMovieListBean implements Serializable {
                public String country_name_str;
                public List<Favorite> movie_list;
            }
        }

        public static class MovieTypeEntityBean implements Serializable {
            public List<Favorite> movie_type_list;
        }
    }
}
