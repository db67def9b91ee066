/*
 * Drives a movie search screen that combines free-text search, typed suggestions, a local history
 * of recent terms and category filters, all feeding one paged, three-column result grid. Typing
 * requests suggestions, while pressing enter, tapping a suggestion or tapping a history chip calls
 * search, which stores the term and asks for page 0. A filter choice in either of the two mirrored
 * filter views rebuilds the request from the current text and the chosen conditions. Every result
 * request goes through buildSearchParams and requestFilterResult, which share pageNum,
 * currentSearchKey and hasScreenFilter with the load-more listener. Scrolling the app bar fades a
 * compact filter title in and out. A text search with no hits offers a wish submission for the
 * searched title.
 */
package cn.belrafen.cinema.activity.search.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import android.view.View.OnKeyListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseFragment2;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.adapter.MovieScreenData;
import cn.belrafen.cinema.activity.search.adapter.ScreenConditionMovieListAdapter;
import cn.belrafen.cinema.activity.search.adapter.SearchHistoryAdapter;
import cn.belrafen.cinema.activity.search.adapter.SearchMoviesAdapter2;
import cn.belrafen.cinema.activity.search.adapter.SearchWordsAdapter;
import cn.belrafen.cinema.activity.search.widget.MovieScreenView;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.search.ScreenConditionListResult;
import cn.belrafen.cinema.entity.search.ScreenDataResponseBody;
import cn.belrafen.cinema.entity.search.WishListEntity;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.entity.searchhistory.SearchHistory;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.EnvChangeUtil;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NetworkUtils;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.ClearEditText;
import cn.belrafen.cinema.view.MovieScreenTitleView;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemGridColumn_3_BorderDecoration;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemHorizontalDecoration;
import cn.belrafen.vclog.VCLogGlobal;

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

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseFragment2 implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener {

    private static final String TAG = "SearchFragment";
    private LinearLayout searchServiceLayout;
    private LinearLayout searchWordsLayout;
    private LinearLayout wishMovieLayout;
    private TextView guessYouLikeText;
    private TextView suggestSearchText;
    private TextView cancelBtn;
    private TextView submitText;
    /**
     * True while a wish submission request is in flight; it blocks repeat taps in submitWishMovie
     * and is cleared by every outcome of submitWish.
     */
    private boolean wishSubmitting;
    /**
     * Set after a successful wish submission; requestFilterResult clears it, so each new result
     * request allows one more submission.
     */
    private boolean wishSubmitted;
    private TextView searchResultText;
    private ImageView heartImage;
    private ClearEditText searchEditText;
    private RecyclerView searchServiceRecycler;
    private RecyclerView searchWordsRecycler;
    /**
     * Zero-based page of the result grid. It is reset to 0 by each new query, advanced by
     * load-more and rolled back when that page's request fails.
     */
    private int pageNum;
    /**
     * Spacing passed to both grid decorations and both grid adapters.
     */
    private int  itemPadding = 14;
    private ScreenConditionMovieListAdapter screenResultAdapter;//筛选结果适配器
    private RecyclerView screenResultRecycler;
    private LinearLayout noResultLayout;
    private MovieScreenTitleView screenTitleView;
    private MovieScreenView screenView;
    private MovieScreenView windowScreenView;
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Holds the isFromSearchWords flag of the latest result request; when the clear icon is tapped
     * and it is true, resetSearch reloads the result list.
     */
    private boolean hasScreenFilter;
    private boolean suppressSearch;//抑制输入框文字变化触发的联想词请求
    private  boolean suppressAlphaUpdate;//点击顶部筛选条件后跳过一次透明度更新
    private View searchHistoryLayout;
    private RecyclerView searchHistoryRecycler;
    private ImageView clearHistoryImage;
    /**
     * Display copy of the history, newest first, bound to searchHistoryAdapter.
     */
    private List<SearchHistory> historyList;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Rows last read from the database, in the order returned; saveSearchHistory edits this list
     * and saves it back. It stays null until the first load finishes, so a save before then
     * returns early.
     */
    private List<SearchHistory> pendingHistoryList;
    private SearchMoviesAdapter2 searchMoviesAdapter;
    private SearchWordsAdapter searchWordsAdapter;
    /**
     * Mirrors the search field's focus state, updated by the focus listener.
     */
    private boolean searchHasFocus;
    /**
     * Time of the latest key event on the search field, compared with lastSearchTime so that at
     * most one enter-key search starts per 2000 ms.
     */
    private long lastKeyTime=0l;
    private long lastSearchTime=0l;
    /**
     * Read by load-more so that later pages use the same key as page 0, even if the field text has
     * changed since.
     */
    private String currentSearchKey = "";//当前结果对应的搜索词

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * No retry view is supplied to the base class.
     */
    @Override
    protected View getStateViewRetryView() {
        return null;
    }

    /**
     * Runs after initView has found the views; besides wiring adapters, initScreenView requests
     * the filter categories and initScreenResultList sends the default unfiltered request for page
     * 0.
     */
    @Override
    protected void initData() {
        //历史记录
        initSearchHistory();
        //筛选
        initScreenView();
        //筛选结果
        initScreenResultList();
        //服务列表
        initServiceList();
        //搜索结果
        initSearchWords();
        initPlaceholder();
    }

    /**
     * Last absolute app bar offset seen; any change from it collapses the window filter view and
     * the keyboard.
     */
    int lastOffset = 0;

    float maxAlpha = .9f;//最大透明度

    /**
     * Finds every view first and calls bindListeners last, because the listeners it registers use
     * most of these fields.
     */
    @Override
    public void initView(View rootView) {
        //搜索服务列表
        searchServiceLayout = rootView.findViewById(R.id.layout_search_service);

        // 搜索结果
        searchWordsLayout = rootView.findViewById(R.id.layout_search_words);

        //我要求片
        wishMovieLayout = rootView.findViewById(R.id.layout_wish_movie);

        //猜你喜欢
        guessYouLikeText = rootView.findViewById(R.id.tv_guess_you_like);

        suggestSearchText = rootView.findViewById(R.id.tv_suggest_search);

        // 取消按钮
        cancelBtn = rootView.findViewById(R.id.cancel_btn);

        submitText = rootView.findViewById(R.id.tv_submit);

        searchResultText = rootView.findViewById(R.id.tv_search_result);
        //搜索输入框
        searchEditText = rootView.findViewById(R.id.edit_search);
        //为搜索框添加监听
        searchEditText.addTextChangedListener(new SearchTextWatcher());

        searchEditText.setOnKeyListener(enterKeyListener);



        appBarLayout = rootView.findViewById(R.id.appBarLayout);

        screenView = rootView.findViewById(R.id.movie_screen_view);

        windowScreenView = rootView.findViewById(R.id.movie_screen_view_window);

        screenTitleView = rootView.findViewById(R.id.movie_screen_title_view);
        //历史记录
        searchHistoryLayout = rootView.findViewById(R.id.include_layout_search_history);
        searchHistoryRecycler = rootView.findViewById(R.id.rv_search_history);
        clearHistoryImage = rootView.findViewById(R.id.img_clear_search_history);

        heartImage = rootView.findViewById(R.id.img_heart);
        noResultLayout = rootView.findViewById(R.id.layout_screen_no_result);

        screenResultRecycler = rootView.findViewById(R.id.rv_screen_result);

        searchServiceRecycler =  rootView.findViewById(R.id.rv_search_service);

        searchWordsRecycler = rootView.findViewById(R.id.rv_search_words);

        //刷新相关
        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        bindListeners();
    }
    
    /**
     * Handles the enter key on the search field. lastKeyTime is stamped on every key event, but a
     * search starts only when more than 2000 ms have passed since the last accepted one, so the
     * down and up events of one press, or quick repeats, search once; e.g. an enter accepted at
     * t=10000 ignores another at t=11500 and accepts one at t=12100.
     */
    private OnKeyListener enterKeyListener = new OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            lastKeyTime = System.currentTimeMillis();
            //回车键
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                //控制不要多次搜索
                if(lastKeyTime - lastSearchTime > 2000) {
                    lastSearchTime = lastKeyTime;
                    String curSearch = searchEditText.getText().toString().trim();
                    // The trimmed text goes to EnvChangeUtil before any checks, so even an empty
                    // or offline enter press reaches it.
                    EnvChangeUtil.setCurEnvState(curSearch);
                    EnvChangeUtil.setCurLogState(curSearch);
                    hideKeyboard();
                    // Suggestions are hidden whether or not the search goes ahead.
                    searchWordsLayout.setVisibility(View.GONE);
                    VCLogGlobal.getInstance().setActionLog("Q9|" + curSearch);
                    Log.d(TAG, "VCLogGlobal Q9");
                    // Network is checked before emptiness, so offline users see the network toast
                    // even with an empty field.
                    if (getActivity() != null && NetworkUtil.isNetworkValidate(getActivity())) {
                        if (!TextUtils.isEmpty(curSearch)) {
                            search(curSearch, "");
                        } else {
                            ToastUtil.showToast(R.string.search_notnull, 2000);
                        }
                    } else {
                        ToastUtil.showToast(R.string.text_no_network, 2000);
                    }
                }
                // Returning false leaves the key event to the field's default handling.
                return false;
            }
            return false;
        }
    };
    
    /******
     * 根据热搜词获取电影列表
     **********/
    private void search(String curSearch, String search_type) {
        // Stores the term in history, restarts paging at 0 and requests 30 results with no filter
        // conditions. The request is flagged as coming from a search, so an empty reply shows the
        // wish layout and a successful one resets the filters.
        Log.d(TAG, "getSearchData " + curSearch + "  " + search_type);
        cancelBtn.setVisibility(View.VISIBLE);
        //保存搜索历史记录到数据库中
        saveSearchHistory(search_type, curSearch);

        pageNum = 0;
        JSONObject jsonObject = buildSearchParams(curSearch, String.valueOf(pageNum), String.valueOf(30), null);
        requestFilterResult(jsonObject, true);
    }

    /**
     * Fetches the filter categories and pushes the same cleaned result object into both filter
     * views, so they show identical options. It runs at init and again on focus whenever
     * screenView reports it is not yet initialised.
     */
    private void loadScreenConditions() {
        RequestManager.get_filtrate(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity response) {
                ScreenConditionListResult screenConditionListResult = (ScreenConditionListResult) response;
                handleResult(screenConditionListResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.d(TAG,String.valueOf(errorMsg));
            }

            // The first pass drops categories whose option list is null or empty, stepping i back
            // after each removal so the element shifted into slot i is checked too; e.g.
            // categories [A, empty, empty, B] become [A, B].
            private void handleResult(ScreenConditionListResult result) {
                if(result == null || result.getContent() == null)
                    return ;
                for(int i=0;i<result.getContent().size();i++){
                    List<ScreenConditionListResult.ContentBean.FiltrateCatgObjBean>  filtrateCatgObjBeanList =result.getContent().get(i).getFiltrate_catg_obj();
                    if(filtrateCatgObjBeanList == null ||( filtrateCatgObjBeanList!=null&& filtrateCatgObjBeanList.size()==0)){//如果是空集合，移除
                        result.getContent().remove(i);
                        i--;
                    }
                }
                //为每个条目设置筛选种类和筛选条件ID
                for(int i=0;i<result.getContent().size();i++){
                    List<ScreenConditionListResult.ContentBean.FiltrateCatgObjBean>  filtrateCatgObjBeanList =result.getContent().get(i).getFiltrate_catg_obj();
                    if(filtrateCatgObjBeanList == null)
                        continue;
                    // Each option gets its category's type and its index within the category as
                    // screenId, so the first option of every category has screenId 0, which
                    // refreshScreenResult treats as the default choice.
                    for(int j=0;j<filtrateCatgObjBeanList.size();j++){
                        if(filtrateCatgObjBeanList.get(j)==null){
                            continue;
                        }
                        //筛选种类ID
                        filtrateCatgObjBeanList.get(j).setFiltrate_catg_type(result.getContent().get(i).getFiltrate_catg_type());
                        //筛选条件ID
                        filtrateCatgObjBeanList.get(j).setScreenId(j);
                    }
                }
                screenView.setData(result);
                windowScreenView.setData(result);
            }
        });
    }

    /**
     * 初始化筛选条件
     **/
    private void initScreenView() {
        //初始化绘制
        List<String> param = new ArrayList<>();
        // The title bar starts with the placeholder label, the same one that resetScreenTitle and
        // refreshScreenResult fall back to.
        param.add("筛选条件");
        screenTitleView.setData(param);
        //获取默认筛选条件
        loadScreenConditions();
        //条件选中后刷新筛选结果
        screenView.setOnTabSelectChangedListener(new MovieScreenView.OnTabSelectChangedListener() {
            // The two filter views mirror each other: a choice in the expanded view is copied to
            // the collapsed one before the results are refreshed, keeping both selections equal.
            @Override
            public void onSelected(SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray, List<String> text) {
                //设置收起状态的筛选条件
                windowScreenView.setSelectData((SparseArray<MovieScreenData.ScreenSingleCondition>)screenSingleConditionArray);
                refreshScreenResult(screenSingleConditionArray, text);
            }
        });
        // The same mirroring in the other direction, for choices made in the collapsed window
        // view.
        windowScreenView.setOnTabSelectChangedListener(new MovieScreenView.OnTabSelectChangedListener() {
            @Override
            public void onSelected(SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray, List<String> text) {
                //设置展开状态的筛选条件
                screenView.setSelectData((SparseArray<MovieScreenData.ScreenSingleCondition>)screenSingleConditionArray);
                refreshScreenResult(screenSingleConditionArray, text);
            }
        });
    }


    /**
     * 初始化筛选结果列表
     **/
    private void initScreenResultList() {
        // Three-column grid of filtered results. Taps open the detail screen, and the method ends
        // by requesting the unfiltered first page.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        screenResultRecycler.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemDecoration rid = new RecyclerItemGridColumn_3_BorderDecoration(getActivity(), itemPadding, ContextCompat.getColor(getActivity(), R.color.transparent));
        screenResultRecycler.addItemDecoration(rid);
        screenResultAdapter = new ScreenConditionMovieListAdapter(R.layout.item_screen_result, itemPadding);
        screenResultAdapter.bindToRecyclerView(screenResultRecycler);
        screenResultRecycler.setAdapter(screenResultAdapter);
        screenResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are dropped while NoFastClickUtils reports a click too soon after the
                // previous one.
                if(!NoFastClickUtils.noFastClick())
                    return ;
                ScreenDataResponseBody.ContentBean contentBean = screenResultAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(),MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID",contentBean.getMovie_id());
                intent.putExtra("MOVIE_POSITION",contentBean.getMovie_index());
                intent.putExtra("FROM_PAGE_CODE","X8");
                // CATEGORY_ID and the log code depend on the current state: an empty field gives
                // -53 with C19, text with no filter selected gives 0 with Q4, and text with at
                // least one filter gives -54 with C20.
                if(TextUtils.isEmpty(searchEditText.getText().toString().trim())){
                    intent.putExtra("CATEGORY_ID", "-53");
                    VCLogGlobal.getInstance().setActionLog("C19|" + contentBean.getMovie_id());
                    Log.d(TAG, "VCLogGlobal C19");
                }else{
                    if(screenView.getScreenSingleConditionArray()==null||screenView.getScreenSingleConditionArray().size()==0){
                        intent.putExtra("CATEGORY_ID", "0");
                        VCLogGlobal.getInstance().setActionLog("Q4|" + contentBean.getMovie_id());
                        Log.d(TAG, "VCLogGlobal Q4");
                    }else{
                        //搜索中有条件筛选
                        intent.putExtra("CATEGORY_ID", "-54");
                        VCLogGlobal.getInstance().setActionLog("C20|" + contentBean.getMovie_id());
                        Log.d(TAG, "VCLogGlobal C20");
                    }
                }
                startActivity(intent);
            }
        });
        // Load-more starts disabled; the first successful page decides whether more pages exist.
        refreshLayout.setNoMoreData(true);
        //默认筛选条件
        pageNum = 0;
        // Empty key, no conditions and not flagged as a search, so an empty reply shows the
        // suggestion text rather than the wish layout.
        JSONObject jsonObject = buildSearchParams("", String.valueOf(pageNum), String.valueOf(30), null);
        requestFilterResult(jsonObject, false);
    }

    /***
     * 刷新筛选结果
     ****/
    private void refreshScreenResult(SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray, List<String> text) {
        // textList is the list passed in, so the removals below also change the caller's list.
        List<String> textList = text;
        //过滤掉筛选条件
        for (int i = 0; i < screenSingleConditionArray.size(); i++) {
            // Labels of default options (screenId 0) are removed, so the title and the C15 log
            // carry only real choices.
            MovieScreenData.ScreenSingleCondition condition = screenSingleConditionArray.get(screenSingleConditionArray.keyAt(i));
            if (condition.getScreenId() == 0) {
                for (int j = 0; j < textList.size(); j++) {
                    if (!TextUtils.isEmpty(condition.getScreenText()) && condition.getScreenText().equals(textList.get(j))) {
                        textList.remove(j);
                    }
                }
            }
        }
        // The log line joins the remaining labels with a bar after C15; with only defaults chosen
        // it is just C15.
        StringBuilder logBuilder = new StringBuilder("C15");
        for (int i = 0; i < textList.size(); i++) {
            logBuilder.append("|").append(textList.get(i));
        }
        VCLogGlobal.getInstance().setActionLog(logBuilder.toString());
        Log.d(TAG, "VCLogGlobal " + logBuilder.toString());
        //当只选默认选项的时候,显示默认选项
        if (textList.size() == 0) {
            textList.add("筛选条件");
        }
        screenTitleView.setData(textList);
        // Each filter change starts again from page 0.
        pageNum = 0;
        // 清空搜索词
        if (wishMovieLayout.getVisibility() == View.VISIBLE) {//是否显示我要求片布局
            // A visible wish layout means the last text search found nothing. The text is cleared,
            // and resetSearch, still seeing the wish layout, requests an empty key with the chosen
            // conditions.
            searchEditText.setText("");
            resetSearch();
        } else {
            // Otherwise the current text is combined with the chosen conditions.
            genSearchJson(searchEditText.getText().toString().trim(), screenSingleConditionArray);
        }
    }

    /**
     * Builds a 30-item request for the current pageNum and sends it as a non-search request, so it
     * neither resets the filters nor shows the wish layout; load-more also comes through here.
     */
    private void genSearchJson(String searchKey, SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray) {
        JSONObject jsonObject = buildSearchParams(searchKey, String.valueOf(pageNum), String.valueOf(30), screenSingleConditionArray);
        requestFilterResult(jsonObject, false);
    }


    /**
     * Maps the app bar's collapse offset to the compact title's visibility and alpha. Any change
     * in offset first closes the window filter view and hides cancel and the keyboard. Then,
     * unless screenView is hidden or a title tap has just set suppressAlphaUpdate, alpha is 0 near
     * the top, off/total capped at maxAlpha in the upper half and maxAlpha beyond it; e.g. with a
     * total range of 400, offset 100 hides the title, 300 gives 0.75 and 380 gives 0.9 instead of
     * 0.95.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int off = Math.abs(verticalOffset);
        
        // Runs only when the offset actually moves, not on repeated callbacks at the same offset.
        if (lastOffset != off) {
            windowScreenView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            searchEditText.clearFocus();
            hideKeyboard();
            lastOffset = off;
        }
        // Without the expanded filter view there is nothing to fade, and suppressAlphaUpdate stays
        // set for a later callback.
        if (screenView.getVisibility() == View.GONE) {
            return ;
        }
        float alpha = 0;
        //刚选的筛选条件，抑制alpha为0
        if(suppressAlphaUpdate){
            // The flag is cleared by the first callback that gets here, which returns without
            // touching the title, so the window view opened by the tap is not covered.
            suppressAlphaUpdate = false;
            return ;
        }

        if (off == 0) {
            alpha = 0;
            screenTitleView.setAlpha(alpha); //设置顶部筛选条件的透明度
            //更新筛选条件颜色
            screenTitleView.updateTextAlpha(alpha);
        }  else {
            // totalRange is a float, so the halves and the ratio below use fractional arithmetic.
            float totalRange = appBarLayout.getTotalScrollRange();
            if (off < totalRange / 2) {
                alpha = 0;
                //隐藏顶部筛选条件
                screenTitleView.setVisibility(View.GONE);
                //更新筛选条件颜色
                screenTitleView.updateTextAlpha(alpha);
            } else if (off > totalRange / 2 && off < totalRange) {
                // Ratio of offset to range, e.g. 300 of 400 gives 0.75. The cap on the next line
                // keeps the title slightly translucent, and the title is shown only while the
                // window filter view is closed.
                alpha = Math.abs((off / totalRange*1.0f));
                alpha = alpha > maxAlpha ? maxAlpha : alpha;
                Log.d(TAG, "else if setAlpha " + alpha);
                //更新筛选条件颜色
                if (windowScreenView.getVisibility() != View.VISIBLE) {
                    //设置顶部筛选条件的透明度
                    screenTitleView.setAlpha(alpha);
                    screenTitleView.updateTextAlpha(alpha);
                    screenTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                // Fully collapsed: use maxAlpha, again only while the window filter view is
                // closed.
                alpha = maxAlpha;
                Log.d(TAG, "else setAlpha " + alpha);
                //更新筛选条件颜色
                if (windowScreenView.getVisibility() != View.VISIBLE) {
                    screenTitleView.setAlpha(alpha); //设置顶部筛选条件的透明度
                    screenTitleView.updateTextAlpha(alpha);
                    screenTitleView.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "else setAlpha VISIBLE" + alpha);
                }
            }
        }
    }

    /**
     * 刷新请求
     **/
    private void requestFilterResult(final JSONObject params, final boolean isFromSearchWords) {
        // Every result request passes here. It records the flag and key for later load-more and
        // clear actions, resets the wish controls to their unsubmitted look, and shows a progress
        // dialog for page 0 only. requestPage captures pageNum at send time so the failure
        // handlers can tell whether a newer request has changed it since.
        this.hasScreenFilter = isFromSearchWords;
        currentSearchKey = params.getString("search_key");
        final int requestPage = pageNum;
        suggestSearchText.setVisibility(View.GONE);
        heartImage.setImageResource(R.drawable.wish_list_nor);
        submitText.setText(getResources().getString(R.string.want_watch_movie));
        submitText.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_efefef));
        searchResultText.setText("筛选影视");
        wishSubmitted = false;
        wishSubmitting = false;
        if (pageNum == 0) {
            showProgressDialog(getActivity());
        }
        RequestManager.get_filtrate_result(params, new ObserverCallback() {


            @Override
            public void onSuccess(BaseEntity response) {
                ScreenDataResponseBody screenDataResponseBody  = (ScreenDataResponseBody) response;
                handleResult(screenDataResponseBody);
            }

            @Override
            public void onFailed(String errorMsg) {
                // Rolls back a failed load-more only if no other request has reset pageNum
                // meanwhile; e.g. load-more moves 2 to 3, the page 3 request fails, pageNum
                // returns to 2 and the next load-more asks for 3 again. A failed page 0 needs no
                // rollback.
                if (requestPage > 0 && pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
                // Ends the load-more footer and the dialog, whichever page failed.
                refreshLayout.finishLoadMore();
                dismissProgressDialog();
            }

            private void handleResult(ScreenDataResponseBody screenDataResponseBody) {
                // An empty or missing list means no results at all for page 0, or the end of the
                // data for later pages.
                if (screenDataResponseBody == null || screenDataResponseBody.getContent()==null || screenDataResponseBody.getContent().size() == 0) {
                    //设置加载结束，且没有更多数据
                    if (pageNum == 0) {
                        // The guess-you-like header and app bar dragging depend on whether
                        // searchMoviesAdapter holds any items.
                        if (searchMoviesAdapter.getData().size() > 0) {
                            guessYouLikeText.setVisibility(View.VISIBLE);
                            setAppBarDraggable(true);
                        } else {
                            setAppBarDraggable(false);
                            guessYouLikeText.setVisibility(View.GONE);
                        }

                        noResultLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);

                        // Only a text search with no hits offers the wish layout and clears the
                        // filters; an empty filtered result shows the suggestion text instead.
                        if (isFromSearchWords) {
                            wishMovieLayout.setVisibility(View.VISIBLE);
                            suggestSearchText.setVisibility(View.GONE);
                            //重置筛选
                            screenView.resetSelectData();
                            windowScreenView.resetSelectData();
                            resetScreenTitle();
                        } else {
                            wishMovieLayout.setVisibility(View.GONE);
                            suggestSearchText.setVisibility(View.VISIBLE);
                        }
                    }
                    refreshLayout.setNoMoreData(true);
                } else {
                    // A page shorter than the page size of 30 is taken as the last one, e.g. 30
                    // items keep load-more on and 29 turn it off.
                    refreshLayout.setNoMoreData(screenDataResponseBody.getContent().size() < 30);
                    if (pageNum == 0) {
                        // With fewer than 4 items the app bar and grid are locked, and the bar is
                        // moved back to its expanded position before the new data is shown.
                        if (screenDataResponseBody.getContent().size() < 4) {
                            setAppBarDraggable(false);
                        } else {
                            setAppBarDraggable(true);
                        }
                        resetAppBarOffset();
                        //筛选成功来源搜索和单项筛选
                        if (isFromSearchWords && screenDataResponseBody.getContent().size() <= 15) {
                            screenView.setVisibility(View.GONE);
                            searchResultText.setText("搜索结果");
                        } else {
                            screenView.setVisibility(View.VISIBLE);
                        }
                        // Page 0 replaces the adapter data; later pages are appended below.
                        screenResultAdapter.setNewData(screenDataResponseBody.getContent());
                        searchServiceLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (isFromSearchWords) {//来源搜索
                            //重置筛选
                            screenView.resetSelectData();
                            windowScreenView.resetSelectData();
                            resetScreenTitle();
                        }
                        // The compact title is hidden and the grid is scrolled to the top, so a
                        // fresh result set starts unscrolled.
                        screenTitleView.setVisibility(View.GONE);
                        screenResultRecycler.scrollToPosition(0);
                        if (windowScreenView.getVisibility() == View.VISIBLE) {
                            windowScreenView.setVisibility(View.GONE);
                        }
                    } else {
                        // Stops any fling before appending the next page and ending the load-more
                        // footer.
                        screenResultRecycler.stopScroll();
                        screenResultAdapter.addData(screenDataResponseBody.getContent());
                        refreshLayout.finishLoadMore();
                    }
                    //无搜索结果时有的状态重置
                    guessYouLikeText.setVisibility(View.GONE);
                    wishMovieLayout.setVisibility(View.GONE);
                }
                // The dialog is dismissed on both branches, including later pages that never
                // showed it.
                dismissProgressDialog();
            }

            @Override
            public void onNetError(String errorMsg) {
                // Network errors roll back the page the same way onFailed does and also show a
                // toast.
                super.onNetError(errorMsg);
                if (requestPage > 0 && pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
                refreshLayout.finishLoadMore();
                dismissProgressDialog();
                ToastUtil.showToast(R.string.net_error_check_net,0);
            }
        });
    }


    /**
     * Locks or unlocks the app bar drag and the grid's vertical scrolling together. It returns
     * early when the app bar has no behavior, leaving both unchanged; otherwise it installs a new
     * drag callback and swaps in a new three-column layout manager whose canScrollVertically
     * returns the same flag.
     */
    private void setAppBarDraggable(final boolean draggable) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return draggable;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return draggable;
            }
        };
        screenResultRecycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Registers the click, focus, clear-icon, load-more and scroll listeners; onClick routes the
     * clicks by view id.
     */
    private void bindListeners() {
        cancelBtn.setOnClickListener(this);
        clearHistoryImage.setOnClickListener(this);
        wishMovieLayout.setOnClickListener(this);
        screenTitleView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchHasFocus = hasFocus;
                // Gaining focus shows the cancel button and retries loading the filter categories
                // if screenView has none yet; losing focus hides cancel.
                if (hasFocus) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    VCLogGlobal.getInstance().setActionLog("C17");
                    Log.d(TAG, "VCLogGlobal C17");
                    if (!screenView.isAlreadyInit()) {
                        loadScreenConditions();
                    }
                } else {
                    cancelBtn.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnRightDrawableClickListener(new ClearEditText.OnRightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                VCLogGlobal.getInstance().setActionLog("Q8|" + searchEditText.getText().toString().trim());
                Log.d(TAG, "VCLogGlobal Q8|" + searchEditText.getText().toString().trim());
                // Clearing the text also fires the text watcher. resetSearch then runs only when
                // the last result request was a text search, so filtered results are left as they
                // are.
                searchEditText.setText("");
                if (hasScreenFilter) {//上次结果来源搜索，恢复默认条件
                    resetSearch();
                }
            }
        });
        //刷新模块
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        //设置不够不加载更多（解决屏幕过大，无法上滑问题）
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        //禁止拖动（解决禁止最大上滑距离，解决无法上滑问题）
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is rolled back if the
                // request fails.
                pageNum += 1;
                // Uses currentSearchKey rather than the field text, together with the expanded
                // view's conditions, so the next page matches those already shown.
                genSearchJson(currentSearchKey, screenView.getScreenSingleConditionArray());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        // Any scroll state change in the grid closes the window filter view, hides cancel, drops
        // focus and hides the keyboard, as an app bar offset change does.
        screenResultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                windowScreenView.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                searchEditText.clearFocus();
                hideKeyboard();
            }
        });
    }

    public void setStick() {

    }

    /**
     * Moves the app bar back to offset 0, fully expanded, when its behavior is an
     * AppBarLayout.Behavior and it is not already there.
     */
    private void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }


    /***
     * 本地搜索存放读取
     */
    private void initSearchHistory() {
        // Horizontal chip list of past terms; tapping a chip fills the field and searches with the
        // stored type. The method ends by loading the history from the database.
        RecyclerItemHorizontalDecoration decoration = new RecyclerItemHorizontalDecoration(getActivity(), 12, ContextCompat.getColor(getActivity(), R.color.transparent));
        searchHistoryRecycler.addItemDecoration(decoration);
        LinearLayoutManager searchHistoryLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        searchHistoryRecycler.setLayoutManager(searchHistoryLinearLayoutManager);
        // The adapter is created once and reused if this runs again.
        if (searchHistoryAdapter == null) {
            searchHistoryAdapter = new SearchHistoryAdapter(R.layout.item_search_history);
        }
        searchHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before setText so the watcher skips one suggestion request for this change
                // made in code.
                suppressSearch =true;
                hideKeyboard();
                String curSearch = searchHistoryAdapter.getData().get(position).searchText;
                searchEditText.setText(curSearch);
                // Puts the cursor at the end of the inserted term.
                searchEditText.setSelection(curSearch.length());
                String searchType = searchHistoryAdapter.getData().get(position).searchType;
                search(curSearch, searchType);
                VCLogGlobal.getInstance().setActionLog("Q11|" + curSearch);
                Log.d(TAG, "VCLogGlobal Q11");
            }
        });
        searchHistoryRecycler.setAdapter(searchHistoryAdapter);
        //加载历史记录到adapter
        loadSearchHistory();
    }

    private void loadSearchHistory() {
        // Reads all history rows asynchronously, trims them to 10, keeps the rows as
        // pendingHistoryList for later saves, and shows them reversed so the last row returned
        // appears first.
        Log.d(TAG, "updateSearchHistory START");
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        LitePal.findAllAsync(SearchHistory.class).listen(new FindMultiCallback<SearchHistory>() {
            @Override
            public void onFinish(List<SearchHistory> list) {
                Log.d(TAG, "updateSearchHistory findAllAsync FINISH  " + String.valueOf(list != null ? list.size() : 0));
                if (list == null)
                    return;
                //保证数据库中最多只有10条历史数据
                for (int i = list.size() - 1; i > 0; i--) {
                    if (i >= 10) {
                        list.get(i - 10).deleteAsync();
                        list.remove(i - 10);
                    }
                }
                // The same list object is kept, so saveSearchHistory edits exactly what was
                // loaded.
                pendingHistoryList = list;
                //倒序放入展示列表，最近的搜索在前
                if (pendingHistoryList.size() > 0) {
                    historyList.clear();
                    for (int i = 0; i < pendingHistoryList.size(); i++) {
                        // Inserting each row at index 0 reverses the order, e.g. rows [a, b, c]
                        // are shown as c, b, a.
                        historyList.add(0, pendingHistoryList.get(i));
                    }
                }
                if (historyList != null && historyList.size() > 0) {
                    // The history section is hidden when there is nothing to show.
                    searchHistoryAdapter.setNewData(historyList);
                    searchHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    searchHistoryLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 保存搜索记录，相同关键字只保留最新一条
     */
    private void saveSearchHistory(String searchType, final String curSearch) {
        // Moves the term to the end of pendingHistoryList, trims the list to 10 and saves it after
        // deleting the stored row with the same text. Nothing is saved until a history load has
        // produced pendingHistoryList.
        Log.d(TAG, "addSearchHistoryToDB START");
        if (pendingHistoryList != null) {
            // Removes every earlier entry with the same text, so the term appears once.
            for (int i = pendingHistoryList.size() - 1; i >= 0; i--) {
                if (curSearch.equals(pendingHistoryList.get(i).searchText)) {
                    Log.d(TAG, "addSearchHistoryToDB 找到相同的关键字" + curSearch + " 进行删除");
                    pendingHistoryList.remove(i);
                }
            }
        }
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.searchText = curSearch;
        // A null type or the marker search_null is stored as an empty type.
        if (searchType != null && !searchType.equals("search_null")) {
            searchHistory.searchType = searchType;
        } else {
            searchHistory.searchType = "";
        }
        if (pendingHistoryList == null) {
            return;
        }
        pendingHistoryList.add(searchHistory);
        Log.d(TAG, "addSearchHistoryToDB 向集合中增加 关键字 " + searchHistory.searchText);
        //最多保留10条
        if (pendingHistoryList.size() > 10) {
            // The same front trimming as in the load, e.g. 11 entries lose index 0.
            for (int i = pendingHistoryList.size() - 1; i >= 0; i--) {
                if (i >= 10) {
                    pendingHistoryList.remove(i - 10);
                }
            }
        }
        Log.d(TAG, "addSearchHistoryToDB 处理完成 准备保存到数据库 " + pendingHistoryList.size());
        //先删除数据库中相同关键字的记录，再保存
        LitePal.findAllAsync(SearchHistory.class).listen(new FindMultiCallback<SearchHistory>() {
            @Override
            public void onFinish(List<SearchHistory> list) {
                // Scans from the end and deletes only the first row found with this text, saving
                // once that delete finishes; if none matches, or the table is empty, it saves at
                // once.
                if (list != null && list.size() != 0) {
                    boolean found = false;
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).searchText.equals(curSearch)) {
                            list.get(i).deleteAsync().listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    saveSearchHistoryToDb();
                                }
                            });
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        saveSearchHistoryToDb();
                    }
                    return;
                }
                saveSearchHistoryToDb();
            }
        });
    }

    private void saveSearchHistoryToDb() {
        // Saves the whole pending list, then, whatever the outcome, clears it and reloads from the
        // database, which rebuilds pendingHistoryList and the displayed chips from the stored
        // rows.
        LitePal.saveAllAsync(pendingHistoryList).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Log.d(TAG, "saveSearchHistoryDb saveAllAsync FINISH");
                if (pendingHistoryList != null) {
                    pendingHistoryList.clear();
                }
                loadSearchHistory();
            }
        });
    }

    /**
     * 根据输入索引结果
     **/
    private void requestSearchWords() {
        // Asks for suggestions for the trimmed field text, adding the type white_list_type when
        // the stored SEARCH_TYPE_STATUS is 1.
        String curSearch = searchEditText.getText().toString().trim();
        String searchType = "";
        if (SPUtils.getInstance().getInt("SEARCH_TYPE_STATUS") == 1) {
            searchType = "white_list_type";
        } else {
            searchType = "";
        }
        RequestManager.get_new_movie_search_words(curSearch, searchType, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity response) {
                WordsSearchResult wordsSearchResult = (WordsSearchResult) response;
                handleResult(wordsSearchResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the old suggestions are cleared, so stale rows are not left on
                // screen.
                searchWordsAdapter.getData().clear();
                searchWordsAdapter.notifyDataSetChanged();
                searchWordsLayout.setVisibility(View.GONE);
                Log.d(TAG, "layout_search_words GONE4");
            }

            private void handleResult(WordsSearchResult wordsSearchResult) {
                // The list is shown only when it has rows and the field still has text; a reply
                // that arrives after the field was emptied stays hidden.
                searchWordsAdapter.setNewData(wordsSearchResult.content);
                if (searchWordsAdapter.getData().size() != 0) {
                    searchWordsLayout.setVisibility(View.VISIBLE);
                    searchWordsRecycler.scrollToPosition(0);
                    Log.d(TAG, "layout_search_words VISIBLE1");
                } else {
                    searchWordsLayout.setVisibility(View.GONE);
                    Log.d(TAG, "layout_search_words GONE2");
                }
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    searchWordsLayout.setVisibility(View.GONE);
                    Log.d(TAG, "layout_search_words GONE3");
                }
            }
        });
    }

    private void showClearHistoryDialog() {
        // Logs Q12 and asks for confirmation. Confirm logs Q13, clears the chips, deletes every
        // stored row and empties both lists; cancel only logs Q14; back dismisses the dialog.
        Log.d(TAG, "clearSearchHistory START");
        //记录日志
        VCLogGlobal.getInstance().setActionLog("Q12");
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.string.clear_search_history_tip, R.string.affirm, R.string.cancel);
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                //记录日志
                VCLogGlobal.getInstance().setActionLog("Q14");
            }

            @Override
            public void doConfirm() {
                //记录日志
                VCLogGlobal.getInstance().setActionLog("Q13");
                searchHistoryAdapter.getData().clear();
                searchHistoryAdapter.notifyDataSetChanged();
                //清空本地数据库内的数据
                LitePal.deleteAllAsync(SearchHistory.class).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        Log.d(TAG, "clearSearchHistory deleteAllAsync FINISH");
                    }
                });
                searchHistoryLayout.setVisibility(View.GONE);
                if (historyList != null)
                    historyList.clear();
                if (pendingHistoryList != null) {
                    pendingHistoryList.clear();
                }
            }

            @Override
            public void onBack() {
                confirmDialog.dismiss();
            }
        });
    }

    private void submitWishMovie() {
        // 判断网络是否连接
        if (getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.net_error_check_net, 3000);
            return;
        }
        //提交中
        if (wishSubmitting) {
            return;
        }
        //已经提交过
        if (wishSubmitted) {
            ToastUtil.showToast(R.string.already_submit, 3000);
            return;
        }
        wishSubmitting = true;
        if (getActivity() != null && NetworkUtil.isNetworkValidate(getActivity())) {
            WishListEntity wishListEntity = new WishListEntity();
                /*设置传输的参数*/
            String searchContent = searchEditText.getText().toString().trim();
            Log.i(TAG, "clearEditText.getText().toString().trim():" + searchContent);
            if (!TextUtils.isEmpty(searchContent)) {
                if (searchContent.length() > 0) {
                    // The entity carries the title plus the user's phone, id, channel, app version
                    // and platform.
                    wishListEntity.movie_name = searchContent;
                    wishListEntity.user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                    wishListEntity.app_version = AppUtil.getVersion(getActivity());
                    wishListEntity.channel = LoginUserManager.getInstance().channel;
                    wishListEntity.platform = PumpkinParameters.platform;
                    wishListEntity.user_id = UserInfoGlobal.getInstance().getUserId();
                    submitWish(wishListEntity);
                }
            } else {
                wishSubmitting = false;
            }
        } else {
            wishSubmitting = false;
            ToastUtil.showToast(R.string.text_abnormal_network, 2000);
        }
    }

    private void submitWish(WishListEntity wishListEntity) {
        // Every outcome clears wishSubmitting. A non-null response marks the wish as submitted and
        // switches the text, color and heart icon to the submitted look, which requestFilterResult
        // resets on the next result request; a null response or onFailed shows the submit-failed
        // toast.
        RequestManager.add_movie_wish(wishListEntity, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity response) {
                ResponseEntity responseEntity = (ResponseEntity) response;
                handleResult(responseEntity);
            }

            @Override
            public void onFailed(String errorMsg) {
                wishSubmitting = false;
                ToastUtil.showToast(R.string.submit_fail, 2000);
            }

            @Override
            public void onNetError(String errorMsg) {
                super.onNetError(errorMsg);
                wishSubmitting = false;
            }

            private void handleResult(ResponseEntity responseEntity) {
                wishSubmitting = false;
                if (responseEntity != null) {
                    wishSubmitted = true;
                    submitText.setText(getResources().getString(R.string.want_watch_movie_pre));
                    submitText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    heartImage.setImageResource(R.drawable.wish_list_pre);
                } else {
                    ToastUtil.showToast(R.string.submit_fail, 2000);
                }
            }
        });
    }



    /**
     * Three-column grid backed by searchMoviesAdapter, whose item count decides whether
     * requestFilterResult shows guess-you-like on an empty page. Taps open the detail screen with
     * category 0, page type country and a Q3 log.
     */
    private void initServiceList() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        searchServiceRecycler.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemDecoration rid = new RecyclerItemGridColumn_3_BorderDecoration(getActivity(), itemPadding, ContextCompat.getColor(getActivity(), R.color.transparent));
        searchServiceRecycler.addItemDecoration(rid);
        searchMoviesAdapter = new SearchMoviesAdapter2(R.layout.item_search_result, itemPadding);
        searchMoviesAdapter.bindToRecyclerView(searchServiceRecycler);
        searchServiceRecycler.setAdapter(searchMoviesAdapter);
        searchMoviesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(!NoFastClickUtils.noFastClick()) {
                    return ;
                }
                Favorite movieListBean = searchMoviesAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", movieListBean.movie_id);
                intent.putExtra("MOVIE_TYPE", movieListBean.movie_type);
                intent.putExtra("CATEGORY_ID", "0");
                intent.putExtra("CATEGORY_PAGE_TYPE","country");
                intent.putExtra("MOVIE_POSITION", movieListBean.movie_index);
                intent.putExtra("FROM_PAGE_CODE", "X8");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("Q3|" + movieListBean.movie_id);
                Log.d(TAG, "VCLogGlobal Q3");
            }
        });
    }


    /**
     * 初始化搜索词列表
     */
    private void initSearchWords() {
        //垂直列表
        // 搜索结果
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Vertical suggestion list; a tap on a row's ll_hot child fills the field with the row's
        // displayed text and searches for it.
        searchWordsRecycler.setLayoutManager(linearLayoutManager);
        searchWordsAdapter = new SearchWordsAdapter(R.layout.search_hot_item);
        searchWordsAdapter.bindToRecyclerView(searchWordsRecycler);
        searchWordsRecycler.setAdapter(searchWordsAdapter);
        searchWordsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_hot&&searchWordsAdapter!=null&&searchWordsAdapter.getData().size()>=position) {
                    // Suppresses the suggestion request that the setText below would trigger.
                    suppressSearch=true;
                    TextView tv = (TextView) searchWordsAdapter.getViewByPosition(position, R.id.textView);
                    String curSearch = "";
                    if(tv!=null){
                        curSearch =  tv.getText().toString().trim();
                    }
                    searchEditText.setText(curSearch);
                    // The cursor is moved to the end only for terms shorter than 7 characters.
                    if (curSearch.length() < 7) {
                        searchEditText.setSelection(searchEditText.getText().toString().trim().length());
                    }
                    VCLogGlobal.getInstance().setActionLog("Q10", curSearch);
                    // The type is read before the data is cleared on the next lines, because
                    // clearing removes the row.
                    String searchType = searchWordsAdapter.getData().get(position).type_str;
                    //清除搜索结果
                    searchWordsAdapter.getData().clear();
                    searchWordsAdapter.notifyDataSetChanged();
                    searchWordsLayout.setVisibility(View.GONE);
                    Log.d(TAG, "layout_search_words GONE1");
                    //收起键盘
                    hideKeyboard();
                    search(curSearch, searchType);
                    VCLogGlobal.getInstance().setActionLog("Q10|" + curSearch);
                    Log.d(TAG, "VCLogGlobal Q10");
                }
            }
        });

    }

    /**
     * 初始化placeholder
     */
    private void initPlaceholder() {
    }

    private void hideKeyboard() {
        // Needs a focused view's window token; does nothing without an activity or a focused view.
        if(getActivity() != null && getActivity().getCurrentFocus() != null)
            SoftInputUtil.hideSoftInput(getActivity(), getActivity().getCurrentFocus().getWindowToken());
    }

    private void resetSearch() {
        // Clears the suggestions and reloads page 0. A visible wish layout means the last text
        // search found nothing, so it requests an empty key with the current filters; otherwise it
        // searches the field text with no filters, flagged as a search. hasScreenFilter is then
        // set to false, replacing the value requestFilterResult has just stored.
        Log.d(TAG, "searchByEditTextChanged ");
        searchWordsAdapter.getData().clear();
        searchWordsAdapter.notifyDataSetChanged();
        searchWordsLayout.setVisibility(View.GONE);
        // 无论有没有搜索结果都重置
        pageNum = 0;
        if (wishMovieLayout.getVisibility() == View.VISIBLE) {
            JSONObject jsonObject = buildSearchParams("", String.valueOf(pageNum), String.valueOf(30), screenView.getScreenSingleConditionArray());
            requestFilterResult(jsonObject, false);
        } else {
            // 搜索词变化后重置
            JSONObject jsonObject = buildSearchParams(searchEditText.getText().toString().trim(), String.valueOf(pageNum), String.valueOf(30), null);
            requestFilterResult(jsonObject, true);
        }
        hasScreenFilter = false;
    }



    private JSONObject buildSearchParams(String clearEditText, String pageNum, String pageSize, SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray) {
        // Builds the request body with string values for search_key, page_num and page_size, then
        // adds one entry per selected condition, keyed by its parent type with its screen type as
        // the value; a later condition with the same parent type overwrites the earlier one. E.g.
        // key abc on page 0 gives search_key abc, page_num 0, page_size 30. Any exception is
        // logged and the object built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search_key", clearEditText);
            jsonObject.put("page_num", pageNum);
            jsonObject.put("page_size", pageSize);
            if (screenSingleConditionArray != null) {
                for (int i = 0; i < screenSingleConditionArray.size(); i++) {
                    MovieScreenData.ScreenSingleCondition condition = screenSingleConditionArray.get(screenSingleConditionArray.keyAt(i));
                    String parentType = condition.getParentType();
                    String screenType = condition.getScreenType();
                    Log.d(TAG, "SparseArray json " + parentType + ":" + screenType);
                    jsonObject.put(parentType, screenType);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "组装json 异常" + e);
        }
        Log.d(TAG, "JSON = " + jsonObject.toString());
        return jsonObject;
    }

    private void resetScreenTitle() {
        // Restores the title to the single placeholder label used when no real filter is chosen.
        List<String> param = new ArrayList<>();
        param.add("筛选条件");
        screenTitleView.setData(param);
    }

    @Override
    protected void retry() {

    }

    /**
     * Every text change, typed or set in code, places the cursor after the changed range, shows
     * the expanded filter view and, unless suppressSearch is set, requests suggestions when the
     * network is available.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, String.valueOf(s.toString() + " start = " + start + " before = " + before + " count = " + count));
            // start + count is the end of the new text, e.g. typing one character at position 3
            // puts the cursor at 4.
            searchEditText.setSelection(start + count);
            screenView.setVisibility(View.VISIBLE);
            // suppressSearch is consumed by one change, which covers the setText calls from
            // history and suggestion taps.
            if (suppressSearch) {
                suppressSearch = false;
                return;
            }
            if (getActivity() != null && NetworkUtil.isNetworkValidate(getActivity())) {
                requestSearchWords();
            } else {
                ToastUtil.showToast(R.string.text_no_network, 2000);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View view) {
        // Cancel clears the field, which also fires the watcher, then reloads through resetSearch
        // and drops focus.
        switch (view.getId()){
            case R.id.cancel_btn:
                hideKeyboard();
                VCLogGlobal.getInstance().setActionLog("C18");
                Log.d(TAG, "VCLogGlobal C18");
                searchWordsLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                searchEditText.setText("");
                resetSearch();
                searchEditText.clearFocus();
                break;
            case R.id.layout_wish_movie:
                submitWishMovie();
                break;
            case R.id.movie_screen_title_view:
                // Set before the window view is shown, so the next offset callback does not redraw
                // the compact title over it.
                suppressAlphaUpdate=true;
                screenTitleView.setVisibility(View.GONE);
                windowScreenView.setVisibility(View.VISIBLE);
                VCLogGlobal.getInstance().setActionLog("C16");
                break;
            case R.id.img_clear_search_history:
                showClearHistoryDialog();
                break;

        }
    }
}
