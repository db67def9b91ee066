/*
 * Runs a search screen in which typing, suggestions, search history and hot-search tabs all feed
 * one message loop. Keystrokes are delayed 500 ms through SearchHandler into suggestion requests.
 * Pressing Enter, picking a suggestion or tapping a history label posts MSG_DO_SEARCH, which asks
 * the presenter for results. Presenter callbacks come back through the SearchView methods; each
 * stores its payload in a field and posts a message code. SearchHandler then switches panels and
 * fills adapters on the activity's thread. History lives in a LitePal table that is re-read into
 * historyToSave and shown newest-first from historyList. Each finished search appends its keyword
 * and rebuilds the labels.
 */
package cn.belrafen.cinema.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.adapter.EntryAdapter;
import cn.belrafen.cinema.activity.search.adapter.HotSearchAdapter;
import cn.belrafen.cinema.activity.search.adapter.SearchMoviesAdapter;
import cn.belrafen.cinema.activity.search.presenter.SearchPresenter;
import cn.belrafen.cinema.activity.search.presenter.SearchPresenterImpl;
import cn.belrafen.cinema.activity.search.view.SearchView;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.search.EntrySearchEntity;
import cn.belrafen.cinema.entity.search.HotSearch;
import cn.belrafen.cinema.entity.search.HotSearchEntity;
import cn.belrafen.cinema.entity.search.SearchAllResult;
import cn.belrafen.cinema.entity.search.SearchResult;
import cn.belrafen.cinema.entity.search.WishListEntity;
import cn.belrafen.cinema.entity.search.WordsSearchEntity;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.entity.searchhistory.SearchHistory;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.ClearEditText;
import cn.belrafen.cinema.view.SearchHistoryView;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.litepal.LitePal;

/**
 * 描述：搜索页面
 */
