/*
 * Fills each row's rank and name views from the bound list; tap handling lives with the owner.
 */
package cn.belrafen.cinema.activity.search.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.search.HotSearch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The movies of a hot search tab, each under its rank, from 1.
 */
public class HotSearchAdapter extends BaseQuickAdapter<HotSearch.TitleValueBean, BaseViewHolder> {

    public HotSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearch.TitleValueBean item) {
        // The rank comes from indexOf, so the third item shows "3". If the same item appears
        // twice, both rows show the first one's rank.
        helper.setText(R.id.tv_hot_rank, String.valueOf(getData().indexOf(item) + 1));
        helper.setText(R.id.tv_hot_name, item.movie_name);
    }
}
