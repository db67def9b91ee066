/*
 * Shows a paged list of short clips, plays one clip at a time inside its list row, and writes
 * playback and action logs. Page requests go to the presenter through loadFindList. Results come
 * back through addSplendidData or loadingError, which place the rows in splendidList and post a
 * message to FindHandler; the handler then fills the adapter and sets the refresh header and
 * loading footer. Play taps also go through the handler, which moves the one shared VDVideoView
 * into the tapped row's container and records that row in playPosition, where -1 means none.
 * Player listeners set in initVideoListeners update the seek, buffer and state fields that
 * savePlayerActionLog turns into a played-time total. onCreate, onCreateView and onActivityCreated
 * must run in that order, because initViews needs the presenter, the views and the activity set by
 * the first two.
 */
package cn.belrafen.cinema.activity.main.fragment.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.find.adapter.SplendidAdapter;
import cn.belrafen.cinema.activity.main.fragment.find.presenter.FindPresenter;
import cn.belrafen.cinema.activity.main.fragment.find.presenter.FindPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.find.view.FindView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.SearchActivity2;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntity;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityResult;
import cn.belrafen.cinema.receiver.NetworkBroadcastReceiver;
import cn.belrafen.cinema.utils.NetworkMonitorUtil;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.logCollect.MoviePlayerLogCollect;
import cn.belrafen.vclog.logCollect.PlayerActionLogCollect;

import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.sina.sinavideo.coreplayer.splayer.CPU;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.VDVideoViewLayer;
import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

/*
 * 发现列表的前台界面
 */
public class FindListFragment extends PumpkinBaseFragment implements View.OnClickListener, FindView,NetworkBroadcastReceiver.NetworkNotifyListener {
    /**
     * Static, so it is shared by every instance of this class. It is set in onCreateView, and
     * FindHandler drops every message while it is null or finishing.
     */
    private static MainActivity activity = null;
    private String tag = FindListFragment.class.getSimpleName();
    /**
     * Message codes for FindHandler that report the outcome of a page load. addSplendidData and
     * loadingError post them, and so do the refresh and load-more listeners when there is no
     * network.
     */
    private static final int MSG_FIRST_PAGE_LOADED = 3000;
    private static final int MSG_NEXT_PAGE_LOADED = 3001;
    private static final int MSG_LOAD_EMPTY_RESULT = 3002;
    private static final int MSG_NETWORK_ERROR = 3003;
    private static final int MSG_LIST_END_REACHED = 3004;

    /**
     * setStick posts this 100 ms after it scrolls to row 0, and the handler then puts the list
     * back into refreshing.
     */
    private static final int MSG_SCROLL_TO_TOP = 1009;

    /**
     * Play-path codes. A tap posts MSG_PLAY_REQUEST, which posts MSG_PLAYER_READY once the player
     * is attached. The info listener posts MSG_PAUSE_VIDEO when playback gets going while the
     * fragment is paused.
     */
    private static final int MSG_PLAY_REQUEST = 30006;
    private static final int MSG_PLAYER_READY = 30007;
    private static final int MSG_PAUSE_VIDEO = 30009;
    /**
     * Public code handled by FindHandler to move the player into another row's container. The move
     * happens only when playPosition differs from refreshPosition.
     */
    public static final int REFRESH_PLAY_POSITION_CODE = 30008;
    /**
     * Created lazily by getInstance, and overwritten in onCreateView by the instance that built a
     * view.
     */
    private static FindListFragment sInstance;
    private RelativeLayout rankTopLayout;
    private TextView titleText;
    private ImageView rightImage;
    private LRecyclerView listView = null;
    private View emptyView = null;
    private Button refreshButton;
    /**
     * Set when the info listener receives code 702, and cleared by stopVideo. stopVideo returns at
     * once while this is false, and onPause and MSG_PAUSE_VIDEO pause the view only while it is
     * true.
     */
    public boolean movieStarted;
    private FindPresenter presenter; //持有对presetner层的引用
    private SplendidAdapter splendidAdapter = null;
    /**
     * Set in onCreate and returned by getFindListFragment. It can differ from sInstance, which is
     * set later in onCreateView.
     */
    public static FindListFragment fragment = null;//获得FragmentInstance
    /**
     * Starts at -1. REFRESH_PLAY_POSITION_CODE moves the player only when playPosition differs
     * from this value.
     */
    public static int refreshPosition = -1;
    /**
     * The handler is bound to the looper of the thread that constructs the fragment. It carries
     * presenter results and tap requests over to that thread.
     */
    private FindHandler handler = new FindHandler(this);
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based number of the last requested page. It is raised before each next-page request and
     * lowered by loadingError, so a retry after a failed next page asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Counts the rows added through appendSplendidData since the last reset. Load-more asks for
     * another page only when this equals (pageIndex + 1) * PAGE_SIZE, which means every page came
     * back full. For example, pageIndex 1 needs 30; 27 means the last page was short.
     */
    private static int loadedCount = 0;
    private static final int PAGE_SIZE = 15;
    /**
     * True from a pull-to-refresh until a result message, a network error or the 30-second timeout
     * ends it. While it is true, load-more and any further refresh are ignored.
     */
    private boolean refreshing = false;
    /**
     * A new task is posted on each refresh, and the previous one is removed first, so only the
     * latest refresh can time out.
     */
    private Runnable refreshTimeoutTask;
    /**
     * Set by the refresh button while its page-0 request is pending. The first-page handler then
     * replaces the adapter's list instead of appending to it, clears this flag and calls
     * setRefreshing(true).
     */
    private boolean loadingMore = false;
    /**
     * Hand-off slot between the loader and the handler. addSplendidData or loadCachedData stores a
     * page here, and the handler copies it into the adapter and then clears it.
     */
    private ArrayList<SplendidEntity> splendidList = new ArrayList<>();

    //视频播放的控件
    private RelativeLayout playContainer = null;//需要播放视频的页面
    /**
     * A single player view, created in initViews and moved from row to row. It is static, so it is
     * shared by every instance.
     */
    public static VDVideoView vdVideoView;
    /**
     * Data index of the row whose clip is playing, or -1 when none is. Each stop path sets it back
     * to -1 after detaching the player.
     */
    private int playPosition = -1;//需要播放的视频
    /**
     * Index of the playing row among the list's on-screen children. It is computed on each tap and
     * used by REFRESH_PLAY_POSITION_CODE to find that row's view again.
     */
    private int playChildIndex;
    /**
     * Updated only in onScrollStateChanged, so these hold the values from the last scroll-state
     * change and stay 0 until the first one.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    private int visibleCount;
    private int movieId = 0;
    /**
     * Start position of the clip last opened, taken from that row's saved playLength. It also
     * seeds lastPosition for the played-time total.
     */
    private long playLength = 0;
    private long lastStopTime = 0;
    /**
     * True until a clip's first buffer end (code 702). While it is true, a buffer start records no
     * timestamp, and a buffer end logs nothing and clears both flags instead.
     */
    private boolean firstSeekPending = true;// 第一次seek
    private boolean seekFlagPending = true; // 判断是否为Seek操作

