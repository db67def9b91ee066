package com.belrafen.vcinemalibrary.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * The message the backend kept; none when it refused it (the receiver takes no messages from the
 * sender).
 */
public class SendMessageResult extends BaseEntity {
    private ChatMessageListBean.ContentBean content;

    public ChatMessageListBean.ContentBean getContent() {
        return content;
    }
}
