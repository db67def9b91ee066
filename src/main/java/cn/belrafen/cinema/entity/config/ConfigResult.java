package cn.belrafen.cinema.entity.config;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * error_code sits beside content here, unlike the results that hold only content.
 */
public class ConfigResult extends BaseEntity {
    public ConfigEntity content;
    public String error_code;
}