    /**
     * Set on info code 701. It is cleared on 702, at the end of a drag, and in stopVideo.
     */
    private boolean buffering = false;// 缓冲标志
    /**
     * While true, a status change from 4 to 7 is not logged as action 2.
     */
    private boolean userSeeking = false; // 用户手动拖动
    /**
     * Length of a forward drag, clamped at 0 so a backward drag counts as 0. savePlayerActionLog
     * subtracts it once from the gain and then resets it.
     */
    private long seekOffset = 0;// 两位置差值
    /**
     * Played time of the current clip, sent with every player action log. stopVideo resets it.
     */
    private long playTotalTime = 0; //当前总体播放进度
    /**
     * Position at the previous savePlayerActionLog call. The next call adds the distance from this
     * point to the current position.
     */
    private long lastPosition = 0; // 上一次播放点
    /**
     * onProgressUpdate keeps seekBeginPos at the latest position, so at the end of a drag it holds
     * the starting point. seekEndPos is where the drag ended. -1 marks a value as unset.
     */
    private long seekBeginPos = -1;// seek开始点
    private long seekEndPos = -1;// seek结束点
    /**
     * Player status seen by the previous onPlayStateChanged. stopVideo sets it back to -1.
     */
    private int playState = -1;// 保存播放器的播放状态，用来判断播放暂停开始
    private boolean fullScreen = false;// 判断是否全屏，如果为全屏则为true
    private boolean playComplete = false;// 完整播放标示
    /**
     * Set by the vertical button, so that leaving full screen logs V4 instead of V3.
     */
    private boolean switchToPortrait = false; //是否由横屏切换为竖屏
    private boolean restorePosition = false;
    /**
     * Child views of the player's layer layout. The battery receiver writes the charge level into
     * them.
     */
    TextView batteryText,tipsText;
    ProgressBar batteryBar;
    ImageView verticalImage;
    VDVideoViewLayer videoLayer;
    private long pausePosition = 0;
    /**
     * True between onPause and onResume. If a buffer end arrives while it is true, the handler
     * pauses the view again.
     */
    private boolean paused = false;//app退出，不进行记录

    /**
     * Obtained in initVideoListeners, so it is null until onActivityCreated. savePlayerActionLog
     * and releaseVideo check it for null.
     */
    public VDVideoViewController controller;

    /**
     * bufferStartTime is the server timestamp of the last buffer start and is sent with action 5.
     * currentPosition keeps the last player position read, for logs written while no video is
     * loaded.
     */
    private long bufferStartTime=0, currentPosition=0;

    //防止快速点击，加的误操作双击
    private long lastClickTime = 0l;
    /**
     * Together with lastClickTime, this drops play taps that arrive within 1000 ms of the last
     * accepted tap.
     */
    private long currentClickTime = 0l;

