package cn.belrafen.cinema.entity.home;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class OrderEntity extends BaseEntity {
    // the callers only test it for null, so any JSON value is taken
    public Object content;
}
