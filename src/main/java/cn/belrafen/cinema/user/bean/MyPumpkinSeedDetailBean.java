package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's pumpkin seed bookings, a page at a time.
 */
public class MyPumpkinSeedDetailBean extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private BusinessDetailBean businessDetail;

        public BusinessDetailBean getBusinessDetail() {
            return businessDetail;
        }

        /**
         * The comment a booking was for.
         */
        public static class BusinessDetailBean implements Serializable {
            private String commentContent;

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }
        }
    }
}
