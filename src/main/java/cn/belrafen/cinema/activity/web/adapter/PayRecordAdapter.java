/*
 * BaseQuickAdapter inflates the row layout given to the constructor and calls convert for each
 * paid order, which only copies four already formatted strings into the row's text views.
 */
package cn.belrafen.cinema.activity.web.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.user.PayRecordEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The user's paid orders: what was bought, its price, how it was paid and when.
 */
public class PayRecordAdapter extends BaseQuickAdapter<PayRecordEntity.ContentBean, BaseViewHolder> {

    /**
     * The layout must contain the four text views that convert fills.
     */
    public PayRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayRecordEntity.ContentBean item) {
        helper.setText(R.id.tv_pay_product, item.product_name_str);
        helper.setText(R.id.tv_pay_price, item.order_price_str);
        helper.setText(R.id.tv_pay_type, item.pay_type_str);
        helper.setText(R.id.tv_pay_date, item.create_date_str);
    }
}