public class SearchActivity2 extends PumpkinBaseActivity implements
        NestedScrollView.OnScrollChangeListener,
        View.OnClickListener,
        EntryAdapter.onEntryItemClickListener,
        SearchMoviesAdapter.onSearchItemClickListener,
        SearchView,
        OnTabSelectListener {
    private static final String TAG = "SearchActivity2";
    /**
     * Message codes handled by SearchHandler.handleMessage. Callbacks and UI listeners only set
     * fields and post one of these, so every view change happens in the handler's switch.
     */
    private static final int MSG_HOT_MOVIES = 1100;                                             //热门电影
    private static final int MSG_SEARCH_MOVIES = 1101;                                          //搜索电影
    private static final int MSG_RECOMMEND_MOVIES = 1102;                                       //用户猜你喜欢的电影
    private static final int MSG_DELAY_SEARCH_WORDS = 1103;                                     //延时显示搜索服务端
    private static final int MSG_WISH_SUCCESS = 1104;                                           //心愿登记提交成功
    private static final int MSG_SEARCH_NULL = 1105;                                            //搜索内容为空
    private static final int MSG_ENTRY_RESULT = 1106;                                           //显示搜索结果列表
    private static final int MSG_DO_SEARCH = 1107;                                              //执行搜索
    /**
     * Posted once hot-search data has arrived. Handling it builds one tab title and one
     * HotFragment per hotSearchList entry.
     */
    private static final int MSG_HOT_SEARCH_TABS = 1108;
    /**
     * Created in onCreate before initContentFrame runs, because initContentFrame calls
     * getHotSearchData on it; reversing that order would dereference null.
     */
    private SearchPresenter presenter;
    /**
     * 搜索历史
     */
    private List<SearchHistory> historyList = new ArrayList<SearchHistory>();
    /**
     * Rows as returned by LitePal.findAll, in stored order. New searches are appended here and the
     * whole list is written with LitePal.saveAll, then cleared and re-read by loadSearchHistory.
     */
    private List<SearchHistory> historyToSave = new ArrayList<SearchHistory>();
    /**
     * Views
     */
    private LinearLayout historyLayout;

    /**
     * Used by loadSearchHistory to inflate one label per history entry into historyView.
     */
    private LayoutInflater inflater;

    /**
     * Container for the history labels. initContentFrame limits its line count through
     * setIsLimitLine(true).
     */
    private SearchHistoryView historyView;

    private TextView clearHistoryText;
    /**
     * Source of every keyword. The text watcher, the Enter key listener and the wish-list
     * submission all read it.
     */
    private ClearEditText searchEdit;
    private TextView cancelButton;
    /**
     * No-result layout. Only MSG_RECOMMEND_MOVIES makes it visible; MSG_SEARCH_NULL and
     * MSG_SEARCH_MOVIES hide it again.
     */
    private LinearLayout emptyLayout;
    private ImageView wishImage;
    private TextView submitText;
    /**
     * Header above the result grids. Its text switches among the hot_search, search_result and
     * guess_you_like string resources depending on which state is drawn.
     */
    private TextView reminderText;
    /**
     * Label above relatedRecycler. It is shown only when country groups come with accompanying
     * movie results.
     */
    private TextView titleBottomText;
    /**
     * Suggestion list shown while typing; it is filled from wordsEntries in MSG_ENTRY_RESULT.
     */
    private RecyclerView entryRecycler;
    /**
     * Three-column grid of matched movies, also reused for recommendations when nothing matched.
     */
    private RecyclerView searchRecycler;
    /**
     * Three-column grid of movie results shown beneath the country groups.
     */
    private RecyclerView relatedRecycler;
    /**
     * One row per country, each row holding its own nested movie grid (see CountryAdapter).
     */
    private RecyclerView countryRecycler;
    /**
     * Area holding hot-search tabs and history. It is shown when the box is empty and hidden while
     * suggestions or results are on screen.
     */
    private NestedScrollView scrollView;
    //热门搜索页
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<String>();
    /**
     * Raw list of HotFragment pages handed to HotFragmentAdapter by reference. It is appended in
     * step with tabTitles, one entry per hot-search category.
     */
    private List tabFragments = new ArrayList();
    /**
     * Models
     */
    private List<HotSearch> hotSearchList = new ArrayList<HotSearch>();
    /*联想输入信息*/
    private List<String> entryList = new ArrayList<>();
    /**
     * Adapter for the suggestion list; it is cleared and refilled from wordsEntries each time
     * suggestions arrive.
     */
    private EntryAdapter entryAdapter = null;                                                    //输入信息适配器
    //热门搜索信息
    private MoviesResult hotMoviesResult;                                                        //热门电影
    private List<Favorite> favoriteList = new ArrayList<Favorite>();
    private HotSearchAdapter hotSearchAdapter = null;                                           //适配器
    //点击搜索结果
    private SearchResult searchResult;
    private MoviesResult searchMoviesResult;                                                     //搜索电影
    private List<Favorite> guessFavorites = new ArrayList<Favorite>();
    private SearchMoviesAdapter searchMoviesAdapter = null;                                      //搜索适配器

    private SearchMoviesAdapter relatedMoviesAdapter = null;                                      //搜索适配器
    /**
     * Adapter for countryRecycler. MSG_SEARCH_MOVIES empties its live list before adding the
     * countries of a new result.
     */
    private CountryAdapter countryAdapter;
    //猜你喜欢
    private List<Favorite> recommendList = new ArrayList<Favorite>();
    //搜索跳转参数
    private String fromPageCode;
    /**
     * Limits the "search text must not be empty" toast to one per streak of empty Enter presses.
     * Touching the box resets it, and so does a non-empty search.
     */
    private int emptyClickCount = 0;
    private long lastSearchTime = 0;//上一次请求接口的时间，3s内只请求一次接口
    /**
     * Timestamp of the current key event, compared with lastSearchTime for the 3000 ms gate.
     */
    private long currentTime = 0;//当前请求接口的时间
    //心愿单标识
    private boolean wishSubmitted = false;
    /**
     * Limits the "already submitted" toast to the first extra click after a successful submission;
     * text changes reset it to 0.
     */
    private int submitClickCount = 0;
    //搜索关键词
    private String searchKeyword;
    /**
     * True from a suggestion click until its MSG_DO_SEARCH is handled. It stops the setText in
     * onEntryItemViewClick from queuing a new suggestion request.
     */
    private boolean fromEntryClick = false;
    //搜索状态
    private int searchState;
    /**
     * Created in the constructor, so callbacks and listeners always find a handler, even ones that
     * fire during onCreate.
     */
    private SearchHandler handler;
    //搜索关键词
    private List<WordsSearchEntity> wordsEntries;
    /**
     * Copy of searchKeyword taken when MSG_DO_SEARCH runs. MSG_SEARCH_MOVIES records it in
     * history, since later typing may already have overwritten searchKeyword.
     */
    private String lastKeyword;                                                        //input text content
    /**
     * When true, the next onTextChanged skips queuing a suggestion request and resets the flag to
     * false. It is set before programmatic edits made by history labels.
     */
    boolean ignoreTextChange = false;
    /**
     * 构造方法
     */
    public SearchActivity2() {
        // The handler keeps only a weak reference to this activity and drops any message that
        // arrives after the activity is gone or finishing.
        handler = new SearchHandler(this);
    }

    /**
     * 初始化控件
     */
    private void initContentFrame() {
        historyLayout = (LinearLayout) findViewById(R.id.layout_search_history);
        inflater = LayoutInflater.from(this);
        historyView = (SearchHistoryView) findViewById(R.id.view_search_history);
        // Restricts the history view to a limited number of lines instead of letting every label
        // wrap onto new rows.
        historyView.setIsLimitLine(true);
        clearHistoryText = (TextView) findViewById(R.id.clear_search_history);
        // Page code from the launching intent. It is logged with Q8 on cancel and with Q0 in
        // onDestroy.
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_search_nothing);
        wishImage = (ImageView) findViewById(R.id.img_heart);
        submitText = (TextView) findViewById(R.id.txt_submit_moview);
        reminderText = (TextView) findViewById(R.id.txt_reminder);

        entryRecycler = (RecyclerView) findViewById(R.id.recyclerview_entry);
        searchRecycler = (RecyclerView) findViewById(R.id.recyclerview_search);
        relatedRecycler = (RecyclerView) findViewById(R.id.recyclerview_related);
        countryRecycler = (RecyclerView) findViewById(R.id.recyclerview_country_search);
        // Nested scrolling is turned off on the three result grids, so their gestures are not
        // handled as separate nested scrolls.
        searchRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setNestedScrollingEnabled(false);
        countryRecycler.setNestedScrollingEnabled(false);
        titleBottomText = (TextView) findViewById(R.id.text_titlebottom_name);
        tabLayout = findViewById(R.id.tablayout_search);
        scrollView = findViewById(R.id.nestedScrollView);

        LinearLayoutManager entryLayoutManger = new LinearLayoutManager(this);
        entryRecycler.setLayoutManager(entryLayoutManger);
        entryAdapter = new EntryAdapter(this);
        entryRecycler.setAdapter(entryAdapter);
        entryAdapter.notifyDataSetChanged();
        entryAdapter.setOnItemClickListener(this);

        // Both movie grids use three columns. The country list is vertical, and each of its rows
        // builds its own three-column grid when bound.
        GridLayoutManager searchLayoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager relatedLayoutManager = new GridLayoutManager(this, 3);
        WrapContentLinearLayoutManager countryLayoutManager = new WrapContentLinearLayoutManager(this, 1, false);
        searchRecycler.setLayoutManager(searchLayoutManager);
        relatedRecycler.setLayoutManager(relatedLayoutManager);
        countryRecycler.setLayoutManager(countryLayoutManager);

        searchMoviesAdapter = new SearchMoviesAdapter(this);
        relatedMoviesAdapter = new SearchMoviesAdapter(this);
        countryAdapter = new CountryAdapter(this);

        searchRecycler.setAdapter(searchMoviesAdapter);
        relatedRecycler.setAdapter(relatedMoviesAdapter);
        countryRecycler.setAdapter(countryAdapter);

        searchMoviesAdapter.notifyDataSetChanged();
        relatedMoviesAdapter.notifyDataSetChanged();
        countryAdapter.notifyDataSetChanged();
        // Both movie grids route clicks to onSearchItemViewClick. Country rows attach the same
        // listener to their inner adapters in onBindViewHolder.
        searchMoviesAdapter.setOnItemClickListener(this);
        relatedMoviesAdapter.setOnItemClickListener(this);

        scrollView.setFillViewport(true);
        scrollView.setOnScrollChangeListener(this);

        // The reply reaches getHotSearchData, which only queues MSG_HOT_SEARCH_TABS. That message
        // cannot run before this method returns on the same thread, so viewPager, looked up just
        // below, is set by then.
        presenter.getHotSearchData();

        viewPager = (ViewPager) findViewById(R.id.vp_search);

        /**
         * 设置监听
         */
        cancelButton.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        submitText.setOnClickListener(this);
        wishImage.setOnClickListener(this);

        // A search fires at most once per 3000 ms of Enter events. onKey is called for both the
        // down and the up event of a key press, and the gate collapses them into one search. For
        // example, events at 0 ms and 40 ms give one search, while a press at 3100 ms starts
        // another. Returning false lets the EditText still receive the key.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                currentTime = System.currentTimeMillis();
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    //相隔时间需大于3s，避免重复请求接口
                    if (currentTime - lastSearchTime > 3000) {
                        lastSearchTime = currentTime;
                        String keyWord = searchEdit.getText().toString().trim();
                        //隐藏键盘
                        InputMethodManager mInputMethodManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Uses the window token of whatever view has focus to close the keyboard
                        // before the search runs.
                        mInputMethodManger.hideSoftInputFromWindow(SearchActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (NetworkUtil.isNetworkValidate(SearchActivity2.this)) {
                            if (keyWord != null && !keyWord.equals("")) {
                                // Hides the hot-search area and the header right away, before
                                // results come back.
                                scrollView.setVisibility(View.GONE);
                                reminderText.setVisibility(View.GONE);
                                // Logs action Q9 with the typed keyword.
                                VCLogGlobal.getInstance().setActionLog("Q9", keyWord);
                                emptyClickCount = 0;
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_DO_SEARCH;
                                msg.obj = keyWord;
                                Bundle bundle = new Bundle();
                                // Typed searches carry an empty type; history labels and
                                // suggestion clicks pass a stored type_str instead.
                                bundle.putString("type", "");
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                // The first empty Enter shows the toast and later ones stay silent
                                // until emptyClickCount is reset to 0.
                                if (emptyClickCount == 0) {
                                    emptyClickCount = 1;
                                    ToastUtil.showToast(R.string.search_notnull, 2000);
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.text_no_network, 2000);
                        }
                    }
                }
                return false;
            }
        });
        // Any touch on the box re-arms the empty-text toast. Returning false keeps normal touch
        // handling such as cursor placement.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emptyClickCount = 0;
                return false;
            }
        });

    }

    @Override
    public void loadingError() {

    }

    /**
     * Stores the result and posts MSG_HOT_MOVIES. The handler case for that code only clears
     * pending copies and draws nothing.
     */
    @Override
    public void getHotMoviesData(MoviesResult hotMoviesResult) {
        if (hotMoviesResult != null) {
            this.hotMoviesResult = hotMoviesResult;
            handler.sendEmptyMessage(MSG_HOT_MOVIES);
        }
    }

    /**
     * A null entity leaves the tabs unbuilt. Otherwise hotSearchList is replaced, and the handler
     * appends to tabTitles and tabFragments rather than resetting them.
     */
    @Override
    public void getHotSearchData(HotSearchEntity entity) {
        if (entity != null) {
            hotSearchList = entity.content;
            handler.sendEmptyMessage(MSG_HOT_SEARCH_TABS);
        }
    }

    /**
     * A null result is ignored. Otherwise the content list becomes recommendList and
     * MSG_RECOMMEND_MOVIES redraws the grid with it.
     */
    @Override
    public void getRecommendMovies(MoviesResult recResult) {
        if (recResult == null) {
            return;
        }
        recommendList = recResult.content;
        handler.sendEmptyMessage(MSG_RECOMMEND_MOVIES);
    }

    /**
     * Non-empty suggestion content is stored in entryList and MSG_ENTRY_RESULT is posted. A null
     * or empty reply clears searchKeyword and restores the hot-search state through
     * MSG_SEARCH_NULL.
     */
    @Override
    public void getEntryData(EntrySearchEntity entity) {
        if (entity != null && entity.content != null && entity.content.size() > 0) {
            entryList = entity.content;
            handler.sendEmptyMessage(MSG_ENTRY_RESULT);
        } else {
            searchKeyword = "";
            handler.sendEmptyMessage(MSG_SEARCH_NULL);
        }
    }

    @Override
    public void getSearchMovies(MoviesResult searchResult) {
        if (searchResult != null) {
            this.searchMoviesResult = searchResult;
            handler.sendEmptyMessage(MSG_SEARCH_MOVIES);
        }
    }


    /**
     * A non-null response marks the wish as submitted and restyles the button through
     * MSG_WISH_SUCCESS; after that, further clicks only toast until the text changes. A null
     * response shows the submit_fail toast and leaves wishSubmitted false.
     */
    @Override
    public void submitWishMovieSuccess(ResponseEntity response) {
        if (response != null) {
            wishSubmitted = true;
            handler.sendEmptyMessage(MSG_WISH_SUCCESS);
        } else {
            ToastUtil.showToast(R.string.submit_fail, 2000);
        }
    }

    @Override
    public void getSearchAllMovieSuccess(SearchAllResult result) {

    }

    /**
     * Replaces any earlier searchResult with the new one and posts MSG_SEARCH_MOVIES. A null
     * result posts nothing, so the screen keeps whatever it last drew.
     */
    @Override
    public void getNewMovieSearchSuccess(SearchResult result) {
        if (searchResult != null) {
            searchResult = null;
        }
        if (result != null) {
            searchResult = result;
            handler.sendEmptyMessage(MSG_SEARCH_MOVIES);
        }
    }

    /**
     * Reply to the request sent from MSG_DELAY_SEARCH_WORDS. A non-empty list becomes wordsEntries
     * and is drawn by MSG_ENTRY_RESULT; an empty or missing list falls back to hot search.
     */
    @Override
    public void getNewMovieSearchWordsSuccess(WordsSearchResult result) {
        if (result != null && result.content != null && result.content.size() > 0) {
            wordsEntries = result.content;
            handler.sendEmptyMessage(MSG_ENTRY_RESULT);
        } else {
            searchKeyword = "";
            handler.sendEmptyMessage(MSG_SEARCH_NULL);
        }
    }

    /**
     * Re-reads every stored row and rebuilds historyList by inserting each row at index 0, which
     * reverses the stored order. Stored rows [a, b, c] therefore give labels c, b, a. It then
     * recreates one clickable label per entry. It must run after initContentFrame has set
     * historyView, historyLayout and inflater.
     */
    private void loadSearchHistory() {
        historyToSave = LitePal.findAll(SearchHistory.class);
        if (historyToSave != null && historyToSave.size() > 0) {
            historyList.clear();
            for (int i = 0; i < historyToSave.size(); i++) {
                historyList.add(0, historyToSave.get(i));
            }
        }
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // Old labels are removed before new ones are added, so each reload shows the list once
            // instead of appending to it.
            historyView.removeAllViews();
            for (int i = 0; i < historyList.size(); i++) {
                TextView label = (TextView) inflater.inflate(R.layout.search_label_tv, historyView, false);
                label.setText(historyList.get(i).searchText);
                // Copied into finals so each label's click listener keeps its own text and type
                // after the loop moves on.
                final String text = label.getText().toString();
                final String type = historyList.get(i).searchType;
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VCLogGlobal.getInstance().setActionLog("Q11", text);
                        // Each programmatic edit fires onTextChanged, which consumes the flag. It
                        // is therefore set again before setText, so neither the clear nor the
                        // refill queues a suggestion request.
                        ignoreTextChange = true;
                        searchEdit.getText().clear();
                        ignoreTextChange = true;
                        searchEdit.setText(text);
                        searchEdit.setSelection(text.length());

                        InputMethodManager mInputMethodManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        //隐藏键盘
                        mInputMethodManger.hideSoftInputFromWindow(SearchActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Matching entries are dropped from the in-memory list and a fresh entry
                        // is appended, so saveAll writes this text as the newest row before
                        // loadSearchHistory re-reads the table.
                        if (historyToSave != null) {
                            for (int i = 0; i < historyToSave.size(); i++) {
                                if (text.equals(historyToSave.get(i).searchText)) {
                                    historyToSave.remove(i);
                                }
                            }
                        }
                        SearchHistory history = new SearchHistory();
                        history.searchText = text;
                        history.searchType = type;
                        if (historyToSave == null) {
                            return;
                        }
                        historyToSave.add(history);
                        LitePal.saveAll(historyToSave);
                        if (historyToSave != null) {
                            historyToSave.clear();
                        }
                        // After the reload, the MSG_DO_SEARCH posted below removes entries with
                        // this text once more and deletes their rows. When results arrive,
                        // MSG_SEARCH_MOVIES appends the text again.
                        loadSearchHistory();
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_DO_SEARCH;
                        msg.obj = text;
                        Bundle bundle = new Bundle();
                        // Older rows may have no type. The key is then left out, and
                        // bundle.getString("type") in MSG_DO_SEARCH returns null.
                        if (type != null) {
                            bundle.putString("type", type);
                        }
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
                historyView.addView(label);

            }
        }
    }

    /*
     * 当点击搜索时,隐藏软键盘
     *
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }


    /**
     * True only when the focused view is an EditText and the touch falls outside its rectangle in
     * window coordinates. For example, a box at (40, 100) sized 600 by 80 spans x 40–640 and y
     * 100–180, so a touch at (700, 150) returns true. Points exactly on an edge count as outside
     * because the comparisons are strict. Any other focused view, or none, returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((event.getX() > left)
                    && (event.getX() < right)
                    && (event.getY() > top)
                    && (event.getY() < bottom));
        }
        return false;
    }

    /**
     * Performs every view update for the screen and reads the activity's fields directly.
     * activityRef is used only to drop messages once the activity has been collected or is
     * finishing.
     */
    @SuppressLint("WrongConstant")
    private class SearchHandler extends Handler {
        //将当前类引用定义成弱引用
        private WeakReference<SearchActivity2> activityRef;

        public SearchHandler(SearchActivity2 activity) {
            activityRef = new WeakReference<SearchActivity2>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final SearchActivity2 activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_HOT_SEARCH_TABS:
                    // Each case first removes pending copies of its own code, so repeated posts of
                    // the same code collapse into the one being handled.
                    handler.removeMessages(MSG_HOT_SEARCH_TABS);
                    // Counts pages so each HotFragment gets its tab position and that category's
                    // title_value list as arguments. Three categories give positions 0, 1 and 2.
                    final int[] index = {0};
                    for (int i = 0; i < hotSearchList.size(); i++) {
                        tabTitles.add(hotSearchList.get(i).title);
                        HotFragment hotFragment = new HotFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", (ArrayList) hotSearchList.get(i).title_value);
                        bundle.putInt("hotPosition", index[0]);
                        index[0]++;
                        hotFragment.setArguments(bundle);
                        tabFragments.add(hotFragment);
                    }
                    // The adapter shares both lists by reference. tabLayout is bound only after
                    // the pager has its adapter, so it can read the page titles.
                    HotFragmentAdapter adapter = new HotFragmentAdapter(getSupportFragmentManager()
                            , tabFragments, tabTitles);
                    viewPager.setAdapter(adapter);
                    tabLayout.setViewPager(viewPager);
                    break;
                case MSG_HOT_MOVIES:
                    handler.removeMessages(MSG_HOT_MOVIES);
                    break;
                // Shows suggestions over the result grids. The box is read again here; if it was
                // emptied while the request was in flight, hot search is restored instead of
                // showing suggestions for old text.
                case MSG_ENTRY_RESULT:
                    handler.removeMessages(MSG_ENTRY_RESULT);
                    scrollView.setVisibility(View.GONE);
                    reminderText.setVisibility(View.GONE);
                    entryRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.VISIBLE);
                    countryRecycler.setVisibility(View.VISIBLE);
                    relatedRecycler.setVisibility(View.VISIBLE);

                    // The list is cleared before refilling, so new suggestions replace the old
                    // ones rather than piling up.
                    if (entryAdapter.getDataList() != null) {
                        entryAdapter.getDataList().clear();
                        entryAdapter.notifyDataSetChanged();
                    }
                    String searchWords = searchEdit.getText().toString().trim();
                    if (searchWords == null || searchWords.equals("")) {
                        searchKeyword = "";
                        handler.sendEmptyMessage(MSG_SEARCH_NULL);
                    } else {
                        entryAdapter.addAll(wordsEntries);
                        entryAdapter.notifyDataSetChanged();
                        entryRecycler.scrollToPosition(0);

                    }
                    break;
                // Restores the hot-search state: the header text is reset, every result panel and
                // the no-result layout are hidden, and the tabs-and-history area is shown.
                case MSG_SEARCH_NULL:
                    handler.removeMessages(MSG_SEARCH_NULL);
                    reminderText.setText(activity.getResources().getString(R.string.hot_search));
                    reminderText.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    entryRecycler.setVisibility(View.GONE);
                    searchRecycler.setVisibility(View.GONE);
                    countryRecycler.setVisibility(View.GONE);
                    relatedRecycler.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                // Clears all four adapters, then picks a layout from content.type_str. When it is
                // blank (per StringUtils.isNotBlank), country and movie results may both be
                // present. "movie" fills the main grid, and "country" shows country groups with
                // movies beneath them. "search_null" hands the movie list to the recommendation
                // view after 500 ms. The keyword is then added to history.
                case MSG_SEARCH_MOVIES:
                    handler.removeMessages(MSG_SEARCH_MOVIES);
                    if (searchResult != null) {
                        if (searchMoviesAdapter.getDataList() != null && searchMoviesAdapter.getDataList().size() > 0) {
                            searchMoviesAdapter.getDataList().clear();
                            searchMoviesAdapter.notifyDataSetChanged();
                        }
                        if (relatedMoviesAdapter.getDataList() != null && relatedMoviesAdapter.getDataList().size() > 0) {
                            relatedMoviesAdapter.getDataList().clear();
                            relatedMoviesAdapter.notifyDataSetChanged();
                        }
                        if (countryAdapter.getCountryMovies() != null && countryAdapter.getCountryMovies().size() > 0) {
                            countryAdapter.getCountryMovies().clear();
                            countryAdapter.notifyDataSetChanged();
                        }
                        if (entryAdapter.getDataList() != null && entryAdapter.getDataList().size() > 0) {
                            entryAdapter.getDataList().clear();
                            entryAdapter.notifyDataSetChanged();
                        }
                        reminderText.setVisibility(View.VISIBLE);
                        entryRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        relatedRecycler.setVisibility(View.GONE);
                        //国家结果
                        SearchResult.ContentBean content = searchResult.content;
                        SearchResult.ContentBean.CountryTypeEntityBean countryTypeEntity = content.country_type_entity;
                        // Each list is null when its entity is missing, so the branches below can
                        // test the list alone.
                        List countryMovieList = countryTypeEntity != null ? countryTypeEntity.country_movie_list : null;
                        //影片结果
                        SearchResult.ContentBean.MovieTypeEntityBean movieTypeEntity = content.movie_type_entity;
                        List movieTypeList = movieTypeEntity != null ? movieTypeEntity.movie_type_list : null;

                        if (!StringUtils.isNotBlank(content.type_str)) {
                            //客户端展示同时有国家搜索结果和影片结果，这种情况的话，type_str是没有的
                            Log.d(TAG, "------->1");
                            // Countries take priority. Any movie results then go to
                            // relatedRecycler under titleBottomText instead of the main grid, and
                            // titleBottomText is hidden when there are none.
                            if (countryTypeEntity != null) {
                                Log.d(TAG, "------->2");
                                if (countryMovieList != null && countryMovieList.size() != 0) {
                                    Log.d(TAG, "------->3");
                                    countryRecycler.setVisibility(View.VISIBLE);
                                    searchRecycler.setVisibility(View.GONE);
                                    titleBottomText.setVisibility(View.VISIBLE);
                                    relatedRecycler.setVisibility(View.VISIBLE);
                                    reminderText.setVisibility(View.GONE);
                                    // The country list was emptied above, so after this call it
                                    // holds only this result's countries.
                                    countryAdapter.addCountryMovies(countryMovieList, 0);
                                    if (movieTypeList != null && movieTypeList.size() != 0) {
                                        relatedMoviesAdapter.addAll(movieTypeList, 0);
                                        relatedMoviesAdapter.notifyDataSetChanged();
                                        titleBottomText.setVisibility(View.VISIBLE);
                                        relatedMoviesAdapter.setType(1);
                                    } else {
                                        titleBottomText.setVisibility(View.GONE);
                                        relatedRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Without countries, movie results fill searchRecycler and the
                                    // country list stays hidden.
                                    if (movieTypeList != null && movieTypeList.size() != 0) {
                                        countryRecycler.setVisibility(View.GONE);
                                        searchRecycler.setVisibility(View.VISIBLE);
                                        titleBottomText.setVisibility(View.GONE);
                                        searchMoviesAdapter.addAll(movieTypeList, 0);
                                        relatedMoviesAdapter.setType(1);
                                    } else {
                                        // With neither list, no grid is filled. The network check
                                        // runs, but its return value is not used.
                                        NetworkUtil.isNetworkValidate(activity);
                                    }
                                }
                            } else {
                                Log.d(TAG, "------->4");
                                if (movieTypeEntity != null) {
                                    Log.d(TAG, "------->5");
                                    if (movieTypeList != null && movieTypeList.size() != 0) {
                                        Log.d(TAG, "------->6");
                                        titleBottomText.setVisibility(View.GONE);
                                        countryRecycler.setVisibility(View.GONE);
                                        searchRecycler.setVisibility(View.VISIBLE);
                                        relatedMoviesAdapter.setType(1);
                                        searchMoviesAdapter.addAll(movieTypeList, 0);
                                    } else {
                                        if (NetworkUtil.isNetworkValidate(activity)) {
                                            Log.d(TAG, "------->7");
                                        }
                                    }
                                }
                            }
                        } else if (content.type_str.equals("movie")) {   //电影 type_str
                            Log.d(TAG, "------->8");
                            if (movieTypeEntity != null) {
                                Log.d(TAG, "------->9");
                                if (movieTypeList != null && movieTypeList.size() != 0) {//电影
                                    Log.d(TAG, "------->10");
                                    titleBottomText.setVisibility(View.GONE);
                                    countryRecycler.setVisibility(View.GONE);
                                    searchRecycler.setVisibility(View.VISIBLE);
                                    searchMoviesAdapter.addAll(movieTypeList, 0);
                                    relatedMoviesAdapter.setType(1);
                                } else {
                                    if (NetworkUtil.isNetworkValidate(activity)) {
                                       Log.d(TAG, "------->11");
                                    }
                                }
                            }
                        } else if (content.type_str.equals("country")) {  //国家type_str
                            Log.d(TAG, "------->12");
                            if (countryMovieList != null && countryMovieList.size() > 0) {
                                Log.d(TAG, "------->13");
                                countryRecycler.setVisibility(View.VISIBLE);
                                searchRecycler.setVisibility(View.GONE);
                                titleBottomText.setVisibility(View.VISIBLE);
                                relatedRecycler.setVisibility(View.VISIBLE);
                                reminderText.setVisibility(View.GONE);
                                countryAdapter.addCountryMovies(countryMovieList, 0);
                                if (movieTypeList != null && movieTypeList.size() != 0) {
                                    relatedMoviesAdapter.addAll(movieTypeList, 0);
                                    relatedMoviesAdapter.notifyDataSetChanged();
                                    titleBottomText.setVisibility(View.VISIBLE);
                                    relatedMoviesAdapter.setType(1);
                                } else {
                                    titleBottomText.setVisibility(View.GONE);
                                    relatedRecycler.setVisibility(View.GONE);
                                }
                            } else {
                                if ((movieTypeList == null || movieTypeList.size() == 0)) {
                                    if (NetworkUtil.isNetworkValidate(activity)) {
                                        Log.d(TAG, "------->14");
                                    }
                                }
                            }
                        } else if (content.type_str.equals("search_null")) {    //无结果type_str
                            if (movieTypeEntity != null) {
                                if (movieTypeList != null) { //无结果
                                    reminderText.setVisibility(View.GONE);
                                    recommendList = movieTypeList;
                                    handler.sendEmptyMessageDelayed(MSG_RECOMMEND_MOVIES, 500);
                                }
                            }
                        }
                        // Each handled result is saved to history under lastKeyword. A search_null
                        // result is stored with an empty type, so a later click on that label
                        // passes an empty type.
                        SearchHistory history = new SearchHistory();
                        history.searchText = lastKeyword;
                        if ("search_null".equals(content.type_str)) {
                            history.searchType = "";
                        } else {
                            history.searchType = content.type_str;
                        }
                        if (historyToSave == null) {
                            return;
                        }
                        historyToSave.add(history);
                        LitePal.saveAll(historyToSave);
                        if (historyToSave != null) {
                            historyToSave.clear();
                        }
                        // Reloads from the table so the new keyword appears as the first label.
                        loadSearchHistory();

                        // The header switches to search_result, and the grids are notified after
                        // their lists were refilled above.
                        reminderText.setText(activity.getResources().getString(R.string.search_result));
                        searchMoviesAdapter.notifyDataSetChanged();
                        countryAdapter.notifyDataSetChanged();
                        Log.i(TAG, "searchAdapter:" + searchMoviesAdapter);
                    } else {
                        // No result is held, so no panel is redrawn. The network check runs and
                        // its return value is not used.
                        NetworkUtil.isNetworkValidate(activity);
                    }
                    break;
                // Common path for every search, whether from Enter, a suggestion or a history
                // label. It hides suggestions, records lastKeyword, removes older history entries
                // with the same text and deletes their rows, then asks the presenter for results,
                // which arrive at getNewMovieSearchSuccess.
                case MSG_DO_SEARCH:
                    handler.removeMessages(MSG_DO_SEARCH);
                    if (entryAdapter.getDataList() != null) {
                        entryAdapter.getDataList().clear();
                        entryAdapter.notifyDataSetChanged();
                    }
                    // Ends the suggestion-click window, so later typing queues suggestion requests
                    // again.
                    fromEntryClick = false;
                    entryRecycler.setVisibility(View.GONE);
                    Bundle bundle = msg.getData();
                    // Empty for typed searches and a stored type_str for the other paths. It is
                    // null when a history row had no type.
                    String type = bundle.getString("type");
                    // All three senders put the keyword String in msg.obj.
                    searchKeyword = (String) msg.obj;
                    Log.i(TAG, "searchKey:" + searchKeyword);
                    Log.i(TAG, "searchtype:" + type);

                    lastKeyword = searchKeyword;
                    //搜索记录显示
                    if (historyToSave != null) {
                        // Any older history entry with the same text is taken out, and its row
                        // deleted, so the result handler can append it as the newest.
                        for (int i = 0; i < historyToSave.size(); i++) {
                            if (searchKeyword.equals(historyToSave.get(i).searchText)) {
                                // remove(i) returns the SearchHistory, and deleteAsync on it
                                // removes that entry's stored row.
                                historyToSave.remove(i).deleteAsync();
                            }
                        }
                    }
                    presenter.getNewMovieSearch(searchKeyword, type);
                    break;
                // Runs 500 ms after a keystroke and reads the box at that moment. When 'a' is
                // typed at 0 ms and 'b' at 200 ms, the first message fires at 500 ms and removes
                // the second, which was due at 700 ms. A single request for "ab" is sent. Text
                // filtered through StringUtils.stringFilter that comes out empty restores hot
                // search instead.
                case MSG_DELAY_SEARCH_WORDS:
                    handler.removeMessages(MSG_DELAY_SEARCH_WORDS);
                    searchKeyword = searchEdit.getText().toString().trim();
                    searchKeyword = StringUtils.stringFilter(searchKeyword).toString().trim();
                    if (searchKeyword == null || searchKeyword.equals("")) {
                        searchKeyword = "";
                        handler.sendEmptyMessage(MSG_SEARCH_NULL);
                    } else {
                        presenter.getNewMovieSearchWords(searchKeyword);
                    }
                    break;
                // Switches the wish button to its submitted look with pressed text, red colour and
                // icon. The text watcher restores the normal look on the next edit.
                case MSG_WISH_SUCCESS:
                    handler.removeMessages(MSG_WISH_SUCCESS);
                    submitText.setText(activity.getResources().getString(R.string.want_watch_movie_pre));
                    submitText.setTextColor(activity.getResources().getColor(R.color.color_f42c2c));
                    wishImage.setImageResource(R.drawable.wish_list_pre);
                    break;
                // Shows the no-result layout with recommended movies in searchRecycler under the
                // guess_you_like header. The last visibility calls leave relatedRecycler,
                // scrollView and titleBottomText hidden. An empty or null recommendList leaves the
                // screen unchanged.
                case MSG_RECOMMEND_MOVIES:
                    handler.removeMessages(MSG_RECOMMEND_MOVIES);
                    if (recommendList != null && recommendList.size() > 0) {
                        if (searchMoviesAdapter.getDataList() != null && searchMoviesAdapter.getDataList().size() > 0) {
                            searchMoviesAdapter.getDataList().clear();
                            searchMoviesAdapter.notifyDataSetChanged();
                        }
                        reminderText.setVisibility(View.VISIBLE);
                        entryRecycler.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        searchRecycler.setVisibility(View.VISIBLE);
                        countryRecycler.setVisibility(View.GONE);
                        relatedRecycler.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        relatedRecycler.setVisibility(View.GONE);
                        titleBottomText.setVisibility(View.GONE);
                        reminderText.setText(activity.getResources().getString(R.string.guess_you_like));
                        searchMoviesAdapter.addAll(recommendList, 1);
                        searchMoviesAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every text change resets the wish-list button. Unless the change came from a suggestion or
     * history click, it also queues MSG_DELAY_SEARCH_WORDS with a 500 ms delay.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d(TAG, String.valueOf(s.toString() + " start = " + start
                    + " before = " + before + " count = " + count));
            // Moves the cursor to the end of the changed range. Typing one character at index 3
            // gives start 3 and count 1, so the cursor goes to 4.
            searchEdit.setSelection(start+count);
            wishSubmitted = false;
            submitClickCount = 0;
            wishImage.setImageResource(R.drawable.wish_list_nor);
            submitText.setText(getString(R.string.want_watch_movie));
            submitText.setTextColor(getResources().getColor(R.color.color_dbdbdb));
            if (NetworkUtil.isNetworkValidate(SearchActivity2.this)) {
                    if (!fromEntryClick && !ignoreTextChange) {
                        handler.sendEmptyMessageDelayed(MSG_DELAY_SEARCH_WORDS, 500);
                    }
                    // The flag covers only one change, so it is cleared once that change has been
                    // seen.
                    ignoreTextChange = false;
            } else {
                ToastUtil.showToast(R.string.text_no_network, 2000);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * On each touch-down outside the focused EditText, the keyboard is hidden. The event is then
     * dispatched normally in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideInputMethod(this, v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                hideSoftInput(view);
                VCLogGlobal.getInstance().setActionLog("Q8", fromPageCode);
                // Closing is delayed by 300 ms after hiding the keyboard and logging Q8, then
                // finish runs from the handler's queue.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
                break;
            // All three views share the wish-list submission, which sends the current box text as
            // a title request.
            case R.id.txt_submit:
            case R.id.img_heart:
            case R.id.txt_submit_moview:
                Log.i(TAG, "isSubmit:" + wishSubmitted);
                if (!wishSubmitted) {
                    if (NetworkUtil.isNetworkValidate(this)) {
                        WishListEntity wishListEntity = new WishListEntity();
                        //提交输入文本
                        Log.i(TAG, "clearEditText.getText().toString().trim():" + searchEdit.getText().toString().trim());
                        // Empty text returns without a request and without a toast.
                        if (searchEdit.getText().toString().trim() == null || searchEdit.getText().toString().trim().length() <= 0) {
                            return;
                        }
                        //提交参数
                        wishListEntity.movie_name = (searchEdit.getText().toString().trim());
                        // The request is built from the typed title plus user phone, app version,
                        // channel, platform and user id, and the presenter sends it.
                        wishListEntity.user_phone = (LoginUserManager.getInstance().getUserInfo().user_phone);
                        wishListEntity.app_version = (AppUtil.getVersion(this));
                        wishListEntity.channel = (LoginUserManager.getInstance().channel);
                        wishListEntity.platform = (PumpkinParameters.platform);
                        wishListEntity.user_id = (UserInfoGlobal.getInstance().getUserId());
                        //提交
                        presenter.submitWishMovieSuccess(wishListEntity);
                    } else {
                        ToastUtil.showToast(R.string.text_abnormal_network, 2000);
                    }
                } else {
                    // After a successful submission, only the first repeat click toasts
                    // already_submit.
                    if (submitClickCount == 0) {
                        submitClickCount = 1;
                        ToastUtil.showToast(R.string.already_submit, 4000);
                    }
                }
                break;
            case R.id.clear_search_history:

                VCLogGlobal.getInstance().setActionLog("Q12");
                // Clearing history asks for confirmation first. Actions Q12, Q13 and Q14 log the
                // open, confirm and cancel choices.
                final ConfirmDialog dialog = new ConfirmDialog(this, R.string.clear_search_history_tip, R.string.affirm, R.string.cancel);
                dialog.show();
                dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        VCLogGlobal.getInstance().setActionLog("Q13");
                        // Removes the labels, deletes all rows asynchronously and empties both
                        // in-memory lists. Emptying the box fires onTextChanged, and with a
                        // network that queues a suggestion request which falls back to hot search
                        // because the text is empty.
                        historyView.removeAllViews();
                        LitePal.deleteAllAsync(SearchHistory.class);
                        historyLayout.setVisibility(View.GONE);
                        searchEdit.getText().clear();
                        if (historyList != null) {
                            historyList.clear();
                        }
                        if (historyToSave != null) {
                            historyToSave.clear();
                        }
                    }

                    @Override
                    public void doCancel() {
                        VCLogGlobal.getInstance().setActionLog("Q14");
                    }

                    @Override
                    public void onBack() {
                        dialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Order matters here. The layout is set before any view lookup, and the presenter exists
     * before initContentFrame calls it. History loads after historyView and inflater are assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_with_history);
        presenter = new SearchPresenterImpl(this);
        this.initContentFrame();
        loadSearchHistory();
    }

    /**
     * Fills the box with the suggestion and searches it with that entry's type_str. entryAdapter
     * was filled from wordsEntries, so click positions line up with that list. The cursor is moved
     * to the end only for items shorter than 7 characters.
     */
    @Override
    public void onEntryItemViewClick(String item, int position) {
        fromEntryClick = true;
        searchEdit.setText(item.toString().trim());
        if (item.toString().trim().length() < 7) {
            searchEdit.setSelection(searchEdit.getText().toString().trim().length());
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_DO_SEARCH;
        msg.obj = item;
        Bundle bundle = new Bundle();
        bundle.putString("type", wordsEntries.get(position).type_str);
        msg.setData(bundle);
        handler.sendMessage(msg);
        VCLogGlobal.getInstance().setActionLog("Q10", item.toString().trim());
    }

    /**
     * Opens movie detail for the clicked item. Type 0 sends CATEGORY_ID "0" and any other type
     * sends "-7". pageType 2 adds the country page flag and logs Q18; other values log Q4 with
     * movie_index.
     */
    @Override
    public void onSearchItemViewClick(Favorite favorite, int position, int type, int pageType) {
        Log.i(TAG, "type:" + type);
        Intent startMovieVideoIntent = new Intent(SearchActivity2.this,
                MovieDetailAndCommentActivity.class);
        startMovieVideoIntent.putExtra("MOVIE_ID", favorite.movie_id);
        startMovieVideoIntent.putExtra("MOVIE_TYPE", favorite.movie_type);
        if (type == 0) {
            startMovieVideoIntent.putExtra("CATEGORY_ID", "0");
        } else {
            startMovieVideoIntent.putExtra("CATEGORY_ID", "-7");
        }
        if (pageType == 2) {                                                          //国家页面多返回一个参数，设为Q18
            Log.d(TAG, "----->Q18");
            startMovieVideoIntent.putExtra("CATEGORY_PAGE_TYPE", "country");
            VCLogGlobal.getInstance().setActionLog("Q18", favorite.movie_id + "");
        } else {
            Log.d(TAG, "----->Q4");
            VCLogGlobal.getInstance().setActionLog("Q4", favorite.movie_id + "", favorite.movie_index);
        }
        startMovieVideoIntent.putExtra("MOVIE_POSITION", favorite.movie_index);
        startMovieVideoIntent.putExtra("FROM_PAGE_CODE", "X8");                                      //intent方式传递参数
        startMovieVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(startMovieVideoIntent);

    }

    /**
     * Logs the Q0 exit action with the launching page code and clears Glide's memory cache before
     * the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        VCLogGlobal.getInstance().setActionLog("Q0", fromPageCode);
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    /**
     * Pages come from the shared lists by reference. The count follows titles while pages come
     * from fragments, so both lists must stay the same length; MSG_HOT_SEARCH_TABS appends one of
     * each per category.
     */
    public class HotFragmentAdapter extends FragmentPagerAdapter {
        private List<PumpkinBaseFragment> fragments;
        private List<String> titles;

        public HotFragmentAdapter(FragmentManager fragmentManager, List<PumpkinBaseFragment> list, List<String> strings) {
            super(fragmentManager);
            this.fragments = list;
            this.titles = strings;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    class TabViewHolder {
        public TextView tabNameView;

        public TabViewHolder(View tabView) {
            tabNameView = (TextView) tabView.findViewById(R.id.tv_tab_name);
        }
    }

    /**
     * One row per country. Each bind builds a fresh three-column SearchMoviesAdapter of type 2 for
     * that country's movie_list, with clicks routed to onSearchItemViewClick.
     */
    private class CountryAdapter extends RecyclerView.Adapter {
        private List<SearchResult.ContentBean.CountryTypeEntityBean.CountryMovieListBean> countryMovies = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public CountryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void clearCountryMovies() {
            this.countryMovies.clear();
        }

        /**
         * index is not used. Models are appended at the end and only the inserted range is
         * notified; 2 existing rows plus 3 new ones notify positions 2 through 4.
         */
        public void addCountryMovies(Collection<SearchResult.ContentBean.CountryTypeEntityBean.CountryMovieListBean> models, int index) {
            final int oldSize = this.countryMovies.size();
            final boolean added = countryMovies.addAll(models);
            if (added) {
                notifyItemRangeInserted(oldSize, models.size());
            }
        }

        /**
         * Returns the live list, which MSG_SEARCH_MOVIES clears directly before adding the next
         * result's countries.
         */
        public List<SearchResult.ContentBean.CountryTypeEntityBean.CountryMovieListBean> getCountryMovies() {
            return countryMovies;
        }

        @Override
        public int getItemCount() {
            return countryMovies == null ? 0 : countryMovies.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CountryViewHolder viewHolder = (CountryViewHolder) holder;
            final SearchResult.ContentBean.CountryTypeEntityBean.CountryMovieListBean item = countryMovies.get(position);
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // shows the previous country's movies.
            GridLayoutManager searchLayoutManager = new GridLayoutManager(context, 3);
            viewHolder.moviesRecycler.setLayoutManager(searchLayoutManager);
            viewHolder.moviesRecycler.setHasFixedSize(true);
            SearchMoviesAdapter searchAdapter = new SearchMoviesAdapter(context);
            searchAdapter.setType(2);
            searchAdapter.addAll(item.movie_list, 0);
            searchAdapter.setOnItemClickListener(SearchActivity2.this);
            viewHolder.moviesRecycler.setAdapter(searchAdapter);
            viewHolder.moviesRecycler.setNestedScrollingEnabled(false);
            viewHolder.titleText.setText(item.country_name_str);
            // The "more" link appears only when a country has at least 6 movies. With 5 or fewer
            // it is hidden.
            if (item.movie_list.size() < 6) {
                viewHolder.moreButton.setVisibility(View.GONE);
            } else {
                viewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            // Opens the classify page filtered to this country's name, passing X8 as the source
            // page and X7 as the target page.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startClassifyIntent = new Intent(SearchActivity2.this, MovieClassifyActivity.class);
                    startClassifyIntent.putExtra("CATEGORY_PAGE_TYPE", "country");
                    startClassifyIntent.putExtra("CATEGORY_NAME", item.country_name_str);
                    startClassifyIntent.putExtra("FROM_PAGE_CODE", "X8");
                    startClassifyIntent.putExtra("TO_PAGE_CODE", "X7");
                    SearchActivity2.this.startActivity(startClassifyIntent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(inflater.inflate(R.layout.item_search_country_out, parent, false));
        }

        /**
         * Caches the country title, the "more" link and the nested movie grid found in
         * item_search_country_out.
         */
        private class CountryViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView moreButton;
            RecyclerView moviesRecycler;


            public CountryViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.text_titletop_name);
                moreButton = (TextView) itemView.findViewById(R.id.txt_more);
                moviesRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerview_search);
            }

        }
    }


}
