/*
 * Lists the users the signed-in user has blocked, a page of PAGE_SIZE at a time, through
 * BasePageListActivity, which calls createAdapter once and then loadPage for each page it wants.
 * All child clicks of a row go through one listener: the tv_action button sends the unblock
 * request, whose RemoveCallback drops the row only after the backend answers, and any other
 * registered child view opens FriendsInfoActivity for that user. Every request takes the signed-in
 * user's id from UserInfoGlobal at the time it is sent.
 */
package cn.belrafen.cinema.user.activity;

import android.content.Intent;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.BlackListAdapter;
import cn.belrafen.cinema.user.bean.AddBlackListBean;
import cn.belrafen.cinema.user.bean.BlackListBean;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 黑名单 (from the settings): the users the signed-in user has blocked. A tap on the avatar opens
 * the user's profile; the remove button (tv_action) takes the user off the black list.
 */
public class BlackListActivity extends BasePageListActivity<BlackListBean.ContentBean> {

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_black_list_empty;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.social_black_list));
    }

    @Override
    protected BaseQuickAdapter<BlackListBean.ContentBean, BaseViewHolder> createAdapter() {
        BlackListAdapter blackListAdapter = new BlackListAdapter(R.layout.item_social_black_user);
        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The activity's own adapter field is the object returned below, since initData
                // assigns it from createAdapter, so it gives typed rows where the raw-typed
                // parameter does not.
                BlackListBean.ContentBean user = BlackListActivity.this.adapter.getData().get(position);
                if (view.getId() == R.id.tv_action) {
                    removeFromBlackList(user);
                } else {
                    startActivity(new Intent(BlackListActivity.this, FriendsInfoActivity.class)
                            .putExtra("COMMENT_USER_ID", user.getUserId()));
                }
            }
        });
        return blackListAdapter;
    }

    /** Takes the user off the black list ("2", as FriendsInfoActivity does) and the row off the list. */
    private void removeFromBlackList(BlackListBean.ContentBean user) {
        showProgressDialog(this);
        // The spinner shown above is dismissed by RemoveCallback on success and failure alike; on
        // failure the row stays and a toast tells it.
        RequestManager.add_or_del_black_user(UserInfoGlobal.getInstance().getUserId(), user.getUserId(), "2",
                new RemoveCallback<AddBlackListBean>(user));
    }

    @Override
    protected void loadPage(int page) {
        // page counts from 0 as BasePageListActivity keeps it; a null content list reaches onPage
        // as null, which it treats as an empty, last page.
        RequestManager.get_blacklist_user_info(UserInfoGlobal.getInstance().getUserId(), page, PAGE_SIZE,
                new PageCallback<BlackListBean>() {
                    @Override
                    protected List<BlackListBean.ContentBean> listOf(BlackListBean entity) {
                        return entity.getContent();
                    }
                });
    }
}
