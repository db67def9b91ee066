/*
 * A BaseEntity reply carrying a UserInfo profile and an error_code string.
 */
package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class UserResult extends BaseEntity {
    public UserInfo content;
    public String error_code;
}
