/*
 * Binds followed users to grid cells the way the fan list does, plus an action view whose
 * visibility depends on whether the list belongs to the current user's own account. The flag is
 * set through isMine, which returns the adapter so the call can be chained after construction.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;

/**
 * (我的关注列表的GridView的recyclerQuickAdapter)
 */

public class FollowListAdapter extends BaseQuickAdapter<ChatUser, BaseViewHolder> {

    private boolean mine=false;//是否当前用户自己的账号

    public FollowListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatUser item) {

        CircleImageView iv_user_header = (CircleImageView) helper.getView(R.id.img_user_header);
        // 用户头像
        GlideUtils.loadCircleImageView(mContext,item.getUser_photo(), iv_user_header, R.drawable.userphoto_login, R.drawable.userphoto_login);

        iv_user_header.handleGender(item.getUser_gender());

        helper.setText(R.id.tv_name,String.valueOf(item.getUser_nickname()));

        // Both branches set visibility, so a recycled cell never keeps the state from another
        // mode; the flag is read at bind time, so changing it affects only rows bound afterwards.
        if(mine){
            helper.getView(R.id.tv_action).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_action).setVisibility(View.GONE);

        }
        helper.addOnClickListener(R.id.img_user_header);

        // Registered even when the view is gone; a gone view receives no taps.
        helper.addOnClickListener(R.id.tv_action);
    }

    // 设置是否为当前用户自己的列表
    public FollowListAdapter isMine(boolean mine){
        this.mine=mine;
        return this;
    }
}
