/*
 * Shows the user's payment records in a paged list with pull-to-refresh and load-more, using the
 * recyclerView, refresh_layout, stateView and page members of the base activity. Every fetch goes
 * through loadPayRecords, which requests 30 records for the current page, and then
 * handlePayRecords, which replaces or appends the data and advances page. Refresh and retry reset
 * page to 0, while onResume and load-more fetch whatever page the counter holds.
 */
package cn.belrafen.cinema.activity.web;

import android.content.Intent;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.activity.setting.AboutActivity;
import cn.belrafen.cinema.activity.web.adapter.PayRecordAdapter;
import cn.belrafen.cinema.entity.user.PayRecordEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.vclog.VCLogGlobal;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;

public class PayRecordActivity extends BaseTitleRecyclerViewActivity {
    private PayRecordAdapter adapter;

    @Override
    protected boolean isNeedProjectScreenDoingBtn() {
        return false;
    }

    @Override
    protected int getEmptyViewRes() {
        return R.drawable.not_have_payrecord;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.not_have_payrecord;
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new PayRecordAdapter(R.layout.item_pay_record);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.transaction_record);
        setRightText(R.string.payrecord_righttext);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPayRecords();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                loadPayRecords();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        loadPayRecords();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("FROM_PAGE_CODE", "X11");
        startActivity(intent);
        VCLogGlobal.getInstance().setActionLog("U9");
    }

    @Override
    public void onDestroy() {
        VCLogGlobal.getInstance().setActionLog("Y0");
        super.onDestroy();
    }

    @Override
    protected void retry() {
        page = 0;
        loadPayRecords();
    }

    private void loadPayRecords(){
        // Only the first page shows the blocking progress dialog.
        if (page == 0) {
           showProgressDialog(this);
        }
        RequestManager.get_pay_record(page, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                handlePayRecords((PayRecordEntity) result);
            }

            @Override
            public void onFailed(String message) {
                // A failure closes the dialog and both refresh indicators without advancing page,
                // so the next fetch asks for the same page again.
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                // With an empty list the whole screen switches to the retry view, whose retry()
                // restarts from page 0; otherwise a toast is shown and the existing records stay
                // visible.
                if (adapter.getData().size() == 0) {
                    stateView.showRetry();
                } else {
                    ToastUtil.showToast(R.string.text_no_network, 0);
                }
            }
        });
    }

    private void handlePayRecords(PayRecordEntity payRecordEntity){
        dismissProgressDialog();
        // Page 0 replaces the list, or shows the empty state when nothing comes back, and clears
        // no-more-data so load-more works again after a refresh.
        if (page == 0) {
            if (payRecordEntity != null && payRecordEntity.content != null && payRecordEntity.content.size() > 0) {
                stateView.showContent();
                adapter.setNewData(payRecordEntity.content);
            } else {
                stateView.showEmpty();
            }
            refresh_layout.finishRefresh();
            refresh_layout.setNoMoreData(false);
        } else {
            // A later page that returns nothing marks the end so load-more stops; a non-empty page
            // is appended.
            if (payRecordEntity != null && payRecordEntity.content != null && payRecordEntity.content.size() > 0) {
                adapter.addData(payRecordEntity.content);
            } else {
                refresh_layout.setNoMoreData(true);
            }
            refresh_layout.finishLoadMore();
        }
        // Advances even after an empty result; for example, an empty page 3 leaves page at 4.
        page++;

    }


}
