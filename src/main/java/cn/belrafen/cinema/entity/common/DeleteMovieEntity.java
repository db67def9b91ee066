package cn.belrafen.cinema.entity.common;

import java.io.Serializable;

/**
 * The message that tells the user's other devices a movie left the history or the favourites.
 */
public class DeleteMovieEntity implements Serializable {
    /**
     * The same shape as UserFavoriteEntity, with a MovieEntity as content.
     */
    public MovieEntity content;
    public String device_id;
    public String msg_type;
}
