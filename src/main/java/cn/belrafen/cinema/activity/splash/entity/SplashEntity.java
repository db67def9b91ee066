/*
 * Response wrapper whose content holds the server's SplashInfo.
 */
package cn.belrafen.cinema.activity.splash.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class SplashEntity extends BaseEntity {
    public SplashInfo content;
}
