/*
 * Adds no fields to BaseEntity; it only names this answer's type.
 */
package cn.belrafen.cinema.entity.actormovieextensioninfo;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class ActorMovieExtensionResult extends BaseEntity {
}
