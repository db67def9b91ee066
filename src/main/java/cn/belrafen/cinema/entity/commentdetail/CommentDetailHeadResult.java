/*
 * Answer whose content is the CommentDetailHeadEntity a comment thread is about.
 */
package cn.belrafen.cinema.entity.commentdetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class CommentDetailHeadResult extends BaseEntity {
    public CommentDetailHeadEntity content;
}
