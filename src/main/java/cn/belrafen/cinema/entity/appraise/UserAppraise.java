/*
 * A user's state for one movie, sent as UserAppraiseEntity's content.
 */
package cn.belrafen.cinema.entity.appraise;

import java.io.Serializable;

public class UserAppraise implements Serializable {
    public int movie_id;
    public int state;
    public int user_id;
}
