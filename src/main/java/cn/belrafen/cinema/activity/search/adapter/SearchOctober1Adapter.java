/*
 * Binds each ClassifyEntity's category name and picture into a row of the layout given to the
 * constructor, loading the picture through GlideUtils.
 */
package cn.belrafen.cinema.activity.search.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The categories offered on the search page before anything is typed: a picture and a name each.
 */
public class SearchOctober1Adapter extends BaseQuickAdapter<ClassifyEntity, BaseViewHolder> {

    public SearchOctober1Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyEntity item) {
        helper.setText(R.id.tv_category_name, item.category_name);
        // Both drawable arguments of the loader are the same category background, so the tile
        // looks the same whichever one GlideUtils shows.
        GlideUtils.loadImageViewLoading(mContext, item.category_image_url, helper.getView(R.id.img_category),
                R.drawable.catagory_drawlayout_item_bg, R.drawable.catagory_drawlayout_item_bg);
    }
}
