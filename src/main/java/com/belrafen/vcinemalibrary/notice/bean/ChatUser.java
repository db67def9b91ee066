package com.belrafen.vcinemalibrary.notice.bean;

import java.io.Serializable;

/**
 * A partner of a chat.
 */
public class ChatUser implements Serializable {
    private String user_nickname;
    private String user_photo;
    private String user_gender;

    public ChatUser(String user_nickname, String user_photo, String user_gender) {
        this.user_nickname = user_nickname;
        this.user_photo = user_photo;
        this.user_gender = user_gender;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getUser_gender() {
        return user_gender;
    }
}
