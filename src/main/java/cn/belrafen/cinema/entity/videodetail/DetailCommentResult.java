/*
 * A BaseEntity reply wrapping a movie's comment lists in content.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class DetailCommentResult extends BaseEntity {
    public DetailCommentEntity content;
}
