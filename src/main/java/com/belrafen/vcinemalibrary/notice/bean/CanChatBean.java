package com.belrafen.vcinemalibrary.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * Whether the user may send messages to another (neither has put the other on the black list).
 */
public class CanChatBean extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private boolean can_chat;

        public boolean isCan_chat() {
            return can_chat;
        }
    }
}
