/*
 * Wraps, as a response entity, one nested object holding four unread counts, one per notice kind,
 * each read through a plain getter.
 */
package cn.belrafen.cinema.notice.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * How many of the user's notices of each kind are unread.
 */
public class SystemUnreadNoticeBean extends BaseEntity {
    /**
     * Stays null when the response carried no content, so check it before reading any count.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        /**
         * Each count is an int, so a kind the response left out reads as 0.
         */
        private int praise;
        private int reply;
        private int follow;
        private int system;

        public int getPraise() {
            return praise;
        }

        public int getReply() {
            return reply;
        }

        public int getFollow() {
            return follow;
        }

        public int getSystem() {
            return system;
        }
    }
}
