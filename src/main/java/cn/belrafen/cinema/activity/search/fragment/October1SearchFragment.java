/*
 * Drives a search screen that switches between a category list, a live list of suggested words, a
 * grid of search results and a no-result panel with a wish button. initView binds the views and
 * listeners, then initData builds the lists and asks for the first category page. Each text change
 * in the search box requests suggestions. Pressing Enter or tapping a suggestion calls
 * searchMovies, which resets pageIndex and passes a fastjson body to loadScreenResult. Search
 * paging uses pageIndex and category paging uses categoryPageIndex; each is stepped back when a
 * later page fails on a network error. The wishSubmitted and wishPending flags are reset on every
 * result request.
 */
package cn.belrafen.cinema.activity.search.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseFragment2;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.adapter.MovieScreenData;
import cn.belrafen.cinema.activity.search.adapter.ScreenConditionMovieListAdapter;
import cn.belrafen.cinema.activity.search.adapter.SearchMoviesAdapter2;
import cn.belrafen.cinema.activity.search.adapter.SearchOctober1Adapter;
import cn.belrafen.cinema.activity.search.adapter.SearchWordsAdapter;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.search.ScreenDataResponseBody;
import cn.belrafen.cinema.entity.search.WishListEntity;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.EnvChangeUtil;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NetworkUtils;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.ClearEditText;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemGridColumn_3_BorderDecoration;
import cn.belrafen.vclog.VCLogGlobal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.SoftInputUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

/**
 * 搜索页面
 */
public class October1SearchFragment extends BaseFragment2 implements View.OnClickListener {

    /*
     * 搜索框
     */
    private ClearEditText searchEditText;
    /*
     * 输入框右边取消按钮
     */
    private TextView cancelButton;
    /**
     * 点击屏幕筛选条件按钮
     */
    private boolean movieTitleClicked;

    //----------------------电影筛选/搜索结果布局设置-----------------------------------//
    /**
     * 没有搜索结果显示的无结果标题
     */
    private LinearLayout noResultLayout;
    /**
     * 电影筛选内容布局
     */
    private LinearLayout searchServiceLayout;
    /**
     * 筛选出来的电影列表
     */
    private RecyclerView screenResultRecycler;

    /**
     * Adapter of Favorite items for serviceRecycler. It is built in initSearchMovies, and tapping
     * an item opens the movie detail screen.
     */
    private SearchMoviesAdapter2 searchMoviesAdapter;
    /**
     * Backs screenResultRecycler. handleScreenResult replaces its data on page 0 and appends to it
     * on later pages.
     */
    private ScreenConditionMovieListAdapter screenConditionAdapter;
    /**
     * 热词
     */
    private SearchWordsAdapter searchWordsAdapter;
    /**
     * Passed to both grid decorations and both grid adapters. The requests themselves ask for 30
     * items per page, not for this value.
     */
    private int pageSize = 14;
    /**
     * 搜索热词布局
     */
    private LinearLayout searchWordsLayout;
    /**
     * Visible only after the first page of a search comes back empty. A click submits the trimmed
     * search text as a wish. resetSearch reads its visibility to choose which query to send.
     */
    private LinearLayout wishMovieLayout;
    /**
     * 搜索结果布局
     */
    private LinearLayout searchResultLayout;
    /**
     * Three-column grid driven by searchMoviesAdapter.
     */
    private RecyclerView serviceRecycler;
    /**
     * Vertical list of suggested words, filled by requestSearchWords.
     */
    private RecyclerView wordsRecycler;
    /**
     * Category list. Its paging runs through categoryRefreshLayout and categoryPageIndex.
     */
    private RecyclerView categoryRecycler;
    /**
     * Wraps the result grid. bindListeners turns pull-to-refresh off, so only load-more is used,
     * and it advances pageIndex.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Wraps the category list. Pull-to-refresh goes back to page 0 and load-more asks for the next
     * page.
     */
    private SmartRefreshLayout categoryRefreshLayout;
    /**
     * 给予用户心愿提交显示
     */
    private TextView submitTextView;
    /**
     * 点击心愿列表后显示的爱心样式
     */
    private ImageView heartImage;
    /**
     * 分页查询
     */
    private int pageIndex;
    /**
     * 分类列表分页
     */
    private int categoryPageIndex;
    /**
     * 是否为输入框发起的搜索请求
     */
    private boolean fromInput;
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = October1SearchFragment.class.getSimpleName();
    //电影筛选
    private SearchOctober1Adapter categoryAdapter;

