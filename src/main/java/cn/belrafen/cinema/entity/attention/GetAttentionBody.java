/*
 * Request body pairing the following user with the followed user and a type.
 */
package cn.belrafen.cinema.entity.attention;

import java.io.Serializable;

public class GetAttentionBody implements Serializable {
    public int be_followed_user_id;
    public int follow_user_id;
    public int type;
}
