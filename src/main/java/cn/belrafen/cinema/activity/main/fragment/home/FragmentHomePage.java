/*
 * Runs the home tab: a pull-to-refresh list whose header shows the daily recommendation and a
 * horizontal trailer strip, and whose rows each hold a horizontal carousel of one category's
 * movies. HomePresenter and SelfPresenter answer through the HomeView and SelfPageView callbacks.
 * Those callbacks store results in fields such as homeList, favoriteList, historyList, dailyList
 * and orderEntity, then post a message code to HomeHandler, which changes the adapters on its
 * looper. The watched-history row ("-14") and the favorites row ("-15") are built locally and
 * placed at the top of the list. The flags requestPage, isRefreshing, isRetrying and noMoreData
 * tie the refresh, load-more, retry and error paths together. Lifecycle order matters:
 * onCreateView must bind the views and set mainActivity before onActivityCreated builds the header
 * and list.
 */
package cn.belrafen.cinema.activity.main.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.collect.MovieCollectActivity2;
import cn.belrafen.cinema.activity.history.MovieHistoryActivity2;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.home.adapter.HomeDailyRecommendAdapter;
import cn.belrafen.cinema.activity.main.fragment.home.adapter.HomeProductsRecyclerAdapter;
import cn.belrafen.cinema.activity.main.fragment.home.adapter.WheelPagerAdapter;
import cn.belrafen.cinema.activity.main.fragment.home.presenter.HomePresenter;
import cn.belrafen.cinema.activity.main.fragment.home.presenter.HomePresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.home.view.HomeView;
import cn.belrafen.cinema.activity.main.fragment.self.OnChangeTabSelfInfoListener;
import cn.belrafen.cinema.activity.main.fragment.self.presenter.SelfPresenter;
import cn.belrafen.cinema.activity.main.fragment.self.presenter.SelfPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.self.view.SelfPageView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.prevuemovie.PrevueActivity;
import cn.belrafen.cinema.activity.splendidpreview.SplendidPreviewActivity;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.banner.BannerEntity;
import cn.belrafen.cinema.entity.banner.BannerResult;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeDailyRecommendEntity;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.home.HomeListResult;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.home.OrderEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.listener.OnCinemavideoListener;
import cn.belrafen.cinema.listener.PrevueObservable;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Acts as the click handler for its own views, as the target of both presenters' callbacks, as the
 * item listener for every carousel adapter, and as an Observer of PrevueObservable for reservation
 * changes.
 */
