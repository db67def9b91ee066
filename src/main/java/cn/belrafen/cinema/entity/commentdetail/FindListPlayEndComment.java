/*
 * Answer whose content holds one comment's id and text with its author's id, photo and gender,
 * every one of them a string.
 */
package cn.belrafen.cinema.entity.commentdetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * The comment shown when a trailer of the find list ends.
 */
public class FindListPlayEndComment extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Fields are private with only getters, so nothing in this class sets them; each getter
     * returns null for a field the answer left out.
     */
    public static class ContentBean implements Serializable {
        private String comment_id;
        private String comment_desc;
        private String user_id;
        private String user_photo;
        /**
         * Gender is kept as a string, not a number, so callers compare it as text.
         */
        private String user_gender;

        public String getComment_id() {
            return comment_id;
        }

        public String getComment_desc() {
            return comment_desc;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public String getUser_gender() {
            return user_gender;
        }
    }
}
