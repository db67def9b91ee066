package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's pumpkin seed bookings, a page at a time.
 */
public class MyPumpkinSeedDetailBean extends BaseEntity {
    /**
     * Never initialised here, so it stays null when the response has no content.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One change of the user's seeds: what it was for, how many, when, and the comment it came
     * from.
     */
    public static class ContentBean implements Serializable {
        /**
         * seedNumber and createDateStr are display text, not numbers or dates; nothing here parses
         * them.
         */
        private String businessTitle;
        private String seedNumber;
        private String createDateStr;
        private BusinessDetailBean businessDetail;

        public String getBusinessTitle() {
            return businessTitle;
        }

        public String getSeedNumber() {
            return seedNumber;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public BusinessDetailBean getBusinessDetail() {
            return businessDetail;
        }

        /**
         * The comment a booking was for.
         */
        public static class BusinessDetailBean implements Serializable {
            /**
             * The comment's key is text, while the movie and user ids are ints.
             */
            private String _id;
            private int movieId;
            private int userId;
            private String commentContent;

            public String get_id() {
                return _id;
            }

            public int getMovieId() {
                return movieId;
            }

            public int getUserId() {
                return userId;
            }

            public String getCommentContent() {
                return commentContent;
            }

            /**
             * The only setter in this file; every other field is set only by whatever builds the
             * bean.
             */
            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }
        }
    }
}
