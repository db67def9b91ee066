package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;

import java.util.List;

/**
 * A page of a user's fans.
 */
public class FansListResult extends BaseEntity {
    /**
     * A string error code beside BaseEntity's status; FollowListResult has none.
     */
    public String error_code;
    public List<ChatUser> content;
}
