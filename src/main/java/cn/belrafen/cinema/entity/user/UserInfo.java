/*
 * A user profile that is both a LitePal model and Serializable. The public fields hold account,
 * VIP and international-membership data, which any code may change. The private ones (seeds,
 * counts, follow states, medals, watch time) can only be read through getters. createChatUser
 * builds the chat form of the user from four of the fields.
 */
package cn.belrafen.cinema.entity.user;

import cn.belrafen.cinema.entity.SeeTimeEntity;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user, as the server describes them; kept for the next start.
 */
public class UserInfo extends LitePalSupport implements Serializable {
    public int user_id;
    public String user_phone;
    public String user_nickname;
    public String user_photo;
    public String user_gender;
    public String user_date_of_birth;
    public int user_type_int;
    public int user_vip_state;
    public String user_vip_start_date;
    public String user_vip_end_date;
    public String user_vip_end_date_desc;
    public String user_vip_renew_pic;
    public int user_auto_status;
    public int user_is_first_start;
    // "NEW_USER", "VIP" or "PAST_DUE"
    public String international_user_type;
    public String international_user_start_date;
    public String international_user_end_date;
    /**
     * Private with getters only, so nothing outside this class can change these once the reply or
     * the database has filled them.
     */
    private int user_seed_int;
    /**
     * These counts and the level are strings, not numbers, so no arithmetic on them happens here.
     */
    private String user_comment_count_str;
    private String user_follow_count_str;
    private String user_fun_count_str;
    private String user_level_str;
    private String user_movie_total_str;
    private int follow_status;
    private int be_followed_status;
    private String integral_url;
    /**
     * getModalBeanList returns this list itself, so changes made through it reach this object.
     */
    private List<ModalBean> modalBeanList;
    private SeeTimeEntity seeTimeEntity;

    public int getUser_seed_int() {
        return user_seed_int;
    }

    public String getUser_comment_count_str() {
        return user_comment_count_str;
    }

    public String getUser_follow_count_str() {
        return user_follow_count_str;
    }

    public String getUser_fun_count_str() {
        return user_fun_count_str;
    }

    public String getUser_level_str() {
        return user_level_str;
    }

    public String getUser_movie_total_str() {
        return user_movie_total_str;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getBe_followed_status() {
        return be_followed_status;
    }

    public String getIntegral_url() {
        return integral_url;
    }

    public List<ModalBean> getModalBeanList() {
        return modalBeanList;
    }

    public SeeTimeEntity getSeeTimeEntity() {
        return seeTimeEntity;
    }

    /**
     * The user as a partner of a chat.
     */
    public ChatUser createChatUser() {
        // Builds a fresh ChatUser on each call from id, nickname, photo and gender; later edits to
        // these fields do not reach a ChatUser already made.
        return new ChatUser(user_id, user_nickname, user_photo, user_gender);
    }

    /**
     * A medal the user holds.
     */
    public static class ModalBean implements Serializable {
        private String honorImg;

        public String getHonorImg() {
            return honorImg;
        }
    }
}
