/*
 * Adds no fields to BaseEntity; it only types this login answer.
 */
package cn.belrafen.cinema.entity.internationaluser;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class InternationalUserLoginResult extends BaseEntity {
}
