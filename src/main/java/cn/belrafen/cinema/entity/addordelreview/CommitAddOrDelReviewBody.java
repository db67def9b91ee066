/*
 * Request body naming a comment, its author, the replying user, a type and the reply text.
 */
package cn.belrafen.cinema.entity.addordelreview;

import java.io.Serializable;

public class CommitAddOrDelReviewBody implements Serializable {
    public String _id;
    public String comment_id;
    public int comment_user_id;
    public String response_content;
    public int type;
    public int user_id;
}
