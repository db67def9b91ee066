package cn.belrafen.cinema.activity.main.fragment.classify.entity;

import cn.belrafen.cinema.entity.home.HomeEntity;

/**
 * A block of the classify page: the same as a block of the home page, with its items
 * (CategoryEntity.HomeDetailEntity).
 */
public class CategoryEntity extends HomeEntity {
}
