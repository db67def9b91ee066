/*
 * A BaseEntity reply listing the hot-search tabs in content.
 */
package cn.belrafen.cinema.entity.search;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class HotSearchEntity extends BaseEntity {
    public List<HotSearch> content;
}
