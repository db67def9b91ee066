/*
 * A BaseEntity answer whose content is one MovieDetailEntity.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class MovieDetailResult extends BaseEntity {
    public MovieDetailEntity content;
}
