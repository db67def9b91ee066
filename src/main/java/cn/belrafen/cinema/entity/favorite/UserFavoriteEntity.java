package cn.belrafen.cinema.entity.favorite;

import java.io.Serializable;

/**
 * The message that tells the user's other devices a favourite changed.
 */
public class UserFavoriteEntity implements Serializable {
    /**
     * The same envelope as UserHistoryEntity and DeleteMovieEntity: content, device_id and
     * msg_type.
     */
    public UserFavorite content;
    public String device_id;
    public String msg_type;
}
