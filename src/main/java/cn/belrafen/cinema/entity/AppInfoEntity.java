/*
 * Answer whose content carries the AppInfo of a new app version.
 */
package cn.belrafen.cinema.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class AppInfoEntity extends BaseEntity {
    public AppInfo content;
}
