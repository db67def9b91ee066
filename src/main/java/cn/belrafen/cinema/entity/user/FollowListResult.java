package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class FollowListResult extends BaseEntity {
}
