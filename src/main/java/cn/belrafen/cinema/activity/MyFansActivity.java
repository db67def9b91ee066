/*
 * Lists, page by page, the users who follow one user, whose id comes from the COMMENT_USER_ID
 * extra. A tap on a row, or on any child view of a row, opens that fan's profile. The base list
 * screen calls loadPage with a page number, and each request's PageCallback gets its rows from
 * listOf.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.user.FansListResult;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.activity.BasePageListActivity;
import cn.belrafen.cinema.user.adapter.FansListAdapter;

import com.belrafen.vcinemalibrary.notice.bean.ChatUser;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 粉丝列表: the users who follow the user COMMENT_USER_ID (the signed-in user's own fans, or
 * another's). A tap on a fan opens the fan's profile.
 */
public class MyFansActivity extends BasePageListActivity<ChatUser> {

    private int userId;

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_fans_empty;
    }

    @Override
    public void initView() {
        // Read first, so the id is set before the base setup runs and before the title's isSelf
        // check; a missing extra leaves it 0.
        userId = getIntent().getIntExtra("COMMENT_USER_ID", 0);
        super.initView();
        setTitle(getString(UserInfoGlobal.getInstance().isSelf(userId) ? R.string.social_my_fans : R.string.social_ta_fans));
    }

    @Override
    protected BaseQuickAdapter<ChatUser, BaseViewHolder> createAdapter() {
        FansListAdapter fansAdapter = new FansListAdapter(R.layout.item_social_user);
        // Child-view taps and row taps both lead to openUser, so every part of a row does the same
        // thing.
        fansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openUser(position);
            }
        });
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openUser(position);
            }
        });
        return fansAdapter;
    }

    private void openUser(int position) {
        // The position indexes the adapter's current data, and the fan's user_id is passed on
        // under the same key this screen reads.
        startActivity(new Intent(this, FriendsInfoActivity.class)
                .putExtra("COMMENT_USER_ID", adapter.getData().get(position).getUser_id()));
    }

    @Override
    protected void loadPage(int page) {
        // Asks for the given page of PAGE_SIZE fans of userId; listOf hands the reply's content
        // list to the base callback as the page's rows.
        RequestManager.get_user_fan_list(userId, page, PAGE_SIZE, new PageCallback<FansListResult>() {
            @Override
            protected List<ChatUser> listOf(FansListResult entity) {
                return entity.content;
            }
        });
    }
}
