/*
 * Answer whose content lists the home page blocks as HomeEntity.
 */
package cn.belrafen.cinema.entity.home;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class HomeResult extends BaseEntity {
    public List<HomeEntity> content;
}
