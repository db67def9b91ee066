/*
 * Answer whose content is a flat list of home items without their blocks.
 */
package cn.belrafen.cinema.entity.home;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class HomeListResult extends BaseEntity {
    public List<HomeEntity.HomeDetailEntity> content;
}
