package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class RenewTopActivityEntity extends BaseEntity {
}
