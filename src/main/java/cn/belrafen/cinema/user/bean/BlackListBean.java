/*
 * Answer of the black-list page request, read by BlackListActivity through getContent; each
 * ContentBean gives the blocked user's id, used for unblocking and for the profile page, along
 * with head image and nickname.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the users the user has put on the black list.
 */
public class BlackListBean extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int userId;
        private String userHead;
        private String userNickname;

        public int getUserId() {
            return userId;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getUserNickname() {
            return userNickname;
        }
    }
}
