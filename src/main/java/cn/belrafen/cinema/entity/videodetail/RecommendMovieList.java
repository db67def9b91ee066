/*
 * A BaseEntity answer whose content is a list of MovieDetailEntity.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class RecommendMovieList extends BaseEntity {
    public List<MovieDetailEntity> content;
}
