/*
 * Adds no fields to BaseEntity; it only names this answer's type.
 */
package cn.belrafen.cinema.entity.issuecomment;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class BasicMovieInfoResult extends BaseEntity {
}
