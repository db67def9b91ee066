/*
 * Shows one movie category, or the results of a category-wide search, as a paged three-column grid
 * with pull-to-refresh, load-more and a sort dialog. onCreate reads the launch intent extras, then
 * builds the views and listeners and puts the list into its refreshing state. Refresh, load-more,
 * retry and reload each pick the search presenter when fromPageCode is "X8" and the classify
 * presenter otherwise. The presenters call back into getMovieClassifyData or
 * getSearchAllMovieSuccess, which leave the page in movieList and send a message. The handler then
 * applies that page to the adapter, resets the refresh and reset flags and sets the footer state.
 * pageIndex, loadedCount and the two flags are shared by all of these paths, so they must be
 * updated together.
 */
package cn.belrafen.cinema.activity.classify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.classify.presenter.MovieClassifyPresenter;
import cn.belrafen.cinema.activity.classify.presenter.MovieClassifyPresenterImpl;
import cn.belrafen.cinema.activity.classify.view.MovieClassifyView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.SearchActivity2;
import cn.belrafen.cinema.activity.search.presenter.SearchPresenter;
import cn.belrafen.cinema.activity.search.presenter.SearchPresenterImpl;
import cn.belrafen.cinema.activity.search.view.SearchView;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.search.EntrySearchEntity;
import cn.belrafen.cinema.entity.search.HotSearchEntity;
import cn.belrafen.cinema.entity.search.SearchAllResult;
import cn.belrafen.cinema.entity.search.SearchResult;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.precyclerview.HeaderSpanSizeLookup;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnItemClickListener;
import com.common.view.library.precyclerview.interfaces.OnItemLongClickListener;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MovieClassifyActivity extends PumpkinBaseActivity implements MovieClassifyView, SearchView {
    /**
     * Message codes for WeakActivityHandler. Each handler branch first removes queued copies of
     * its own code, so a burst of identical messages is applied once.
     */
    private static final int MSG_REFRESH_DATA = 5000;
    private static final int MSG_LOAD_MORE_DATA = 5001;
    private static final int MSG_DATA_ERROR = 5002;
    private static final int MSG_NETWORK_ERROR = 5003;
    private static final int MSG_NO_MORE_DATA = 5004;
    private static final int MSG_FILTER_CHANGED = 5005;

    /**
     * Items requested per page. It is also the unit for the "full page" test in onLoadMore, where
     * a short page means the list has ended.
     */
    private static final int PAGE_SIZE = 30;


    /**
     * Running total of items added through appendMovies. It is static, so every instance of this
     * activity in the process shares one counter. onLoadMore compares it with (pageIndex + 1) *
     * PAGE_SIZE to decide whether another page can exist.
     */
    private static int loadedCount = 0;

    /**
     * Moves presenter results onto the looper of the thread that built the activity, the main
     * thread for activities. Only this handler changes the adapter contents and the refresh and
     * footer states. It reaches the activity through a weak reference and drops any message that
     * arrives once the activity is gone or finishing.
     */
    private class WeakActivityHandler extends Handler {
        private WeakReference<MovieClassifyActivity> activityRef;

        WeakActivityHandler(MovieClassifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MovieClassifyActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // A first page, from a refresh, a reload or a filter change, replaces everything
                // shown. The adapter list and loadedCount are emptied before the new page is
                // added.
                case MSG_REFRESH_DATA:
                    activity.messageHandler.removeMessages(MSG_REFRESH_DATA);
                    activity.rankAdapter.clearData();
                    loadedCount = 0;
                    activity.refreshAdapter();

                    // movieList can be null here when a search result had no movie list, so the
                    // null check is needed. The list is cleared once applied, so a repeated
                    // message cannot add the same page twice.
                    if (activity.movieList != null && activity.movieList.size() > 0) {
                        // A reload from the empty-view button swaps in the list wholesale through
                        // setDataList. Other paths append through appendMovies, which also raises
                        // loadedCount.
                        if (activity.isResetting){
                            activity.rankAdapter.clear();
                            activity.rankAdapter.setDataList(activity.movieList);
                        }else {
                            activity.appendMovies(activity.movieList);
                        }
                        activity.movieList.clear();
                    }


                    // Closes the pull-to-refresh header if a refresh started this load. Otherwise
                    // the load came from elsewhere and only the footer is returned to Normal.
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                        activity.refreshAdapter();
                    } else
                        RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);

                    // Ends a reload from the empty-view button by clearing isResetting and putting
                    // the list back into its refreshing state.
                    if (activity.isResetting){
                        activity.isResetting = false;
                        activity.recyclerView.setRefreshing(true);
                    }

                    break;
                // A later page is appended to what is already shown. If a refresh started
                // meanwhile, the old rows and loadedCount are dropped first, so the page is
                // counted from zero.
                case MSG_LOAD_MORE_DATA:
                    activity.messageHandler.removeMessages(MSG_LOAD_MORE_DATA);
                    if (activity.isRefreshing) {
                        activity.rankAdapter.clear();
                        loadedCount = 0;
                    }

                    if (activity.movieList != null) {
                        activity.appendMovies(activity.movieList);
                        activity.movieList.clear();
                    }

                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    break;
                // A null result only ends the spinner that is showing, either the refresh header
                // or the loading footer. pageIndex is not rolled back here.
                case MSG_DATA_ERROR:
                    activity.messageHandler.removeMessages(MSG_DATA_ERROR);
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                        activity.refreshAdapter();
                    } else
                        RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    break;
                // Covers both an offline check before a request and a presenter failure reported
                // through loadError.
                case MSG_NETWORK_ERROR:
                    activity.messageHandler.removeMessages(MSG_NETWORK_ERROR);
                    // Shows the empty view with its reload button while movieList holds nothing.
                    if (activity.movieList == null || activity.movieList.size() == 0)
                        activity.recyclerView.setEmptyView(activity.emptyView);

                    // During a refresh, the header is closed and a toast is shown. Otherwise the
                    // footer switches to its network-error state with retryClickListener, so the
                    // user can ask for the next page again.
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                        activity.refreshAdapter();
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    } else
                        RecyclerViewStateUtils.setFooterViewState(activity, activity.recyclerView, (activity.pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.NetWorkError, activity.retryClickListener);
                    break;
                // Sent when a page comes back with no items. During a refresh only the header
                // closes; otherwise the footer shows the end state.
                case MSG_NO_MORE_DATA:
                    activity.messageHandler.removeMessages(MSG_NO_MORE_DATA);
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                        activity.refreshAdapter();
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(MovieClassifyActivity.this, activity.recyclerView, (activity.pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }

                    // Opened with fromPageCode "JPUSH", an empty result sends the user to
                    // ClassifyErrorActivity and closes this screen.
                    if (null != activity.fromPageCode && activity.fromPageCode.equals("JPUSH")) {
                        Intent intent1 = new Intent(activity, ClassifyErrorActivity.class);
                        startActivity(intent1);
                        MovieClassifyActivity.this.finish();
                        return;
                    }
                    break;

                // Sent from the sort dialog after sortType changes. It empties the grid and puts
                // the list into its refreshing state, so the list is shown again under the new
                // order.
                case MSG_FILTER_CHANGED:
                    activity.messageHandler.removeMessages(MSG_FILTER_CHANGED);
                    activity.rankAdapter.clear();
                    recyclerView.setRefreshing(true);
                    break;

                default:
                    break;
            }
        }
    }

    private final String TAG = MovieClassifyActivity.class.getName();

    private ImageView backButton;
    private TextView titleText;

    private TextView rightText;//排序

    private ImageView rightImage; // 搜索图标

    private LRecyclerView recyclerView = null;

    private View emptyView = null;
    /**
     * Sits inside emptyView. The click listener in unregisterJumpReceiver reloads page 0 with it.
     */
    private Button refreshButton; // 网络不可用时的重新加载按钮

    private MovieClassifyPresenter classifyPresenter; // 中间层

    private SearchPresenter searchPresenter;

    private String categoryId; //具体某个分类的id
    private String categoryPageType;
    private String categoryOutsideId;

    private String categoryName;//具体某个分类的名字
    private String toPageCode; //当前Activity的统计码
    private String fromPageCode; //当前Activity的来源统计码
    private String savedOutsideId;

    /**
     * Read from the SEARCH_TYPE_STATUS preference. When it is 1, classify requests pass
     * "white_list_type" as their last argument; otherwise they pass an empty string.
     */
    private int searchTypeStatus;

    /**
     * Sort order sent to the classify presenter. It starts from the CATEGORY_TYPE extra (default
     * 0), and the sort dialog sets it to 1 or 2.
     */
    private int sortType = 0;
    private boolean isFromSplash;

    private int pageIndex = 0; //当前页码
    private List<Favorite> movieList = new ArrayList<Favorite>(); //movie列表

    private RankAdapter rankAdapter = null;

    private boolean isFromAllButton;

    private WeakActivityHandler messageHandler = new WeakActivityHandler(MovieClassifyActivity.this); //刷新界面的handler
    private LRecyclerViewAdapter recyclerViewAdapter = null;
    /**
     * True from onRefresh until the handler or the timeout task ends that refresh. While it is
     * set, onLoadMore and a second onRefresh do nothing.
     */
    private boolean isRefreshing = false;
    /**
     * The pending 30-second guard from the latest onRefresh. It is kept so a new refresh can
     * cancel the old one, leaving only one pending.
     */
    private Runnable refreshTimeoutTask;

    /**
     * True while a reload started from the empty-view button is in flight. Further button clicks
     * are ignored until MSG_REFRESH_DATA clears it.
     */
    private boolean isResetting = false;

    /**
     * Set to this in onCreate. Listeners and the adapter use it as the Context for navigation,
     * Glide and screen size.
     */
    private MovieClassifyActivity activity;

    // 网络错误时点击底部重新加载下一页
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for the page after the one that failed. pageIndex is raised only when the
            // network check passes, so an offline tap only shows a toast and leaves the page
            // number alone.
            if (NetworkUtil.isNetworkValidate(MovieClassifyActivity.this)) {
                RecyclerViewStateUtils.setFooterViewState(MovieClassifyActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                pageIndex += 1;
                if (null != fromPageCode && fromPageCode.equals("X8")) {
                    searchPresenter.getSearchAllMovie(categoryName, categoryPageType, pageIndex, PAGE_SIZE);
                } else {
                    classifyPresenter.loadClassifyRankList(categoryId, pageIndex, PAGE_SIZE, sortType, searchTypeStatus == 1 ? "white_list_type" : "");
                }
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 3000);
            }
        }
    };

    /**
     * 排序
     *
     * @param tv_newest  最新上架
     * @param tv_popular 热门
     */
    private void updateSortTextColors(TextView tv_newest, TextView tv_popular, TextView tv_grade, TextView tv_diablo_index) {
        // Highlights the entry that matches sortType and darkens the other three. With the default
        // sortType 0, or any value outside 1 to 4, no color is set, so the layout's own colors
        // stay.
        if (sortType == 1) {
            tv_newest.setTextColor(getResources().getColor(R.color.color_f42c2c));
            tv_popular.setTextColor(getResources().getColor(R.color.license_dark));
            tv_grade.setTextColor(getResources().getColor(R.color.license_dark));
            tv_diablo_index.setTextColor(getResources().getColor(R.color.license_dark));
        } else if(sortType == 2){
            tv_newest.setTextColor(getResources().getColor(R.color.license_dark));
            tv_popular.setTextColor(getResources().getColor(R.color.color_f42c2c));
            tv_grade.setTextColor(getResources().getColor(R.color.license_dark));
            tv_diablo_index.setTextColor(getResources().getColor(R.color.license_dark));
        } else if(sortType == 3){
            tv_newest.setTextColor(getResources().getColor(R.color.license_dark));
            tv_popular.setTextColor(getResources().getColor(R.color.license_dark));
            tv_grade.setTextColor(getResources().getColor(R.color.color_f42c2c));
            tv_diablo_index.setTextColor(getResources().getColor(R.color.license_dark));
        }else if(sortType == 4){
            tv_newest.setTextColor(getResources().getColor(R.color.license_dark));
            tv_popular.setTextColor(getResources().getColor(R.color.license_dark));
            tv_grade.setTextColor(getResources().getColor(R.color.license_dark));
            tv_diablo_index.setTextColor(getResources().getColor(R.color.color_f42c2c));
        }
    }

    /**
     * 解析电影list
     *
     * @param movieList
     */
    private void appendMovies(List<Favorite> movieList) {

        // The only place loadedCount grows. For example, two full pages leave it at 60, which
        // equals (1 + 1) * 30 when pageIndex is 1.
        rankAdapter.addAll(movieList);
        loadedCount += movieList.size();
    }

    /**
     * Despite its name, registerJumpReceiver only copies the launch extras and the search-type
     * preference into fields. It must run before unregisterJumpReceiver, which uses categoryName
     * for the title and fromPageCode for the fetch choice.
     */
    private void registerJumpReceiver() {
        try {
            searchTypeStatus = SPUtils.getInstance().getInt("SEARCH_TYPE_STATUS");
            categoryId = getIntent().getStringExtra("CATEGORY_ID");
            categoryPageType = getIntent().getStringExtra("CATEGORY_PAGE_TYPE");
            categoryName = getIntent().getStringExtra("CATEGORY_NAME");
            savedOutsideId = getIntent().getStringExtra("CATEGORY_OUTSIDE_ID");
            toPageCode = getIntent().getStringExtra("TO_PAGE_CODE");
            fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");
            categoryOutsideId = getIntent().getStringExtra("CATEGORY_OUTSIDE_ID");
            Log.d(TAG, "CATEGORY_OUTSIDE_ID = " + categoryOutsideId);
            // CATEGORY_OUTSIDE_ID is read into both savedOutsideId and categoryOutsideId. Only
            // categoryOutsideId is used later, in the item-click log and the detail intent.
            sortType = getIntent().getIntExtra("CATEGORY_TYPE", 0);

            isFromSplash = getIntent().getBooleanExtra("IS_FROM_SPLASH", false);//设置是否是从splash界面来的
            isFromAllButton = getIntent().getBooleanExtra("IS_CLICK_BUTTON_ALL",false);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "cannot get the data from last activity");
            categoryName = null;
        }

        Log.d(TAG, "mCategoryId mCategoryzdName " + categoryId + " " + categoryName);

        // Only a screen opened with a non-null fromPageCode other than "X8" needs both categoryId
        // and categoryName. A missing one gives a toast and a finish. finish() only schedules
        // closing, so onCreate still goes on to build the views.
        if (fromPageCode != null && !fromPageCode.equals("X8")){

            if (categoryId == null || categoryName == null){
                ToastUtil.cancelToast();
                ToastUtil.showToast(R.string.text_wrong_data, 2000);
                finish();
            }
        }

    }

    /**
     * Despite its name, unregisterJumpReceiver binds the title bar, the list and the empty view,
     * then attaches every listener. It ends by asking the list for its refreshing state, after the
     * adapter and listeners are in place.
     */
    private void unregisterJumpReceiver() {
        backButton = (ImageView) findViewById(R.id.left_button);

        titleText = (TextView) findViewById(R.id.top_title_content);
        rightText = (TextView) findViewById(R.id.txt_right);
        rightImage = (ImageView) findViewById(R.id.img_right);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(categoryName);

        recyclerView = (LRecyclerView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        refreshButton = (Button) findViewById(R.id.btn_refresh);

        // The search icon opens SearchActivity2 with FROM_PAGE_CODE "X5" and records an "F1"
        // action log.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                startActivity(new Intent(activity, SearchActivity2.class).putExtra("FROM_PAGE_CODE", "X5"));
                VCLogGlobal.getInstance().setActionLog("F1");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("C5");

                showSortDialog();
            }
        });

        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads from page 0 and marks the reload with isResetting, so the handler
                // replaces the list instead of appending to it.
                if (!isResetting) {
                    if (NetworkUtil.isNetworkValidate(MovieClassifyActivity.this)) {
                        isResetting = true;
                        pageIndex = 0;//重置列表为开始
                        if (null != fromPageCode && fromPageCode.equals("X8")) {
                            searchPresenter.getSearchAllMovie(categoryName, categoryPageType, pageIndex, PAGE_SIZE);
                        } else {
                            classifyPresenter.loadClassifyRankList(categoryId, pageIndex, PAGE_SIZE, sortType, searchTypeStatus == 1 ? "white_list_type" : "");
                        }
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            }
        });

        // RankAdapter holds the data and the item views. LRecyclerViewAdapter wraps it, and item
        // clicks are registered on the wrapper.
        rankAdapter = new RankAdapter(this);
        recyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);

        // recyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // HeaderSpanSizeLookup gets the wrapping adapter and the span count of 3, so rows added by
        // the wrapper can span differently from movie cells.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) recyclerView.getAdapter(), layoutManager.getSpanCount()));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A load already in progress, or a refresh already running, cancels this pull
                // straight away, so two first-page requests never overlap.
                final LoadingFooter.State footerState = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (footerState == LoadingFooter.State.Loading || isRefreshing) {
                    recyclerView.refreshComplete();
                    return;
                }

                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

                // Resets the counter and page so the coming first page is counted from zero.
                // isRefreshing makes the handler close the header afterwards.
                loadedCount = 0;
                isRefreshing = true;
                pageIndex = 0;

                // When offline, no request is sent and MSG_NETWORK_ERROR closes the header and
                // shows a toast.
                if (NetworkUtil.isNetworkValidate(MovieClassifyActivity.this)) { //判断网络的可用性，可以有别的处理方式
                    if (null != fromPageCode && fromPageCode.equals("X8")) {
                        searchPresenter.getSearchAllMovie(categoryName, categoryPageType, pageIndex, PAGE_SIZE);
                    } else {
                        classifyPresenter.loadClassifyRankList(categoryId, pageIndex, PAGE_SIZE, sortType, searchTypeStatus == 1 ? "white_list_type" : "");
                    }
                } else {
                    messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }
                // 保证最后关闭刷新
                if (refreshTimeoutTask != null) {
                    // Cancels the guard from an earlier refresh, so an old timeout cannot end this
                    // one early.
                    messageHandler.removeCallbacks(refreshTimeoutTask);
                }
                // Closes the header after 30000 ms if no result has cleared isRefreshing by then.
                // footerState was captured before the early return above, so it cannot be Loading
                // here, and in practice only isRefreshing decides.
                refreshTimeoutTask = new Runnable() {

                    @Override
                    public void run() {
                        if (footerState == LoadingFooter.State.Loading || isRefreshing) {
                            isRefreshing = false;
                            recyclerView.refreshComplete();
                            refreshAdapter();
                        }
                    }
                };
                messageHandler.postDelayed(refreshTimeoutTask, 30000);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() { //加载更多
                // Ignores the request while the footer is already loading or a refresh is running.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading || isRefreshing) {
                    android.util.Log.d("DDDD", "the state is Loading, just wait..");
                    return;
                }

                // Another page is requested only when every page so far was full. For example,
                // with pageIndex 1, loadedCount 60 asks for page 2, while 45 means the last page
                // was short and the footer shows the end.
                if (loadedCount == (pageIndex + 1) * PAGE_SIZE) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(MovieClassifyActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                    if (NetworkUtil.isNetworkValidate(MovieClassifyActivity.this)) { // 判断网络的可用性
                        // pageIndex is raised before the request, so the callbacks see it as the
                        // page they are filling. loadError lowers it again on failure.
                        pageIndex += 1;
                        if (null != fromPageCode && fromPageCode.equals("X8")) {
                            searchPresenter.getSearchAllMovie(categoryName, categoryPageType, pageIndex, PAGE_SIZE);
                        } else {
                            classifyPresenter.loadClassifyRankList(categoryId, pageIndex, PAGE_SIZE, sortType, searchTypeStatus == 1 ? "white_list_type" : "");
                        }

                    } else { //网络可能中断
                        messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MovieClassifyActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        // Puts the list into its refreshing state once the adapter and listeners are set up.
        recyclerView.setRefreshing(true);

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // NoFastClickUtils.noFastClick gates the tap, so repeated taps in quick succession
                // do not open the detail screen twice.
                if (NoFastClickUtils.noFastClick()) {

                    Intent intent = new Intent(MovieClassifyActivity.this, MovieDetailAndCommentActivity.class);
                    intent.putExtra("MOVIE_ID", rankAdapter.getDataList().get(position).movie_id);
                    intent.putExtra("MOVIE_TYPE", rankAdapter.getDataList().get(position).movie_type);
                    intent.putExtra("CATEGORY_ID", categoryId);
                    intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);

                    // The + "" turns categoryId into text, so a null id appears as "null" in the
                    // log strings below.
                    String firstCatId = categoryId + "";

                    // The outside id goes to the detail screen only when the launch intent had
                    // one.
                    if (categoryOutsideId != null) {
                        intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
                    }
                    intent.putExtra("FROM_PAGE_CODE", "X5");
                    intent.putExtra("MOVIE_POSITION", rankAdapter.getDataList().get(position).movie_index);
                    // The log call and extras depend on how this screen was opened. The splash
                    // flag comes first, then fromPageCode "X4" (with or without the all-button
                    // flag), then "X8", and finally the search-type preference.
                    if (isFromSplash) {//如果是splash界面过来
                        VCLogGlobal.getInstance().setActionLog("C8", firstCatId + "|" + rankAdapter.getDataList().get(position).movie_id, rankAdapter.getDataList().get(position).movie_index);
                        intent.putExtra("IS_FROM_SPLASH", true);
                    } else if (fromPageCode != null && fromPageCode.equals("X4")) {//如果是从分类页面过来的
                        if (!isFromAllButton){
                            VCLogGlobal.getInstance().setActionLog("C8", categoryPageType + "|" + categoryOutsideId + "|" + firstCatId + "|" + rankAdapter.getDataList().get(position).movie_id, rankAdapter.getDataList().get(position).movie_index);
                        }else {
                            VCLogGlobal.getInstance().setActionLog("C8", categoryPageType+"|"
                                    + firstCatId + "|"
                                    + rankAdapter.getDataList().get(position).movie_id, rankAdapter.getDataList().get(position).movie_index);
                        }
                    } else if (fromPageCode != null && fromPageCode.equals("X8")) {//如果是分类页面过来的搜索
                        VCLogGlobal.getInstance().setActionLog("Q18", rankAdapter.getDataList().get(position).movie_id + "");
                        intent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", true);
                    } else {
                        // This branch reads the preference again, not the searchTypeStatus field
                        // read at startup.
                        int type = SPUtils.getInstance().getInt("SEARCH_TYPE_STATUS");
                        if (type == 1) {
                            VCLogGlobal.getInstance().setActionLog("C2" + "|" + rankAdapter.getDataList().get(position).movie_id);
                        } else {
                            VCLogGlobal.getInstance().setActionLog("C8", categoryPageType+"|"+firstCatId + "|" + rankAdapter.getDataList().get(position).movie_id, rankAdapter.getDataList().get(position).movie_index);
                        }
                    }
                    startActivity(intent);
                }
            }
        });

        recyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Glide requests are paused while the list moves and resumed when it settles, so
                // images load only once scrolling has stopped.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!activity.isFinishing()) {
                        Glide.with(activity).resumeRequests();
                    }
                } else {
                    if (!activity.isFinishing()) {
                        Glide.with(activity).pauseRequests();
                    }
                }
            }
        });
    }

    /**
     * Adapter over Favorite items. Each item is a poster card sized from the screen width, with
     * its title, a score badge and a badge driven by need_seed_number_str.
     */
    private class RankAdapter extends ListBaseAdapter<Favorite> {

        private LayoutInflater inflater;

        public RankAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankViewHolder(inflater.inflate(R.layout.item_rank, parent, false));
        }

        @Override
        public int getItemCount() {
            // Counts only the movie items. Rows added by LRecyclerViewAdapter are handled by the
            // wrapper.
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Favorite movie = mDataList.get(position);

            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            // New layout params are built on each bind, so a recycled card always gets the same
            // margins.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);

            params.leftMargin = (int) getResources().getDimension(R.dimen.space_7);
            params.rightMargin = (int) getResources().getDimension(R.dimen.space_1);

            rankViewHolder.itemLayout.setLayoutParams(params);

            // Card size is worked out from the screen so that three cards fill a row, after the
            // outer margins and the gap between cards are taken off.
            int margin = (int) getResources().getDimension(R.dimen.space_7);
            int spaceing = (int) (getResources().getDimension(R.dimen.space_1) * 2);
            int width = ScreenUtils.getScreenWidth(activity);

            // In landscape the shorter screen side is used, so cards keep their portrait-based
            // size when the device is rotated.
            if (ScreenUtils.getScreenWidth(activity) > ScreenUtils.getScreenHeight(activity)){
                width = ScreenUtils.getScreenHeight(activity);
            }

            // For example, with a width of 1080 px, a margin of 20 px and a spacing of 4 px, (1080
            // - (80 + 4)) / 3 gives 332 px.
            int itemWidth = (width - (margin * 4 + spaceing)) / 3;
            // The height keeps a 119:82 poster ratio. For example, 332 * 119 / 82 is 481 after
            // integer division.
            int itemHeight = itemWidth * 119 / 82;

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params1.topMargin = (int) getResources().getDimension(R.dimen.space_7);
            params1.bottomMargin = (int) getResources().getDimension(R.dimen.space_7);

            rankViewHolder.contentLayout.setLayoutParams(params1);
            rankViewHolder.nameText.setText(movie.movie_name);
            rankViewHolder.reminderText.setVisibility(View.GONE);

            // With no image URL the call to Glide is skipped, so a recycled card can keep the
            // image it showed before.
            if (movie.movie_image_url != null) {
                // The URL holds "<width>" and "<height>" placeholders. They are filled with the
                // card's pixel size, so the image is requested at the size it is shown.
                String picUrl = movie.movie_image_url.replace("<width>", String.valueOf(itemWidth)).replace("<height>", String.valueOf(itemHeight));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.picdefault);
                requestOptions.error(R.drawable.picdefault);
                Glide.with(activity).load(picUrl).transition(new DrawableTransitionOptions().crossFade()).apply(requestOptions).into(rankViewHolder.backgroundImage);
            }

            try {
                // The badge shows need_seed_desc_str only when need_seed_number_str parses to a
                // positive integer. Empty text, zero or a negative number hides it.
                if (!TextUtils.isEmpty(movie.need_seed_number_str) && Integer.parseInt(movie.need_seed_number_str) > 0) {
                    rankViewHolder.vodFlagText.setVisibility(View.VISIBLE);
                    rankViewHolder.vodFlagText.setText(String.valueOf(movie.need_seed_desc_str));
                } else {
                    rankViewHolder.vodFlagText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Text that is not a number makes parseInt throw, and the catch hides the badge
                // instead of failing the bind.
                rankViewHolder.vodFlagText.setVisibility(View.GONE);
            }


            // 评分标签
            if (!TextUtils.isEmpty(movie.movie_score)){
                // An empty or null score hides the badge. Without this, a recycled card would keep
                // an earlier movie's score.
                rankViewHolder.scoreText.setText(movie.movie_score);
                rankViewHolder.scoreText.setVisibility(View.VISIBLE);
            }else {
                rankViewHolder.scoreText.setVisibility(View.GONE);
            }

        }

        /**
         * 删除所有的数据
         */
        public void clearData() {
            // Empties the backing list without notifying the list view; the caller follows with
            // refreshAdapter.
            mDataList.clear();
        }

        /**
         * Holds the views of one grid card, looked up once from item_rank so onBindViewHolder can
         * reuse them.
         */
        private class RankViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout itemLayout;
            private FrameLayout contentLayout;
            private ImageView backgroundImage;
            private TextView nameText;
            private TextView reminderText;

            private TextView vodFlagText; //vodFlag
            private TextView scoreText; //评分


            public RankViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
                contentLayout = (FrameLayout) itemView.findViewById(R.id.fl_content);
                backgroundImage = (ImageView) itemView.findViewById(R.id.movie_bg);
                nameText = (TextView) itemView.findViewById(R.id.movie_name);
                reminderText = (TextView) itemView.findViewById(R.id.txt_teleplay_reminder);
                vodFlagText = (TextView) itemView.findViewById(R.id.tv_pumpkin_vod_flag);
                scoreText = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
            }

        }
    }

    @Override
    public void getHotMoviesData(MoviesResult moviesData) {

    }

    @Override
    public void getSearchMovies(MoviesResult pResponse) {

    }

    /**
     * 刷新界面
     */
    private void refreshAdapter() {
        // Notifies the wrapping adapter, not RankAdapter, so the list redraws through
        // LRecyclerView.
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // finish() is called after super.onBackPressed(), so the activity also closes when the
        // base class handles back in some other way.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_classify);
        // activity must be set before unregisterJumpReceiver runs, since the listeners and adapter
        // created there use it.
        activity = this;

        // Both presenters get this activity as their view. Which one is used depends on
        // fromPageCode, decided per request.
        classifyPresenter = new MovieClassifyPresenterImpl(this);
        searchPresenter = new SearchPresenterImpl(this);
        // The extras are read first because the view setup needs categoryName and fromPageCode.
        registerJumpReceiver();
        unregisterJumpReceiver();
    }

    @Override
    protected void onDestroy() {
        // 清除缓存的图片
        Glide.get(activity).clearMemory();
        // Glide's memory cache is cleared before the base teardown, so cached posters are released
        // when the screen closes.
        super.onDestroy();
    }

    @Override
    public void getEntryData(EntrySearchEntity entity) {

    }

    @Override
    public void getHotSearchData(final HotSearchEntity resultBody) {

    }

    @Override
    public void getMovieClassifyData(MoviesResult moviesData) {

        // Hands a classify result to the handler through movieList. A null result counts as a data
        // error, and an empty or missing content list means no more data.
        if (moviesData != null) {
            Log.e("MovieClassifyActivity ", "1");
            if (moviesData.content != null && moviesData.content.size() > 0) {
                Log.e("MovieClassifyActivity ", "2");
                List<Favorite> movies = moviesData.content;

                // Page 0 replaces what is shown through MSG_REFRESH_DATA; any later page is
                // appended through MSG_LOAD_MORE_DATA.
                if (pageIndex == 0) {

                    // Clears the old buffer before movieList is pointed at the presenter's list.
                    // The handler later clears that list too, once its items are in the adapter.
                    if (movieList != null){
                        movieList.clear();
                    }

                    movieList = movies;
                    messageHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                    Log.e("MovieClassifyActivity ", "6");
                } else {
                    Log.e("MovieClassifyActivity ", "7");
                    // This check repeats the non-empty test above, so a later page always takes
                    // this branch.
                    if (movies != null && movies.size() > 0) {
                        movieList = movies;
                        messageHandler.sendEmptyMessage(MSG_LOAD_MORE_DATA);
                    }
                }
            } else {
                Log.e("MovieClassifyActivity ", "3");
                messageHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
            }
        } else {
            Log.e("MovieClassifyActivity ", "4");
            messageHandler.sendEmptyMessage(MSG_DATA_ERROR);
        }
    }

    @Override
    public void getNewMovieSearchSuccess(final SearchResult resultBody) {

    }

    @Override
    public void getNewMovieSearchWordsSuccess(WordsSearchResult pResponse) {

    }

    @Override
    public void getRecommendMovies(MoviesResult moviesData) {

    }

    @Override
    public void getSearchAllMovieSuccess(SearchAllResult entity) {
        // Same hand-off as getMovieClassifyData, for search results. Here page 0 is sent even when
        // movie_list is null or empty, which leaves movieList null or empty for the handler.
        if (entity != null) {
            if (entity.content != null) {
                List<Favorite> movies = entity.content.movie_list;
                if (pageIndex == 0) {
                    if (movieList != null){
                        movieList.clear();
                    }
                    movieList = movies;
                    messageHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                } else if (movies != null && movies.size() > 0) {
                    movieList = movies;
                    messageHandler.sendEmptyMessage(MSG_LOAD_MORE_DATA);
                } else {
                    messageHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
                }
            } else {
                // A result without content is handled as the end of the list, not as an error.
                messageHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
            }
        } else {
            messageHandler.sendEmptyMessage(MSG_DATA_ERROR);
        }
    }

    @Override
    public void loadError() {//只是加载出错了
        Log.e("MovieClassifyActivity ", "5");
        // Undoes the pageIndex increment made before a later-page request, so the next try asks
        // for the same page.
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
        } else {
            // A failed first page leaves nothing to show, so ClassifyErrorActivity opens and this
            // screen finishes.
            Intent intent = new Intent(MovieClassifyActivity.this, ClassifyErrorActivity.class);
            startActivity(intent);
            this.finish();
        }

        // Sent in both cases. After finish() the handler sees isFinishing() and drops the message.
        messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
    }

    @Override
    public void loadingError() {

    }

    // 排序方式选择弹窗
    private void showSortDialog() {
        // Bottom sheet for the sort order. Choosing an entry sets sortType, updates the highlight,
        // sends MSG_FILTER_CHANGED and dismisses the dialog.
        final Dialog dialog = new Dialog(MovieClassifyActivity.this, R.style.dialog_style);
        View holder = LayoutInflater.from(MovieClassifyActivity.this).inflate(R.layout.item_classify_condition_dialog, null);
        final TextView txt_newest = (TextView) holder.findViewById(R.id.txt_newest); //最新
        final TextView txt_popular = (TextView) holder.findViewById(R.id.txt_popular); //热度
        final TextView txtGrade = (TextView) holder.findViewById(R.id.txt_grade); //评分
        final TextView txtDiabloIndex = (TextView) holder.findViewById(R.id.txt_diablo_index); //点播指数

        // Colors are set before the dialog is shown, so the current sortType is highlighted as
        // soon as it opens.
        updateSortTextColors(txt_newest, txt_popular,txtGrade, txtDiabloIndex);
        txt_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //最新
                VCLogGlobal.getInstance().setActionLog("C6", categoryId);
                // sortType changes before MSG_FILTER_CHANGED is sent, so the fetch that follows
                // uses the new order.
                sortType = 1;
                updateSortTextColors(txt_newest, txt_popular, txtGrade, txtDiabloIndex);
                messageHandler.sendEmptyMessage(MSG_FILTER_CHANGED);
                dialog.dismiss();
            }
        });

        txt_popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("C7", categoryId);
                sortType = 2;
                updateSortTextColors(txt_newest, txt_popular, txtGrade, txtDiabloIndex);
                messageHandler.sendEmptyMessage(MSG_FILTER_CHANGED);
                dialog.dismiss();
            }
        });

        // Only the newest and popular entries have click listeners. The grade entry stays visible,
        // and the diablo-index entry is hidden.
        txtDiabloIndex.setVisibility(View.GONE);
        dialog.setContentView(holder);
        // The window is made full width, sized to its content and placed at the bottom after
        // setContentView and before show.
        WindowManager.LayoutParams mlp = dialog.getWindow().getAttributes();
        mlp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 设置弹出框大小
        mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mlp.gravity = Gravity.BOTTOM;// 弹出框显示在底部
        dialog.getWindow().setAttributes(mlp);
        dialog.show();
    }

    @Override
    public void submitWishMovieSuccess(ResponseEntity responseEntity) {

    }
}
