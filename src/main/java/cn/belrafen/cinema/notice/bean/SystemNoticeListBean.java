package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's notices of one kind (praise, reply, follow, system), the latest first.
 */
public class SystemNoticeListBean extends BaseEntity {
    /**
     * Null when the response carries no content.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One notice: the user it came from, its text and time, and whether it was read before.
     */
    public static class ContentBean implements Serializable {
        private String type;
        /**
         * 0 when the response left the sender out, since that is the int default.
         */
        private int from_user_id;
        private String from_user_name;
        private String from_user_photo;
        private String content;
        /**
         * Kept as the response's text; it is not parsed here.
         */
        private String create_date;
        private boolean read;

        public String getType() {
            return type;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getFrom_user_name() {
            return from_user_name;
        }

        public String getFrom_user_photo() {
            return from_user_photo;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }

        /**
         * False when the response left the flag out, so a notice reads as unread by default.
         */
        public boolean isRead() {
            return read;
        }
    }
}
