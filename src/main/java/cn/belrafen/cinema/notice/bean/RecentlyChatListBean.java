package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class RecentlyChatListBean extends BaseEntity {
}
