/*
 * Answer whose content is the list of BannerEntity items.
 */
package cn.belrafen.cinema.entity.banner;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class BannerResult extends BaseEntity {
    public List<BannerEntity> content;
}
