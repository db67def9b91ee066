/*
 * Request body naming the comment, the reply within it, each one's author, the praising user and a
 * type.
 */
package cn.belrafen.cinema.entity.commentlike;

import java.io.Serializable;

public class GetCommentLikeBody implements Serializable {
    public String comment_response_id;
    public int comment_response_user_id;
    public String movie_comment_id;
    public int movie_comment_user_id;
    public int praise_user_id;
    public int type;
}
