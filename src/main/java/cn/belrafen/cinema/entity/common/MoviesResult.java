/*
 * Answer whose content lists movies as Favorite items, the same type the favourites store.
 */
package cn.belrafen.cinema.entity.common;

import cn.belrafen.cinema.entity.favorite.Favorite;
import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class MoviesResult extends BaseEntity {
    public List<Favorite> content;
}
