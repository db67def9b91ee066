/*
 * Binds each blacklisted-user entry to a grid cell by loading the avatar as a circular network
 * image and setting the nickname as text. Taps on the avatar and on the action view are registered
 * as child clicks, so the screen that owns the adapter decides what each one does.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.bean.BlackListBean;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * (黑名单的GridView的recyclerQuickAdapter)
 */

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean.ContentBean, BaseViewHolder> {

    public BlackListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper,BlackListBean.ContentBean item) {

        // 用户头像
         GlideUtils.loadNetCircleImage(mContext,
                 item.getUserHead(),
                (ImageView) helper.getView(R.id.img_user_header),
                0,ContextCompat.getColor(mContext,android.R.color.transparent),R.drawable.userphoto_login,R.drawable.userphoto_login);

        // String.valueOf turns a null nickname into the text "null" instead of failing.
        helper.setText(R.id.tv_name,String.valueOf(item.getUserNickname()));

        helper.addOnClickListener(R.id.img_user_header);

        helper.addOnClickListener(R.id.tv_action);
    }
}