public class FragmentHomePage extends PumpkinBaseFragment implements View.OnClickListener, HomeView, SelfPageView,
        OnCinemavideoListener, Observer {

    private static final String TAG = "FragmentHomePage";

    private ImageView titleImage;
    private LayoutInflater inflater;
    private RelativeLayout vipBar;
    private TextView vipMessage;
    private TextView vipContinue;
    private ImageView vipClose;
    private HomeAdapter adapter;
    /**
     * Static and set in onCreateView. HomeHandler drops every message while this is null or
     * finishing, so nothing posted before the view exists is applied.
     */
    private static MainActivity mainActivity;
    /**
     * 每页请求数量
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page size for the first favorites request from onResume, refreshData and
     * MSG_COLLECT_REFRESH. Later favorites pages, loaded from the row's own carousel, use
     * PAGE_SIZE.
     */
    private static final int COLLECT_PAGE_SIZE = 100;
    private static final int HISTORY_PAGE_SIZE = 50;

    /**
     * Created when the fragment is constructed. Presenter callbacks only store data and post here,
     * so every adapter change happens on this handler's looper.
     */
    private HomeHandler handler = new HomeHandler(this);
    private LRecyclerViewAdapter wrapAdapter;


    //定义首页的接口相关变量
    private static final int TIMEOUT_MS = 8000;
    /**
     * Zero-based page of home categories. Load-more and the footer listener increment it before
     * requesting, getError rolls it back by one, and refreshData and the retry button reset it to
     * 0. Only page 0 results replace the list and are written to the cache.
     */
    private int requestPage;
    private WheelPagerAdapter wheelAdapter;
    /**
     * Counts rows appended by appendHomeList and is reset on refresh. It is static, so it is
     * shared by every instance of the fragment, and it is only read in a log line.
     */
    private static int currentCounter = 0;


    private HomePresenter presenter;
    private SelfPresenter selfPresenter;


    /**
     * Latest page of home categories from getHomeData or the cache. MSG_REFRESH_HOME may insert
     * the history and favorites rows at its front before handing it to the adapter.
     */
    private List<HomeEntity> homeList = new ArrayList<>();
    private List<BannerEntity> bannerList = new ArrayList<>();
    private List<HomeDailyAndPrevueEntity> dailyList = new ArrayList<>();
    /**
     * Last history and favorites lists from the presenter. Rows built in HomeHandler hold these
     * same list objects, so clearing them here also empties the row's data.
     */
    private List<History> historyList = new ArrayList<>();
    private List<Favorite> favoriteList = new ArrayList<>();
    private OrderEntity orderEntity;
    private List<HomeDailyRecommendEntity> dailyContents;
    private HomeDailyRecommendEntity dailyRecommend;
    private HomeDailyAndPrevueEntity dailyCategory, previewCategory;
    private int listPosition;
    /**
     * Times of the last favorites and history fetches, compared with REFRESH_INTERVAL_MS (600000
     * ms, ten minutes) in onResume, onHiddenChanged and MSG_COLLECT_REFRESH to throttle refetches.
     */
    private long lastCollectTime, lastHistoryTime, currentTime;
    private UserInfo userInfo;
    private PrevueObservable.PrevueMessageInfo prevueMessage;
    private OnChangeTabSelfInfoListener tabListener;


    /**
     * 更新一次的时间
     */
    private static final int REFRESH_INTERVAL_MS = 600000;


    /**
     * 每日推荐播放时使用的分类ID
     */
    private static final String tagSuffix = "-24";


    /**
     * 空白页面
     */
    private View emptyView = null;

    /**
     * 头部
     */
    private View headView = null;

    /**
     * recyclerview
     */
    private LRecyclerView recyclerView = null;


    /**
     * FragmentHomePage单例
     */
    private static FragmentHomePage instance = null;


    /**
     * 消息信息
     */
    private static final int MSG_REFRESH_HOME = 1000;
    private static final int MSG_APPEND_HOME = 1001;
    private static final int MSG_HOME_NULL = 1002;
    private static final int MSG_ERROR = 1003;
    private static final int MSG_HOME_END = 1004;
    private static final int MSG_BANNER_UPDATE = 1005;
    private static final int MSG_HISTORY_UPDATE = 1006;
    private static final int MSG_COLLECT_UPDATE = 1007;
    private static final int MSG_ITEM_CHANGED = 1008;
    private static final int MSG_SET_STICK = 1009;
    private static final int MSG_RESERVATION = 1010;
    private static final int MSG_USER_UPDATE = 1011;
    private static final int MSG_PREVUE_UPDATE = 1012;
    private static final int MSG_COLLECT_REFRESH = 1013;

    private RelativeLayout searchBar;
    private ImageView titleLogo;
    private ImageView searchHomeBtn;
    private Button refreshBtn;

    private RelativeLayout dailyLayout;
    private ImageView dailyImage;
    private ImageView dailyCollect;
    private LinearLayout dailyPlay;
    private ImageView dailyDetail;

    private TextView previewTitle;
    private RecyclerView previewRecycler;

    private TextView suitText;
    private TextView classifyOneText;
    private TextView classifyTwoText;
    private TextView classifyThreeText;
    private TextView classifyFourText;


    private View dotOne;
    private View dotTwo;
    private View dotThree;
    private View dotFour;

    private List<HomeDailyRecommendEntity> previewList;
    private ImageView searchBtn;
    /**
     * 1 when the daily recommendation is in the user's favorites, otherwise 0. bindDailyAndPrevue
     * seeds it from is_user_favorite, onCollectClick flips it, and it is sent as the new state
     * over MQTT.
     */
    private int isFavorite;
    /**
     * Header height in pixels, computed in initHeadView. The scroll listener fades the search bar
     * in over this height minus 53dp.
     */
    private int headerHeight;
    /**
     * isRefreshing is true from refreshData until the handler finishes the refresh. It blocks
     * load-more, and while it is set MSG_REFRESH_HOME clears the rows before adding new ones.
     */
    private boolean isRefreshing = false;
    /**
     * Set by the refresh button. MSG_REFRESH_HOME then replaces the adapter's whole list instead
     * of appending, and clears the flag afterwards.
     */
    private boolean isRetrying = false;
    /**
     * Set when a page comes back empty. Load-more then shows the TheEnd footer instead of
     * requesting, until refreshData clears it.
     */
    private boolean noMoreData = false;
    /**
     * Shared by every category carousel, so only one row can page at a time. Request callbacks
     * clear it, and a 5 second timer in onBindViewHolder also clears it if a callback never does.
     */
    private boolean isLoadingMore = false; // 防重复加载标志
    private int scrollY = 0;
    private int pageOffset = 0;
    private int dailyPosition = 0;


    /**
     * 构建FragmentHomePage
     */
    public FragmentHomePage() {
        // Required empty public constructor
    }

    /**
     * The presenters are created here, before any view exists, and the observer is added once;
     * onDestroy removes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomePresenterImpl(this);
        selfPresenter = new SelfPresenterImpl(this);
        //  Presenter初始化完成后注册观察者(只需注册一次)
         PrevueObservable.getInstance().addObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver is registered against the host activity each time the view is created and
        // is unregistered in onDestroy.
        registerCollectReceiver();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        searchBar = view.findViewById(R.id.rl_search);
        searchHomeBtn = view.findViewById(R.id.search_home_btn);
        recyclerView = view.findViewById(R.id.list);
        titleLogo = view.findViewById(R.id.home_title);
        emptyView = view.findViewById(R.id.empty_view);
        refreshBtn = view.findViewById(R.id.btn_refresh);
        vipBar = view.findViewById(R.id.bottom_vip_rl);
        // Overseas builds never show the renewal bar. MSG_USER_UPDATE also only shows it when
        // isOverseas is false.
        if (PumpkinGlobal.getInstance().isOverseas) {
            vipBar.setVisibility(View.GONE);
        }
        vipMessage = view.findViewById(R.id.bottom_vip_rl_msg);
        vipMessage.setSelected(true);
        vipContinue = view.findViewById(R.id.bottom_vip_rl_continue);
        vipClose = view.findViewById(R.id.bottom_vip_rl_close);
        // instance is pointed at this attached fragment, so getInstance returns the live page
        // rather than building a new one.
        mainActivity = (MainActivity) getActivity();
        instance = this;
        return view;

    }

    /**
     * Both timestamps start at the current time, so the ten-minute rule in onResume cannot fire on
     * the first resume. Only the global flags can trigger a refetch then.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //通过系统时钟加载收藏需要如下两个参数
        lastCollectTime = System.currentTimeMillis();
        //通过系统时钟加载历史需要如下两个参数
        lastHistoryTime = System.currentTimeMillis();
        // The header setup uses views bound in onCreateView, such as refreshBtn, vipBar and
        // searchBar, so it must run after that method.
        initHeadView();
    }

    /**
     * Inflates the header, sizes the daily image, attaches listeners, wraps HomeAdapter in
     * LRecyclerViewAdapter with the header, and installs the refresh, load-more and scroll
     * listeners.
     */
    private void initHeadView() {
        inflater = LayoutInflater.from(mainActivity);
        headView = inflater.inflate(R.layout.fragment_homepage_head_new, null);
        dailyLayout = headView.findViewById(R.id.layout_home_daily_recommend);
        dailyImage = headView.findViewById(R.id.image_top_daily_recommend);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The daily image keeps a 328:476 width-to-height ratio. For a 1080 px wide screen: 1080 *
        // 476 / 328 = 1567 px (integer division).
        int imgHeight = screenWidth * 476 / 328;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), imgHeight);
        dailyImage.setLayoutParams(layoutParams);
        dailyCollect = (ImageView) headView.findViewById(R.id.home_daily_recommend_collect);
        dailyCollect.setOnClickListener(this);
        dailyPlay = (LinearLayout) headView.findViewById(R.id.home_daily_recommend_play);
        dailyPlay.setOnClickListener(this);
        dailyDetail = (ImageView) headView.findViewById(R.id.home_daily_recommend_detail);
        dailyDetail.setOnClickListener(this);
        previewTitle = (TextView) headView.findViewById(R.id.home_text_preview);
        previewRecycler = (RecyclerView) headView.findViewById(R.id.home_recycler_preview);
        LinearLayoutManager previewManager = new LinearLayoutManager(getActivity());
        previewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        previewRecycler.setLayoutManager(previewManager);
        suitText = (TextView) headView.findViewById(R.id.text_suit);
        classifyOneText = (TextView) headView.findViewById(R.id.text_classify_one);
        classifyTwoText = (TextView) headView.findViewById(R.id.text_classify_two);
        classifyThreeText = (TextView) headView.findViewById(R.id.text_classify_three);
        classifyFourText = (TextView) headView.findViewById(R.id.text_classify_forth);
        dotOne = headView.findViewById(R.id.home_dot_one);
        dotTwo = headView.findViewById(R.id.home_dot_two);
        dotThree = headView.findViewById(R.id.home_dot_three);
        dotFour = headView.findViewById(R.id.home_dot_four);
        int measuredWidth = ScreenUtils.getScreenWidth(mainActivity);
        // Uses the shorter screen side, so a landscape window does not stretch the header height.
        if (ScreenUtils.getScreenWidth(mainActivity) > ScreenUtils.getScreenHeight(mainActivity)) {
            measuredWidth = ScreenUtils.getScreenHeight(mainActivity);
        }
        // The division happens before the multiply, so it truncates first. Width 1080 gives 1080 /
        // 9 = 120, times 5 = 600. Width 1000 gives 111 * 5 = 555.
        headerHeight = measuredWidth / 9 * 5;
        Log.i(TAG + " - OOOO", "height:" + headerHeight);


        RelativeLayout.LayoutParams dailyParams = new RelativeLayout.LayoutParams(-1, headerHeight);
        searchBtn = headView.findViewById(R.id.search_btn);
        titleImage = headView.findViewById(R.id.image_home_title);

        refreshBtn.setVisibility(View.VISIBLE);


        //设置相关监听
        vipBar.setOnClickListener(this);
        vipMessage.setOnClickListener(this);
        vipContinue.setOnClickListener(this);
        vipClose.setOnClickListener(this);
        searchHomeBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // A click listener makes the bar clickable, so taps on it are consumed here instead of
        // reaching the list underneath.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //初始化RecylerView
        adapter = new HomeAdapter(mainActivity);
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        wrapAdapter.addHeaderView(headView);
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // 加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading || isRefreshing) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    return;
                }
                Log.d(TAG, "mCurrentCounter is " + currentCounter + "  (REQUEST_PAGE +1) * REQUEST_COUNT is " + (requestPage + 1) * PAGE_SIZE);
                if (noMoreData) {
                    RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (requestPage + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                } else {
                    if (NetworkUtil.isNetworkValidate(mainActivity)) {
                        RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (requestPage + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        requestPage++;
                        presenter.getHomeData(requestPage, PAGE_SIZE);
                    } else {
                        if (state == LoadingFooter.State.Loading || isRefreshing) {
                            isRefreshing = false;
                            recyclerView.refreshComplete();
                            notifyDataChanged();
                        }
                        recyclerView.removeFooter();
                        Log.e(TAG, "11111=========111111111");
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    }


                }


            }
        });
        // Shows the pull-to-refresh indicator when the list is first built.
        recyclerView.setRefreshing(true);

        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {


            }

            @Override
            public void onScrollDown() {

            }


            // Three bands of distanceY. At 0 or below, all title views are hidden. Between 0 and
            // headerHeight minus 53dp, the search bar fades in. Beyond that band, the bar is fully
            // opaque.
            @Override
            public void onScrolled(int distanceX, int distanceY) {
                Log.i(TAG, "distanceY：" + distanceY);

                if (distanceY > 0 && distanceY < headerHeight - DipUtil.dip2px(mainActivity, 53)) {
                    searchBar.setVisibility(View.VISIBLE);
                    searchHomeBtn.setVisibility(View.VISIBLE);
                    titleLogo.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);
                    // Alpha grows linearly across the band. With headerHeight 600 and 53dp = 159
                    // px, the band is 441 px, so distanceY 220 gives 220 * 255 / 441 = 127.
                    int v = distanceY * 255 / (headerHeight - DipUtil.dip2px(mainActivity, 53));
                    searchBar.getBackground().setAlpha(v);


                    // While the header's first item is still fully visible, the bar is hidden
                    // again and the title image is shown instead.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        searchBar.setVisibility(View.GONE);
                        searchHomeBtn.setVisibility(View.GONE);
                        titleLogo.setVisibility(View.GONE);
                        titleImage.setVisibility(View.VISIBLE);
                    }


                } else if (distanceY <= 0) {
                    searchBar.setVisibility(View.GONE);
                    searchHomeBtn.setVisibility(View.GONE);
                    titleLogo.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);
                } else {
                    searchBar.setVisibility(View.VISIBLE);
                    searchHomeBtn.setVisibility(View.VISIBLE);
                    titleLogo.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);
                    searchBar.getBackground().setAlpha(255);
                }


            }

            // State 0 is RecyclerView's idle state. Glide image loading is paused while the list
            // moves and resumed when it stops.
            @Override
            public void onScrollStateChanged(int state) {
                Log.i(TAG + " - SCORLL", "state" + state);
                if (state == 0) {
                    Glide.with(PumpkinApplication.getContext()).resumeRequests(); // 恢复加载
                } else {
                    Glide.with(PumpkinApplication.getContext()).pauseRequests();   // 暂停加载
                }

                // canScrollVertically(-1) is false only at the very top, which is the one case
                // where the title image is shown.
                if (!recyclerView.canScrollVertically(-1)) {
                    titleImage.setVisibility(View.VISIBLE);
                } else {
                    titleImage.setVisibility(View.GONE);
                }
            }


        });

    }

    // 刷新整个列表
    private void notifyDataChanged() {
        wrapAdapter.notifyDataSetChanged();


    }

    /**
     * Only with a network. Favorites and history are each refetched when a global flag says they
     * changed, or ten minutes have passed since the last fetch. The flags are cleared and the
     * timestamp updated at once so a second resume does not repeat the request. User data is
     * requested on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // 判断当前网络状态
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            Log.i(TAG, "onResume1");
            currentTime = System.currentTimeMillis();

            if (PumpkinGlobal.getInstance().isClickCollect || PumpkinGlobal.getInstance().isDeleteCollect ||
                    currentTime - lastCollectTime >= REFRESH_INTERVAL_MS) {
                PumpkinGlobal.getInstance().isClickCollect = false;
                PumpkinGlobal.getInstance().isDeleteCollect = false;
                Log.i(TAG, "presenter getCollectMovies ");
                presenter.getCollectMovies(0, COLLECT_PAGE_SIZE);
                lastCollectTime = currentTime;
            }

            if (PumpkinGlobal.getInstance().isEnterPlay || PumpkinGlobal.getInstance().isDeletePlay ||
                    currentTime - lastHistoryTime >= REFRESH_INTERVAL_MS) {
                PumpkinGlobal.getInstance().isEnterPlay = false;
                PumpkinGlobal.getInstance().isDeletePlay = false;
                Log.i(TAG, "presenter getHistoryMoives ");
                presenter.getHistoryMoives(0, HISTORY_PAGE_SIZE);
                lastHistoryTime = currentTime;
            }
            if (PumpkinGlobal.getInstance().isOverseas) {
                selfPresenter.getInternationalUserData();
            } else {
                selfPresenter.getUserData();
            }

            // Ends any pull-to-refresh indicator that is still showing when the page comes back.
            recyclerView.refreshComplete();
        }
    }

    /**
     * 加载缓存的数据
     */
    private void loadCachedHome() {
        //加载首页列表

        HomeResult readObject = (HomeResult) SPUtils.getInstance().readObject("HOME_LISTVIEW_DATE");

        if (readObject != null && !readObject.equals("")) {
            Log.i(TAG, "" + (readObject.content == null ? "1空" : "1有"));

            homeList = readObject.content;
            Log.i(TAG, "homeList is " + homeList.size());
            handler.sendEmptyMessage(MSG_REFRESH_HOME);
            //加载轮播图数据
            BannerResult bannerResult = (BannerResult) SPUtils.getInstance().readObject("HOME_BANNER_DATA_KEY");
            if (bannerResult != null && bannerResult.content != null) {
                //加载轮播图数据
                bannerList = bannerResult.content;
                handler.sendEmptyMessage(MSG_BANNER_UPDATE);
            }
        } else {
            recyclerView.setEmptyView(emptyView);
        }
    }

    /**
     * Updates the UI and the local Favorite table before the server hears of it, then publishes
     * the change over MQTT. Any exception is printed and swallowed, leaving the toggled isFavorite
     * and icon as they are.
     */
    private void onCollectClick() {

        // Setting the flag first makes the MSG_COLLECT_REFRESH posted below refetch favorites,
        // whatever the ten-minute timer says.
        PumpkinGlobal.getInstance().isClickCollect = true;
        try {
            if (isFavorite == 0) {
                ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_tip), 2000);
                dailyCollect.setImageResource(R.drawable.icon_video_detail_collect_success);
                isFavorite = 1;
                //保存到本地收藏

                Favorite favorite = DataUtils.getHomeDailyRecommendFavorite(dailyRecommend);
                // LitePal updates the row matching movie_id or inserts a new one, so repeated taps
                // do not create duplicate rows.
                favorite.saveOrUpdateAsync("movie_id = ?", String.valueOf(favorite.movie_id));

            } else {
                ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_delete_tip), 2000);
                dailyCollect.setImageResource(R.drawable.icon_home_daily_collect);
                isFavorite = 0;
                //从已收藏电影列表移除
                LitePal.deleteAllAsync(Favorite.class, "movie_id = ?", String.valueOf(dailyRecommend.movie_id));

            }
            // Triggers a favorites refetch through the handler so the favorites row reflects this
            // change.
            handler.sendEmptyMessage(MSG_COLLECT_REFRESH);
            //上传到服务器
            UserFavoriteEntity Favoriteentity = new UserFavoriteEntity();
            UserFavorite favorite = new UserFavorite();
            favorite.movie_id = dailyRecommend.movie_id;
            favorite.state = isFavorite;
            favorite.user_id = UserInfoGlobal.getInstance().getUserId();
            Favoriteentity.content = favorite;
            Favoriteentity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            Favoriteentity.msg_type = "collection_movie";
            // The JSON string is only logged. The MQTT payload is built separately by
            // MqttMessageFormat.collectionMovie from the same user, device, movie and state
            // values.
            String favoriteMessage = JSON.toJSONString(Favoriteentity);
            PumpkinGlobal.mMQTT.sendMqttMessage(MqttMessageFormat.collectionMovie(String.valueOf(favorite.user_id), String.valueOf(Favoriteentity.device_id), String.valueOf(favorite.movie_id), String.valueOf(favorite.state)), MQTT.message_type.OPERATE, mqttListener);
            cn.belrafen.cinema.utils.Log.i(TAG, "favoriteMessage:" + favoriteMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same next-page request as the load-more branch, without the loading and refreshing guards.
     * Without a network it only shows a toast.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isNetworkValidate(mainActivity)) {
                RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (requestPage + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                requestPage++;
                presenter.getHomeData(requestPage, PAGE_SIZE);
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 3000);
            }


        }
    };


    /**
     * Loads the next page of one category into that row's own adapter. isLoadingMore is cleared on
     * failure and on a non-empty page. An empty page leaves it for the 5 second timer set in
     * onBindViewHolder.
     */
    private void loadHomeMovies(final String categoryId, final int pageCount, final int classificationType, final String categoryIndex, final HomeProductsRecyclerAdapter contentAdapter) {
        RequestManager.get_home_movie_list(categoryId, pageCount, PAGE_SIZE, classificationType, categoryIndex, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleHomeList((HomeListResult) entity);
            }

            @Override
            public void onFailed(String error) {
                isLoadingMore = false;

            }

            /**
             * 请求首页分类数据
             *
             * @param result 请求结果
             */
            void handleHomeList(HomeListResult result) {
                if (result != null && result.content != null && result.content.size() > 0 ) {
                    contentAdapter.addHomeDetailEntityAll(result.content);
                    isLoadingMore = false; // 成功加载后重置
                }
            }
        });

    }

    /**
     * 绑定数据
     *
     * @param dailyMovies
     */
    private void bindDailyAndPrevue(List<HomeDailyAndPrevueEntity> dailyMovies) {
        if (dailyMovies == null || dailyMovies.size() == 0) {
            return;
        }
        for (int i = 0; i < dailyMovies.size(); i++) {
            if (dailyMovies.get(i).category_type == 6) {
                dailyCategory = dailyMovies.get(i);
                dailyContents = dailyCategory.contents;
            }
            if (dailyMovies.get(i).category_type == 7) {
                previewCategory = dailyMovies.get(i);
                if (previewCategory != null) {
                    previewTitle.setText(previewCategory.category_name);
                }
                previewList = previewCategory.contents;
            }
        }

        if (dailyContents != null && dailyContents.size() > 0) {
            dailyRecommend = dailyContents.get(0);
            String imgSuffix = dailyRecommend.movie_image_url;
            if (!TextUtils.isEmpty(imgSuffix)) {
                int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                int screenHeight = screenWidth * 476 / 328;
                // The image URL is a template. Its <width> and <height> markers are replaced with
                // the screen width and the same 328:476 height used for the image view.
                String imageUrl = imgSuffix.replace("<width>", String.valueOf(ScreenUtils.getScreenWidth(getActivity()))).replace("<height>", String.valueOf(screenHeight));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.defult_home_daily);
                requestOptions.error(R.drawable.defult_home_daily);
                Glide.with(PumpkinApplication.getContext()).load(imageUrl).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade()).into(dailyImage);
            }
            if (!TextUtils.isEmpty(dailyRecommend.movie_degree)) {
                suitText.setVisibility(View.VISIBLE);
                dotOne.setVisibility(View.VISIBLE);
                suitText.setText(dailyRecommend.movie_degree);
            }
            // Seeds the toggle state that onCollectClick flips, so the icon and the state sent
            // later agree with the server's value.
            isFavorite = dailyRecommend.is_user_favorite;
            if (isFavorite == 1) {
                dailyCollect.setImageResource(R.drawable.icon_video_detail_collect_success);
            } else {
                dailyCollect.setImageResource(R.drawable.icon_home_daily_collect);
            }
            //设置分类标签
            String movieClass = dailyRecommend.movie_category;
            // movie_category is split on "/". One part fills only the first label. Two or more
            // parts fill the first two labels; for example, "Drama/Romance/War" shows Drama and
            // Romance.
            String[] split = movieClass.split("/");
            if (split != null && split.length > 0) {
                if (split.length == 1) {
                    classifyOneText.setVisibility(View.VISIBLE);
                    classifyOneText.setText(split[0]);
                    dotTwo.setVisibility(View.VISIBLE);
                }
                if (split.length >= 2) {
                    classifyOneText.setVisibility(View.VISIBLE);
                    classifyTwoText.setVisibility(View.VISIBLE);
                    classifyOneText.setText(split[0]);
                    classifyTwoText.setText(split[1]);
                    dotThree.setVisibility(View.VISIBLE);
                    dotTwo.setVisibility(View.VISIBLE);
                }
            }
            String movieCountry = dailyRecommend.movie_country;
            if (!TextUtils.isEmpty(movieCountry)) {
                classifyThreeText.setVisibility(View.VISIBLE);
                classifyThreeText.setText(movieCountry);
                dotFour.setVisibility(View.VISIBLE);
            }
            String movieDate = dailyRecommend.movie_year;
            if (!TextUtils.isEmpty(movieDate)) {
                classifyFourText.setVisibility(View.VISIBLE);
                classifyFourText.setText(movieDate);
            }
        }
        // A new trailer adapter is built on every bind. previewList stays as it was if no type-7
        // category arrived.
        final HomeDailyRecommendAdapter previewAdapter = new HomeDailyRecommendAdapter(getActivity(), previewList);
        previewRecycler.setAdapter(previewAdapter);
        previewAdapter.setOnHomePreviewItemClick(new HomeDailyRecommendAdapter.OnHomePreviewItemClick() {
            @Override
            public void onItemClick(int position) {
                // The action log is written before the activity launches. The extras pass the
                // trailer's movie id, type and the trailer category id.
                VCLogGlobal.getInstance().setActionLog("H38", previewList.get(position).trailler_movieId + "", position + "");
                if (previewList != null) {
                    Intent intent = new Intent(getActivity(), SplendidPreviewActivity.class);
                    intent.putExtra("MOVIE_ID", previewList.get(position).trailler_movieId);
                    intent.putExtra("MOVIE_TYPE", previewList.get(position).movie_type);
                    intent.putExtra("CATEGORY_ID", previewCategory.category_id);
                    intent.putExtra("MOVIE_POSITION", position);
                    intent.putExtra("FROM_PAGE_CODE", "X3");
                    intent.putExtra("IS_FROM_HOME_PREVIEW", true);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 加载历史记录
     *
     * @param contentAdapter
     */
    private void loadPlayRecord(final int pageCount, final HomeProductsRecyclerAdapter contentAdapter) {
        RequestManager.user_movie_play_record(pageCount, PAGE_SIZE, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleHistory((HistoryEntity) entity);
            }

            @Override
            public void onFailed(String error) {
                isLoadingMore = false;
            }

            void handleHistory(final HistoryEntity historyEntity) {
                Log.d(TAG + " - historyEntity ", historyEntity != null ? historyEntity.toString() : " null");
                if (historyEntity != null && historyEntity.content != null) {
                    LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            LitePal.saveAllAsync(historyEntity.content).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    contentAdapter.addHistoryAll(historyEntity.content);

                                }
                            });
                        }
                    });

                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * 加载收藏
     *
     * @param contentAdapter
     */
    private void loadFavorites(int pageCount, final HomeProductsRecyclerAdapter contentAdapter) {
        RequestManager.user_movie_favorite(pageCount, PAGE_SIZE, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleFavorites((FavoriteEntity) entity);
            }

            @Override
            public void onFailed(String error) {
                isLoadingMore = false;

            }

            void handleFavorites(FavoriteEntity favoriteeEntity) {

                contentAdapter.addFavoriteAll(favoriteeEntity.content);
                isLoadingMore = false;

            }
        });
    }


    /**
     * One row per HomeEntity. Each bind builds a fresh horizontal RecyclerView adapter for the
     * row, so a row's paging progress lives in entity.pageNum, not in the view.
     */
    private class HomeAdapter extends ListBaseAdapter<HomeEntity> {
        private LayoutInflater inflater;
        private Context context;

        public HomeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * Empties the backing list without notifying. The caller notifies after refilling it.
         */
        public void clearItems() {
            mDataList.clear();
        }

        @Override
        public int getItemViewType(int itemtype) {
            return super.getItemViewType(itemtype);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HomeViewHolder viewHolder = (HomeViewHolder) holder;
            // Positions past the data list are ignored.
            if (position >= mDataList.size()) {
                return;
            }
            final HomeEntity entity = mDataList.get(position);


            if (mDataList.size() > 0 && entity !=null  ) {
                // A new layout manager and adapter on each bind reset the row's horizontal scroll
                // to its start when it is rebound.
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context,
                        WrapContentLinearLayoutManager.HORIZONTAL, false);
                viewHolder.contentRecycler.setLayoutManager(linearLayoutManager);
                viewHolder.contentRecycler.setHasFixedSize(true);
                viewHolder.contentRecycler.setTag(position);
                viewHolder.titleView.setText(entity.category_name);
                if (mDataList != null && position >= 0 && position < mDataList.size() && mDataList.size() > 0) {
                    final HomeProductsRecyclerAdapter productsAdapter = new HomeProductsRecyclerAdapter(context, entity);
                    productsAdapter.setOutCategoryId(entity.category_id);
                    productsAdapter.setGoToVideoPlayerListener(FragmentHomePage.this);
                    viewHolder.contentRecycler.setAdapter(productsAdapter);
                    productsAdapter.notifyDataSetChanged();

                    // Removing old listeners first keeps a recycled holder from paging the entity
                    // it showed before.
                    viewHolder.contentRecycler.clearOnScrollListeners();
                    viewHolder.contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            Log.i(TAG + " - 7777", "recyclerView.getLayoutManager().getItemCount():" + recyclerView.getLayoutManager().getItemCount());
                            Log.i(TAG + " - 7777", "entity.pageNum:" + entity.pageNum);


                            // Loads only when the row holds whole pages beyond pageNum. With 40
                            // items: 40 % 20 = 0 and 40 / 20 = 2, so pageNum 1 requests page 2 and
                            // becomes 2. With 45 items the last page was short, so nothing loads.
                            // The check runs on every scroll-state change.
                            if (recyclerView.getLayoutManager().getItemCount() % PAGE_SIZE == 0 && entity.pageNum < recyclerView.getLayoutManager().getItemCount() / PAGE_SIZE) {
                                if (!isLoadingMore) {
                                    entity.pageNum = recyclerView.getLayoutManager().getItemCount() / PAGE_SIZE;
                                    isLoadingMore = true;
                                    // "-14" is the history row and "-15" the favorites row built
                                    // in HomeHandler. Plain categories of type 1 page through
                                    // loadHomeMovies. Other types only set the flag, and the timer
                                    // clears it.
                                    if ((entity.category_id).equals("-14")) {
                                        loadPlayRecord(entity.pageNum, productsAdapter);
                                        //历史记录
                                    } else if ((entity.category_id).equals("-15")) {
                                        //收藏
                                        loadFavorites(entity.pageNum, productsAdapter);
                                    } else if (entity.category_type == 1) {
                                        Log.i(TAG + " - 7777", "entity.category_id:" + entity.category_id + "  entity.classification_type:" + entity.classification_type + " entity.category_index:" + entity.category_index);
                                        loadHomeMovies(entity.category_id, entity.pageNum, entity.classification_type, entity.category_index, productsAdapter);
                                        // 电影列表
                                    }

                                    // Clears the shared flag after 5 seconds whether or not the
                                    // request answered, so one lost callback cannot block paging
                                    // in every row for good.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            isLoadingMore = false;
                                        }
                                    }, 5 * 1000); // 延迟5秒
                                }

                            } else {
                                Log.i(TAG + " - 7777", "else is ");
                            }


                            if (newState == 0) {
                                Glide.with(PumpkinApplication.getContext()).resumeRequests(); // 恢复加载
                            } else {
                                Glide.with(PumpkinApplication.getContext()).pauseRequests();   // 暂停加载
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                }


                // The title bar depends on category_type. Types 2, 3 and 8 show the title only
                // when it has a name. Types 10 and 20 show the arrow and open the full history or
                // favorites page. Every other type opens MovieClassifyActivity, passing
                // CATEGORY_TYPE 4 only for type 4.
                if (entity.category_type == 2 || entity.category_type == 3) {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.GONE);
                    if (entity.category_name != null && !"".equals(entity.category_name)) {
                        viewHolder.topLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.topLayout.setVisibility(View.GONE);
                    }
                } else if (entity.category_type == 10) {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText(context.getResources().getString(R.string.all_tip));
                    viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            context.startActivity(new Intent(context, MovieHistoryActivity2.class).putExtras(bundle));
                        }
                    });

                } else if (entity.category_type == 20) {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText(context.getResources().getString(R.string.all_tip));
                    viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            context.startActivity(new Intent(context, MovieCollectActivity2.class).putExtras(bundle));
                            VCLogGlobal.getInstance().setActionLog("H31");
                        }
                    });
                } else if (entity.category_type == 8) {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.GONE);
                    if (entity.category_name != null && !"".equals(entity.category_name)) {
                        viewHolder.topLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.topLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                    viewHolder.topLayout.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText(context.getResources().getString(R.string.more));
                    viewHolder.rightImage.setVisibility(View.GONE);
                    viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MovieClassifyActivity.class);
                            intent.putExtra("CATEGORY_ID", entity.category_id);
                            intent.putExtra("CATEGORY_NAME", entity.category_name);
                            intent.putExtra("FROM_PAGE_CODE", "X3");
                            intent.putExtra("TO_PAGE_CODE", "X5");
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
                viewHolder.lineView.setVisibility(View.GONE);

                // The title bar reacts only for type 10 (history) and type 20 (favorites); other
                // types ignore the tap.
                viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.category_type == 10) {
                            VCLogGlobal.getInstance().setActionLog("H40");
                            startActivity(new Intent(mainActivity, MovieHistoryActivity2.class));
                        } else if (entity.category_type == 20)
                            startActivity(new Intent(mainActivity, MovieCollectActivity2.class));
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeViewHolder(inflater.inflate(R.layout.item_home, parent, false));
        }


        private class HomeViewHolder extends RecyclerView.ViewHolder {
            FrameLayout topLayout;
            TextView titleView;
            LinearLayout moreLayout;
            TextView moreText;
            RecyclerView contentRecycler;
            View lineView;
            ImageView rightImage;

            public HomeViewHolder(View itemView) {
                super(itemView);
                topLayout = itemView.findViewById(R.id.top_rl);
                titleView = itemView.findViewById(R.id.title);
                //更多+箭头
                moreLayout = itemView.findViewById(R.id.more);
                //更多字样
                moreText = itemView.findViewById(R.id.txt_more);
                contentRecycler = itemView.findViewById(R.id.viewpager);
                lineView = itemView.findViewById(R.id.lineView);
                rightImage = itemView.findViewById(R.id.his_coll_img_right);
            }
        }
    }

    /**
     * FragmentHomePage单例模式
     *
     * @return
     */
    public static FragmentHomePage getInstance() {
        if (instance == null) {
            synchronized (FragmentHomePage.class) {
                if (instance == null) {
                    instance = new FragmentHomePage();
                }
            }
        }
        return instance;
    }


    /**
     * 定义Handler
     */
    private class HomeHandler extends Handler {
        private WeakReference<FragmentHomePage> pageRef;

        HomeHandler(FragmentHomePage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {


            FragmentHomePage page = pageRef.get();
            // Messages that arrive after the activity is gone, or before onCreateView set it, are
            // dropped.
            if (mainActivity == null || mainActivity.isFinishing())
                return;

            switch (msg.what) {
                // On refresh the rows are cleared first. Favorites then history are inserted at
                // index 0, so history ends first. For homeList [A, B] with both lists present:
                // [-15, A, B], then [-14, -15, A, B]. The rows are built only while the fragment
                // is added, because getResources needs it.
                case MSG_REFRESH_HOME:
                    handler.removeMessages(MSG_REFRESH_HOME);

                    if (isRefreshing) {
                        page.adapter.clearItems();
                        currentCounter = 0;
                    }

                    if (homeList != null && homeList.size() > 0) {
                        if (favoriteList != null && favoriteList.size() > 0) {
                            if (page.isAdded()) {
                                HomeEntity entity = new HomeEntity();
                                entity.category_id = "-15";
                                entity.category_type = 20;
                                entity.category_name = getResources().getString(R.string.movie_collect);
                                entity.category_page_code = "X17";
                                entity.favoriteList = favoriteList;
                                homeList.add(0, entity);
                            }
                        }
                        if (historyList != null && historyList.size() > 0) {
                            if (page.isAdded()) {
                                HomeEntity entity = new HomeEntity();
                                entity.category_id = "-14";
                                entity.category_type = 10;
                                entity.category_name = getResources().getString(R.string.movie_history);
                                entity.category_page_code = "X16";
                                entity.historyList = historyList;
                                homeList.add(0, entity);
                            }
                        }

                        if (homeList != null) {
                            // A retry replaces the whole adapter list. Every other path appends.
                            if (isRetrying) {
                                page.adapter.clear();
                                page.notifyDataChanged();
                                adapter.setDataList(homeList);
                            } else {
                                page.appendHomeList(homeList);
                            }
                        }
                    }

                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    page.notifyDataChanged();
                    // After a retry the flag is cleared and the pull indicator is shown again.
                    if (isRetrying) {
                        isRetrying = false;
                        recyclerView.setRefreshing(true);


                    }


                    break;
                // Later pages are appended to the existing rows. The synthetic rows are not added
                // again.
                case MSG_APPEND_HOME:
                    handler.removeMessages(MSG_APPEND_HOME);
                    if (isRefreshing) {
                        page.adapter.clear();
                        currentCounter = 0;
                    }
                    if (homeList != null && homeList.size() > 0) {
                        page.appendHomeList(homeList);
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                case MSG_HOME_NULL:
                    handler.removeMessages(MSG_HOME_NULL);
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    page.notifyDataChanged();
                    break;

                // noMoreData was already set in getHomeData. During a refresh the list is only
                // redrawn; otherwise the footer shows the end state.
                case MSG_HOME_END:
                    handler.removeMessages(MSG_HOME_END);
                    recyclerView.refreshComplete();
                    if (isRefreshing) {
                        isRefreshing = false;
                        page.notifyDataChanged();
                    } else {
                        page.notifyDataChanged();
                        RecyclerViewStateUtils.setFooterViewState(mainActivity, recyclerView, (requestPage + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }
                    break;
                // requestPage was already rolled back in getError. A failed refresh clears the
                // rows, and for page 0 reloads the cache. Any other failure reloads the cache only
                // when no rows are on screen.
                case MSG_ERROR:
                    //错误的时候隐藏其余布局
                    handler.removeMessages(MSG_ERROR);
                    recyclerView.refreshComplete();
                    if (isRefreshing) {
                        isRefreshing = false;

                        page.adapter.clear();
                        if (requestPage == 0) {
                            //加载首页列表数据
                            loadCachedHome();
                        }
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);

                    } else {
                        Log.i(TAG, "here  2 is ");
                        // If a failure happens outside a refresh while no rows are shown, the
                        // in-memory list is dropped and reloaded from the cache.
                        if (adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
                            if (homeList != null) {
                                homeList.clear();
                            }
                            loadCachedHome();
                        }
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

                    }
                    page.notifyDataChanged();
                    break;
                // Posted by both getBannerDate and getDailyAndPrevueData. It rebinds the header
                // from dailyList; bannerList is only logged here.
                case MSG_BANNER_UPDATE:
                    handler.removeMessages(MSG_BANNER_UPDATE);
                    Log.i(TAG, "bannerEntityList:" + bannerList.size());

                    bindDailyAndPrevue(dailyList);
                    break;
                // Acts only when rows are already shown; before the first home load,
                // MSG_REFRESH_HOME picks up historyList instead. A non-empty list updates the
                // "-14" row and refreshes data index 0, or inserts a new row at index 0. An empty
                // list removes the row.
                case MSG_HISTORY_UPDATE:
                    //移除消息
                    handler.removeMessages(MSG_HISTORY_UPDATE);
                    if (homeList != null && homeList.size() >= 0 && adapter != null
                            && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                        if (historyList != null && historyList.size() > 0) {
                            boolean isExist = false;
                            for (HomeEntity entity : adapter.getDataList()) {

                                if ((entity.category_id).equals("-14")) {
                                    isExist = true;

                                    entity.pageNum = 0;
                                    entity.historyList = historyList;
                                    // pageNum goes back to 0 because the row now holds a fresh
                                    // first page. Its carousel's paging check then starts over.
                                    wrapAdapter.notifyItemChanged(wrapAdapter.getAdapterPosition(false, 0));
                                }
                            }
                            if (!isExist) {
                                HomeEntity entity = new HomeEntity();
                                entity.category_id = "-14";
                                entity.category_type = 10;
                                entity.category_name = getResources().getString(R.string.movie_history);
                                entity.category_page_code = "X16";
                                entity.historyList = historyList;
                                entity.pageNum = 0;
                                adapter.getDataList().add(0, entity);
                                page.notifyDataChanged();
                            }
                        } else {
                            //删除观影历史
                            HomeEntity historyEntity = null;
                            if (adapter.getDataList() != null) {
                                for (HomeEntity entity : adapter.getDataList()) {
                                    if ((entity.category_id).equals("-14")) {
                                        if (entity.historyList != null) {
                                            entity.historyList.clear();
                                            entity.historyList = null;
                                        }
                                        historyEntity = entity;
                                    }
                                }
                                if (historyEntity != null) {
                                    adapter.getDataList().remove(historyEntity);
                                }
                            }
                            page.notifyDataChanged();
                        }
                    }
                    break;
                // Keeps favorites directly after history. pos becomes 1 when a "-14" row exists,
                // so a new favorites row goes in at index 1, otherwise at index 0. An existing row
                // gets the new list and only that position is refreshed. An empty list removes the
                // row.
                case MSG_COLLECT_UPDATE:
                    //移除消息
                    handler.removeMessages(MSG_COLLECT_UPDATE);
                    if (homeList != null && homeList.size() >= 0 && adapter != null
                            && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                        if (favoriteList != null && favoriteList.size() > 0) {
                            boolean isExist = false;
                            int pos = 0;
                            for (HomeEntity entity : adapter.getDataList()) {
                                if ((entity.category_id).equals("-15")) {
                                    isExist = true;
                                    entity.favoriteList = favoriteList;
                                    entity.pageNum = 0;
                                }
                                if ((entity.category_id).equals("-14")) {
                                    pos = 1;
                                }
                            }
                            if (!isExist) {
                                HomeEntity entity = new HomeEntity();
                                entity.category_id = "-15";
                                entity.category_type = 20;
                                entity.category_name = getResources().getString(R.string.movie_collect);
                                entity.category_page_code = "X17";
                                entity.favoriteList = favoriteList;
                                entity.pageNum = 0;
                                if (pos == 0) {
                                    adapter.getDataList().add(0, entity);
                                } else {
                                    adapter.getDataList().add(1, entity);
                                }
                                page.notifyDataChanged();
                            } else {
                                if (pos == 0) {
                                    wrapAdapter.notifyItemChanged(wrapAdapter.getAdapterPosition(false, 0));
                                } else {
                                    wrapAdapter.notifyItemChanged(wrapAdapter.getAdapterPosition(false, 1));
                                }
                            }
                        } else {
                            //删除我的收藏
                            HomeEntity entity = null;
                            if (adapter.getDataList() != null) {
                                for (HomeEntity homeEntity : adapter.getDataList()) {
                                    if ((homeEntity.category_id).equals("-15")) {
                                        if (homeEntity.favoriteList != null) {
                                            homeEntity.favoriteList.clear();
                                            homeEntity.favoriteList = null;
                                        }
                                        entity = homeEntity;
                                    }
                                }
                                if (entity != null) {
                                    adapter.getDataList().remove(entity);
                                }
                            }
                            page.notifyDataChanged();
                        }
                    }
                    break;

                // arg1 is a HomeAdapter data index. It is mapped through the wrapper so the header
                // offset is counted.
                case MSG_ITEM_CHANGED:
                    //移除消息
                    handler.removeMessages(MSG_ITEM_CHANGED);
                    int item = msg.arg1;
                    wrapAdapter.notifyItemChanged(wrapAdapter.getAdapterPosition(false, item));
                    break;
                // Posted 100 ms after setStick scrolls to the top. It starts the pull indicator
                // and hides the search bar, home search button and title logo.
                case MSG_SET_STICK:
                    //移除消息
                    handler.removeMessages(MSG_SET_STICK);
                    recyclerView.setRefreshing(true);
                    searchBar.setVisibility(View.GONE);
                    searchHomeBtn.setVisibility(View.GONE);
                    titleLogo.setVisibility(View.GONE);
                    break;

                // Copies the new reservation status from orderEntity onto every matching movie in
                // type-5 rows. Each affected row is redrawn with the "update" payload.
                case MSG_RESERVATION:
                    handler.removeMessages(MSG_RESERVATION);
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        if (adapter.getDataList().get(i).category_type == 5) {
                            for (HomeEntity.HomeDetailEntity film : adapter.getDataList().get(i).contents) {
                                if (film.movie_id == orderEntity.content.movie_id) {
                                    film.movie_reservation_status = orderEntity.content.movie_reservation_status;
                                    adapter.notifyItemChanged(i, "update");
                                }
                            }
                        }
                    }

                    break;
                // Shows the renewal bar only when all four conditions hold: renewal days is
                // non-zero, the build is not overseas, user_auto_status is not 0, and 0 < leftDay
                // <= renewal days. Example: renewal days 7 and a day difference of 3 give leftDay
                // 4, so the bar shows with %s replaced by 4.
                case MSG_USER_UPDATE:
                    handler.removeMessages(MSG_USER_UPDATE);
                    userInfo = LoginUserManager.getInstance().getUserInfo();

                    int dueDate = SPUtils.getInstance().getInt("USER_VIP_RENEW_DAYS");
                    //当前用户id
                    String userId = String.valueOf(userInfo.user_id);
                    SPUtils.getInstance().saveInt("USER_VIP_RENEW_STATUS", userInfo.user_auto_status);
                    int isAfterPay = SPUtils.getInstance().getBoolean("PAY_OK") ? 1 : 0;

                    if (dueDate == 0) {
                        vipBar.setVisibility(View.GONE);
                        return;
                    }

                    if (userInfo != null) {
                        String vipEndTime = userInfo.user_vip_end_date;
                        int leftDay = 0;//到期天数
                        // Right after a payment the days are computed directly from the end date.
                        // Otherwise PumpkinGlobal.getDueDate computes them under the given key.
                        // Both add 1.
                        if (isAfterPay == 1) {
                            leftDay = DateTools.getDataDayDiffCount(vipEndTime) + 1;
                        } else {
                            if (null != userId && !TextUtils.isEmpty(userId) && !userId.equals(String.valueOf(userInfo.user_id))) {
                                SPUtils.getInstance().deleteData("HOMEPAGE_VIP_SURPLUS_ISSHOW");
                            }
                            leftDay = PumpkinGlobal.getDueDate("HOMEPAGE_VIP_SURPLUS_ISSHOW", vipEndTime) +1;
                        }
                        // PAY_OK is a one-shot flag, cleared once it has been used.
                        SPUtils.getInstance().saveBoolean("PAY_OK", false);
                        if (!PumpkinGlobal.getInstance().isOverseas && leftDay<=dueDate && leftDay>0) {   // 非海外用户且剩余天数在提醒范围内
                            if (userInfo.user_auto_status == 0) {
                                vipBar.setVisibility(View.GONE);
                                return;
                            }
                            vipBar.setVisibility(View.VISIBLE);
                            String vipRenewText = SPUtils.getInstance().getString("VIP_SURPLUS_MSG");

                            String vipRenewTextLeft = SPUtils.getInstance().getString("VIP_SURPLUS_MSGLEFT");
                            SPUtils.getInstance().saveLong("VIP_SURPLUS_DATE", leftDay);
                            String msgLeft = vipRenewTextLeft.replace("%s", leftDay + "");
                            vipMessage.setText(msgLeft + "," + vipRenewText);

                        } else {
                            vipBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Matches trailer movies in type-5 rows against the last message stored by
                // update(). Statuses other than the two handled leave the flag as it is but still
                // redraw the row.
                case MSG_PREVUE_UPDATE:
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        HomeEntity homeEntity = adapter.getDataList().get(i);
                        if(homeEntity.category_type == 5){
                            List<HomeEntity.HomeDetailEntity> contents = homeEntity.contents;
                            for (int j = 0; j < contents.size(); j++) {
                                if (prevueMessage != null && !prevueMessage.getMovieID().equals("") &&  contents.get(j).prevue_id.equals(prevueMessage.getMovieID())) {
                                    if (prevueMessage.getStatus() == 0) {
                                        //预约成功
                                        contents.get(j).movie_reservation_status = 1;
                                    } else if (prevueMessage.getStatus() == 666) {
                                        //取消预约
                                        contents.get(j).movie_reservation_status = 0;
                                    }
                                    //直接刷新第几个item
                                    adapter.notifyItemChanged(i, "update");
                                }
                            }
                        }
                    }
                    break;
                // Posted by onCollectClick. The same throttle as onResume applies, and the
                // isClickCollect flag set there forces the refetch.
                case MSG_COLLECT_REFRESH:
                    if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                        currentTime = System.currentTimeMillis();
                        // 点过收藏、删除过收藏或超过同步间隔时重新请求收藏
                        if (PumpkinGlobal.getInstance().isClickCollect || PumpkinGlobal.getInstance().isDeleteCollect ||
                                currentTime - lastCollectTime >= REFRESH_INTERVAL_MS) {
                            PumpkinGlobal.getInstance().isClickCollect = false;
                            PumpkinGlobal.getInstance().isDeleteCollect = false;
                            presenter.getCollectMovies(0, COLLECT_PAGE_SIZE);
                            lastCollectTime = currentTime;
                        }

                        recyclerView.refreshComplete();
                    }
                    break;
            }
        }
    }

    @Override
    public void onNetError(String message) {

    }

    @Override
    public void loadingError() {

    }

    /**
     * Page 0 with data is cached on a background thread and becomes the new list. Later non-empty
     * pages are appended. An empty page marks the end, and a null result only resets the footer.
     */
    @Override
    public void getHomeData(HomeResult result) {
        if (result != null) {
            if (result.content != null && result.content.size() > 0) {
                if (requestPage == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //存入数据到SP存储中
                                SPUtils.getInstance().saveObject("HOME_LISTVIEW_DATE", result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    //获取数据成功，保存列表数据
                    homeList = new ArrayList<>(result.content);
                    cn.belrafen.cinema.utils.Log.d(TAG, "homelist.size--->" + homeList.size() + "");
                    handler.sendEmptyMessage(MSG_REFRESH_HOME);
                } else {
                    if (result.content != null && result.content.size() > 0) {
                        //获取数据成功，保存列表数据
                        homeList = result.content;
                        handler.sendEmptyMessage(MSG_APPEND_HOME);
                    }
                }
            } else {
                noMoreData = true;
                handler.sendEmptyMessage(MSG_HOME_END);
            }
        } else {
            handler.sendEmptyMessage(MSG_HOME_NULL);
        }
    }

    /**
     * Stores and caches the banners, then rebinds the header through MSG_BANNER_UPDATE.
     */
    @Override
    public void getBannerDate(BannerResult bannerResult) {
        if (bannerResult != null && bannerResult.content != null) {
            bannerList = bannerResult.content;
            Log.i(TAG, "result.content.size():" + bannerResult.content.size());
            handler.sendEmptyMessage(MSG_BANNER_UPDATE);
            Log.i(TAG, "getBannerDate:" + (bannerList == null? 0:1));
            //存储轮播图数据
            try {
                SPUtils.getInstance().saveObject("HOME_BANNER_DATA_KEY", bannerResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getDailyAndPrevueData(HomeDailyAndPrevueResult movies) {
        if (movies != null && movies.content != null) {
            //每日推荐和预告
            dailyList = movies.content;
            handler.sendEmptyMessage(MSG_BANNER_UPDATE);
        }
    }

    @Override
    public void getUpcomingMovies(HomeResult result) {

    }

    /**
     * A non-empty result is saved to LitePal and becomes favoriteList. An empty result clears the
     * list and deletes every local Favorite row. In both cases MSG_COLLECT_UPDATE syncs the
     * favorites row; a null result changes nothing.
     */
    @Override
    public void getCollectMovies(FavoriteEntity result) {
        if (result != null && result.content != null) {
            Log.i(TAG, "getCollectMovies " + result.content.size());
            if (result.content.size() > 0) {
                LitePal.saveAllAsync(result.content).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {

                    }
                });
                favoriteList = result.content;
            } else {
                if (favoriteList != null) {
                    favoriteList.clear();
                }
                LitePal.deleteAllAsync(Favorite.class).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {

                    }
                });
            }
            handler.sendEmptyMessage(MSG_COLLECT_UPDATE);
        }
    }

    /**
     * A non-empty result sets isNeedUpload to 1 on each record, then replaces the whole local
     * History table. The save runs only after the delete finishes, so the two cannot interleave.
     * An empty result clears historyList and the table. Either way MSG_HISTORY_UPDATE syncs the
     * row.
     */
    @Override
    public void getHistoryMovies(HistoryEntity result) {
        Log.i(TAG, "getHistoryMovies");
        if (result != null) {
            if (result.content != null && result.content.size() > 0) {
                //更新播放记录正确标志数据库
                for (History history : result.content) {
                    history.isNeedUpload = 1;
                }

                LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        LitePal.saveAllAsync(result.content).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {

                            }
                        });
                    }
                });
                historyList = result.content;
            } else {
                if (historyList != null) {
                    historyList.clear();
                }
                LitePal.deleteAllAsync(History.class);
            }
            handler.sendEmptyMessage(MSG_HISTORY_UPDATE);
        }
    }

    /**
     * Keeps the reservation result for MSG_RESERVATION, which copies its status onto matching
     * rows.
     */
    @Override
    public void getAddOrDelReservationMovies(OrderEntity result) {
        if (result != null && result.content != null) {
            orderEntity = result;
            handler.sendEmptyMessage(MSG_RESERVATION);
        }
    }

    private void appendHomeList(List<HomeEntity> result) {
        adapter.addAll(result);
        currentCounter += result.size();
    }


    @Override
    public void submitTvLoginSuccess() {

    }

    /**
     * The user must be stored in LoginUserManager before MSG_USER_UPDATE is posted, because the
     * handler reads it from there. A missing result hides the renewal bar.
     */
    @Override
    public void getUserData(UserResult result) {
        if (result != null && result.content != null) {
            UserInfo configEntity = result.content;
            cn.belrafen.cinema.utils.Log.i(TAG, "userInfo.user_date_of_birth:" + (configEntity.user_date_of_birth == null ? 0 : configEntity.user_date_of_birth));
            cn.belrafen.cinema.utils.Log.i(TAG, "userInfo.user_photo:" + (configEntity.user_photo == null ? 0 : configEntity.user_photo));
            configEntity.saveOrUpdateAsync("user_id = ?", String.valueOf(configEntity.user_id));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SPUtils.getInstance().saveInt("USER_TYPE_INT", configEntity.user_type_int);
                }
            }).start();
            LoginUserManager.getInstance().setUserInfo(configEntity);
            UserInfoGlobal.getInstance().setUserId(configEntity.user_id);
            UserInfoGlobal.getInstance().setPhone(configEntity.user_phone);
            UserInfoGlobal.getInstance().setPumpkinSeedNum(configEntity.getUser_seed_int());

            Log.e(TAG, "1111111111------>" + "configEntity.user_type_int:" + configEntity.user_type_int);

            if (null != tabListener) {
                Log.e(TAG, "homeFragment 刷新tab:");
                tabListener.refreshTabSelfInfo();
            }
            handler.sendEmptyMessage(MSG_USER_UPDATE);
        } else {
            vipBar.setVisibility(View.GONE);
            cn.belrafen.cinema.utils.Log.i(TAG, "userResult:" + (result == null? 0:1));
        }
    }

    /**
     * Maps the international fields onto the domestic ones. NEW_USER gives type 0 and vip state 3,
     * VIP gives type 1 and vip state 2, and PAST_DUE sets only vip state 3. The user is then
     * stored exactly as getUserData does.
     */
    @Override
    public void getInternationalUserDataSuccess(UserResult result) {
        if (result.content != null) {
            vipBar.setVisibility(View.GONE);
            UserInfo configEntity = result.content;
            configEntity.user_vip_start_date = configEntity.international_user_start_date;
            configEntity.user_vip_end_date = configEntity.international_user_end_date;
            if ("NEW_USER".equals(configEntity.international_user_type)) {
                configEntity.user_type_int = 0;
                configEntity.user_vip_state = 3;
            } else if ("VIP".equals(configEntity.international_user_type)) {
                configEntity.user_type_int = 1;
                configEntity.user_vip_state = 2;
            } else if ("PAST_DUE".equals(configEntity.international_user_type)) {
                configEntity.user_vip_state = 3;
            }
            configEntity.saveOrUpdateAsync("user_id = ?", String.valueOf(configEntity.user_id));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SPUtils.getInstance().saveInt("USER_TYPE_INT", configEntity.user_type_int);
                }
            }).start();
            LoginUserManager.getInstance().setUserInfo(configEntity);
            UserInfoGlobal.getInstance().setUserId(configEntity.user_id);
            UserInfoGlobal.getInstance().setPhone(configEntity.user_phone);
            UserInfoGlobal.getInstance().setPumpkinSeedNum(configEntity.getUser_seed_int());
            if (null != tabListener) {   // 刷新"我的"tab信息
                tabListener.refreshTabSelfInfo();
            }
            handler.sendEmptyMessage(MSG_USER_UPDATE);
        }
    }


    /**
     * header预览item点击事件
     *
     * @param categoryId 分类ID
     * @param movieId    电影ID
     * @param movieType  电影类型
     * @param row        角标
     */
    @Override
    public void gotoUpComingCinemaVideoListener(View view, int listType, String categoryId, String movieId, int movieType, String row) {
        if (NoFastClickUtils.noFastClick()) {
            if (listType == 5) {
                Intent intent = new Intent(getActivity(), PrevueActivity.class);
                intent.putExtra("MOVIE_ID", movieId);
                intent.putExtra("MOVIE_TYPE", movieType);
                Log.i(TAG + " - MovieDetailActivity2", "movieType:" + movieType);
                intent.putExtra("CATEGORY_ID", categoryId);
                intent.putExtra("MOVIE_POSITION", row);
                intent.putExtra("FROM_PAGE_CODE", "X3");

                VCLogGlobal.getInstance().setActionLog("H7", categoryId + "|" + movieId, row);
                if (view != null) {
                    Log.e(TAG + " - PPPPPP", "view not null");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                } else {
                    Log.e(TAG + " - PPPPPP", "view is null");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 电影详情
     *
     * @param categoryId 分类ID
     * @param movieId    电影ID
     * @param movieType  电影类型
     * @param row        角标
     */
    @Override
    public void gotoCinemaVideoListener(View view, int visitType, String categoryName, String categoryId, int movieId, int movieType, String row) {
        if (NoFastClickUtils.noFastClick()) {
            Log.d(TAG, "gotoCinemaVideoListener movieType = " + visitType);
            Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
            intent.putExtra("MOVIE_ID", movieId);
            intent.putExtra("MOVIE_TYPE", movieType);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("MOVIE_POSITION", row);
            intent.putExtra("FROM_PAGE_CODE", "X3");
            startActivity(intent);
            VCLogGlobal.getInstance().setActionLog("H7", categoryId + "|" + movieId, row);
        }
    }

    /**
     * history 和 Collect 的 跳转
     *
     * @param categoryId
     * @param movieId
     * @param row        角标
     */
    @Override
    public void historyAndCollectToCinemaListener(String categoryId, int movieId, int movieType, String row) {
        if (NoFastClickUtils.noFastClick()) {
            Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
            intent.putExtra("MOVIE_ID", movieId);
            intent.putExtra("MOVIE_TYPE", movieType);
            Log.i(TAG + " - MovieDetailActivity2", "movieType:" + movieType);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("MOVIE_POSITION", row);
            intent.putExtra("FROM_PAGE_CODE", "X3");
            startActivity(intent);
            Log.i(TAG + " - CCCC", "row1111:" + row);
            Log.i(TAG + " - CCCC", "categoryId:" + categoryId);
            if (categoryId.equals("-15")) {
                VCLogGlobal.getInstance().setActionLog("H9", movieId + "", row);
            } else if (categoryId.equals("-14")) {
                VCLogGlobal.getInstance().setActionLog("H8", movieId + "", row);
            }
        }
    }


    /**
     * 首页setStick
     */
    public void setStick() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            handler.sendEmptyMessageDelayed(MSG_SET_STICK, 100);
        }
    }

    /**
     * 网络请求错误
     */
    @Override
    public void getError() {
        if (requestPage > 0) {
            requestPage--;
        }
        handler.sendEmptyMessage(MSG_ERROR);
        Log.e(TAG, "222222===-======2222222");
    }


    @Override
    public void orderbuttonclick(String message, int movieId, int movieID_ColTag, final String movie_name, int itemposition) {

        presenter.getAddOrDelReservation(movieId, itemposition);
    }

    /**
     * 刷新页面
     */
    public void refreshData() {
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
        if (state == LoadingFooter.State.Loading || isRefreshing) {
            Log.d(TAG, "the state is Loading, just wait..");
            recyclerView.refreshComplete();
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        if (NetworkUtil.isNetworkValidate(mainActivity)) {
            noMoreData = false;
            wrapAdapter.notifyDataSetChanged();
            currentCounter = 0;
            isRefreshing = true;
            requestPage = 0;
            scrollY = 0;
            listPosition = 0;
            presenter.getDailyAndPrevueData();
            presenter.getHomeData(requestPage, PAGE_SIZE);
            presenter.getCollectMovies(requestPage, COLLECT_PAGE_SIZE);
            presenter.getHistoryMoives(requestPage, HISTORY_PAGE_SIZE);
        } else {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every button in the switch.
        if (NoFastClickUtils.noFastClick()) {
            Intent intent;
            switch (v.getId()) {
                case R.id.search_home_btn:
                case R.id.search_btn:
                    //跳转搜索界面
                    VCLogGlobal.getInstance().setActionLog("H1");
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).switchFragment(1);
                    }
                    break;
                case R.id.bottom_vip_rl_close:
                    VCLogGlobal.getInstance().setActionLog("H29");
                    vipBar.setVisibility(View.GONE);

                    break;
                // Hides the bar and opens the payment page when a pay URL is stored.
                // PumpkinAppGlobal.getConfig() runs only when the second read of the URL returns
                // null.
                case R.id.bottom_vip_rl_continue:

                    vipBar.setVisibility(View.GONE);
                    if (SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL") != null) {

                        intent = new Intent(getActivity(), PayWebActivity.class);
                        String h5Url = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                        if (h5Url != null) {
                            intent.putExtra("PAY_H5_URL", h5Url);
                            intent.putExtra("FROM_PAGE_CODE", "X11");
                            startActivity(intent);
                            SPUtils.getInstance().saveString("PAY_FROM_CODE", "X3");
                            VCLogGlobal.getInstance().setActionLog("U1");
                            break;
                        }
                        PumpkinAppGlobal.getInstance().getConfig();
                    }


                    break;
                // Needs a network and loaded header data. Otherwise it only shows a toast.
                case R.id.home_daily_recommend_collect:
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (dailyCategory == null) {
                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        return;
                    }
                    if (dailyRecommend == null) {
                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        return;
                    }
                    VCLogGlobal.getInstance().setActionLog("H36", dailyRecommend.movie_id + "");
                    onCollectClick();
                    break;
                case R.id.home_daily_recommend_play:
                    if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                        if (dailyCategory == null || dailyRecommend == null) {
                            ToastUtil.showToast(R.string.text_wrong_data, 2000);
                            return;
                        }
                        VCLogGlobal.getInstance().setActionLog("H35", dailyRecommend.movie_id + "");
                        // The player gets the fixed category id tagSuffix rather than the daily
                        // category's own id.
                        InitParams initParams = new InitParams(dailyRecommend.movie_id, 0, 0, -1, 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("CATEGORY_ID", tagSuffix);  // 分类ID
                        bundle.putString("FROM_PAGE_CODE", "X34");
                        bundle.putSerializable("PLAYER_PARAMS", initParams);
                        startActivity(new Intent(mainActivity, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                    break;

                case R.id.home_daily_recommend_detail:
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (dailyRecommend == null) {
                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        return;
                    }
                    VCLogGlobal.getInstance().setActionLog("H37", dailyRecommend.movie_id + "");
                    Intent intent2 = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                    intent2.putExtra("MOVIE_ID", Integer.valueOf(dailyRecommend.movie_id));
                    intent2.putExtra("MOVIE_TYPE", dailyRecommend.movie_type);
                    intent2.putExtra("CATEGORY_ID", dailyCategory.category_id);
                    intent2.putExtra("MOVIE_POSITION", 0);
                    intent2.putExtra("FROM_PAGE_CODE", "X3");
                    startActivity(intent2);

                    break;

                // isRetrying keeps repeated taps from sending more page-0 requests while one is
                // pending. The reply then replaces the whole list in MSG_REFRESH_HOME.
                case R.id.btn_refresh:
                    Log.i(TAG, "homeList is " + homeList.size());
                    if (!isRetrying) {
                        if (NetworkUtil.isNetworkValidate(mainActivity)) {
                            isRetrying = true;
                            requestPage = 0;
                            presenter.getHomeData(requestPage, PAGE_SIZE);
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }
                    }
                    break;


            }
        }

    }

    /**
     * Types below 3 open the movie detail page and need outerUrl to hold a decimal integer, or
     * Integer.valueOf throws. Types 3 and 4 open the category list with outerUrl as its id. Any
     * other type is only logged.
     */
    @Override
    public void bannerOnClickListener(String title, String outerUrl, int movieType, String row) {
        if (NoFastClickUtils.noFastClick()) {
            Log.d(TAG, "bannerOnClickListener movieType = " + movieType);

            if (movieType < 3) {
                Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", Integer.valueOf(outerUrl));
                intent.putExtra("MOVIE_TYPE", movieType);
                intent.putExtra("CATEGORY_ID", "-16");
                intent.putExtra("MOVIE_POSITION", row);
                intent.putExtra("FROM_PAGE_CODE", "X3");
                startActivity(intent);
            } else if (movieType == 3
                    || movieType == 4) {
                // 进入电影列表页
                Intent intent = new Intent(getActivity(), MovieClassifyActivity.class);
                intent.putExtra("CATEGORY_ID", outerUrl);
                intent.putExtra("CATEGORY_NAME", title);
                intent.putExtra("CATEGORY_OUTSIDE_ID", "-16");
                intent.putExtra("FROM_PAGE_CODE", "X3");
                intent.putExtra("TO_PAGE_CODE", "X5");
                startActivity(intent);

            }
            VCLogGlobal.getInstance().setActionLog("H17", "" + outerUrl, row);
        }
    }


    /**
     * 注册接收器
     */
    private BroadcastReceiver collectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (PumpkinGlobal.getInstance().vipStatus != 2) {
                return;
            }
            if (action.equals("DELETE_COLLECTION")) {
                int movie_id = intent.getIntExtra("MOVIE_ID", 0);
                if (movie_id == 0) {
                    return;
                }
                if (dailyRecommend == null) {
                    return;
                }
                if (dailyRecommend.movie_id == movie_id) {
                    presenter.getDailyAndPrevueData();
                }
            } else if (action.equals("delete_all_collection_movie")){
                presenter.getDailyAndPrevueData();
            }else if(action.equals("ADD_COLLECTION")){
                presenter.getDailyAndPrevueData();
            }
        }
    };

    /**
     * 注册收藏的BroadcastReceiver服务
     */
    private void registerCollectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DELETE_COLLECTION");
        intentFilter.addAction("ADD_COLLECTION");
        intentFilter.addAction("delete_all_collection_movie");
        if (null != getActivity()) {
            getActivity().registerReceiver(collectReceiver, intentFilter);
        }
    }


    /**
     * Undoes both registrations made in onCreate and onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != getActivity()) {
            getActivity().unregisterReceiver(collectReceiver);
        }
        PrevueObservable.getInstance().deleteObserver(this);
    }


    /**
     * Only logs a successful send; received messages are ignored.
     */
    private MQTTClient.MQTTReceiveListener mqttListener = new MQTTClient.MQTTReceiveListener() {
        @Override
        public void receiveMessage(String s, MqttMessage message) {

        }

        @Override
        public void sendMessageSuccess(int message_id, MQTT.message_type type) {
            cn.belrafen.cinema.utils.Log.i(TAG, "sendMessageSuccess");
        }
    };


    /**
     * Catches the page being shown again after a hide, using the same refetch rules as onResume.
     * It clears only isClickCollect and isEnterPlay, so the delete flags stay set for the next
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            currentTime = System.currentTimeMillis();
            if (PumpkinGlobal.getInstance().isClickCollect || PumpkinGlobal.getInstance().isDeleteCollect ||
                    currentTime - lastCollectTime >= REFRESH_INTERVAL_MS) {
                PumpkinGlobal.getInstance().isClickCollect = false;
                presenter.getCollectMovies(0, COLLECT_PAGE_SIZE);
                lastCollectTime = currentTime;
            }

            if (PumpkinGlobal.getInstance().isEnterPlay || PumpkinGlobal.getInstance().isDeletePlay ||
                    currentTime - lastHistoryTime >= REFRESH_INTERVAL_MS) {
                PumpkinGlobal.getInstance().isEnterPlay = false;
                presenter.getHistoryMoives(0, HISTORY_PAGE_SIZE);
                lastHistoryTime = currentTime;
            }
        }
    }

    /**
     * 预约状态观察者回调
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            prevueMessage = (PrevueObservable.PrevueMessageInfo) arg;
            Log.i(TAG, "update   getMovieID:" + prevueMessage.getMovieID() + "  getStatus:" + prevueMessage.getStatus());
            // 接收到预约信息时，刷新对应的条目
            handler.sendEmptyMessage(MSG_PREVUE_UPDATE);
        }
    }


    /**
     * The host must implement OnChangeTabSelfInfoListener, which the user callbacks use to refresh
     * the profile tab. Any other context makes attach throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChangeTabSelfInfoListener) {
            Log.e(TAG, "homeFragment onattach");
            tabListener = (OnChangeTabSelfInfoListener) context;
        } else {
            Log.e(TAG, "homeFragment mOnChangeTabSelfInfoListener is null");
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
