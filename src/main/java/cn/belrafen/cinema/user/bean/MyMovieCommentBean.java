/*
 * Answer of the user's comment-list request: content is one page of comments and extended_content,
 * kept apart from it, carries total_size. Each comment carries its text, images, audit and status
 * codes, the movie it is on, the commenting user and follow and praise flags. Only praise and the
 * praise, response and share counts have setters, so they are the fields that can change on a
 * loaded comment; the rest stay as parsed.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's movie comments, a page at a time.
 */
public class MyMovieCommentBean extends BaseEntity {
    /**
     * Gson leaves fields absent from the answer at their defaults: null for lists and strings, 0
     * for ints and false for booleans, so content and extended_content may be null.
     */
    private List<ContentBean> content;
    private ExtendsContentBean extended_content;

    public List<ContentBean> getContent() {
        return content;
    }

    public ExtendsContentBean getExtended_content() {
        return extended_content;
    }

    public static class ContentBean implements Serializable {
        /**
         * _id is a String, while movieId and userId are ints.
         */
        private String _id;
        private String auditDate;
        private int auditStatus;
        private int auditType;
        private String commentContent;
        private int commentStatus;
        private String contentIndex;
        private String createDate;
        private String createDateStr;
        private boolean follow;
        private List<String> imagesUrl;
        private int informStatus;
        private String movieActorStr;
        private String movieDirector;
        private int movieId;
        private String movieNameStr;
        private String moviePicStr;
        private int movieType;
        private boolean praise;
        /**
         * The counts are Strings, not numbers, so changing one by a step means parsing it and
         * writing the new text back through its setter.
         */
        private String praiseCount;
        private String responseCount;
        private int selfStatus;
        private String shareCount;
        private String userGender;
        private int userId;
        private String userNameStr;
        private String userPic;

        public String get_id() {
            return _id;
        }

        public String getAuditDate() {
            return auditDate;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public int getAuditType() {
            return auditType;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public int getCommentStatus() {
            return commentStatus;
        }

        public String getContentIndex() {
            return contentIndex;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public boolean isFollow() {
            return follow;
        }

        public List<String> getImagesUrl() {
            return imagesUrl;
        }

        public int getInformStatus() {
            return informStatus;
        }

        public String getMovieActorStr() {
            return movieActorStr;
        }

        public String getMovieDirector() {
            return movieDirector;
        }

        public int getMovieId() {
            return movieId;
        }

        public String getMovieNameStr() {
            return movieNameStr;
        }

        public String getMoviePicStr() {
            return moviePicStr;
        }

        public int getMovieType() {
            return movieType;
        }

        public boolean isPraise() {
            return praise;
        }

        /**
         * Lets the praise flag be turned on the held comment without loading the page again.
         */
        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getResponseCount() {
            return responseCount;
        }

        public void setResponseCount(String responseCount) {
            this.responseCount = responseCount;
        }

        public int getSelfStatus() {
            return selfStatus;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public String getUserGender() {
            return userGender;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserNameStr() {
            return userNameStr;
        }

        public String getUserPic() {
            return userPic;
        }
    }

    public static class ExtendsContentBean implements Serializable {
        /**
         * Lives in extended_content, not in the page list, so reading it needs a null check on
         * getExtended_content() first.
         */
        private int total_size;

        public int getTotal_size() {
            return total_size;
        }
    }
}
