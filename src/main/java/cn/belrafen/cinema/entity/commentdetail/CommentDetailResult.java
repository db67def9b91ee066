/*
 * Answer whose content lists the CommentDetailEntity replies of a thread.
 */
package cn.belrafen.cinema.entity.commentdetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class CommentDetailResult extends BaseEntity {
    public List<CommentDetailEntity> content;
}
