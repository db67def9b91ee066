/*
 * Answer whose content lists the user's History records.
 */
package cn.belrafen.cinema.entity.history;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class HistoryEntity extends BaseEntity {
    public List<History> content;
}
