/*
 * A BaseEntity answer type that adds no fields of its own.
 */
package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class MovieSeasonResult extends BaseEntity {
}
