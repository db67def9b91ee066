/*
 * Answer of the privacy-settings request: the three switches sit in a nested content object, which
 * is null if the answer lacks it, and each is an int rather than a boolean, so readers compare it
 * with 1.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * Whether the user shows their favourites, history and likes to others (1: shown).
 */
public class GetSettingStatus extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int collection_status;
        private int history_status;
        private int like_status;

        public int getCollection_status() {
            return collection_status;
        }

        public int getHistory_status() {
            return history_status;
        }

        public int getLike_status() {
            return like_status;
        }
    }
}
