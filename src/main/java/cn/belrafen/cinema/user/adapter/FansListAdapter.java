/*
 * Binds each fan, a ChatUser, to a grid cell with a circular avatar, the user's gender handed to
 * the avatar view, and the nickname; only the avatar tap is reported back as a child click.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;

/**
 * (粉丝的GridView的recyclerQuickAdapter)
 */

public class FansListAdapter extends BaseQuickAdapter<ChatUser, BaseViewHolder> {

    public FansListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatUser item) {

        CircleImageView iv_user_header = (CircleImageView) helper.getView(R.id.img_user_header);

        // 用户头像
        GlideUtils.loadCircleImageView(mContext, item.getUser_photo(), iv_user_header,R.drawable.userphoto_login,R.drawable.userphoto_login);

        // Gender is passed to the avatar view on each bind, after the image load has been started
        // on that same view.
        iv_user_header.handleGender(item.getUser_gender());

        // A null nickname is shown as the text "null".
        helper.setText(R.id.tv_name,String.valueOf(item.getUser_nickname()));

        helper.addOnClickListener(R.id.img_user_header);
    }
}
