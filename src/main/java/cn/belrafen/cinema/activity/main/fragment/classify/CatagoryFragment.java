/*
 * Shows a pull-to-refresh vertical list of category rows, each holding its own horizontal list of
 * movies, and turns taps on movies, banners and the row or footer buttons into activity launches
 * plus action logs. CategoryPresenterImpl reports results through addClassifyData or loadingError;
 * these only update categoryList, reachedEnd or pageIndex and post a message, and CategoryHandler
 * then applies the change to CategoryAdapter and the LRecyclerView. The refreshing, reloading and
 * reachedEnd flags, pageIndex and categoryList are shared by the scroll and click listeners, the
 * presenter callbacks and the handler, so each path checks them before starting a request.
 * categoryPageType, supplied through setCategory, is sent with every request and also forms the
 * key under which the first page is cached for offline use.
 */
package cn.belrafen.cinema.activity.main.fragment.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.collect.MovieCollectActivity2;
import cn.belrafen.cinema.activity.history.MovieHistoryActivity2;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.adapter.CategoryProductsRecyclerAdapter;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryEntity;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryResult;
import cn.belrafen.cinema.activity.main.fragment.classify.presenter.CategoryPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.classify.view.CategoryView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.listener.OnCinemavideoListener;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.view.CustomClassifyRecyclerView;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the CategoryView the presenter reports to and as the OnCinemavideoListener that each
 * row's horizontal adapter calls when a movie is tapped.
 */
public class CatagoryFragment extends PumpkinBaseFragment implements View.OnClickListener, CategoryView, OnCinemavideoListener {
    private LRecyclerView recyclerView = null;
    private CategoryAdapter adapter = null;
    /**
     * Created at field initialisation, so it exists before any view; it holds the fragment weakly
     * but its handleMessage also reads this fragment's fields directly.
     */
    private CategoryHandler handler = new CategoryHandler(this);
    private LRecyclerViewAdapter wrapperAdapter = null;

    private static final String TAG = "CategoryFragment";
    private static final int PAGE_SIZE = 20;
    /**
     * Static, so the count is shared by every instance of the class; appendData adds each appended
     * page's size and refresh paths set it back to 0.
     */
    private static int mCurrentCounter = 0;
    /**
     * Zero-based index of the page last requested; 0 marks the first page, the only one cached and
     * the only one restored from cache on error.
     */
    private int pageIndex = 0;
    /**
     * Filled lazily by getInstance and overwritten in onCreateView with whichever fragment last
     * created its view.
     */
    private static CatagoryFragment instance;
    /**
     * Holds only the latest page from the presenter or the cache, not everything on screen; the
     * handler copies it into the adapter.
     */
    private List<CategoryEntity> categoryList = new ArrayList<>();

    /**
     * Message codes posted to CategoryHandler; each case first removes further queued copies of
     * its own code, so a burst of identical posts is handled once.
     */
    private static final int MSG_REFRESH_DATA = 1000;
    private static final int MSG_APPEND_DATA = 1001;
    private static final int MSG_EMPTY_DATA = 1002;
    private static final int MSG_ERROR = 1003;
    private static final int MSG_THE_END = 1004;
    private static final int MSG_ITEM_CHANGED = 1005;
    private static final int MSG_SCROLL_TO_TOP = 1006;

    private static MainActivity mainActivity;
    private View emptyView = null;
    private Button refreshButton;

    /**
     * True while a refresh or retry request is outstanding; it blocks both load-more and a new
     * pull refresh until the handler or the 10-second fallback clears it.
     */
    private boolean refreshing = false;
    /**
     * Set only by the retry button; it makes MSG_REFRESH_DATA replace the adapter list instead of
     * appending, and is cleared by every result or error message except MSG_APPEND_DATA.
     */
    private boolean reloading = false;
    /**
     * Set when a first page comes back shorter than PAGE_SIZE or any page comes back empty; it
     * stops load-more requests and lets the footer's "all" button appear.
     */
    private boolean reachedEnd = false;

    private CategoryPresenterImpl presenter;
    private String categoryPageType;
    private String categoryExtra;
    private String categoryExtra2;
    private String categoryId;
    private String categoryName;
    private String categoryOutsideId;
    /**
     * Label for the footer button; starts empty so that setName can fill it.
     */
    private String name = "";
    /**
     * One lock shared by the horizontal lists of all rows: while set, no row advances its page
     * count, and a delayed task clears it 5 seconds after it is taken.
     */
    private boolean loadMoreLocked = false;

