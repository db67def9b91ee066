/*
 * Wraps one ContentBean holding the user's numeric level, its display text, the review count so
 * far and the count for the next level. Only getters exist, so unfilled values stay 0 or null.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * A user's level: it rises with the reviews the user writes; next_level_comment_count reviews
 * reach the next one.
 */
public class UserLevelBean extends BaseEntity {
    /**
     * Stays null unless filled; getContent does not guard it, so callers check before reading.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int user_level;
        private String user_level_str;
        private int comment_count;
        private int next_level_comment_count;

        public int getUser_level() {
            return user_level;
        }

        public String getUser_level_str() {
            return user_level_str;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getNext_level_comment_count() {
            return next_level_comment_count;
        }
    }
}
