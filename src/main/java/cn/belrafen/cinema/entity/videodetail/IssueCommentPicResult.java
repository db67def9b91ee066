package cn.belrafen.cinema.entity.videodetail;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

/**
 * An uploaded picture of a review: the address it is served at.
 */
public class IssueCommentPicResult extends BaseEntity {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        /**
         * Goes into GetAddOrDelCommentBody.images_url when the review is added.
         */
        public String pic_url;
    }
}
