/*
 * A BaseEntity reply listing the RenewCategoryType tabs in content.
 */
package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class RenewCategoryTypeEntity extends BaseEntity {
    public List<RenewCategoryType> content;
}
