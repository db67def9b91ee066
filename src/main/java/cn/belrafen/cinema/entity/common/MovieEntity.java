/*
 * A user's state for one movie, the content of DeleteMovieEntity messages.
 */
package cn.belrafen.cinema.entity.common;

import java.io.Serializable;

public class MovieEntity implements Serializable {
    public int movie_id;
    public int state;
    public int user_id;
}
