/*
 * Shows a paged list of paid movies, fetched through RequestManager.get_all_t_paid_movies 30 at a
 * time. initData loads page 0 behind a progress dialog, and load-more advances the page and
 * fetches again. A failed or empty later page steps the page back so it can be retried. Both row
 * buttons log an action, remember the clicked row and open that movie's detail page. A receiver
 * registered in initView and unregistered in onDestroy handles ACTION_REFRESH_TEXT: it asks a
 * Renew461Activity host to refresh, then sets the remembered row's button text to the play-movie
 * string. pageDataIsLoading is set before each request and cleared when it ends, so load-more
 * never starts a second request.
 */
package cn.belrafen.cinema.activity.renew.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.renew.Renew461Activity;
import cn.belrafen.cinema.activity.renew.adapter.BaseRenewServiceAdapter;
import cn.belrafen.cinema.activity.renew.adapter.RenewPumpkinDotVodAdapter;
import cn.belrafen.cinema.entity.renew.RenewPumpkinSeedVodEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * 展示所有付费电影，收到刷新广播后更新操作按钮文字
 */
public class PumpkinDotVodFragment extends AbsRenewFragment {

    /**
     * The tag joins the host activity's class name and this fragment's class name.
     */
    private static final String TAG = Renew461Activity.class.getSimpleName() + PumpkinDotVodFragment.class.getSimpleName();
    /**
     * The receiver below filters on this action string. It is public so that senders can use the
     * same constant.
     */
    public static final String ACTION_REFRESH_TEXT = "ACTION_REFRESH_TEXT";

    @Override
    protected void initRenewAdapter() {
        // Supplies the BaseRenewServiceAdapter subtype that the base class and the click handlers
        // cast to.
        renewAdapter = new RenewPumpkinDotVodAdapter(R.layout.item_renew_base);
    }

    @Override
    protected View getStateViewRetryView() {
        return null;
    }

    @Override
    protected void retry() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Registration happens after the base setup and is matched by the unregister in onDestroy.
        registerRefreshReceiver();
    }

    @Override
    public void initData() {
        super.initData();
        Log.d(TAG, "initData");
        loadPaidMovies();
        renewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_action:
                        // The main button logs "P32|" plus the trailer id. The right button (case
                        // below) logs "P35|" plus the trailer id. Both then store the position,
                        // which the refresh receiver reads later, and open the detail page.
                        VCLogGlobal.getInstance().setActionLog("P32|" + ((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        ((RenewPumpkinDotVodAdapter) renewAdapter).setActionPosition(position);
                        openMovieDetail(position);
                        break;
                    case R.id.tv_right_action:
                        VCLogGlobal.getInstance().setActionLog("P35|" + ((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getTrailler_id());
                        ((RenewPumpkinDotVodAdapter) renewAdapter).setActionPosition(position);
                        openMovieDetail(position);
                        break;
                    default:
                }
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If a page request is still running, the footer spinner is stopped and no second
                // request is sent.
                if (isPageDataIsLoading()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                recyclerView.stopScroll();
                // The page number goes up before the request; the error and empty-page paths below
                // undo this.
                page += 1;
                /**
                 * 加载下一页
                 */
                loadPaidMovies();
            }
        });
    }

    /**
     * 打开影片详情页
     *
     * @param position
     */
    private void openMovieDetail(int position) {
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the detail intent before it is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MOVIE_ID", ((BaseRenewServiceAdapter) renewAdapter).getData().get(position).getMovie_id());
        intent.putExtra("CATEGORY_ID", "-37");
        startActivity(intent);
    }

    /**
     * 加载付费电影
     */
    private void loadPaidMovies() {
        pageDataIsLoading = true;
        // Only the first page shows the dialog; later pages rely on the refresh footer.
        if (page == 0) {
            showProgressDialog(getContext());
        }
        RequestManager.get_all_t_paid_movies(page, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Results are handed to onMoviesPageLoaded below, which decides whether to replace
                // or append the data.
                onMoviesPageLoaded((RenewPumpkinSeedVodEntity) entity);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The dialog is dismissed and the loading flag cleared here, once the request has
                // finished.
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
                ToastUtil.showToast(R.string.net_error_check_net, 0);
                refresh_layout.finishLoadMore();
                // Page 0 is never decremented. For a later page, the increment is undone: if page
                // 3 fails, page goes back to 2 and the next load-more asks for 3 again.
                if (page != 0) {
                    page -= 1;
                }
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            public void onMoviesPageLoaded(RenewPumpkinSeedVodEntity entity) {
                if (page == 0) {
                    // On the first page, the footer is marked as having no more data when
                    // total_page equals page + 1, which is 1. So a single-page result disables
                    // load-more, and the content then replaces any existing data.
                    if (entity.getExtended_content() != null && entity.getExtended_content().getTotal_page() == page + 1) {
                        refresh_layout.setNoMoreData(true);
                    }
                    if (entity.getContent() != null) {
                        renewAdapter.setNewData(entity.getContent());
                    }
                } else {
                    // A later page with null or empty content is treated as the end of the list.
                    // The page is rolled back to the last page that held data, and the footer is
                    // finished in both cases.
                    if (entity != null && entity.getContent() != null && entity.getContent().size() != 0) {
                        renewAdapter.addData(entity.getContent());
                    } else {
                        refresh_layout.setNoMoreData(true);
                        page -= 1;
                    }
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "onFailed... " + msg);
                // Unlike onComplete, this failure path also stops the footer spinner.
                refresh_layout.finishLoadMore();
                /**
                 * 非第一页请求失败时回退页码
                 */
                if (page != 0) {
                    page -= 1;
                }
                dismissProgressDialog();
                pageDataIsLoading = false;
            }
        });
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_TEXT);
        // Without an attached activity, no receiver is registered.
        if (getActivity() != null) {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }

            switch (action) {
                case ACTION_REFRESH_TEXT:
                    Log.d(TAG, "ACTION_REFRESH_TEXT ");
                    // The host is refreshed only when it is a Renew461Activity.
                    if (getActivity() != null && getActivity() instanceof Renew461Activity) {
                        ((Renew461Activity) getActivity()).refreshPumpkinSeed();
                    }
                    int actionPosition = ((RenewPumpkinDotVodAdapter) renewAdapter).getActionPosition();
                    // A value of -1 means no button has been clicked yet. The size check skips
                    // positions beyond the current data, and getViewByPosition can return null
                    // when that row has no bound view, hence the check that follows.
                    if (actionPosition != -1 && actionPosition < renewAdapter.getData().size()) {
                        TextView tvAction = (TextView) renewAdapter.getViewByPosition(actionPosition, R.id.tv_action);
                        if (tvAction != null) {
                            tvAction.setText(getResources().getString(R.string.play_movie));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregisters the receiver registered in initView, again only when an activity is
            // attached.
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }
}
