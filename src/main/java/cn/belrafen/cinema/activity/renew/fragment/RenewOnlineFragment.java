/*
 * Shows a paged list of short videos on the renewal screen. initData makes the first request, and
 * each load-more gesture raises the inherited page counter and requests the next block of 30.
 * loadVideos sets the shared pageDataIsLoading flag, and the load-more listener checks it so only
 * one request runs at a time; the callback clears it when the request ends. Page 0 replaces the
 * adapter's data under a progress dialog, and later pages append. Tapping either action button on
 * a row logs a click and opens the payment page for that row's movie.
 */
package cn.belrafen.cinema.activity.renew.fragment;

import android.view.View;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.renew.adapter.BaseRenewServiceAdapter;
import cn.belrafen.cinema.activity.renew.adapter.RenewOnlineAdapter;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;

public class RenewOnlineFragment extends AbsRenewFragment {

    private static final String TAG = "RenewOnlineFragment";

    /**
     * Reads the inherited page field, so callers set it before calling; page 0 is treated as a
     * fresh load.
     */
    private void loadVideos() {
        pageDataIsLoading=true;
        if (page == 0) {
            showProgressDialog(getContext());
        }
        // Requests the current page with a page size of 30 items.
        RequestManager.get_short_video(page, 30, new ObserverCallback() {

            // Runs on success. A null or empty later page means the list has ended, so load-more
            // is disabled and page steps back: an empty page 3 leaves page at 2.
            public void onShortVideosLoaded(SplendidEntityResult shortEntity) {
                if(page==0){
                    // On page 0 an empty list is still set as the new data; only a null result or
                    // null content leaves the old rows in place.
                    if(shortEntity!=null&&shortEntity.content!=null)
                        renewAdapter.setNewData(shortEntity.content);
                }else {
                    if(shortEntity!=null&&shortEntity.content!=null&&shortEntity.content.size()!=0){
                        renewAdapter.addData(shortEntity.content);
                    }
                    else {
                        refresh_layout.setNoMoreData(true);
                        page-=1;
                    }
                    // Ends the footer's loading state whether rows were added or not.
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onComplete() {
                // Clearing the flag here lets onLoadMore accept the next gesture.
                super.onComplete();
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.d(TAG, "onFailed... " + errorMsg);
                // Rolling page back makes the next load-more ask for the same page again: page 3
                // fails, becomes 2, and the next gesture raises it to 3.
                refresh_layout.finishLoadMore();
                //页数减1
                if(page!=0)
                    page-=1;
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onNetError(String errorMsg) {
                super.onNetError(errorMsg);
                // Network errors also show a toast; the page rollback and flag reset match
                // onFailed.
                ToastUtil.showToast(R.string.net_error_check_net, Toast.LENGTH_SHORT);
                refresh_layout.finishLoadMore();
                if(page!=0)
                    page-=1;
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                // Casts the generic result to SplendidEntityResult, the type this request is
                // expected to return.
                onShortVideosLoaded((SplendidEntityResult) entity);
            }
        });
    }

    @Override
    protected void retry() {

    }

    @Override
    public void initData() {
        super.initData();
        loadVideos();
        // Both buttons read the row at position from the adapter's data and differ only in the log
        // code written.
        renewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_action:{
                        VCLogGlobal.getInstance().setActionLog("P23"+"|"+((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        // Stores 2 in the app-wide movie_type before the jump; the pre-online list
                        // stores 5 instead.
                        PumpkinAppGlobal.getInstance().movie_type=2;
                        // The movie id is converted to a string and passed to jumpPayWeb with the
                        // row's image URL.
                        jumpPayWeb(String.valueOf(((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_id()),((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_image_url());
                    }
                    break;
                    case R.id.tv_right_action:{
                        VCLogGlobal.getInstance().setActionLog("P25"+"|"+((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        PumpkinAppGlobal.getInstance().movie_type=2;
                        jumpPayWeb(String.valueOf(((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_id()),((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_image_url());
                    }
                    break;
                }
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // While a request is running, the gesture is closed at once rather than queued, so
                // page is not advanced twice.
                if(isPageDataIsLoading()){
                    refreshlayout.finishLoadMore();
                }
                else {
                    // Stops any scroll in progress, then advances page before loading, because
                    // loadVideos reads the new value.
                    recyclerView.stopScroll();
                    page+=1;
                    loadVideos();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
    }


    @Override
    protected View getStateViewRetryView() {
        return null;
    }

    @Override
    protected void initRenewAdapter() {
        // initData dereferences renewAdapter, so this assignment has to happen before it; rows use
        // the item_renew_base layout.
        renewAdapter=new RenewOnlineAdapter(R.layout.item_renew_base);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }
}
