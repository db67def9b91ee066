package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class SystemUnreadNoticeBean extends BaseEntity {
}