    /**
     * Returns the shared instance, creating a fresh fragment only when none exists yet.
     */
    public static CatagoryFragment getInstance() {
        if (instance == null) {
            instance = new CatagoryFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        recyclerView = (LRecyclerView) view.findViewById(R.id.list);

        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_top);
        topLayout.setVisibility(View.GONE);

        emptyView = view.findViewById(R.id.empty_view);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);

        mainActivity = (MainActivity) getActivity();
        instance = this;

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are wired here rather than in onCreateView because initViews needs the presenter
        // from onCreate and the mainActivity set in onCreateView.
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onActivityCreated, so the listeners set up by
        // initViews already find a presenter.
        presenter = new CategoryPresenterImpl(this);
    }

    /**
     * Wires the retry button, the wrapped adapter, the layout manager and the refresh, load-more
     * and scroll listeners, then puts the list into its refreshing state.
     */
    private void initViews() {
        // 刷新重试按钮
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(this);

        // 初始化适配器
        adapter = new CategoryAdapter(mainActivity);
        // The LRecyclerViewAdapter wrapper adds the list's own extra views around CategoryAdapter;
        // that is why MSG_ITEM_CHANGED converts positions through getAdapterPosition before
        // notifying.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        // 布局管理
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(layoutManager);

        // 设置加载样式
        recyclerView.setRefreshProgressStyle(0);// 设置下拉刷新Progress的样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头

        // 去掉加载更多
        recyclerView.setLoadMoreEnabled(false);

        // 设置下拉刷新监听器
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer state is captured once so that the delayed fallback below tests the
                // same value the guard saw.
                final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A pull while a footer load or another refresh is running is dropped; the pull
                // indicator is closed at once so it does not hang.
                if (state == LoadingFooter.State.Loading || refreshing) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    recyclerView.refreshComplete();
                    return;
                }

                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

                // Online: reset the counter and page index, mark refreshing and ask for page 0.
                // Offline: post MSG_ERROR, which with refreshing still false keeps any rows shown,
                // or falls back to the cache when the list is empty and pageIndex is 0.
                if (NetworkUtil.isNetworkValidate(mainActivity)) {
                    wrapperAdapter.notifyDataSetChanged();
                    mCurrentCounter = 0;
                    refreshing = true;
                    pageIndex = 0;
                    presenter.loadClassifyList(categoryPageType, pageIndex, PAGE_SIZE);
                } else {
                    handler.sendEmptyMessage(MSG_ERROR);
                }

                // Fallback after 10 seconds: the guard above already returned for a Loading
                // footer, so only a still-true refreshing flag (no result or error arrived) makes
                // it close the indicator and redraw.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == LoadingFooter.State.Loading || refreshing) {
                            refreshing = false;
                            recyclerView.refreshComplete();
                            refreshAdapter();
                        }
                    }
                }, 10 * 1000);
            }
        });

        // 设置加载更多监听器
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored while the footer is already loading or a refresh is in
                // flight, so two page requests never overlap.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading || refreshing) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    return;
                }

                Log.d("CategoryFragment", "mCurrentCounter is " + mCurrentCounter + "  (REQUEST_PAGE +1) * REQUEST_COUNT is " + (pageIndex + 1) * PAGE_SIZE);

                // Example: with pageIndex 0 the footer is set to Loading for 20 items, pageIndex
                // becomes 1 and page 1 is requested. Offline, the footer still shows Loading but
                // pageIndex is not advanced before MSG_ERROR is posted. Once reachedEnd is set,
                // the footer shows TheEnd and nothing is requested.
                if (!reachedEnd) {
                    if (NetworkUtil.isNetworkValidate(mainActivity)) {
                        RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        pageIndex++;
                        presenter.loadClassifyList(categoryPageType, pageIndex, PAGE_SIZE);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }
            }
        });

        // Starts the screen in its refreshing state.
        recyclerView.setRefreshing(true);

        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                Log.i("CategoryFragment", "distanceY：" + distanceY);
            }

            @Override
            public void onScrollStateChanged(int state) {

                Log.i("CategoryFragment", "state" + state);
                //加载图片
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mainActivity).resumeRequests();
                } else {
                    Glide.with(mainActivity).pauseRequests();
                }
            }
        });

    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Notifies the wrapper rather than CategoryAdapter, since the wrapper is the adapter the
        // LRecyclerView is bound to.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void orderbuttonclick(String cinemaTitle, int cinemaTime, int seekTime, String cinemaPosition, int cinemaThumb) {

    }

    @Override
    public void gotoCinemaVideoListener(View view, int current, String type, String name, int itemType, int itemTime, String positionInList) {
        // noFastClick returns false for a tap that comes too soon after the previous one, and such
        // taps are dropped.
        if (!NoFastClickUtils.noFastClick()) {
            return;
        }
        // The parameters are used by position: itemType goes out as the movie id, itemTime as the
        // movie type and name as the category id.
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", itemType);
        intent.putExtra("MOVIE_TYPE", itemTime);
        Log.i(TAG, "movieType:" + itemTime);
        intent.putExtra("CATEGORY_ID", name);
        intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
        intent.putExtra("MOVIE_POSITION", positionInList);
        intent.putExtra("FROM_PAGE_CODE", "X4");
        startActivity(intent);

        // Logged as "page type|category|movie id" together with the position in the row.
        VCLogGlobal.getInstance().setActionLog("M20", categoryPageType + "|" + name + "|" + itemType, positionInList);
    }

    @Override
    public void gotoUpComingCinemaVideoListener(View view, int current, String type, String name, int itemType, String positionIndex) {
    }

    /**
     * Unlike gotoCinemaVideoListener this has no fast-click guard; the log code depends on the row
     * id, "-15" (the row titled with movie_collect) or "-14" (the row titled with movie_history),
     * and any other id is not logged.
     */
    @Override
    public void historyAndCollectToCinemaListener(String cinemaType, int MOVIE_ID, int movieType, String positionInList) {
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", MOVIE_ID);
        intent.putExtra("MOVIE_TYPE", movieType);
        Log.i(TAG, "movieType:" + movieType);
        intent.putExtra("CATEGORY_ID", cinemaType);
        intent.putExtra("MOVIE_POSITION", positionInList);
        intent.putExtra("FROM_PAGE_CODE", "X4");
        startActivity(intent);

        Log.i(TAG, "row1111:" + positionInList);
        Log.i(TAG, "categoryId:" + cinemaType);

        if (cinemaType.equals("-15")) {
            VCLogGlobal.getInstance().setActionLog("H9", MOVIE_ID + "", positionInList);
        } else if (cinemaType.equals("-14")) {
            VCLogGlobal.getInstance().setActionLog("H8", MOVIE_ID + "", positionInList);
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button and search_home_btn share this path; the reloading flag drops taps
        // while a retry is pending, and offline only a 2-second toast is shown and no flag
        // changes.
        switch (v.getId()) {
            case R.id.search_home_btn:
            case R.id.btn_refresh:
                Log.i(TAG, "homeList is " + categoryList.size());
                if (!reloading) {
                    if (NetworkUtil.isNetworkValidate(mainActivity)) {
                        refreshing = true;
                        reloading = true;
                        pageIndex = 0;
                        presenter.loadClassifyList(categoryPageType, pageIndex, PAGE_SIZE);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
                break;
        }
    }

    /**
     * Shows one row per CategoryEntity plus one trailing footer row; with 3 categories
     * getItemCount returns 4, positions 0 to 2 are rows and position 3 is the footer.
     */
    private class CategoryAdapter extends ListBaseAdapter<CategoryEntity> {
        private LayoutInflater inflater;
        private Context context;

        int ITEM_VIEW_TYPE = 1;
        int FOOTER_VIEW_TYPE = 2;

        public CategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        // 清除数据
        public void clearData() {
            // Empties the list without notifying; the handler calls refreshAdapter after refilling
            // it.
            mDataList.clear();
        }


        @Override
        public int getItemViewType(int position) {
            // The footer is the single position equal to the list size, one past the last
            // category.
            int size = mDataList.size();
            if (position == size) {
                return FOOTER_VIEW_TYPE;
            } else {
                return ITEM_VIEW_TYPE;
            }
        }


        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == ITEM_VIEW_TYPE) {
                return new ClassifyViewHolder(inflater.inflate(R.layout.item_home, parent, false));
            } else if (viewType == FOOTER_VIEW_TYPE) {
                return new BottomViewHolder(inflater.inflate(R.layout.item_classify_bottombtn, parent, false));
            }

            // Only the two types returned by getItemViewType are expected here.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ClassifyViewHolder) {
                final ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
                if (position < mDataList.size()) {
                    //本地获取数据
                    final CategoryEntity entity = mDataList.get(position);

                    if (mDataList != null && position < mDataList.size() && mDataList.size() > 0 && entity != null) {
                        // A new horizontal layout manager and product adapter are made on every
                        // bind, since a recycled holder may last have shown a different category.
                        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.HORIZONTAL, false);
                        viewHolder.categoryRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
                        viewHolder.categoryRecyclerView.setHasFixedSize(true);

                        // Rows with category id "-14" and "-15" take their titles from string
                        // resources; every other row shows its own category_name.
                        if ("-14".equals(entity.category_id)) {
                            viewHolder.titleView.setText(getResources().getString(R.string.movie_history));
                        } else if ("-15".equals(entity.category_id)) {
                            viewHolder.titleView.setText(getResources().getString(R.string.movie_collect));
                        } else {
                            viewHolder.titleView.setText(entity.category_name);
                        }

                        if (mDataList.size() > 0 && position >= 0 && position < mDataList.size() && mDataList.size() > 0) {
                            CategoryProductsRecyclerAdapter categoryFestivalsRecyclerAdapter = new CategoryProductsRecyclerAdapter(context, entity, categoryPageType);
                            // Movie taps inside the row are sent back to this fragment, which
                            // launches the detail screen.
                            categoryFestivalsRecyclerAdapter.setGoToVideoPlayerListener(CatagoryFragment.this);

                            viewHolder.categoryRecyclerView.setAdapter(categoryFestivalsRecyclerAdapter);

                            // 必须要添加，否则底部横向滑动RecyclerView会更新不及时
                            categoryFestivalsRecyclerAdapter.notifyDataSetChanged();

                            // addOnScrollListener adds, not replaces, so the listeners of earlier
                            // binds of a recycled holder are cleared first.
                            viewHolder.categoryRecyclerView.clearOnScrollListeners();
                            viewHolder.categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }

                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    //加载图片
                                    Log.i(TAG, "recyclerView.getLayoutManager().getItemCount():" + recyclerView.getLayoutManager().getItemCount());
                                    Log.i(TAG, "entity.pageNum:" + entity.pageNum);

                                    // A row advances its page count only when its item count is an
                                    // exact multiple of PAGE_SIZE and larger than pageNum pages:
                                    // with 40 items and pageNum 1, 40 % 20 is 0 and 1 < 2, so
                                    // pageNum becomes 2; with 35 items nothing happens. For
                                    // ordinary type-1 rows the step only logs the row's ids here.
                                    if (recyclerView.getLayoutManager().getItemCount() % PAGE_SIZE == 0
                                            && entity.pageNum < (recyclerView.getLayoutManager().getItemCount() / PAGE_SIZE)) {
                                        if (!loadMoreLocked) {
                                            entity.pageNum = recyclerView.getLayoutManager().getItemCount() / PAGE_SIZE;
                                            loadMoreLocked = true;
                                            if (!"-14".equals(entity.category_id) &&
                                                    !"-15".equals(entity.category_id) &&
                                                    entity.category_type == 1) {
                                                Log.i(TAG, "entity.category_id:" + entity.category_id + "  entity.classification_type:" + entity.classification_type + " entity.category_index:" + entity.category_index);
                                            }

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadMoreLocked = false;
                                                }
                                            }, 5 * 1000);
                                        }
                                    } else {
                                        Log.i(TAG, "else is ");
                                    }

                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                        Glide.with(context).resumeRequests();
                                    } else {
                                        Glide.with(context).pauseRequests();
                                    }

                                }
                            });
                        }

                        // Header by category_type: types 2 and 3 show the title bar only when the
                        // row has a name; types 10 and 20 give the "more" area links to the
                        // history and collect screens; every other type shows the title bar with a
                        // "more" link to MovieClassifyActivity. The "more" area itself is set GONE
                        // in each branch.
                        if (entity.category_type == 2 || entity.category_type == 3) {
                            viewHolder.moreLayout.setVisibility(View.GONE);
                            if (entity.category_name != null && !"".equals(entity.category_name)) {
                                viewHolder.topLayout.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.topLayout.setVisibility(View.GONE);
                            }
                        } else if (entity.category_type == 10) {
                            viewHolder.moreLayout.setVisibility(View.GONE);
                            viewHolder.moreText.setText(context.getResources().getString(R.string.all_tip));
                            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(context, MovieHistoryActivity2.class).putExtras(bundle);
                                    context.startActivity(intent);

                                    VCLogGlobal.getInstance().setActionLog("H24");
                                }
                            });

                        } else if (entity.category_type == 20) {
                            viewHolder.moreLayout.setVisibility(View.GONE);
                            viewHolder.moreText.setText(context.getResources().getString(R.string.all_tip));
                            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(context, MovieCollectActivity2.class).putExtras(bundle);
                                    context.startActivity(intent);

                                    VCLogGlobal.getInstance().setActionLog("H23");
                                }
                            });
                        } else {
                            viewHolder.moreLayout.setVisibility(View.GONE);
                            viewHolder.topLayout.setVisibility(View.VISIBLE);
                            viewHolder.moreText.setText(context.getResources().getString(R.string.more));
                            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!NoFastClickUtils.noFastClick()) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, MovieClassifyActivity.class);
                                    intent.putExtra("CATEGORY_ID", entity.category_id);
                                    intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
                                    intent.putExtra("CATEGORY_NAME", entity.category_name);
                                    intent.putExtra("FROM_PAGE_CODE", "X4");
                                    intent.putExtra("TO_PAGE_CODE", "X5");
                                    // Type 4 rows pass CATEGORY_TYPE 4; every other type passes 0.
                                    if (entity.category_type == 4) {
                                        intent.putExtra("CATEGORY_TYPE", 4);
                                    } else {
                                        intent.putExtra("CATEGORY_TYPE", 0);
                                    }
                                    startActivity(intent);

                                    VCLogGlobal.getInstance().setActionLog("H18", entity.category_id, "");
                                }
                            });
                        }

                        // The divider is hidden on every bound row.
                        viewHolder.lineView.setVisibility(View.GONE);
                    }
                }

            } else if (holder instanceof BottomViewHolder) {
                // The "all" button stays hidden until the end is reached with at least one
                // category loaded; while a refresh is running the holder is left as it was.
                if (!reachedEnd || categoryList.size() == 0) {
                    ((BottomViewHolder) holder).allButton.setVisibility(View.GONE);
                } else {
                    if (!refreshing) {
                        BottomViewHolder bottomHolder = (BottomViewHolder) holder;
                        bottomHolder.allButton.setVisibility(View.VISIBLE);
                        bottomHolder.allButton.setText(name);
                        bottomHolder.allButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NoFastClickUtils.noFastClick()) {
                                    return;
                                }
                                VCLogGlobal.getInstance().setActionLog("C10", categoryPageType);
                                if (NetworkUtil.isNetworkValidate(mainActivity)) {
                                    Intent intent = new Intent(mainActivity, MovieClassifyActivity.class);
                                    // Uses the fragment-level ids from setCategory rather than any
                                    // single row's values, and flags the launch with
                                    // IS_CLICK_BUTTON_ALL.
                                    intent.putExtra("CATEGORY_ID", categoryId);
                                    intent.putExtra("CATEGORY_NAME", categoryName);
                                    intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
                                    intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
                                    intent.putExtra("FROM_PAGE_CODE", "X4");
                                    intent.putExtra("TO_PAGE_CODE", "X5");
                                    intent.putExtra("CATEGORY_TYPE", 0);
                                    intent.putExtra("IS_CLICK_BUTTON_ALL", true);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                                }
                            }
                        });
                    }
                }
            }
        }

        private class ClassifyViewHolder extends RecyclerView.ViewHolder {
            FrameLayout topLayout;
            TextView titleView;
            LinearLayout moreLayout;
            TextView moreText;
            CustomClassifyRecyclerView categoryRecyclerView;
            View lineView;

            public ClassifyViewHolder(View itemView) {
                super(itemView);
                topLayout = (FrameLayout) itemView.findViewById(R.id.top_rl);
                titleView = (TextView) itemView.findViewById(R.id.title);
                moreLayout = (LinearLayout) itemView.findViewById(R.id.more);
                moreText = (TextView) itemView.findViewById(R.id.txt_more);
                categoryRecyclerView = (CustomClassifyRecyclerView) itemView.findViewById(R.id.viewpager);
                lineView = itemView.findViewById(R.id.lineView);
            }
        }

        private class BottomViewHolder extends RecyclerView.ViewHolder {
            Button allButton;

            public BottomViewHolder(View view) {
                super(view);
                allButton = (Button) view.findViewById(R.id.btn_all);
            }
        }
    }

    /**
     * Applies presenter results on the looper of the thread that created the fragment; every
     * message is dropped once the activity is gone or finishing.
     */
    private class CategoryHandler extends Handler {
        private WeakReference<CatagoryFragment> fragmentRef;

        CategoryHandler(CatagoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CatagoryFragment fragment = fragmentRef.get();

            if (mainActivity == null || mainActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Result for page 0: the adapter is emptied first, then a retry replaces the list
                // while a pull refresh appends, so page 0 never stacks on older rows. After that
                // the indicator is closed, the footer reset, and a retry puts the list back into
                // its refreshing state.
                case MSG_REFRESH_DATA:
                    handler.removeMessages(MSG_REFRESH_DATA);

                    // 首先清除数据
                    fragment.adapter.clearData();
                    mCurrentCounter = 0;
                    if (categoryList != null && categoryList.size() > 0) {
                        if (categoryList != null) {
                            if (reloading) {
                                fragment.adapter.clear();
                                adapter.setDataList(categoryList);
                            } else {
                                fragment.appendData(categoryList);
                            }
                        }
                    }

                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        recyclerView.refreshComplete();
                    }

                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    refreshAdapter();

                    if (reloading) {
                        reloading = false;
                        recyclerView.setRefreshing(true);
                    }

                    break;
                // Sent when the presenter passed a null result; only the footer and the redraw are
                // updated.
                case MSG_EMPTY_DATA:
                    handler.removeMessages(MSG_EMPTY_DATA);
                    reloading = false;

                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    refreshAdapter();
                    break;
                // During a refresh the rows are cleared, page 0 falls back to the cache, and a
                // 3-second toast is shown. Otherwise rows already on screen are kept with a toast,
                // and an empty list on page 0 is refilled from the cache instead.
                case MSG_ERROR:
                    handler.removeMessages(MSG_ERROR);
                    reloading = false;
                    recyclerView.refreshComplete();
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.adapter.clear();
                        if (pageIndex == 0) {
                            restoreFromCache();
                        }
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    } else {
                        if (adapter.getDataList() != null && adapter.getDataList().size() > 0 ){
                            Log.i(TAG, "here is ");
                            ToastUtil.showToast(R.string.net_error_check_net, 3000);
                        }
                        else {
                            Log.i(TAG, "here  2 is ");
                            if (pageIndex == 0) {
                                restoreFromCache();
                            }
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                        }
                    }

                    refreshAdapter();
                    break;
                // An empty page arrived: after a refresh only the list is redrawn, while after a
                // load-more the footer switches to TheEnd.
                case MSG_THE_END:
                    handler.removeMessages(MSG_THE_END);
                    reloading = false;

                    recyclerView.refreshComplete();
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        refreshAdapter();
                    } else {
                        refreshAdapter();
                        RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }

                    break;
                case MSG_ITEM_CHANGED:
                    handler.removeMessages(MSG_ITEM_CHANGED);

                    // arg1 is a CategoryAdapter index; the wrapper converts it to its own position
                    // before notifying.
                    int good_position = msg.arg1;
                    wrapperAdapter.notifyItemChanged(wrapperAdapter.getAdapterPosition(false, good_position));

                    break;

                // A later page arrived: if a refresh started in the meantime the old rows are
                // cleared first, then the page is appended and the footer reset.
                case MSG_APPEND_DATA:
                    handler.removeMessages(MSG_APPEND_DATA);

                    if (fragment.refreshing) {
                        fragment.adapter.clear();
                        mCurrentCounter = 0;
                    }

                    if (categoryList != null && categoryList.size() > 0) {
                        fragment.appendData(categoryList);
                    }

                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        recyclerView.refreshComplete();
                    }

                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                // Sent by setStick 100 ms after the jump to the top, so the refreshing state
                // starts once the list is already there.
                case MSG_SCROLL_TO_TOP:
                    recyclerView.setRefreshing(true);
                    break;
            }
        }
    }

    @Override
    public void bannerOnClickListener(String categoryId, String type, int bannerType, String cinemaPosition) {
        // Types below 3 open the detail screen with the type string parsed as the movie id, so a
        // non-numeric value throws NumberFormatException; types 3 and 4 open the classify screen;
        // any other type only writes the log below.
        if (bannerType < 3) {
            Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
            intent.putExtra("MOVIE_ID", Integer.valueOf(type));
            intent.putExtra("MOVIE_TYPE", bannerType);
            Log.i(TAG, "movieType:" + bannerType);
            intent.putExtra("CATEGORY_ID", "-16");
            intent.putExtra("MOVIE_POSITION", cinemaPosition);
            intent.putExtra("FROM_PAGE_CODE", "X4");
            startActivity(intent);
        } else if (bannerType == 3 || bannerType == 4) {
            Intent intent = new Intent(getActivity(), MovieClassifyActivity.class);
            intent.putExtra("CATEGORY_ID", type);
            intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
            // In this branch the categoryId parameter is passed as the category name and type as
            // the category id.
            intent.putExtra("CATEGORY_NAME", categoryId);
            intent.putExtra("CATEGORY_OUTSIDE_ID", "-16");
            intent.putExtra("FROM_PAGE_CODE", "X4");
            intent.putExtra("TO_PAGE_CODE", "X5");
            startActivity(intent);
        }

        // 上传日志内容
        VCLogGlobal.getInstance().setActionLog("H17", type + "", cinemaPosition);
    }

    /**
     * Appends a page and keeps mCurrentCounter equal to the rows appended since the last reset.
     */
    private void appendData(List<CategoryEntity> data) {
        adapter.addAll(data);
        mCurrentCounter += data.size();
    }

    @Override
    public void addClassifyData(CategoryResult result) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (result != null) {
            if (result.content != null && result.content.size() > 0) {
                // 首页，缓存
                if (pageIndex == 0) {

                    try {
                        SPUtils.getInstance().saveObject("CLASSIFY_MOVIE_DATA_IN" + categoryPageType, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    categoryList = result.content;

                    if (categoryList != null) {
                        if (categoryList.size() < PAGE_SIZE) {
                            reachedEnd = true;
                        }
                    }
                    handler.sendEmptyMessage(MSG_REFRESH_DATA);
                } else {// 加载更多
                    if (result.content != null && result.content.size() > 0) {
                        categoryList = result.content;
                        handler.sendEmptyMessage(MSG_APPEND_DATA);
                    }
                }
            } else {
                reachedEnd = true;
                handler.sendEmptyMessage(MSG_THE_END);
            }
        } else {
            handler.sendEmptyMessage(MSG_EMPTY_DATA);
        }
    }

    @Override
    public void loadingError() {
        if (pageIndex > 0) {
            pageIndex--;
        }

        handler.sendEmptyMessage(MSG_ERROR);
    }

    /**
     * Stores the ids sent with each request, used in the cache key and passed to the footer's
     * "all" launch.
     */
    public void setCategory(String categoryPageType, String categoryExtra, String categoryExtra2, String categoryId, String categoryName, String categoryOutsideId) {
        this.categoryPageType = categoryPageType;
        this.categoryExtra = categoryExtra;
        this.categoryExtra2 = categoryExtra2;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryOutsideId = categoryOutsideId;
    }

    public void setName(String name) {
        // Accepts a name only while the stored one is still empty; once a non-empty name is set,
        // later calls are ignored.
        if (this.name.equals("")) {
            this.name = name;
        }
    }

    public void setStick() {
        // Does nothing before onCreateView has found the list; otherwise it jumps to the top and
        // posts MSG_SCROLL_TO_TOP 100 ms later.
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
            handler.sendEmptyMessageDelayed(MSG_SCROLL_TO_TOP, 100);
        }
    }


    /**
     * Reads the cached first page for the current page type and feeds it through MSG_REFRESH_DATA
     * as if it had just arrived; with no cache the empty view replaces the list.
     */
    private void restoreFromCache() {
        CategoryResult result = (CategoryResult) SPUtils.getInstance()
                .readObject("CLASSIFY_MOVIE_DATA_IN" + categoryPageType);

        if (result != null && !result.equals("")) {
            Log.i(TAG, "" + (result.content == null ? "1空" : "1有"));
            categoryList = result.content;
            Log.i(TAG, "classifyList is " + categoryList.size());
            handler.sendEmptyMessage(MSG_REFRESH_DATA);
        } else {
            Log.i(TAG, "空");

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
