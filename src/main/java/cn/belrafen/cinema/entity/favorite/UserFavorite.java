/*
 * A user's state for one movie, the content of UserFavoriteEntity.
 */
package cn.belrafen.cinema.entity.favorite;

import java.io.Serializable;

public class UserFavorite implements Serializable {
    public int movie_id;
    public int state;
    public int user_id;
}