    //加载失败后点击底部重新加载
    private View.OnClickListener footerRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry from the network-error footer. It shows Loading and requests the page after
            // pageIndex. loadingError has already stepped pageIndex back, so this is the page that
            // failed.
            if (NetworkUtil.isNetworkValidate(activity)) {
                RecyclerViewStateUtils.setFooterViewState(activity, listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                pageIndex++;
                presenter.loadFindList(pageIndex, PAGE_SIZE);
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 3000);
            }
        }
    };

    /**
     * 拿到视频播放器控件，设置一些初始化的功能
     */
    private void initViews() {
        // Builds the shared player view and its layer views, then wires the list. The adapter is
        // wrapped in LRecyclerViewAdapter, whose getAdapterPosition maps a data index to a list
        // position. This method also sets the refresh and load-more listeners, the row callbacks
        // and the scroll handling. It runs once, from onActivityCreated.
        vdVideoView = new VDVideoView(activity);
        //小窗口播放的器视图布局文件
        vdVideoView.setLayers(R.array.splendid_short_video_layers);
        //获取所需控件
        batteryText = (TextView) vdVideoView.findViewById(R.id.txt_battery);
        // These lookups follow setLayers, because the layers set there provide these child views.
        batteryBar = (ProgressBar) vdVideoView.findViewById(R.id.pb_battery);
        tipsText = (TextView) vdVideoView.findViewById(R.id.txt_tips);
        verticalImage = (ImageView) vdVideoView.findViewById(R.id.img_vertical);
        videoLayer = (VDVideoViewLayer) vdVideoView.findViewById(R.id.vdVideoViewLayer);
        titleText.setText(R.string.guide_to_cinema);
        splendidAdapter = new SplendidAdapter(activity,handler);
        lRecyclerAdapter = new LRecyclerViewAdapter(splendidAdapter);
        listView.setAdapter(lRecyclerAdapter);
        layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(0);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Read once per refresh. The timeout task below tests this captured value, not the
                // footer state at the moment it runs.
                final LoadingFooter.State footerState = RecyclerViewStateUtils.getFooterViewState(listView);
                // A refresh that arrives while a page is loading or another refresh is running is
                // closed at once, and the list is left unchanged.
                if (footerState == LoadingFooter.State.Loading||refreshing) {
                    Log.d("DDDD", "the state is Loading, just wait..");
                    listView.refreshComplete();
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(FindListFragment.this.listView, LoadingFooter.State.Normal);
                // Resets paging, so the request below starts again at page 0 and the load-more
                // check counts from zero.
                loadedCount = 0;
                refreshing = true;
                pageIndex = 0;
                if (NetworkUtil.isNetworkValidate(activity)) {
                    // Stops any playing clip before reloading. Its position is kept in its row,
                    // isShow is set back to true, the row is rebound, and playPosition returns to
                    // -1.
                    if (playPosition > -1 && playContainer != null && playContainer.getChildCount() > 0) {
                        vdVideoView.onPause();
                        vdVideoView.stop();
                        // The reached position is read from the player before stopVideo releases
                        // it.
                        splendidAdapter.getDataList().get(playPosition).playLength = vdVideoView.getListInfo().getCurrInfo().mVideoPosition;
                        splendidAdapter.getDataList().get(playPosition).isShow = true;
                        playContainer.removeView(vdVideoView);

                        lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, playPosition));
                        stopVideo();
                        playPosition = -1;
                    }
                    presenter.loadFindList(pageIndex, PAGE_SIZE);
                } else {
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }

                if (refreshTimeoutTask != null) {
                    handler.removeCallbacks(refreshTimeoutTask);
                }
                // After 30 seconds, if the refresh still counts as running, it is closed and all
                // rows are redrawn.
                refreshTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        if (footerState == LoadingFooter.State.Loading || refreshing) {
                            refreshing = false;
                            listView.refreshComplete();
                            refreshAdapter();
                        }
                    }
                };
                handler.postDelayed(refreshTimeoutTask, 30000);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State footerState = RecyclerViewStateUtils.getFooterViewState(listView);

                // Skipped while a page is loading or a refresh is running. Otherwise the next page
                // is requested only if every page so far was full. With PAGE_SIZE 15 and pageIndex
                // 0, loadedCount must be 15; a first page of 12 rows shows the end footer instead.
                if (footerState == LoadingFooter.State.Loading ||refreshing) {
                    Log.d("DDDD", "the state is Loading, just wait..");
                    return;
                }
                //上拉加载更多
                if(loadedCount == (pageIndex +1)* PAGE_SIZE) {
                    RecyclerViewStateUtils.setFooterViewState(FindListFragment.this.activity, listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                    if (NetworkUtil.isNetworkValidate(activity)) {
                        // pageIndex grows only after the network check passes, so an attempt
                        // without network leaves it unchanged.
                        pageIndex++;
                        presenter.loadFindList(pageIndex, PAGE_SIZE);
                    } else {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                }else {
                    RecyclerViewStateUtils.setFooterViewState(FindListFragment.this.activity, listView, (pageIndex+1)*PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }
            }
        });
        listView.setRefreshing(true);
        splendidAdapter.setOnItemClickListener(new SplendidAdapter.onAdapterClickListener() {
            @Override
            public void onMovieShare(SplendidEntity splendidEntity) {
                //分享统计
                VCLogGlobal.getInstance().setActionLog("F5",splendidEntity.short_video_id+"");
                // Sharing needs a network and a saved URL template. The <id> placeholder is
                // replaced by the clip id, and platform and channel parameters are appended. If
                // the template is missing or empty, no dialog is shown.
                if(NetworkUtil.isNetworkAvailable(activity)){
                    String template  = SPUtils.getInstance().getString("SHORT_MOVIE_URL_KEY");
                    if (template != null && (!"".equals(template))) {
                        String shareUrl = template.replace("<id>", splendidEntity.short_video_id+"") + "&platform=1&channels="+ LoginUserManager.getInstance().channel;
                        Log.i("ssss", "splendidEntity.short_video_image:" + splendidEntity.short_video_image);
                        // The shared image is a third of the screen width, at 16:9. A
                        // 1080-pixel-wide screen gives 360 by 202, since 9 * 360 / 16 = 202.5 is
                        // truncated by integer division.
                        int widthForImg = ScreenUtils.getScreenWidth(activity) / 3;
                        int heightForImg = 9 * widthForImg / 16;
                        String shareImgUrl = splendidEntity.short_video_image.replace("<width>", String.valueOf(widthForImg)).replace("<height>", String.valueOf(heightForImg));
                        UMShareUtils.showShareDiaolog(activity, shareUrl, shareImgUrl, splendidEntity.movie_name, splendidEntity.short_video_name, splendidEntity.short_video_size, 0);
                    }
                }else{
                    ToastUtil.showToast(R.string.net_error_check_net,2000);
                }
            }
            @Override
            public void onPlayShortMovieLister(final RelativeLayout rl, final int position, int netTag) {//点开始播放按钮的事件
                // lastClickTime moves only when a tap is accepted, so a run of quick taps keeps
                // being dropped until 1000 ms have passed since the last accepted one.
                currentClickTime = System.currentTimeMillis();
                Log.i(tag, "currentClickTime:" + currentClickTime + " currentClickTime - lastClickTime: " + (currentClickTime - lastClickTime));
                if (currentClickTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentClickTime;

                // Converts the data position into an on-screen child index: position minus
                // firstVisiblePos plus one, plus one more when lastVisiblePos is below
                // visibleCount. For position 5, firstVisiblePos 4, lastVisiblePos 8 and
                // visibleCount 5, the result is 2.
                playChildIndex = position - firstVisiblePos + 1;
                if (lastVisiblePos < visibleCount) {
                    playChildIndex += 1;
                }
                // Playback runs in the handler. arg1 carries the position, arg2 the network tag
                // and obj the tapped container.
                Message msg = handler.obtainMessage();
                msg.what = MSG_PLAY_REQUEST;
                msg.arg1 = position;
                msg.obj = rl;
                msg.arg2 = netTag;
                handler.sendMessage(msg);

                //打脉点  点击播放小电影
                VCLogGlobal.getInstance().setActionLog("F2", splendidAdapter.getDataList().get(position).short_video_id+"", splendidAdapter.getDataList().get(position).short_video_index);
            }

            @Override
            public void onPlayWholeMovieLister(int position) {
                // Stops any playing clip and sets isShow to true on every row. It then opens the
                // detail screen for this row's movie, with fixed category and page codes.
                if (playPosition != -1) {
                    vdVideoView.onPause();
                    vdVideoView.stop();
                    splendidAdapter.getDataList().get(playPosition).playLength = vdVideoView.getListInfo().getCurrInfo().mVideoPosition;
                    playContainer.removeView(vdVideoView);
                    stopVideo();
                    playPosition = -1;
                }
                for (SplendidEntity splendidEntity : splendidAdapter.getDataList()) {
                    splendidEntity.isShow = true;
                }
                refreshAdapter();
                Intent intentDetail = new Intent(FindListFragment.this.getActivity(), MovieDetailAndCommentActivity.class);
                intentDetail.putExtra("MOVIE_ID", splendidAdapter.getDataList().get(position).movie_id);
                intentDetail.putExtra("MOVIE_TYPE", splendidAdapter.getDataList().get(position).movie_type);
                intentDetail.putExtra("CATEGORY_ID", "-9");
                intentDetail.putExtra("MOVIE_POSITION", splendidAdapter.getDataList().get(position).short_video_index);
                intentDetail.putExtra("FROM_PAGE_CODE", "X9");
                FindListFragment.this.startActivity(intentDetail);
                //打脉点  点击整部电影
                VCLogGlobal.getInstance().setActionLog("F10", splendidAdapter.getDataList().get(position).movie_id+"", splendidAdapter.getDataList().get(position).short_video_index);
            }
        });


        listView.setLScrollListener(new LRecyclerView.LScrollListener() {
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
                // Images load only while the scroll state is 0; loading is paused for any other
                // state.
                if (state == 0) {
                    Glide.with(activity).resumeRequests();
                } else {
                    Glide.with(activity).pauseRequests();
                }

                // The visible range captured here is also what tap handling uses to compute
                // playChildIndex.
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                visibleCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // The player's list position is playPosition + 1, so the clip stops once that
                // position leaves the visible range. For playPosition 3, this happens when
                // firstVisiblePos is above 4 or lastVisiblePos is below 4.
                if (playPosition != -1 && playContainer != null&& (playPosition+1<firstVisiblePos || playPosition+1>lastVisiblePos)) {
                    if(playContainer.getChildCount() > 0) {
                        Log.i("AAAA", "playNum11:" + playPosition);
                        vdVideoView.onPause();
                        vdVideoView.stop();
                        savePlayerActionLog("9",0);
                        playContainer.removeView(vdVideoView);
                        stopVideo();
                    }
                    // Runs even when the container is already empty, so the row's saved position
                    // and isShow are updated from the player in both cases.
                    splendidAdapter.getDataList().get(playPosition).playLength = vdVideoView.getListInfo().getCurrInfo().mVideoPosition;
                    splendidAdapter.getDataList().get(playPosition).isShow = true;
                    refreshAdapter();
                    playPosition = -1;
                }
                Log.i("AAAA", "mSplendidAdapter.getDataList():" + splendidAdapter.getDataList().size());
                Log.i("AAAA", "firstVisibleItemPosition:" + firstVisiblePos);
                Log.i("AAAA", "lastVisibleItemPosition:" + lastVisiblePos + " visibleItemCount is " + visibleCount + " totalItemCount:" + totalItemCount);

            }
        });
        // The refresh button, the search icon and the player's vertical button are all handled by
        // onClick.
        refreshButton.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        verticalImage.setOnClickListener(this);

    }



    //小电视增加请求日志统计
    private void saveMoviePlayerLog(final String url,final int networkType, final int shortVideoId) {
        // Builds a request log for a clip about to play. The fields are filled on the calling
        // thread; the host lookup and save run on a new thread, because resolving a host name is a
        // network call, which Android forbids on the main thread. That thread also writes player
        // action 0.
        final MoviePlayerLogCollect collect = new MoviePlayerLogCollect("1");
        collect.ispName_a_2 = DeviceUtils.getOperatorName(activity);
        collect.ip_a_3 = NetworkUtil.getLocalIPV4Address();
        collect.networkType_a_4 = networkType+"";
        collect.viewMode_a_5 = "0";//0 点击播放
        collect.viewSource_a_6 = "-8";
        collect.movieId_a_7 = String.valueOf(shortVideoId);
        collect.movieUrl_a_8 = url;
        collect.aliPcdn_a_9 = "0";
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A null or empty URL leaves the CDN address unset, and file: URLs are logged as
                // local. Otherwise the URL's host is resolved, and any failure stores an empty
                // string.
                if(url != null && (!"".equals(url))){
                    if (url.startsWith("file:")) {
                        collect.cdnIp_a_1 = "localhost";
                    } else {
                        try {
                            InetAddress address = InetAddress.getByName(new URL(url).getHost());
                            collect.cdnIp_a_1 = address.getHostAddress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            collect.cdnIp_a_1 = "";//客户端在播无网络时解析地址，对于这种解析失败 cdnIp存""
                        }
                    }
                }
                collect.save();
                savePlayerActionLog("0",0);
            }
        }).start();
    }


    //appendSplendidData追加更多数据
    private void appendSplendidData(ArrayList<SplendidEntity> splendidEntities) {
        // Appended rows are counted so that load-more can tell whether every page came back full.
        splendidAdapter.addAll(splendidEntities);
        loadedCount += splendidEntities.size();
    }

    /**
     * 更新适配器数据
     */
    private void refreshAdapter(){
        // Redraws every row. It does nothing before initViews creates the wrapper adapter.
        if(lRecyclerAdapter!=null){
            lRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 无网络状态下读取缓存数据
     */
    private void loadCachedData() {
        // Reads the first page that addSplendidData cached. If nothing is stored, the top bar is
        // hidden and the empty view shown. Otherwise the cached rows go through
        // MSG_FIRST_PAGE_LOADED like a fresh first page.
        SplendidEntityResult result = (SplendidEntityResult) SPUtils.getInstance().readObject("SPLENDID_MOVIE_DATA");
        Log.i(tag, SPUtils.getInstance().readObject("SPLENDID_MOVIE_DATA") == null ? "空" : "有");
        if (result == null || result.equals("")) {
            rankTopLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
        } else {
            Log.i(tag, result.content == null ? "1空" : "1有");
            splendidList = result.content;
            Log.i(tag, "splendidEntityList is " + splendidList.size());
            handler.sendEmptyMessage(MSG_FIRST_PAGE_LOADED);
        }
    }


    private void initVideoListeners(){
        // Registers the player callbacks. They share the seek, buffer and state fields with
        // savePlayerActionLog and stopVideo. It runs once after initViews, since several callbacks
        // use vdVideoView and the adapter.
        controller = VDVideoViewController.getInstance(activity);
        controller.setContext(activity);
        controller.addOnPreparedListener(new VDVideoViewListeners.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.i(tag, "onPrepared");
                controller.notifyHideVideoList();
                // The flag is cleared after one seek, so later prepares start from the position
                // the play request asked for.
                if(restorePosition){
                    Log.e(tag, "onPrepared------mPausePosition:" + pausePosition);
                    controller.seekTo(pausePosition);
                    restorePosition = false;
                }
            }
        });
        controller.addOnCompletionListener(new VDVideoViewListeners.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.i(tag, "onCompletion");
                // In landscape the clip only leaves full screen; the cleanup then happens in
                // onConfigurationChanged, which sees playComplete once portrait arrives. In
                // portrait the player is removed, the row's saved position reset to 0, and the
                // seek flags reset for the next clip.
                playComplete = true;
                if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Log.i(tag, "setIsFullScreen");
                    controller.setIsFullScreen(false);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(playComplete){
                    savePlayerActionLog("8",0);
                    stopVideo();
                    if (playPosition > -1) {
                        splendidAdapter.getDataList().get(playPosition).isShow = true;
                        splendidAdapter.getDataList().get(playPosition).playLength = 0;
                    }
                    playContainer.removeView(vdVideoView);

                    playPosition = -1;
                    refreshAdapter();
                    playComplete = false;
                    firstSeekPending = true;// 第一次seek
                    seekFlagPending = true; // 判断是否为Seek操作
                    userSeeking = true; // 用户手动拖动
                }
            }
        });
        controller.addOnInfoListener(new VDVideoViewListeners.OnInfoListener() {
            @Override
            public boolean onInfo(int arg0, int arg1) {
                // Code 701 sets buffering and, once the first buffer end has passed, stamps the
                // buffer start time. Code 702 clears buffering and marks the movie as started;
                // only buffer ends after the first one log action 5.
                if (arg0 == 701) {
                    if (!firstSeekPending) {
                        Log.i(tag, "onInfo0");
                        bufferStartTime = VCLogGlobal.getInstance().getServerTimeStamp();
                    }
                    buffering = true;
                    userSeeking = false;
                } else if (arg0 == 702) {
                    Log.i(tag, "onInfo3");
                    movieStarted = true;
                    if (!firstSeekPending) {
                        Log.i(tag, "onInfo4");
                        savePlayerActionLog("5",0);
                    } else {
                        seekFlagPending = false;
                        firstSeekPending = false;
                        Log.i(tag, "onInfo6");
                    }
                    buffering = false;
                    // If the fragment was paused before playback got going, the handler pauses the
                    // clip again.
                    if(paused){
                        handler.sendEmptyMessage(MSG_PAUSE_VIDEO);
                    }
                }
                return false;
            }
        });
        controller.addOnErrorListener(new VDVideoViewListeners.OnErrorListener() {
            @Override
            public boolean onError(int errorCode, int arg1) {
                // Logs action 6 with the error code, detaches the player and resets every row, so
                // all saved positions are dropped.
                Log.i(tag, "onEror");
                savePlayerActionLog("6", errorCode);
                stopVideo();
                playContainer.removeView(vdVideoView);

                playPosition = -1;
                for (SplendidEntity splendidEntity : splendidAdapter.getDataList()) {
                    splendidEntity.isShow = true;
                    splendidEntity.playLength = 0;
                }
                refreshAdapter();

                return false;
            }
        });
        controller.addOnSeekCompleteListener(new VDVideoViewListeners.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                Log.i(tag, "onSeekComplete");
            }
        });
        controller.addOnProgressUpdateListener(new VDVideoViewListeners.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long position, long duration) {
                // Keeping seekBeginPos at the latest reported position means it holds the drag's
                // starting point when onDragProgess fires.
                seekBeginPos = position;
                if (seekOffset < 0) {
                    seekOffset = 0;
                }
            }

            @Override
            public void onDragProgess(long position, long duration) {
                if (buffering) {
                    if (!firstSeekPending) {
                        Log.i(tag, "onDragProgess0");
                    } else {
                        seekFlagPending = false;
                        firstSeekPending = false;
                    }
                    buffering = false;
                }
                // Setting firstSeekPending again means the next buffer end after a drag logs no
                // action 5. A drag from 10000 to 25000 gives seekOffset 15000; a drag from 25000
                // back to 10000 gives -15000, which is clamped to 0.
                firstSeekPending = true;
                seekEndPos = position;
                userSeeking = false;
                seekOffset = seekEndPos - seekBeginPos;
                if (seekOffset < 0) {
                    seekOffset = 0;
                }
            }
        });
        controller.addOnFullScreenListener(new VDVideoViewListeners.OnFullScreenListener() {
            @Override
            public void onFullScreen(boolean isFullScreen, boolean isFromHand) {
                // Seeks to the current position on every mode switch. Entering full screen logs
                // F4. Leaving it logs V4 after the vertical button and V3 otherwise.
                long position = controller.getCurrentPosition();
                Log.e(tag, "addOnFullScreenListener------>isFullScreen:"+isFullScreen+";"+"posiiton:"+position+";"+"isFromHand:"+isFromHand);
                controller.seekTo(position);
                //打点
                if (!fullScreen && isFullScreen) {
                    VCLogGlobal.getInstance().setActionLog("F4");

                }
                if (fullScreen && !isFullScreen) {
                    if (switchToPortrait) {
                        VCLogGlobal.getInstance().setActionLog("V4");
                        switchToPortrait = false;
                    } else {
                        VCLogGlobal.getInstance().setActionLog("V3");
                    }
                }
                fullScreen = isFullScreen;
            }
        });

        controller.addOnPlayVideoListener(new VDVideoViewListeners.OnPlayVideoListener() {
            @Override
            public void onVideoPrepared(boolean b) {
                Log.i(tag, "onVideoPrepared");
            }

            @Override
            public void onVideoInfo(VDVideoInfo response) {
                Log.i(tag, "onVideoInfo");
            }

            @Override
            public void onPlayStateChanged() {

                // Compares the previous status with the new one. A change from 4 to 7 logs action
                // 2, but only if the movie has started and there is no user seek. A change from 6
                // or 7 to 4 logs action 3. Both are skipped during a screen-drag seek, and the F
                // or V code logged depends on full screen.
                int status = vdVideoView.getPlayerStatus();
                Log.i(tag, "mPlayState:"+playState);
                if (playState == 4 && status == 7) {
                    if (!VDVideoViewController.isDragScreenSeek && movieStarted && !userSeeking) {
                        savePlayerActionLog("2", 0);

                        if (fullScreen) {
                            VCLogGlobal.getInstance().setActionLog("V1");
                        } else {
                            VCLogGlobal.getInstance().setActionLog("F3");
                        }


                    }
                }
                if ((playState == 7 || playState == 6) && status == 4) {
                    if (!VDVideoViewController.isDragScreenSeek) {
                        savePlayerActionLog("3", 0);

                        if (fullScreen) {
                            VCLogGlobal.getInstance().setActionLog("V2");
                        } else {
                            VCLogGlobal.getInstance().setActionLog("F2");
                        }
                    }
                }

                // After storing the status, a status of 4 with a recorded drag (begin and end both
                // set and different) logs action 1. It adds F11 or V5 for a forward drag and F12
                // or V6 for a backward one, then clears both marks so the drag is logged once.
                playState = status;
                //判断seek产生的
                if (playState == 4 && seekBeginPos != -1 && seekEndPos != -1&& seekEndPos != seekBeginPos) {
                    VDVideoViewController.isDragScreenSeek = false;
                    savePlayerActionLog("1",0);
                    if(seekEndPos>seekBeginPos){
                        if (fullScreen) {
                            VCLogGlobal.getInstance().setActionLog("V5");
                        } else {
                            VCLogGlobal.getInstance().setActionLog("F11");
                        }
                    }else {
                        if (fullScreen) {
                            VCLogGlobal.getInstance().setActionLog("V6");
                        } else {
                            VCLogGlobal.getInstance().setActionLog("F12");
                        }
                    }

                    seekBeginPos = seekEndPos = -1;
                }
            }

            @Override
            public void onShowLoading(boolean b) {//展示加载图标
                Log.i(tag, "onShowLoading");
            }
        });
    }



    /**
     * 返回组件fragment实例
     */
    public static FindListFragment getFindListFragment() {
        // Returns the instance last set in onCreate, or null before any onCreate has run.
        return fragment;

    }

    /**
     * fragment单例模式
     */
    public static FindListFragment getInstance() {
        // Double-checked creation under the class lock. onCreateView later overwrites sInstance
        // with the instance that built a view.
        if (sInstance == null) {
            synchronized (FindListFragment.class) {
                if (sInstance == null) {
                    sInstance = new FindListFragment();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empty public constructor, which the platform needs to recreate the fragment.
     */
    public FindListFragment() {

    }

    /**
     * 网络请求失败回调接口
     */
    @Override
    public void loadingError() {
        // Steps pageIndex back so that the retry footer or the next load-more asks for the failed
        // page again; page 0 stays at 0.
        if (pageIndex > 0) {
            pageIndex--;
        }
        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
    }


    @Override
    public void addSplendidData(SplendidEntityResult content) {

        // Turns a result into a message. A non-empty page 0 is cached and posted as the first
        // page, a later non-empty page as the next page, an empty row list as the end of the list,
        // and a null result as an empty result. splendidList carries the rows to the handler.
        if (content != null) {
            if (content.content != null && content.content.size() > 0) {
                ArrayList<SplendidEntity> splendidEntities = content.content;

                if (pageIndex == 0) {
                    try {
                        // Only page 0 is cached, and loadCachedData reads it back when the network
                        // fails. A failed save is only printed.
                        SPUtils.getInstance().saveObject("SPLENDID_MOVIE_DATA", content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (splendidList != null) {
                        splendidList.clear();
                    }
                    splendidList = splendidEntities;
                    handler.sendEmptyMessage(MSG_FIRST_PAGE_LOADED);
                } else if (content.content != null && content.content.size() > 0) {
                    splendidList = content.content;
                    handler.sendEmptyMessage(MSG_NEXT_PAGE_LOADED);
                }
            } else {
                handler.sendEmptyMessage(MSG_LIST_END_REACHED);
            }
        } else {
            handler.sendEmptyMessage(MSG_LOAD_EMPTY_RESULT);
        }


    }

    /**
     * GUI处理事件
     */
    private class FindHandler extends Handler {
        private WeakReference<FindListFragment> fragmentRef;

        FindHandler(FindListFragment fragment) {
            fragmentRef = new WeakReference<FindListFragment>(fragment);
        }

        @Override

        public void handleMessage(Message msg) {
            FindListFragment fragment = fragmentRef.get();
            // Every message is dropped while the activity is null or finishing, so no case touches
            // views of a closing screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Clears the adapter and loadedCount, and sets netTag 1 on every row when the
                // network is mobile only. It then either replaces the data list (refresh-button
                // path) or appends the rows. Finally it ends any refresh and puts the footer back
                // to Normal.
                case MSG_FIRST_PAGE_LOADED:

                    handler.removeMessages(MSG_FIRST_PAGE_LOADED);

                    fragment.splendidAdapter.cleanData();
                    loadedCount = 0;
                    rankTopLayout.setVisibility(View.VISIBLE);
                    if (splendidList != null && splendidList.size() > 0) {
                        if (NetworkUtil.isOnlyMobileType(activity)) {//判断是否 是移动网标记
                            for (SplendidEntity splendidEntity : splendidList) {
                                splendidEntity.netTag = 1;
                            }
                        }
                        if (loadingMore) {
                            fragment.splendidAdapter.clear();
                            splendidAdapter.setDataList(splendidList);
                        } else {
                            fragment.appendSplendidData(splendidList);
                        }
                    }
                    splendidList.clear();
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.listView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                    fragment.refreshAdapter();
                    if (loadingMore) {
                        loadingMore = false;
                        listView.setRefreshing(true);
                    }
                    break;
                // Appends the page. If a refresh is running, the old rows and loadedCount are
                // cleared first, so the page is not added on top of rows the refresh replaces.
                case MSG_NEXT_PAGE_LOADED:
                    handler.removeMessages(MSG_NEXT_PAGE_LOADED);

                    if (fragment.refreshing) {
                        fragment.splendidAdapter.clear();
                        loadedCount = 0;
                    }
                    rankTopLayout.setVisibility(View.VISIBLE);
                    if (splendidList != null && splendidList.size() > 0) {
                        if (NetworkUtil.isOnlyMobileType(activity)) {//判断是否 是移动网标记
                            for (SplendidEntity splendidEntity : splendidList) {
                                splendidEntity.netTag = 1;
                            }
                        }
                        fragment.appendSplendidData(splendidList);
                    }
                    splendidList.clear();
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.listView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                    break;
                // During a refresh only the header is closed. Otherwise the footer shows the end
                // of the list.
                case MSG_LIST_END_REACHED:
                    handler.removeMessages(MSG_LIST_END_REACHED);
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.listView.refreshComplete();
                        fragment.refreshAdapter();
                        break;
                    } else {
                        fragment.refreshAdapter();
                        RecyclerViewStateUtils.setFooterViewState(activity, listView, (pageIndex+1)*PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }
                    break;
                // Puts the footer back to Normal and redraws, without touching the refresh state.
                case MSG_LOAD_EMPTY_RESULT:
                    handler.removeMessages(MSG_LOAD_EMPTY_RESULT);
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                    fragment.refreshAdapter();
                    break;
                // During a refresh, the rows are cleared and, for page 0, the cached first page is
                // loaded. Otherwise a list that already has rows gets a retry footer, and an empty
                // list falls back to the cache for page 0.
                case MSG_NETWORK_ERROR:
                    handler.removeMessages(MSG_NETWORK_ERROR);

                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.splendidAdapter.clear();
                        fragment.listView.refreshComplete();
                        if (pageIndex == 0) {
                            loadCachedData();
                        }
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    } else {
                        if (splendidAdapter.getDataList() != null && splendidAdapter.getDataList().size() > 0) {
                            Log.i("DDDD","here is ");
                            RecyclerViewStateUtils.setFooterViewState(activity, fragment.listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.NetWorkError, fragment.footerRetryListener);
                        } else {
                            Log.i("DDDD", "here  2 is ");
                            if (pageIndex == 0) {
                                loadCachedData();
                            }
                            RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                        }

                    }
                    fragment.refreshAdapter();
                    break;
                case MSG_SCROLL_TO_TOP:
                    listView.setRefreshing(true);
                    break;

                // Posted right after the player is attached. If the controller flagged a network
                // problem, it resumes and starts playback and hides the tip and the mobile
                // warning.
                case MSG_PLAYER_READY:
                    handler.removeMessages(MSG_PLAYER_READY);
                    if (VDVideoViewController.netWrong) {
                        VDVideoViewController.netWrong = false;
                        controller.resume();
                        controller.start();
                        controller.notifyHideTip();
                        controller.notifyHideMobileWarning();
                    }
                    break;

                case MSG_PLAY_REQUEST:
                    handler.removeMessages(MSG_PLAY_REQUEST);
                    int position = msg.arg1;
                    int netTag = msg.arg2;
                    RelativeLayout rl = (RelativeLayout) msg.obj;

                    if (NetworkUtil.isNetworkValidate(activity)) {
                        Log.i(tag, "playNum12:" + playPosition+"  position "+position);
                        // Before switching clips, the current one is stopped. Its position is kept
                        // in its row, and only that row is rebound, using the "belrafen" payload.
                        if (playPosition > -1 && playContainer != null && playContainer.getChildCount() > 0 ) {
                                Log.i(tag, "playNum18:" + playPosition+"  position "+position);
                                vdVideoView.onPause();
                                vdVideoView.stop();
                                splendidAdapter.getDataList().get(playPosition).playLength = vdVideoView.getListInfo().getCurrInfo().mVideoPosition;
                                splendidAdapter.getDataList().get(playPosition).isShow = true;
                                playContainer.removeView(vdVideoView);
                                lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, playPosition), "belrafen" + playPosition);
                                savePlayerActionLog("4",0);
                                stopVideo();
                                playPosition = -1;
                        }

                        // Resets the per-clip seek and buffer flags, so the new clip's first
                        // buffer end is treated as its start.
                        lastStopTime = System.currentTimeMillis();// 记录强制暂停时的时间
                        seekFlagPending = true; // 判断是否为Seek操作
                        firstSeekPending = true;// 第一次seek
                        buffering = false;// 缓冲标志
                        userSeeking = false; // 用户手动拖动


                        // The request log is written before the CPU check, so it is sent even when
                        // the device cannot play.
                        saveMoviePlayerLog(splendidAdapter.getDataList().get(position).short_video_play_url, netTag,splendidAdapter.getDataList().get(position).short_video_id);
                        // On an unsupported CPU, checkCpuSupport shows a toast and the request
                        // ends here.
                        if (!checkCpuSupport()) {
                            Log.i(tag, "不支持");
                            if (playPosition > -1 && playContainer != null && playContainer.getChildCount() > 0) {
                                Log.i(tag, "playNum18:" + playPosition+"  position "+position);
                                vdVideoView.onPause();
                                vdVideoView.stop();
                                splendidAdapter.getDataList().get(playPosition).playLength = vdVideoView.getListInfo().getCurrInfo().mVideoPosition;   //保存播放器纪录
                                splendidAdapter.getDataList().get(playPosition).isShow = true;
                                playContainer.removeView(vdVideoView);
                                lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, playPosition), "belrafen" + playPosition);
                                savePlayerActionLog("6",0);
                                stopVideo();
                                playPosition = -1;
                            }
                            return;
                        }
                        // The tapped container is emptied and given the player. playPosition is
                        // set before open, so later callbacks refer to this row.
                        playContainer = rl;
                        playContainer.removeAllViews();
                        handler.sendEmptyMessage(MSG_PLAYER_READY);

                        playPosition = position;
                        if (playContainer.getChildCount() > 0) {
                            playContainer.removeView(vdVideoView);
                        }
                        playContainer.addView(vdVideoView);
                        vdVideoView.setVDVideoViewContainer(playContainer);
                        VDVideoInfo videoInfo = new VDVideoInfo();
                        videoInfo.mTitle = String.valueOf(splendidAdapter.getDataList().get(position).short_video_name);
                        videoInfo.vip_type = 0;
                        videoInfo.mIsPurchased = true;
                        videoInfo.mIsParsed = false;
                        videoInfo.showMobileDialog = netTag;
                        videoInfo.vipStatu = PumpkinGlobal.getInstance().vipStatus;
                        videoInfo.mVideoId = String.valueOf(splendidAdapter.getDataList().get(position).short_video_id);
                        videoInfo.mSourceType = String.valueOf(0);
                        videoInfo.mPlayUrl = splendidAdapter.getDataList().get(position).short_video_play_url;

                        Log.i(tag, "mSplendidAdapter.getDataList().get(position).shortVideoUrl is " + splendidAdapter.getDataList().get(position).short_video_play_url);
                        VDVideoViewController.isInVideoPlay = true;
                        restorePosition = false;
                        if(netTag == 1){
                            VDVideoViewController.isShortMovieMobile = true;
                        }
                        vdVideoView.open(activity, videoInfo);
                        // Playback starts from the row's saved playLength. The same value seeds
                        // lastPosition, so time watched earlier is not added to the total again.
                        playLength = splendidAdapter.getDataList().get(position).playLength;
                        lastPosition = playLength;

                        vdVideoView.play(0, playLength);
                        // isShow false and the payload rebind update only this row. The play count
                        // is raised locally, and the presenter is told about the play.
                        splendidAdapter.getDataList().get(position).isShow = false;
                        splendidAdapter.getDataList().get(position).short_video_play_count+=1;
                        lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, playPosition), "belrafen" + playPosition);
                        Log.i(tag, "playNum is " + playPosition+" mLRecyclerViewAdapter.getAdapterPosition(false,playNum) is "+lRecyclerAdapter.getAdapterPosition(false, playPosition));
                        presenter.submitMivieMessage(splendidAdapter.getDataList().get(position).short_video_id);
                        movieId = splendidAdapter.getDataList().get(position).movie_id;
                    }else{
                        ToastUtil.showToast(R.string.net_error_check_net,2000);
                        // Without network a toast is shown, and both the request log and action 6
                        // are still written.
                        saveMoviePlayerLog(splendidAdapter.getDataList().get(position).short_video_play_url, netTag,splendidAdapter.getDataList().get(position).short_video_id);//网络不可写时，log也发
                        savePlayerActionLog("6",0);
                    }
                    break;


                case REFRESH_PLAY_POSITION_CODE:

                    // When a clip is playing and playPosition differs from refreshPosition, the
                    // player moves into the rl_addVideo container of the on-screen child at
                    // playChildIndex, provided that child exists.
                    if (playPosition > -1 && playContainer != null && playContainer.getChildCount() > 0 && playPosition != refreshPosition) {
                        View rlView = listView.getChildAt(playChildIndex);
                        Log.i(tag, "rlNum:" + playChildIndex);
                        if (rlView != null) {
                            playContainer.removeView(vdVideoView);
                            RelativeLayout rl2 = (RelativeLayout) rlView.findViewById(R.id.rl_addVideo);
                            if (rl2 != null) {
                                playContainer = rl2;

                                playContainer.addView(vdVideoView);
                            }
                        }
                    }
                    break;

                case MSG_PAUSE_VIDEO:
                    handler.removeMessages(MSG_PAUSE_VIDEO);
                    // Pauses only a clip that has started; before the view exists, the message
                    // does nothing.
                    if(movieStarted && vdVideoView != null){
                        vdVideoView.onPause();
                    }
                    break;


            }

        }
    }


    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registers for network changes, then builds the views and player listeners. The battery
        // receiver is registered last, because its callback writes into views found in initViews.
        super.onActivityCreated(savedInstanceState);
        NetworkMonitorUtil.init();
        NetworkMonitorUtil.addListener(this);
        initViews();
        initVideoListeners();
        //电池广播接收者(用来监听手机电量)
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    @Override
    public void onClick(View v) {
        // Refresh button: ignored while its previous request is pending. Otherwise it requests
        // page 0 with loadingMore set, so the first-page handler replaces the rows. Vertical
        // button: leaves full screen and forces portrait.
        if (NoFastClickUtils.noFastClick()) {// 每次点击都先判断一下是否放开屏幕，防止暴力点击
            switch (v.getId()) {

                case R.id.img_right:
                    startActivity(new Intent(activity, SearchActivity2.class).putExtra("FROM_PAGE_CODE", "X9"));
                    VCLogGlobal.getInstance().setActionLog("F1");
                    break;
                case R.id.btn_refresh://重新加载刷新键的监听点击事件
                    if (loadingMore) {
                        break;
                    }
                    if (NetworkUtil.isNetworkValidate(activity)) {
                        loadingMore = true;
                        pageIndex = 0;
                        presenter.loadFindList(pageIndex, PAGE_SIZE);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net,2000);
                    }
                    break;
                case R.id.img_vertical:
                    switchToPortrait = true;
                    controller.setIsFullScreen(false);
                    //切换回到竖屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    }

    /**
     * 创建该fragment
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the static fragment reference and the presenter before any view exists. initViews
        // later depends on both.
        super.onCreate(savedInstanceState);
        fragment = this;
        presenter = new FindPresenterImpl(this);
    }

    /**
     * 生成view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 创建好的view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only finds views and sets activity and sInstance; the wiring waits for
        // onActivityCreated. The search icon starts hidden.
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        rankTopLayout = (RelativeLayout)view.findViewById(R.id.rl_rank_top);
        titleText = (TextView)view.findViewById(R.id.top_title_content);
        rightImage = (ImageView)view.findViewById(R.id.img_right);
        rightImage.setVisibility(View.GONE);
        listView = (LRecyclerView)view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_view);//组件空时显示的画面
        refreshButton = (Button)view.findViewById(R.id.btn_refresh);
        activity = (MainActivity) getActivity();
        sInstance = this;
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the player goes full screen, and 5 seconds later the system bars are hidden
        // on the layer, using immersive sticky flags only above API 18. In portrait the player
        // leaves full screen, and the cleanup of a clip that completed in landscape is finished
        // here.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vdVideoView.setIsFullScreen(true);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(Build.VERSION.SDK_INT>18) {
                            videoLayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }else{
                            videoLayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                }, 5000);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i(tag, "setIsFullScreen true");
            vdVideoView.setIsFullScreen(false);
            if(playComplete){
                Log.i(tag, "isPlayComplete is "+playComplete);
                savePlayerActionLog("8",0);
                stopVideo();
                splendidAdapter.getDataList().get(playPosition).isShow = true;
                splendidAdapter.getDataList().get(playPosition).playLength = 0;
                playContainer.removeView(vdVideoView);
                playPosition = -1;
                refreshAdapter();
                playComplete = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered once and then set to null, so a second call skips it. Any
        // exception from unregistering is ignored.
        super.onDestroy();
        try {
            if (batteryReceiver != null) {
                activity.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
        }

    }


    /**
     * 视频播放页面的隐藏和展示
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is hidden, the playing clip stops and every row is reset, dropping
        // saved positions. Showing it again does nothing.
        Log.i(tag, "hidden is " + hidden);
        if (hidden) {
            if (playPosition != -1) {
                vdVideoView.onPause();
                vdVideoView.stop();
                playContainer.removeView(vdVideoView);
                savePlayerActionLog("4",0);
                stopVideo();
                playPosition = -1;
            }
            if(splendidAdapter!=null&&splendidAdapter.getDataList() != null&&splendidAdapter.getDataList().size() > 0) {
                for (SplendidEntity splendidEntity : splendidAdapter.getDataList()) {
                    splendidEntity.isShow = true;
                    splendidEntity.playLength = 0;
                }
            }
            refreshAdapter();
        }
    }


    @Override
    public void onMobileConnected() {
        // Only in portrait: sets netTag 1 on every row and rebinds each one with a payload, except
        // the playing row, which is left as it is.
        Log.i("AAAA", "onMobileConnected");
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (int i = 0; i < splendidAdapter.getDataList().size(); i++) {
                splendidAdapter.getDataList().get(i).netTag = 1;
                if (i != playPosition) {//主动播放的不能在提示了
                    lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, i), "belrafen" + i);
                }
            }
        }
    }

    @Override
    public void onNothingConnected() {
        // Only in portrait: sets netTag 0 on every row and rebinds every row except the playing
        // one.
        Log.i("AAAA", "onNothingConnected");
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            for (int i = 0; i < splendidAdapter.getDataList().size(); i++) {
                splendidAdapter.getDataList().get(i).netTag = 0;
                if (i != playPosition) {//主动播放的在链接网络的时候不能被刷新
                    lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, i), "belrafen" + i);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the view and logs action 7 only when a clip has started and is attached to a row.
        super.onPause();
        Log.i(tag, "onPause");
        // The position is kept even when nothing plays; onPrepared seeks to it when the paused
        // clip is prepared again, and starting a new clip clears it.
        restorePosition = true;
        pausePosition = controller.getCurrentPosition();
        Log.e(tag, "onPause--->mPausePosition:" + pausePosition);
        if (movieStarted && playPosition != -1) {
            vdVideoView.onPause();
            savePlayerActionLog("7", 0);
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any open share dialog and clears paused, so a later buffer end no longer pauses
        // playback.
        UMShareUtils.closeDialog();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWifiConnected() {
        // Same as onNothingConnected: in portrait every row gets netTag 0 and every row except the
        // playing one is rebound.
        Log.i("AAAA", "onWifiConnected");
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            for (int i = 0; i < splendidAdapter.getDataList().size(); i++) {
                splendidAdapter.getDataList().get(i).netTag = 0;
                if (i != playPosition) {//主动播放的在链接网络的时候不能被刷新
                    lRecyclerAdapter.notifyItemChanged(lRecyclerAdapter.getAdapterPosition(false, i), "belrafen" + i);
                }
            }
        }
    }

    /**
     * Updates the played-time total, then saves one action log. With a video loaded, the current
     * point is seekEndPos after a forward drag and seekBeginPos otherwise, and the gain since
     * lastPosition minus the forward offset is added. With lastPosition 0 and a drag from 10000 to
     * 25000, playTime is 25000 and the offset 15000, so 10000 is added and lastPosition becomes
     * 25000.
     */
    public void savePlayerActionLog(String action, int errorCode) {
        if (controller != null && controller.getCurrentVideo() != null) {
            controller.getCurrentPosition();

            long playTime;
            if (seekEndPos > 0 && seekEndPos > seekBeginPos) {
                playTime = seekEndPos;
            } else {
                playTime = seekBeginPos;
            }
            seekOffset = seekEndPos - seekBeginPos;

            if (seekOffset < 0) {
                seekOffset = 0;
            }

            Log.i("3333", "mPlayTotalTime0:" + playTotalTime + "  currentPosition:" + playTime);
            Log.i("3333", "mLastPosition:" + lastPosition + "  mSeekPosition:" + seekOffset);
            Log.i("3333", "mLastPosition:" + lastPosition + "  mPlayLength:" + playLength);
            Log.i("3333", "mSeekEndPos:" + seekEndPos + "  mSeekBeginPos:" + seekBeginPos);
            if (playTime - lastPosition > 0) {
                playTotalTime += (playTime - lastPosition) - seekOffset;
            }
            Log.i("3333", "mPlayTotalTime:" + playTotalTime + "  mSeekPosition:" + seekOffset);
            if (playTotalTime < 0) {
                playTotalTime = 0;
            }
            if (playTime > 0) {
                lastPosition = playTime;
            }
            seekOffset = 0;
        }
        PlayerActionLogCollect collect = new PlayerActionLogCollect();
        collect.decodeType_p_1 = "0";
        collect.operateType_p_2 = action;
        // Action 6 is logged as not playing. Only action 5 carries buffer times, and only action 1
        // carries the seek range; every other action sends the current position as both start and
        // end.
        if (action.equals("6")) {
            collect.isPlayStatus_p_3 = "0";
        } else {
            collect.isPlayStatus_p_3 = "1";
        }
        if (action.equals("5")) {
            collect.bufferStartTime_p_4 = bufferStartTime+"";
            collect.bufferEndTime_p_5 = VCLogGlobal.getInstance().getServerTimeStamp() + "";

        } else {
            collect.bufferStartTime_p_4 = "";
            collect.bufferEndTime_p_5 = "";
        }
        if (action.equals("1")) {
            collect.startPosition_p_6 = seekBeginPos + "";
            collect.endPosition_p_7 = seekEndPos + "";
        } else {
            if(controller != null && controller.getCurrentVideo() != null){
                currentPosition =  controller.getCurrentPosition();
            }
            collect.startPosition_p_6 = currentPosition + "";
            collect.endPosition_p_7 = currentPosition + "";
        }
        collect.playTotalTime_p_8 = playTotalTime+"";
        collect.errorCode_p_9 = errorCode+"";

        collect.save();
    }

    /**
     * Scrolls to the top and, 100 ms later, the handler puts the list back into refreshing.
     */
    public void setStick() {
        if(listView !=null){
            listView.scrollToPosition(0);
            handler.sendEmptyMessageDelayed(MSG_SCROLL_TO_TOP, 100);
        }

    }



    /**
     * Reads the player's CPU feature bits and rejects the device only when none of the tested bit
     * combinations is present. A rejection cancels any current toast and shows the unsupported-CPU
     * message.
     */
    private boolean checkCpuSupport() {
        boolean success = true;
        int feature = CPU.getFeature();
        // 按CPU特性位判断播放器是否支持
        if ((feature & 0x20) <= 0
                && ((feature & 0x10) <= 0 || (feature & 8) <= 0)
                && ((feature & 4) <= 0 || (feature & 2) <= 0)
                && (feature & 2) <= 0
                && (feature & 0x40) <= 0) {
            success = false;
        }
        if (!success) {
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.cpu_not_support, 2000);
        }
        return success;
    }
    /**
     * Releases the player and resets the per-clip state and log counters. It returns at once
     * unless a clip has started, so repeated calls do nothing.
     */
    public void stopVideo() {
        Log.i(tag, "movieStarted:" + movieStarted);
        if (!movieStarted) {
            return;
        }
        Log.i(tag, "保存了:");
        vdVideoView.onPause();
        vdVideoView.onStop();
        vdVideoView.release(true);

        movieStarted = false;

        seekEndPos = -1;
        seekBeginPos = -1;
        fullScreen = false;
        playState = -1;
        long nowStopTime = System.currentTimeMillis();
        if (buffering) {
            if (!firstSeekPending) {
                Log.i(tag, "How TO DO!!!");
            } else {
                seekFlagPending = false;
                firstSeekPending = false;
            }
            buffering = false;
        }
        userSeeking = false;
        lastStopTime = nowStopTime;// 记录强制暂停时的时间
        seekFlagPending = true; // 判断是否为Seek操作

        firstSeekPending = true;// 第一次seek

        firstSeekPending = true;// 第一次seek

        seekFlagPending = true; // 判断是否为Seek操作

        userSeeking = true; // 用户手动拖动

        seekOffset = 0;// 两位置差值

        playTotalTime = 0L; //当前总体播放进度
        lastPosition = 0L; // 上一次播放点

    }

    /**
     * Releases the controller's receivers. Before initVideoListeners has set the controller, it
     * does nothing.
     */
    public void releaseVideo() {
        if(controller != null){
            controller.releaseReciver();
        }
    }


    /**
     * Turns the battery broadcast into a percentage: level divided by scale, times 100, so 45 of
     * 50 gives 90. A missing level reads as 0 and a missing scale as 100. Below 10 the low-power
     * drawable is used.
     */
    private BroadcastReceiver batteryReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = (int) (((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) * 100);
            batteryText.setText(level +"%");
            if(level<10){
                batteryBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.battery_low_power_bg));
            }else{
                batteryBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.battery_pb_bg_normal));
            }
            batteryBar.setProgress(level);
        }
    };
}
