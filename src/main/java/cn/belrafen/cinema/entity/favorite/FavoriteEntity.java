/*
 * Answer whose content lists the user's Favorite movies.
 */
package cn.belrafen.cinema.entity.favorite;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class FavoriteEntity extends BaseEntity {
    public List<Favorite> content;
}
