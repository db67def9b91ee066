/*
 * Request body for one page of a comment's replies, by page_number and page_count.
 */
package cn.belrafen.cinema.entity.commentdetail;

import java.io.Serializable;

public class GetCommentDetailBody implements Serializable {
    public String comment_id;
    public int page_count;
    public int page_number;
    public int user_id;
}
