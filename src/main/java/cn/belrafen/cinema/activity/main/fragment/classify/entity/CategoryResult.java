/*
 * The blocks of one category's movie page that the category request returns.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class CategoryResult extends BaseEntity {
    public List<CategoryEntity> content;
}
