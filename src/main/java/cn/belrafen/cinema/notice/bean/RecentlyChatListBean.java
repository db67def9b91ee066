package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;

import java.util.List;

/**
 * A page of the user's chats, the latest first: each with the other user, the last message and how
 * many of the other's messages are unread.
 */
public class RecentlyChatListBean extends BaseEntity {
    /**
     * Null when the response carries no content; callers check before reading it.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean extends ChatUser {
        private String last_message;
        private String last_time;
        private int unread_count;

        /**
         * Private, so no code outside this class makes one. Nothing here sets the fields: they
         * only carry what the response held.
         */
        private ContentBean() {
            super(0, null, null, null);
        }

        public String getLast_message() {
            return last_message;
        }

        public String getLast_time() {
            return last_time;
        }

        /**
         * 0 both when none are unread and when the response left the count out.
         */
        public int getUnread_count() {
            return unread_count;
        }
    }
}
