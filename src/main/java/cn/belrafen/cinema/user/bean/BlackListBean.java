package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class BlackListBean extends BaseEntity {
    public static class ContentBean implements Serializable {
        private String userHead;
        private String userNickname;

        public String getUserHead() {
            return userHead;
        }

        public String getUserNickname() {
            return userNickname;
        }
    }
}
