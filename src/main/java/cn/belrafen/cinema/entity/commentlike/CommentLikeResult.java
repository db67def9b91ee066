/*
 * Adds no fields to BaseEntity; it only types the answer to a like request.
 */
package cn.belrafen.cinema.entity.commentlike;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class CommentLikeResult extends BaseEntity {
}
