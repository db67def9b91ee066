package cn.belrafen.cinema.entity.projectionscreen;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class DevicesResult extends BaseEntity {
}
