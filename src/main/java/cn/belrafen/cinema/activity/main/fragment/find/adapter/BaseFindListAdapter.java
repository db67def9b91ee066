package cn.belrafen.cinema.activity.main.fragment.find.adapter;

import cn.belrafen.cinema.activity.renew.adapter.BaseRenewAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Base for the find page's short video lists. They play one row at a time in a small player
 * inside a pager, as the renew lists do, so the playing row and the pager are kept the same way.
 */
public abstract class BaseFindListAdapter<T, K extends BaseViewHolder> extends BaseRenewAdapter<T, K> {

    /**
     * layoutResId is the one layout every row is inflated from; it is passed up unchanged.
     */
    public BaseFindListAdapter(int layoutResId) {
        super(layoutResId);
    }
}
