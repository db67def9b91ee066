/*
 * Adds no fields to BaseEntity; it only types the share answer.
 */
package cn.belrafen.cinema.entity.commentshare;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class CommentShareResult extends BaseEntity {
}
