/*
 * Binds each SearchHistory record's searchText into the tv_search_history view of the layout given
 * to the constructor; the list's order comes from whoever supplies the data.
 */
package cn.belrafen.cinema.activity.search.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.searchhistory.SearchHistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The words searched before, newest first as the owner orders them.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {

    public SearchHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        // Only the text is bound here; the row gets no click handling.
        helper.setText(R.id.tv_search_history, item.searchText);
    }
}
