package com.belrafen.vcinemalibrary.notice.bean;

import java.io.Serializable;

/**
 * A user as the fan, follow and chat screens show them: a partner of a chat, or a row of a fan or
 * follow list.
 */
public class ChatUser implements Serializable {
    private int user_id;
    private String user_nickname;
    private String user_photo;
    private String user_gender;

    public ChatUser(int user_id, String user_nickname, String user_photo, String user_gender) {
        this.user_id = user_id;
        this.user_nickname = user_nickname;
        this.user_photo = user_photo;
        this.user_gender = user_gender;
    }

    public int getUser_id() {
        return user_id;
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
