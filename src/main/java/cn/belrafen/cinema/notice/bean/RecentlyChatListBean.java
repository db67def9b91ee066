package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's chats, the latest first: each with the other user, the last message and how
 * many of the other's messages are unread.
 */
public class RecentlyChatListBean extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int user_id;
        private String user_nickname;
        private String user_photo;
        private String user_gender;
        private String last_message;
        private String last_time;
        private int unread_count;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public String getLast_message() {
            return last_message;
        }

        public String getLast_time() {
            return last_time;
        }

        public int getUnread_count() {
            return unread_count;
        }
    }
}
