package cn.belrafen.cinema.entity;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class FeedBack extends BaseEntity {
}
