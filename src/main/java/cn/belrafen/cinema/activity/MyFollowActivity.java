/*
 * Lists, page by page, the users one user follows and lets the signed-in user unfollow them from
 * their own list. Row taps open a profile. Child-view taps are split by view id between opening
 * the profile and unfollowing. unfollow sends a follow change of type 2 and gives the row's user
 * to a RemoveCallback. Pages are fetched in loadPage, the same way as the fans list.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.user.FollowListResult;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.activity.BasePageListActivity;
import cn.belrafen.cinema.user.adapter.FollowListAdapter;

import com.belrafen.vcinemalibrary.notice.bean.ChatUser;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 关注列表: the users whom the user COMMENT_USER_ID follows. A tap on one opens that user's
 * profile; on the signed-in user's own list each row has an unfollow button (tv_action).
 */
public class MyFollowActivity extends BasePageListActivity<ChatUser> {

    /**
     * The user whose follow list is shown, from the COMMENT_USER_ID extra; 0 when the extra is
     * missing.
     */
    private int userId;

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_follow_empty;
    }

    @Override
    public void initView() {
        // Set before super.initView and the title's isSelf check, so both use the id from the
        // intent.
        userId = getIntent().getIntExtra("COMMENT_USER_ID", 0);
        super.initView();
        setTitle(getString(UserInfoGlobal.getInstance().isSelf(userId) ? R.string.social_my_follow : R.string.social_ta_follow));
    }

    @Override
    protected BaseQuickAdapter<ChatUser, BaseViewHolder> createAdapter() {
        // isMine gets the same isSelf answer as the title, so the rows know whether this is the
        // signed-in user's list.
        FollowListAdapter followAdapter = new FollowListAdapter(R.layout.item_social_user)
                .isMine(UserInfoGlobal.getInstance().isSelf(userId));
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_action child unfollows; any other child view opens the user, like a
                // tap on the row.
                if (view.getId() == R.id.tv_action) {
                    unfollow(position);
                } else {
                    openUser(position);
                }
            }
        });
        followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openUser(position);
            }
        });
        return followAdapter;
    }

    private void openUser(int position) {
        startActivity(new Intent(this, FriendsInfoActivity.class)
                .putExtra("COMMENT_USER_ID", adapter.getData().get(position).getUser_id()));
    }

    /** Stops following the user of the row (type 2) and takes the row off the list. */
    private void unfollow(int position) {
        // The row's object is taken now, so RemoveCallback is handed the user itself rather than a
        // position.
        ChatUser user = adapter.getData().get(position);
        GetAttentionBody body = new GetAttentionBody();
        body.type = 2;
        // The follower is always the signed-in user and the followed one is the row's user,
        // whatever user this list belongs to.
        body.be_followed_user_id = user.getUser_id();
        body.follow_user_id = UserInfoGlobal.getInstance().getUserId();
        showProgressDialog(this);
        RequestManager.commit_or_cancel_follow(body, new RemoveCallback<AttentionResult>(user));
    }

    @Override
    protected void loadPage(int page) {
        // Asks for the given page of PAGE_SIZE followed users of userId; listOf hands the reply's
        // content list to the base callback.
        RequestManager.get_user_follow_list(userId, page, PAGE_SIZE, new PageCallback<FollowListResult>() {
            @Override
            protected List<ChatUser> listOf(FollowListResult entity) {
                return entity.content;
            }
        });
    }
}
