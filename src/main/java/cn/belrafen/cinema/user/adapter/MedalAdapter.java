/*
 * Shows each of a user's medals as an image loaded fit-centre through the disk-saving Glide
 * helper, with the default medal drawable for both drawable arguments; it sets no text and wires
 * no clicks.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * (勋章的GridView的recyclerQuickAdapter)
 */

public class MedalAdapter extends BaseQuickAdapter<UserInfo.ModalBean, BaseViewHolder> {

    public MedalAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo.ModalBean item) {

        GlideUtils.loadImageViewLoadingFitCenterSaveDisk(mContext,
                item.getHonorImg(),
                (ImageView) helper.getView(R.id.imageView),
                R.drawable.img_medal_default,
                R.drawable.img_medal_default);
    }
}
