/*
 * A BaseEntity reply whose content object wraps one list of Favorite movies and nothing else.
 */
package cn.belrafen.cinema.entity.search;

import cn.belrafen.cinema.entity.favorite.Favorite;
import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SearchAllResult extends BaseEntity {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        public List<Favorite> movie_list;
    }
}
