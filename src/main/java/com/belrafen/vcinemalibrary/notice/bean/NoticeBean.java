package com.belrafen.vcinemalibrary.notice.bean;

import java.io.Serializable;

/**
 * A notice pushed to the user: how many messages are unread.
 */
public class NoticeBean implements Serializable {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int unread_message_number;

        public int getUnread_message_number() {
            return unread_message_number;
        }
    }
}
