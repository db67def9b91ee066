/*
 * Request body naming the shared comment, the sharing user and a type.
 */
package cn.belrafen.cinema.entity.commentshare;

import java.io.Serializable;

public class CommitCommentShareBody implements Serializable {
    public String comment_id;
    public int type;
    public int user_id;
}
