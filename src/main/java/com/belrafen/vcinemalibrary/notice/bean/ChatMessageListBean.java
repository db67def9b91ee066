package com.belrafen.vcinemalibrary.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the messages between the user and one other user, the latest first.
 */
public class ChatMessageListBean extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One message: who sent it to whom, its kind (resource_type "text") and text, and the sender's
     * name and photo.
     */
    public static class ContentBean implements Serializable {
        private int send_user_id;
        private int receive_user_id;
        private String resource_type;
        private String content;
        private String user_nickname;
        private String user_photo;
        private String create_date;

        public int getSend_user_id() {
            return send_user_id;
        }

        public int getReceive_user_id() {
            return receive_user_id;
        }

        public String getResource_type() {
            return resource_type;
        }

        public String getContent() {
            return content;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