    /**
     * 点击热词设置文本时，跳过一次热词请求
     */
    private boolean suppressTextSearch;

    /**
     * 心愿是否已提交成功
     */
    private boolean wishSubmitted;
    /**
     * 心愿提交请求进行中
     */
    private boolean wishPending;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_october1;
    }

    @Override
    protected View getStateViewRetryView() {
        return null;
    }

    /**
     * Each init step below uses recyclers and refresh layouts that initView assigns, so those
     * fields must be bound first. initCategoryList also sends the first category request.
     */
    @Override
    protected void initData() {
        initMovieList();
        initCategoryList();
        initSearchMovies();
        initHotWords();
    }

    private void initMovieList() {
        // Three columns. The decoration gets pageSize and a transparent color, so the gaps between
        // cells draw nothing visible.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        screenResultRecycler.setLayoutManager(gridLayoutManager);
        RecyclerItemGridColumn_3_BorderDecoration mRecyclerItemDecoration = new RecyclerItemGridColumn_3_BorderDecoration(getActivity(),
                pageSize,
                ContextCompat.getColor(getActivity(), R.color.transparent));
        screenResultRecycler.addItemDecoration(mRecyclerItemDecoration);
        screenConditionAdapter = new ScreenConditionMovieListAdapter(R.layout.item_screen_result, pageSize);
        // Binding the adapter to the recycler lets it look up its own row views. setAdapter then
        // attaches it to the grid.
        screenConditionAdapter.bindToRecyclerView(screenResultRecycler);
        screenResultRecycler.setAdapter(screenConditionAdapter);
        screenConditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If noFastClick reports false, the tap is ignored, so a quick double tap starts
                // at most one detail screen.
                if (!NoFastClickUtils.noFastClick()) {
                    return;
                }
                // position indexes the adapter's current data list, which holds the rows of the
                // latest search pages.
                ScreenDataResponseBody.ContentBean contentBean = screenConditionAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", contentBean.getMovie_id());
                intent.putExtra("MOVIE_POSITION", contentBean.getMovie_index());
                intent.putExtra("FROM_PAGE_CODE", "X8");
                intent.putExtra("CATEGORY_ID", "0");
                startActivity(intent);
            }
        });
        // Load-more starts off, before any search has filled the grid.
        refreshLayout.setNoMoreData(true);
    }

    private void initCategoryList() {
        // Vertical, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        Y_DividerItemDecoration mDecoration = new Y_DividerItemDecoration(getActivity(), 10,
                ContextCompat.getColor(getActivity(), R.color.transparency)) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                // Only the second of the four side flags is true, so each row gets the 10-unit
                // transparent gap on just one side.
                boolean[] result = {false, true, false, false};
                return result;
            }
        };
        categoryRecycler.addItemDecoration(mDecoration);
        categoryAdapter = new SearchOctober1Adapter(R.layout.item_search_category_october1);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records an action log entry carrying the tapped category id. It then opens the
                // classify screen with that category's id and name.
                VCLogGlobal.getInstance().setActionLog("C1|" + categoryAdapter.getData().get(position).category_id);
                Intent intent = new Intent(getActivity(), MovieClassifyActivity.class);
                intent.putExtra("CATEGORY_ID", categoryAdapter.getData().get(position).category_id);
                intent.putExtra("CATEGORY_NAME", categoryAdapter.getData().get(position).category_name);
                startActivity(intent);
            }
        });
        // categoryPageIndex is still 0 here, so this loads the first page and, with an empty list,
        // shows the progress dialog.
        loadCategories();
    }

    private void loadCategories() {
        // The dialog appears only while the list is empty. Refreshes and later pages of a filled
        // list load without it.
        if (categoryAdapter.getData().size() == 0) {
            showProgressDialog(getActivity());
        }
        // The request carries a one-element array holding a fixed object, together with
        // categoryPageIndex and a page size of 30.
        JSONArray categoryArr = new JSONArray();
        JSONObject jsobj = new JSONObject();
        jsobj.put("category_id", 0);
        jsobj.put("category_name", "string");
        jsobj.put("category_image_url", "string");
        jsobj.put("category_page_code", "string");
        jsobj.put("movie_update_count", 0);
        jsobj.put("movie_count", 0);
        jsobj.put("category_index", "0");
        jsobj.put("category_type", "0");
        categoryArr.add(jsobj);
        RequestManager.get_category(categoryPageIndex, 30, categoryArr, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleCategoryResult((ClassifyEntityResult) entity);
            }

            @Override
            public void onNetError(String errorMsg) {
                // After the base handling, this stops both refresh animations. It rolls back a
                // failed later page so the next load-more asks for it again. Example: loading page
                // 2 fails, the index goes back to 1, and the next load-more requests 2 again. Page
                // 0 stays at 0.
                super.onNetError(errorMsg);
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                categoryRefreshLayout.finishRefresh();
                categoryRefreshLayout.finishLoadMore();
                if (categoryPageIndex > 0) {
                    categoryPageIndex--;
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(String errorMsg) {
                // Unlike onNetError, this keeps categoryPageIndex as it is and shows no toast.
                categoryRefreshLayout.finishRefresh();
                categoryRefreshLayout.finishLoadMore();
                dismissProgressDialog();
            }

            public void handleCategoryResult(ClassifyEntityResult entityResult) {
                // Load-more is re-enabled first. It is marked exhausted again only when a later
                // page comes back empty. An empty page 0 leaves the list as it was.
                dismissProgressDialog();
                categoryRefreshLayout.finishRefresh();
                categoryRefreshLayout.finishLoadMore();
                categoryRefreshLayout.setNoMoreData(false);
                if (entityResult == null || entityResult.content == null || entityResult.content.size() <= 0) {
                    if (categoryPageIndex != 0) {
                        categoryRefreshLayout.setNoMoreData(true);
                    }
                } else {
                    // Page 0 replaces the list, whether it came from the first load or from a
                    // pull-to-refresh. Later pages append.
                    if (categoryPageIndex == 0) {
                        categoryAdapter.setNewData(entityResult.content);
                    } else {
                        categoryAdapter.addData(entityResult.content);
                    }
                }
            }
        });
    }

    private void submitWishMovie() {
        // When offline, only the network toast is shown and nothing is sent.
        if (getActivity()!= null&&!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.net_error_check_net, 3000);
            return;
        }
        // The "submitted" toast is shown before the request goes out and before the pending check.
        ToastUtil.showToast(R.string.already_submit, 3000);
        // wishPending blocks a second request while one is in flight. Every callback in submitWish
        // clears it, and loadScreenResult clears it when a new search starts.
        if (wishPending) {
            return;
        }
        wishPending = true;
        if (getActivity()!= null&&NetworkUtil.isNetworkValidate(getActivity())) {
            WishListEntity wishListEntity = new WishListEntity();
            // The wish names the trimmed text that is in the box now, not necessarily the text of
            // the search that produced no result.
            String s = searchEditText.getText().toString().trim();
            Log.i(TAG, "clearEditText.getText().toString().trim():" + s);
            if (TextUtils.isEmpty(s) || s.length() <= 0) {
                return;
            }
            // The entity also carries the user's phone, app version, channel, platform and user
            // id.
            wishListEntity.movie_name = s;
            wishListEntity.user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
            wishListEntity.app_version = AppUtil.getVersion(getActivity());
            wishListEntity.channel = LoginUserManager.getInstance().channel;
            wishListEntity.platform = PumpkinParameters.platform;
            wishListEntity.user_id = UserInfoGlobal.getInstance().getUserId();
            submitWish(wishListEntity);
        } else {
            // The network check failed, so the pending flag is released at once and no request is
            // made.
            wishPending = false;
            ToastUtil.showToast(R.string.text_abnormal_network,2000);
        }
    }

    private void submitWish(WishListEntity wishListEntity) {
        // All three outcomes clear wishPending. Only a non-null success response changes the wish
        // panel.
        RequestManager.add_movie_wish(wishListEntity, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleWishResult((ResponseEntity) entity);
            }

            @Override
            public void onNetError(String errorMsg) {
                // Base handling runs first. Then the flag is released so the user can try again.
                super.onNetError(errorMsg);
                wishPending = false;
            }

            @Override
            public void onFailed(String errorMsg) {
                wishPending = false;
                ToastUtil.showToast(R.string.submit_fail,2000);
            }

            public void handleWishResult(ResponseEntity result) {
                wishPending = false;
                if (result != null) {
                    // Sets wishSubmitted and switches the label, its color and the heart to the
                    // submitted look. loadScreenResult restores the normal look on the next
                    // search.
                    wishSubmitted = true;
                    submitTextView.setText(getResources().getString(R.string.want_watch_movie_pre));
                    submitTextView.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    heartImage.setImageResource(R.drawable.wish_list_pre);
                } else {
                    ToastUtil.showToast(R.string.submit_fail,2000);
                }
            }
        });
    }

    /**
     * 请求电影筛选
     * @param json
     * @param fromInput
     */
    private void loadScreenResult(JSONObject json, boolean fromInput) {
        // Stores which path started the request. The wish panel is then reset to its unsubmitted
        // look, so a wish made for one query does not show on the next.
        this.fromInput = fromInput;
        heartImage.setImageResource(R.drawable.wish_list_nor);
        submitTextView.setText(getResources().getString(R.string.want_watch_movie));
        submitTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_efefef));
        wishSubmitted = false;
        wishPending = false;
        // The dialog blocks only first-page loads. Load-more relies on the refresh footer instead.
        if (pageIndex == 0) {
            showProgressDialog(getActivity());
        }
        RequestManager.get_filtrate_result(json, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ScreenDataResponseBody screenBean = (ScreenDataResponseBody) entity;
                handleScreenResult(screenBean);
            }

            @Override
            public void onNetError(String errorMsg) {
                // A failed later page is rolled back as for categories. Example: pageIndex 3 fails
                // and becomes 2, so the next load-more asks for 3 again.
                super.onNetError(errorMsg);
                refreshLayout.finishLoadMore();
                if (pageIndex > 0) {
                    pageIndex--;
                }
                dismissProgressDialog();
                ToastUtil.showToast(R.string.net_error_check_net, 0);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Keeps pageIndex and shows nothing beyond closing the footer and the dialog.
                refreshLayout.finishLoadMore();
                dismissProgressDialog();
            }

            public void handleScreenResult(ScreenDataResponseBody screenBean) {
                // A result counts as found only when the body and its content are non-null and the
                // content is non-empty.
                if (screenBean != null && screenBean.getContent() != null && screenBean.getContent().size() != 0) {
                    refreshLayout.setNoMoreData(false);
                    if (pageIndex == 0) {
                        // A new query hides the service grid, the no-result panel and the category
                        // list. It shows the result grid from the top with the new data.
                        searchServiceLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        categoryRefreshLayout.setVisibility(View.GONE);
                        screenConditionAdapter.setNewData(screenBean.getContent());
                        screenResultRecycler.scrollToPosition(0);
                    } else {
                        // Halts any ongoing scroll before the new rows are appended, then closes
                        // the load-more footer.
                        screenResultRecycler.stopScroll();
                        screenConditionAdapter.addData(screenBean.getContent());
                        refreshLayout.finishLoadMore();
                    }
                    // Any non-empty page hides the wish panel.
                    wishMovieLayout.setVisibility(View.GONE);
                } else {
                    if (pageIndex == 0) {
                        /**
                         * 无结果的时候修改样式
                         */
                        noResultLayout.setVisibility(View.VISIBLE);
                        // Only an empty first page changes the layout. An empty later page keeps
                        // the rows already shown.
                        searchResultLayout.setVisibility(View.GONE);
                        categoryRefreshLayout.setVisibility(View.GONE);
                        wishMovieLayout.setVisibility(View.VISIBLE);
                    }
                    // Load-more is turned off until the next non-empty page arrives. The non-empty
                    // branch above turns it back on.
                    refreshLayout.setNoMoreData(true);
                }
                // Runs on both branches, so the dialog opened for page 0 is closed whatever the
                // result.
                dismissProgressDialog();
            }
        });

    }

    /**
     * 搜索电影
     *
     * @param userInput
     * @param searchType
     */
    private void searchMovies(String userInput, String searchType) {
        // searchType is only logged here. buildSearchParams always sends white_list_type as
        // search_type.
        Log.d(TAG, "getSearchData " + userInput + "  " + searchType);
        // The cancel button stays visible while a search is in progress.
        cancelButton.setVisibility(View.VISIBLE);
        // Every new search starts from page 0, which makes handleScreenResult replace the grid
        // rather than append to it.
        pageIndex = 0;
        JSONObject json = buildSearchParams(userInput, String.valueOf(pageIndex), String.valueOf(30), null);
        loadScreenResult(json, true);
    }

    /**
     * 构建搜索json
     *
     * @param userInput
     * @param pageIndex
     * @param pageSize
     * @param sparseArray 筛选条件
     * @return
     */
    private JSONObject buildSearchParams(String userInput, String pageIndex, String pageSize, SparseArray<? extends MovieScreenData.ScreenSingleCondition> sparseArray) {
        // Every value is stored as a string, page number and size included. Example: pageIndex 2
        // and size 30 give "page_num":"2" and "page_size":"30".
        JSONObject json = new JSONObject();
        try {
            json.put("search_key", userInput);
            json.put("page_num", pageIndex);
            json.put("page_size", pageSize);
            json.put("search_type", "white_list_type");
            // Each condition adds one key named by its parent type, with its screen type as the
            // value. Two conditions with the same parent type leave only the later one. A null
            // array adds nothing.
            if (sparseArray != null) {
                for (int i = 0; i < sparseArray.size(); i++) {
                    MovieScreenData.ScreenSingleCondition o = sparseArray.get(sparseArray.keyAt(i));
                    String parentID = o.getParentType();
                    String chiledtype = o.getScreenType();
                    Log.d(TAG, "SparseArray json " + parentID + ":" + chiledtype);
                    json.put(parentID, chiledtype);
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the partly built object is still returned.
            Log.d(TAG, "组装json 异常" + e);
        }
        Log.d(TAG, "JSON = " + json.toString());
        return json;
    }

    @Override
    public void initView(View view) {
        // Each field is looked up by id in the inflated view. The other methods assume none of
        // them is null.
        searchServiceLayout = view.findViewById(R.id.layout_search_service);
        searchWordsLayout = view.findViewById(R.id.layout_search_words);
        wishMovieLayout = view.findViewById(R.id.layout_wish_movie);
        searchResultLayout = view.findViewById(R.id.layout_search_result);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        submitTextView = (TextView) view.findViewById(R.id.tv_submit);
        searchEditText = (ClearEditText) view.findViewById(R.id.edit_search);
        // The watcher and the key listener are attached once, here. The key listener is an
        // instance field, so it is already built when this runs.
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnKeyListener(this.enterKeyListener);
        heartImage = (ImageView) view.findViewById(R.id.img_heart);
        noResultLayout = view.findViewById(R.id.layout_screen_no_result);
        screenResultRecycler = view.findViewById(R.id.rv_screen_result);
        serviceRecycler = view.findViewById(R.id.rv_search_service);
        wordsRecycler = view.findViewById(R.id.rv_search_words);
        categoryRecycler = view.findViewById(R.id.rv_category_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        categoryRefreshLayout = view.findViewById(R.id.refresh_layout_category);
        // Runs last because it uses the cancel button, the wish panel, the search box and both
        // refresh layouts assigned above.
        bindListeners();
    }

    /**
     * 记录按键时间,防止按键过快
     */
    private long lastKeyTime;
    /**
     * 记录搜索时间
     */
    private long lastSearchTime;

    /**
     * Receives every key event, so one press of Enter arrives twice, as down and up. The 2000 ms
     * gap lets only the first of them search. Example: last search at 1000, Enter down at 5000
     * searches and sets lastSearchTime to 5000. The Enter up at 5050 is only 50 ms later and is
     * skipped.
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {

            lastKeyTime = System.currentTimeMillis();
            if (i == KeyEvent.KEYCODE_ENTER &&
                    lastKeyTime - lastSearchTime > 2000) {
                lastSearchTime = lastKeyTime;
                String query = searchEditText.getText().toString().trim();
                // The query goes to EnvChangeUtil for both its env and log state before any
                // network or empty check.
                EnvChangeUtil.setCurEnvState(query);
                EnvChangeUtil.setCurLogState(query);
                hideKeyboard();
                // The suggestion list is hidden before the request so it does not cover the
                // results.
                searchWordsLayout.setVisibility(View.GONE);
                VCLogGlobal.getInstance().setActionLog("Q9|" + query);
                Log.d(TAG, "VCLogGlobal Q9");
                // With no activity or no valid network, only a toast is shown and the search is
                // skipped.
                if (getActivity() == null || !NetworkUtil.isNetworkValidate(getActivity())) {
                    ToastUtil.showToast(R.string.text_no_network, 2000);
                    return false;
                }
                if (!TextUtils.isEmpty(query)) {
                    searchMovies(query, "");
                } else {
                    //输入为空时,不允许提交搜索
                    ToastUtil.showToast(R.string.search_notnull, 2000);
                }

            }
            // Always false, so the key event still reaches the edit text.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Routed from the views given this listener in bindListeners, plus the screen title id.
        switch (v.getId()) {
            case R.id.movie_screen_title_view:
                /**
                 * 筛选按钮点击
                 */
                movieTitleClicked = true;
                VCLogGlobal.getInstance().setActionLog("C16");
                break;
            case R.id.cancel_btn:
                // Cancel returns to the category list. It hides the keyboard, the suggestions, the
                // results and the no-result panel.
                hideKeyboard();
                VCLogGlobal.getInstance().setActionLog("C18");
                Log.d(TAG, "VCLogGlobal C18");
                searchWordsLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which requests suggestions for an empty
                // string. handleWordsResult then keeps the suggestion list hidden because the box
                // is empty.
                searchEditText.setText("");
                searchResultLayout.setVisibility(View.GONE);
                categoryRefreshLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                // Dropping focus runs the focus listener, which also hides the cancel button.
                searchEditText.clearFocus();
                break;
            case R.id.layout_wish_movie:
                /**
                 * 提交心愿
                 */
                submitWishMovie();
                break;
            default:
                break;
        }
    }


    @Override
    protected void retry() {

    }

    /**
     * 搜索框是否获得焦点
     */
    private boolean hasEditFocus;
    private boolean hasInputSearchResult;

    private void bindListeners() {
        // Cancel and the wish panel share this fragment's onClick.
        cancelButton.setOnClickListener(this);
        /**
         * 提交心愿按钮点击事件
         */
        wishMovieLayout.setOnClickListener(this);
        /**
         * edit获得焦点事件监听
         */
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // hasEditFocus is kept in step with the box's focus.
                hasEditFocus = hasFocus;
                //edit框 获得焦点
                if (hasFocus) {
                    // The cancel button appears whenever the box gains focus, and hides when focus
                    // leaves.
                    cancelButton.setVisibility(View.VISIBLE);

                    VCLogGlobal.getInstance().setActionLog("C17");
                    Log.d(TAG, "VCLogGlobal C17");
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnRightDrawableClickListener(new ClearEditText.OnRightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                // The text is logged before it is cleared. The cancel button stays visible so the
                // user can still leave search.
                VCLogGlobal.getInstance().setActionLog("Q8|" + searchEditText.getText().toString().trim());
                Log.d(TAG, "VCLogGlobal Q8|" + searchEditText.getText().toString().trim());
                searchEditText.setText("");
                cancelButton.setVisibility(View.VISIBLE);
            }
        });

        // Pull-to-refresh is off for results, and load-more does not fire when the grid is shorter
        // than the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The pageIndex field pages only the search results. The category list keeps its
                // own counter.
                pageIndex++;
                // The query is rebuilt from the box's current text. If the text was edited after
                // the search, the next page comes from the new text.
                JSONObject json = buildSearchParams(searchEditText.getText().toString().trim(), String.valueOf(pageIndex), String.valueOf(30), null);
                loadScreenResult(json, false);
            }
        });
        // Any change of scroll state drops focus and hides the cancel button and the keyboard, so
        // scrolling the results gives the grid the whole screen.
        screenResultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                cancelButton.setVisibility(View.GONE);
                searchEditText.clearFocus();
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Same limits as the result grid, but pull-to-refresh stays on for categories.
        categoryRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        categoryRefreshLayout.setEnableOverScrollDrag(false);
        categoryRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This reset sets only the category paging back to page 0.
                categoryPageIndex = 0;
                loadCategories();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This increments the category page counter, separate from the search results.
                categoryPageIndex++;
                loadCategories();
            }
        });
    }

    public void setStick() {

    }

    /**
     * edittext内容监听
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * s ：输入框中改变后的字符串信息
         * start ：改变内容的起始位置
         * before ：被替换的原内容长度
         * count ：新增内容的长度
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Moves the cursor to the end of the inserted text. Example: typing "b" after "a"
            // gives start 1 and count 1, so the cursor goes to 2.
            Log.d(TAG, s.toString() + " start = " + start + " before = " + before + " count = " + count);
            /**
             * 光标放在新输入内容之后
             */
            searchEditText.setSelection(start + count);

            // The flag is consumed by the first change after a suggestion tap. That tap's setText
            // then triggers no new suggestion request.
            if (suppressTextSearch) {
                suppressTextSearch = false;
                return;
            }
            /**
             * 请求最新的搜索热词
             */
            if (getActivity() == null ||
                    !NetworkUtil.isNetworkValidate(getActivity())) {
                // With no activity or network, only a toast is shown for this keystroke.
                ToastUtil.showToast(R.string.text_no_network, 2000);
            } else {
                // Every other change, including clearing the box, asks for fresh suggestions.
                requestSearchWords();
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    private void initSearchMovies() {
        // Same grid setup as initMovieList, but on serviceRecycler with SearchMoviesAdapter2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        serviceRecycler.setLayoutManager(gridLayoutManager);
        RecyclerItemGridColumn_3_BorderDecoration mRecyclerItemDecoration = new RecyclerItemGridColumn_3_BorderDecoration(getActivity(),
                pageSize,
                ContextCompat.getColor(getActivity(), R.color.transparent));
        serviceRecycler.addItemDecoration(mRecyclerItemDecoration);
        searchMoviesAdapter = new SearchMoviesAdapter2(R.layout.item_search_result, pageSize);
        searchMoviesAdapter.bindToRecyclerView(serviceRecycler);
        serviceRecycler.setAdapter(searchMoviesAdapter);
        searchMoviesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same guard against repeated taps as in the result grid.
                if (!NoFastClickUtils.noFastClick()) {
                    return;
                }
                Favorite contentBean = searchMoviesAdapter.getData().get(position);
                // Besides the id and index, these extras also pass the movie type, a fixed
                // category page type, category 0 and the page code.
                Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", contentBean.movie_id);
                intent.putExtra("MOVIE_TYPE", contentBean.movie_type);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_PAGE_TYPE", "country");
                intent.putExtra("MOVIE_POSITION", contentBean.movie_index);
                intent.putExtra("FROM_PAGE_CODE", "X8");

                startActivity(intent);
                // The action log is written after the detail screen is started.
                VCLogGlobal.getInstance().setActionLog("Q3|" + contentBean.movie_id);
                Log.d(TAG, "VCLogGlobal Q3");
            }
        });
    }

    private void initHotWords() {
        // Default vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        wordsRecycler.setLayoutManager(linearLayoutManager);
        searchWordsAdapter = new SearchWordsAdapter(R.layout.search_hot_item);
        searchWordsAdapter.bindToRecyclerView(wordsRecycler);
        wordsRecycler.setAdapter(searchWordsAdapter);
        // Only taps on the row's ll_hot child are handled. Other child ids fall through the
        // switch.
        searchWordsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_hot:
                        /**
                         * 热词item点击事件，设置文本时不再请求热词
                         */
                        suppressTextSearch = true;
                        // Reads the word from the row's bound text view. If that view is not
                        // found, hotWords stays an empty string.
                        TextView textView = (TextView) searchWordsAdapter.getViewByPosition(position, R.id.textView);
                        String hotWords = "";
                        if (textView != null) {
                            hotWords = textView.getText().toString().trim();
                        }
                        // This setText fires the watcher once, and the flag set above makes it
                        // return early.
                        searchEditText.setText(hotWords);
                        // Under 7 characters the cursor is also placed at the end of the trimmed
                        // text.
                        if (hotWords.length() < 7) {
                            searchEditText.setSelection(searchEditText.getText().toString().trim().length());
                        }
                        VCLogGlobal.getInstance().setActionLog("Q10", hotWords);
                        // The type is read before the list is cleared, because clearing removes
                        // the item that position points to.
                        String type = searchWordsAdapter.getData().get(position).type_str;
                        // The suggestions are emptied and hidden so the results are not covered.
                        searchWordsAdapter.getData().clear();
                        searchWordsAdapter.notifyDataSetChanged();
                        searchWordsLayout.setVisibility(View.GONE);
                        Log.d(TAG, "layout_search_words GONE1");
                        hideKeyboard();
                        // Searches the tapped word. type reaches searchMovies but is only logged
                        // there.
                        searchMovies(hotWords, type);
                        VCLogGlobal.getInstance().setActionLog("Q10|" + hotWords);
                        Log.d(TAG, "VCLogGlobal Q10");
                        break;
                }
            }
        });
    }

    /**
     * 智能搜索关键字
     */
    private void requestSearchWords() {
        // Suggestions are requested for the trimmed text, even when it is empty.
        String s1 = searchEditText.getText().toString().trim();
        String type = "";
        // The type is white_list_type only when the stored SEARCH_TYPE_STATUS is 1; otherwise it
        // is an empty string.
        if (SPUtils.getInstance().getInt("SEARCH_TYPE_STATUS") == 1) {
            type = "white_list_type";
        }
        RequestManager.get_new_movie_search_words(s1, type, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                WordsSearchResult body = (WordsSearchResult) entity;
                handleWordsResult(body);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the old suggestions are removed and the list is hidden, so stale
                // words for an earlier text don't stay on screen.
                searchWordsAdapter.getData().clear();
                searchWordsAdapter.notifyDataSetChanged();
                searchWordsLayout.setVisibility(View.GONE);
                Log.d(TAG, "layout_search_words GONE4");
            }

            public void handleWordsResult(WordsSearchResult body) {
                // Each reply replaces the whole list.
                searchWordsAdapter.setNewData(body.content);
                if (searchWordsAdapter.getData().size() != 0) {
                    searchWordsLayout.setVisibility(View.VISIBLE);
                    wordsRecycler.scrollToPosition(0);
                    Log.d(TAG, "layout_search_words VISIBLE1");
                } else {
                    searchWordsLayout.setVisibility(View.GONE);
                    Log.d(TAG, "layout_search_words GONE2");
                }
                // If the box is empty when the reply arrives, the list stays hidden even if words
                // came back. This covers a box cleared while the request was running.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    searchWordsLayout.setVisibility(View.GONE);
                    Log.d(TAG, "layout_search_words GONE3");
                }
            }
        });
    }

    /**
     * 清空热词并重新请求第一页搜索结果
     */
    private void resetSearch() {
        // Empties and hides the suggestions, then requests page 0 again.
        Log.d(TAG, "searchByEditTextChanged ");
        searchWordsAdapter.getData().clear();
        searchWordsAdapter.notifyDataSetChanged();
        searchWordsLayout.setVisibility(View.GONE);
        pageIndex = 0;
        // A visible wish panel means the last first page was empty. In that case the request goes
        // out with an empty key and fromInput false. Otherwise it uses the current text with
        // fromInput true.
        if (wishMovieLayout.getVisibility() == View.VISIBLE) {
            JSONObject json = buildSearchParams("", String.valueOf(pageIndex), String.valueOf(30), null);
            loadScreenResult(json, false);
        } else {
            JSONObject json = buildSearchParams(searchEditText.getText().toString().trim(), String.valueOf(pageIndex), String.valueOf(30), null);
            loadScreenResult(json, true);
        }
        // Overrides the value loadScreenResult just stored, so fromInput is always false once this
        // returns.
        fromInput = false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // A window token can only be had from a focused view, so nothing happens when the activity
        // is gone or nothing has focus.
        if (getActivity()!= null&&getActivity().getCurrentFocus() != null) {
            SoftInputUtil.hideSoftInput(getActivity(), getActivity().getCurrentFocus().getWindowToken());
        }
    }
}
