package com.belrafen.vcinemalibrary.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class DeleteRecentlyChatBean extends BaseEntity {
}
