/*
 * A response type with no fields beyond those of BaseEntity.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class SetSettingStatus extends BaseEntity {
}
