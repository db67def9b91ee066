/*
 * Lists upcoming movies on the renewal screen in pages of 30, using the same load-more cycle as
 * the online list. The inherited page counter and pageDataIsLoading flag gate requests; page 0
 * replaces the adapter data under a progress dialog, and later pages append. The server result is
 * nested, and only the contents of its first group become rows. Tapping either row button logs a
 * click, copies the movie's reservation status into the app-wide singleton and opens the payment
 * page keyed by trailer id.
 */
package cn.belrafen.cinema.activity.renew.fragment;

import android.view.View;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.renew.Renew461Activity;
import cn.belrafen.cinema.activity.renew.adapter.BaseRenewServiceAdapter;
import cn.belrafen.cinema.activity.renew.adapter.RenewPreOnlineAdapter;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;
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

public class RenewPreOnlineFragment extends AbsRenewFragment {

    /**
     * The tag is the two simple class names joined, e.g. Renew461ActivityRenewPreOnlineFragment.
     */
    private static final String TAG=Renew461Activity.class.getSimpleName() + RenewPreOnlineFragment.class.getSimpleName();

    private void loadUpcomingMovies() {
        pageDataIsLoading=true;
        if(page==0) {
            showProgressDialog(getContext());
        }
        // Passes "renew_page" as an extra request argument beside the page number and the page
        // size of 30.
        RequestManager.getUpcomingMovies(page, 30, "renew_page", new ObserverCallback() {

            public void onUpcomingMoviesLoaded(HomeResult homeEntity) {
                if (page==0){
                    // The checks run left to right, so each level is known to be non-null and
                    // non-empty before content.get(0) or its contents is read. If any check fails
                    // on page 0, the adapter keeps its current rows.
                    if (homeEntity!=null&&homeEntity.content!=null&&homeEntity.content.size()!=0&&homeEntity.content.get(0).contents!=null&&homeEntity.content.get(0).contents.size()!=0)
                      renewAdapter.setNewData(homeEntity.content.get(0).contents);
                }else {
                    // A later page that fails the same checks ends the list: no-more-data is set
                    // and page steps back, so an empty page 4 leaves page at 3.
                    if (homeEntity!=null&&homeEntity.content!=null&&homeEntity.content.size()!=0&&homeEntity.content.get(0).contents!=null&&homeEntity.content.get(0).contents.size()!=0)
                       renewAdapter.addData(homeEntity.content.get(0).contents);
                    else {
                        refresh_layout.setNoMoreData(true);
                        page-=1;
                    }
                    // Called in both branches so the load-more footer stops spinning after any
                    // later page.
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissProgressDialog();
                // Clearing the flag here re-enables onLoadMore.
                pageDataIsLoading = false;
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.d(TAG, "onFailed... " + errorMsg);
                // On failure a later page is rolled back so the next gesture requests it again;
                // page 0 stays at 0.
                refresh_layout.finishLoadMore();
                if(page!=0)
                    page-=1;
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onNetError(String errorMsg) {
                super.onNetError(errorMsg);
                // Network errors add a toast and otherwise undo state the same way as onFailed.
                ToastUtil.showToast(R.string.net_error_check_net, Toast.LENGTH_SHORT);
                refresh_layout.finishLoadMore();
                if(page!=0)
                    page-=1;
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                // The request result is cast to HomeResult, the type this endpoint is expected to
                // return.
                onUpcomingMoviesLoaded((HomeResult) entity);
            }
        });
    }

    @Override
    protected void retry() {

    }

    @Override
    public void initData() {
        super.initData();
        Log.d(TAG, "initData");
        loadUpcomingMovies();
        renewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_action:{
                        VCLogGlobal.getInstance().setActionLog("P27"+"|"+((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        // Stores 5 in the app-wide movie_type, where the online list stores 2.
                        PumpkinAppGlobal.getInstance().movie_type=5;
                        // The cast requires every row in this adapter to be a
                        // HomeEntity.HomeDetailEntity; its reservation status is copied before the
                        // jump.
                        PumpkinAppGlobal.getInstance().movie_reservation_status=((HomeEntity.HomeDetailEntity)((BaseRenewServiceAdapter) renewAdapter).getData().get(position)).movie_reservation_status;
                        // Unlike the online list, this passes the trailer id rather than the movie
                        // id to jumpPayWeb.
                        jumpPayWeb(((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id(),((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_image_url());

                    }
                    break;
                    // Same steps as tv_action, with a different log code.
                    case R.id.tv_right_action:{
                        VCLogGlobal.getInstance().setActionLog("P29"+"|"+((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        PumpkinAppGlobal.getInstance().movie_type=5;
                        PumpkinAppGlobal.getInstance().movie_reservation_status=((HomeEntity.HomeDetailEntity)((BaseRenewServiceAdapter) renewAdapter).getData().get(position)).movie_reservation_status;
                        jumpPayWeb(((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id(),((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_image_url());
                    }
                    break;
                }
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A gesture during a request is closed immediately, so page is not advanced while
                // a load is running.
                if(isPageDataIsLoading()){
                    refreshlayout.finishLoadMore();
                }
                else {
                    recyclerView.stopScroll();
                    // page is raised before the call because loadUpcomingMovies reads it to choose
                    // the request.
                    page+=1;
                    loadUpcomingMovies();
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
        // Rows use the item_renew_pre_online layout; initData uses this adapter, so it must be
        // created first.
        renewAdapter=new RenewPreOnlineAdapter(R.layout.item_renew_pre_online);
    }

}
