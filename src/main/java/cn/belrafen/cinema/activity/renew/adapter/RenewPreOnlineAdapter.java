package cn.belrafen.cinema.activity.renew.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The trailers of movies coming soon; each row also tells when its movie comes online. The rows
 * are the home page's upcoming items.
 */
public class RenewPreOnlineAdapter extends BaseRenewServiceAdapter {
    /** The source the player reports for these rows. */
    private static final String VIEW_SOURCE = "-36";

    public RenewPreOnlineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public String getViewSource() {
        return VIEW_SOURCE;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseRenewVideoEntity item) {
        // The shared parts of the row are bound first; this adds only the date.
        super.convert(helper, item);
        // Every item must be a HomeEntity.HomeDetailEntity; any other BaseRenewVideoEntity throws
        // ClassCastException here.
        helper.setText(R.id.tv_online_date, ((HomeEntity.HomeDetailEntity) item).movie_reservation_date_desc);
    }
}
