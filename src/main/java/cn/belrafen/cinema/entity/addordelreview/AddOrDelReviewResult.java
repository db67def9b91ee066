/*
 * Answer with an outer message and a content block that has its own code, message and comment_id,
 * so success is read from content.code rather than the outer message.
 */
package cn.belrafen.cinema.entity.addordelreview;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class AddOrDelReviewResult extends BaseEntity {
    public ContentBean content;
    public String message;

    public static class ContentBean implements Serializable {
        // 3000 or 3001: the comment was posted
        public int code;
        public String message;
        public DataBean data;

        public static class DataBean implements Serializable {
            public String comment_id;
        }
    }
}
