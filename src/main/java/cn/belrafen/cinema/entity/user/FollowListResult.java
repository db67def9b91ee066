package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;

import java.util.List;

/**
 * A page of the users a user follows.
 */
public class FollowListResult extends BaseEntity {
    /**
     * Each followed user as a ChatUser, as in FansListResult.
     */
    public List<ChatUser> content;
}
