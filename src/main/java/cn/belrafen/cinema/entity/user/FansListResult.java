package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class FansListResult extends BaseEntity {
    public String error_code;
}
