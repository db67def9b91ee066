package cn.belrafen.cinema.entity.home;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class OrderEntity extends BaseEntity {
    public Object content;
}
