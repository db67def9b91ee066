package cn.belrafen.cinema.activity.videoplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.service.ChipRateManager;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.welrafen.view.PumpkinVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BasePlayerActivity;
import cn.belrafen.cinema.activity.commentchoosemovie.CommentChooseMovieActivity;
import cn.belrafen.cinema.activity.recommend.RecommendActivity;
import cn.belrafen.cinema.activity.renew.Renew461Activity;
import cn.belrafen.cinema.activity.renew.view.GetPumpkinSeedTypeDialog;
import cn.belrafen.cinema.activity.setting.PlayRepairActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.entity.renew.ExchangeMsgEntity;
import cn.belrafen.cinema.entity.renew.PumpkinSeedGetMovieRequestBody;
import cn.belrafen.cinema.entity.renew.PumpkinSeedGetMovieResponseEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.RecommendMovieList;
import cn.belrafen.cinema.listener.Clickable;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.projectscreen.AccountProjectScreen;
import cn.belrafen.cinema.projectscreen.AccountProjectScreenView;
import cn.belrafen.cinema.projectscreen.ProjectScreenView;
import cn.belrafen.cinema.projectscreen.entity.ProjectScreenParams;
import cn.belrafen.cinema.projectscreen.lebo.IUIUpdateListener;
import cn.belrafen.cinema.projectscreen.lebo.LelinkHelper;
import cn.belrafen.cinema.pumpkincling.ProjectScreenManager;
import cn.belrafen.cinema.pumpkinplayer.entity.CopyrightTipMessage;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.DataTransferStation;
import cn.belrafen.cinema.pumpkinplayer.service.PlayRecordManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkinplayer.service.UserActionLog;
import cn.belrafen.cinema.pumpkinplayer.service.VideoInfoManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.pumpkinplayer.view.CopyrightTipDialog;
import cn.belrafen.cinema.pumpkinplayer.view.CopyrightTipLayout;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.MediaHeadersUtil;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.utils.thumbnail.PreviewImageController;
import cn.belrafen.cinema.view.customdialog.RecommendDialog;
import cn.belrafen.cinema.view.popup_window.ProjectScreenActionPopupWindow;
import cn.belrafen.vclog.VCLogGlobal;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 投屏、播放的界面
 */

public class HorizontalActivity extends BasePlayerActivity implements
        View.OnClickListener,
        PumpkinVideoView.OnClickProjectScreenBtnListener,
        PumpkinVideoView.OnProgressDialogShowListener,
        BaseVideoView.OnCompleteListener,
        PumpkinVideoView.OnSeriesChangeListener,
        PumpkinVideoView.OnLoadingFrameBackListener,
        PumpkinVideoView.OnBackListener,
        PumpkinVideoView.OnChipRateChangeListener,
        PumpkinVideoView.OnProgressChangeListener,
        PumpkinVideoView.OnInfoListener,
        BaseVideoView.OnFirstRenderOkListener,
        PumpkinVideoView.OnBottomControlVisibilityListener,
        PumpkinVideoView.OnMobileTipViewBackListener,
        PumpkinVideoView.OnFirstPlayNoNetWork,
        ProjectScreenView.OnExitProjectScreenListener,
        ProjectScreenView.OnProjectScreenProgressDialogShowListener,
        AccountProjectScreenView.OnAccountProjectScreenBackClick,
        ProjectScreenView.OnBackListener {

    private static final String TAG = "HorizontalActivity";

    /**
     * 当前播放的来源
     */
    private String viewSource = "";
    /**
     * Root layout; clickProjectScreenBtn uses it as the anchor when it shows the cast action
     * popup.
     */
    private RelativeLayout layoutParent;//根布局

    /**
     * 小视频相关的布局
     */
    private RelativeLayout layoutMb;//蒙版
    /**
     * The single player view. Both startPlayback and onSeriesChanged configure it the same way:
     * setHeaders, then setUp with the source and mode 2, then playVideo.
     */
    private PumpkinVideoView videoView;
    /**
     * Main-looper handler used to post cast callbacks onto the UI thread. handleMessage only calls
     * super, so the empty message that state 3 sends has no effect beyond being queued. Posted and
     * delayed runnables still run.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Created once in initProjectScreenViews. It is added as the player's front view while a
     * same-Wi-Fi cast or an existing cast is shown.
     */
    private ProjectScreenView projectScreenView;//投屏视图
    private AccountProjectScreenView accountProjectScreenView;//兄弟设备投屏视图
    /**
     * A new dialog is built for each onPlayingRecommend. releasePlayer dismisses only the most
     * recently assigned one.
     */
    private RecommendDialog recommendDialog;
    /**
     * Shared by the stall-repair tip and both chip-rate tips. showTipTemporarily makes it visible
     * and schedules the hide.
     */
    private TextView tipCarton;//卡顿提示
    /**
     * Banner for the play description. showPlayDesc fills it and hides it after a timed delay.
     */
    private TextView videoWarning;
    /**
     * Tappable tip shown for small videos. Its text tells onClick which log code to send.
     */
    private TextView tipSmallVideo;
    /**
     * Shown by onComplete when a small video ends. While it is showing, onResume does not restart
     * the player, and submitExchange hides it after a successful exchange.
     */
    private CopyrightTipLayout copyrightLayout;
    /**
     * Fetched lazily from PumpkinGlobal in bindLelinkHelper. It can stay null, and then no cast
     * listeners are bound.
     */
    private LelinkHelper lelinkHelper;
    /**
     * startPlayback reads this from the bundle only while it is null. After onExitProjectScreen or
     * a recommend pick replaces or edits it, playback uses those params instead of the intent's.
     */
    private InitParams initParams;
    /**
     * Source page code from the bundle, passed to the app-back and phone-back click logs.
     */
    private String fromPageCode;
    /**
     * All three flags are re-read from the bundle (default false) on every startPlayback and feed
     * createViewSources together with categoryId.
     */
    private boolean isFromSplash, isFromHotSearch, isFromCountryAllSearch;//是否来自开屏
    /**
     * Set from the bundle in startPlayback, then possibly replaced by updateViewSourceByVip
     * depending on VIP status and content type.
     */
    private String categoryId;//分类id
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity.
     */
    private BroadcastReceiver commentReceiver;// 发表评论广播
    /**
     * The first onResume follows onCreate, which has already started playback, so that resume must
     * not call videoView.onResume.
     */
    private boolean isFirstResume = true;
    /**
     * Read only in onCreate, for the initial category id.
     */
    private Bundle playerBundle;
    /**
     * At most one small-video tip timer runs at a time; showSmallVideoTip cancels the previous one
     * before starting a new one.
     */
    private CountDownTimer vodTipTimer;
    /**
     * Created on first use and reused afterwards. Its title and click listener are set again on
     * every show.
     */
    private GetPumpkinSeedTypeDialog pumpkinSeedTypeDialog;
    /**
     * Created on first use and reused. The back key in onKeyDown dismisses it when it is showing.
     */
    private CopyrightTipDialog copyrightTipDialog;
    /**
     * Set on back key down when that press closed the cast popup. onKeyUp then consumes the
     * matching key up instead of leaving the activity, and clears the flag.
     */
    private boolean backKeyDismissedPopup;

    /**
     * Cast connection listener registered through bindLelinkHelper. Only onConnect does any work.
     */
    private IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(final LelinkServiceInfo info, int i) {
            // A device with an empty name is ignored and no capability checks run for it.
            if (TextUtils.isEmpty(info.getName())) {
                return;
            }
            // Both capability checks are posted to the main looper, so they run on the UI thread
            // whichever thread delivers onConnect.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //判断投影是否可以支持本地播放
                    lelinkHelper.canPlayLocalVideo(info);
                    //判断投影是否可以支持在线
                    lelinkHelper.canPlayOnlineVideo(info);
                }
            });
        }

        // Disconnects are not handled here; uiUpdateListener state 11 clears the casting flag
        // instead.
        @Override
        public void onDisconnect(LelinkServiceInfo info, int i, int i1) {
        }
    };

    /**
     * Only types 2 and 4 show a two-second toast; any other value shows nothing. The
     * onPlaySourceError callbacks pass their errorMessageTipResId argument here.
     */
    private void showPlayerErrorToast(int type) {
        switch (type) {
            case 2:// 无网络
                ToastUtil.showToast(getResources().getString(R.string.net_error_check_net), 2000);
                break;
            case 4:// 获取url失败
                ToastUtil.showToast(getResources().getString(R.string.get_movie_url_error), 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Two requests run in a row: the exchange window is fetched first, then submitted with the
     * movie and cost. The loading bar shown here is hidden in submitExchange's response
     * handler, or when either request fails.
     */
    private void exchangeMovieSeed(final int movie_id, final String movie_name, final int movie_type, final int season_id,
                                   final int series_id, final int needPumpkin) {
        // The bar stays visible across both requests. Only the failure handlers here or the
        // response handler in submitExchange hide it.
        videoView.loadingProgressBar.show();
        // First request: fetches the exchange window for the movie. Its result flows into
        // submitExchange through handleExchangeMsg.
        RequestManager.get_exchange_msg(movie_id, new ObserverCallback(HorizontalActivity.this) {

            // Copies the window's start and end dates plus the caller's movie fields and seed cost
            // into one request body. For example, a movie_type 1 title passes season_id 0 and
            // series_id 0 from showCopyrightDialog.
            public void handleExchangeMsg(ExchangeMsgEntity obj) {
                // With no content, the chain stops here and the second request is never sent.
                if (obj.getContent() == null) {
                    return;
                }
                String exchange_start_time = obj.getContent().getStar_date();
                String exchange_end_time = obj.getContent().getEnd_date();
                PumpkinSeedGetMovieRequestBody requestBody = new PumpkinSeedGetMovieRequestBody();
                requestBody.setExchange_start_time(exchange_start_time);
                requestBody.setExchange_end_time(exchange_end_time);
                requestBody.setMovie_id(movie_id);
                requestBody.setMovie_name(movie_name);
                requestBody.setMovie_type(movie_type);
                requestBody.setMovie_season_id(season_id);
                requestBody.setMovie_serious_id(series_id);
                requestBody.setUser_id(UserInfoGlobal.getInstance().getUserId());
                requestBody.setCost_seed_num(needPumpkin);
                submitExchange(requestBody);
            }

            // Expects the response to be an ExchangeMsgEntity; any other BaseEntity type would
            // fail the cast.
            @Override
            public void onSuccess(BaseEntity obj) {
                handleExchangeMsg((ExchangeMsgEntity) obj);
            }

            // A server-side failure hides the bar and also dismisses the activity's progress
            // dialog.
            @Override
            public void onFailed(String msg) {
                videoView.loadingProgressBar.hide();
                HorizontalActivity.this.dismissProgressDialog();
            }

            // After the base callback handles the network error, only the loading bar is hidden.
            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
                videoView.loadingProgressBar.hide();
            }
        });
    }

    /**
     * 开始投屏
     *
     * @param movieId          影片id
     * @param movieName        影片名称
     * @param mediaUrl         当前影片地址
     * @param isCacheFile      是否为缓存文件
     * @param movieDuration    投屏传入的影片时长
     * @param lelinkServiceInfo 投屏信息
     * @param isLocalCacheFile 是否本地缓存文件
     */
    private void startProjectScreen(int movieId, boolean isLocalCacheFile, String mediaUrl, boolean isCacheFile, String movieName, long movieDuration,
                                    LelinkServiceInfo lelinkServiceInfo) {
        // Logs the saved progress that is also sent to the cast target below.
        Log.d(TAG, "投屏 position = " + PlayRecordManager.getInstance().getSavedProgress(movieId, isLocalCacheFile));
        // Saved progress is narrowed from long to int, for example 125000 stays 125000. The movie
        // duration is sent as a string, and the current time in milliseconds is passed as a string
        // field.
        ProjectScreenParams params = new ProjectScreenParams(initParams, String.valueOf(System.currentTimeMillis()), movieName, mediaUrl,
                String.valueOf(movieDuration), lelinkServiceInfo, (int) PlayRecordManager.getInstance().getSavedProgress(movieId, isLocalCacheFile));
        // Hands the params to the cast view. isCacheFile decides whether it treats the URL as a
        // cached file.
        projectScreenView.setData(params, HorizontalActivity.this, false, isCacheFile);
    }

    /**
     * 显示提示信息
     *
     * @param delayMillis 显示延迟时长
     */
    private void showTipTemporarily(long delayMillis) {
        // Shows the tip at once; the caller must already have set its text.
        tipCarton.setVisibility(View.VISIBLE);
        // The hide runs on its own new main-looper handler, not on mainHandler, so state 3's
        // removeCallbacksAndMessages does not cancel it.
        Handler mHandler = new Handler(Looper.getMainLooper());
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                tipCarton.setVisibility(View.GONE);
            }
        };
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    /**
     * Second request of the exchange chain, which only exchangeMovieSeed calls. The body carries
     * user id, movie, season and series ids, the window and the seed cost.
     */
    private void submitExchange(PumpkinSeedGetMovieRequestBody requestBody) {
        RequestManager.add_user_exchange(requestBody, new ObserverCallback() {
            public void handleExchangeResponse(PumpkinSeedGetMovieResponseEntity response) {
                // Hidden first so the bar goes away for both the success and the rejection
                // branches.
                videoView.loadingProgressBar.hide();
                // isContent true means the exchange was accepted; anything else ends the activity
                // after a toast.
                if (response.isContent()) {
                    /**
                     * 显示版权页时 "点击获取南瓜籽" 需要隐藏版权页
                     */
                    if (copyrightLayout != null) {
                        copyrightLayout.setVisibility(View.GONE);
                    }
                    // Marks the log type and broadcasts a text refresh before logging a back event
                    // with the current position and duration. This closes the session being
                    // replaced.
                    PlayerActionLogger.getInstance().log_type = "1";
                    sendBroadcast(new Intent("ACTION_REFRESH_TEXT"));
                    PlayerActionLogger.getInstance().onBack(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                            PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                    // Both player flags are reset on the view before startPlayback sets up the
                    // same movie again.
                    videoView.firstStart = true;
                    videoView.seekToInAdvance = 0;
                    startPlayback();
                } else {
                    // A rejected exchange is final: the player is released and the activity
                    // closes.
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    releasePlayer();
                    finish();
                }
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                handleExchangeResponse((PumpkinSeedGetMovieResponseEntity) baseEntity);
            }

            @Override
            public void onFailed(String msg) {
                videoView.loadingProgressBar.hide();
                HorizontalActivity.this.dismissProgressDialog();
            }

            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
                videoView.loadingProgressBar.hide();
            }
        });
    }

    private void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 播放详情
     */
    private void showPlayDesc(String play_desc, boolean isCacheFilm) {
        // Logs the description before any filtering so empty values also show up in the log.
        Log.d(TAG, "checkPlayDesc " + play_desc);
        // Cached films and empty descriptions never show the banner.
        if (isCacheFilm || TextUtils.isEmpty(play_desc)) {
            return;
        }
        // The banner is shown only when the stored switch equals 1; any other value hides it.
        if (SPUtils.getInstance().getInt("PLAY_DESC_OPEN") == 1) {
            videoWarning.setVisibility(View.VISIBLE);
            videoWarning.setText(play_desc);
            // The duration is in seconds, and a stored 0 falls back to 3. For example, 5 builds a
            // 5000 ms timer ticking every second that hides the banner when it finishes.
            int showTime = SPUtils.getInstance().getInt("PLAY_DESC_TIME");
            if (showTime == 0) {
                showTime = 3;
            }
            // The timer is not kept in a field, so nothing can cancel it; onTick does nothing.
            new CountDownTimer(showTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    videoWarning.setVisibility(View.GONE);
                }
            }.start();
        } else {
            videoWarning.setVisibility(View.GONE);
        }
    }


    /**
     * 播放控制栏
     */
    private void setSupportFeatures(boolean isSmallVideo) {
        // A small video turns off casting, chip-rate switching, screen lock and play recording
        // together; any other content turns all four on.
        videoView.setSupportProjectScreen(!isSmallVideo);
        videoView.setSupportChipRateMode(!isSmallVideo);
        videoView.setSupportLockScreen(!isSmallVideo);
        videoView.setSupportPlayerRecord(!isSmallVideo);
    }

    /**
     * 更新视图的来源
     */
    private void updateViewSourceByVip(boolean isSmallVideo, boolean hasMovie) {
        // Category choice by VIP status. Status 2 with a small video sets log type 5 and "-42";
        // status 2 with a movie sets "-43"; otherwise the bundle's value stays. Status 3 sets log
        // type 5 and "-37" for small videos, and "-40" otherwise.
        if (isVip()) {
            if (isSmallVideo) {
                PlayerActionLogger.getInstance().log_type = "5";
                categoryId = "-42";
            } else if (hasMovie) {
                categoryId = "-43";
            }
        } else if (isSuperVip()) {
            if (isSmallVideo) {
                PlayerActionLogger.getInstance().log_type = "5";
                categoryId = "-37";
            } else {
                categoryId = "-40";
            }
        }
        // The view source must be rebuilt after categoryId changes, or the logger and player keep
        // the tag built earlier in startPlayback.
        updateViewSource();
    }

    /**
     * Must run after setContentView and before startPlayback, because startPlayback and its
     * callbacks use videoView, layoutMb, tipCarton and the cast views.
     */
    private void initViews() {
        layoutParent = findViewById(R.id.layout_parent);
        layoutMb = findViewById(R.id.layout_mb);
        tipCarton = findViewById(R.id.tv_tip_carton);
        videoWarning = findViewById(R.id.tv_video_warning);
        tipSmallVideo = findViewById(R.id.tv_tip_small_video);
        copyrightLayout = findViewById(R.id.copyright_layout);
        videoView = findViewById(R.id.video_view);
        // The player is attached to the action log, play recorder and action logger singletons.
        // releasePlayer later releases the logger.
        videoView.setOpenHorizontalMode(true);
        videoView.addActionLog(new UserActionLog().setPageCode("X27"));
        videoView.addPlayRecorder(PlayRecordManager.getInstance());
        videoView.addPlayerActionManager(PlayerActionLogger.getInstance());
        // The cast views are created before listeners are bound, so a cast button tap always finds
        // projectScreenView built.
        initProjectScreenViews();
        bindPlayerListeners();
    }

    /**
     * 播放器点击事件
     */
    private void bindPlayerListeners() {
        // This activity receives every player callback. Each interface method below handles one of
        // these registrations.
        videoView.setOnClickProjectScreenBtnListener(this);
        videoView.setOnProgressDialogShowListener(this);
        videoView.setOnCompleteListener(this);
        videoView.setOnSeriesChangeListener(this);
        videoView.setOnLoadingFrameBackListener(this);
        videoView.setOnBackListener(this);
        videoView.setOnChipRateChangeListener(this);
        videoView.setOnProgressChangeListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnMobileTipViewBackListener(this);

        videoView.setOnBottomControlVisibilityListener(this);
        videoView.setOnFirstPlayNoNetWork(this);
        videoView.setOnFirstRenderOkListener(this);
        // VideoInfoManager also receives info events forwarded by info(), and its listener set in
        // startPlayback drives the stall tips.
        videoView.addVideoInfoManager(VideoInfoManager.getInstance());
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());

        // The small-video tip tap is routed to onClick, which checks the view id.
        tipSmallVideo.setOnClickListener(this);//小视频立即观看监听器
    }

    private void updateViewSource() {
        // Combines the three source flags with the current categoryId. The same tag goes to the
        // logger and to the view's fromSource field so both log the same source.
        viewSource = PlayerActionLogger.getInstance().createViewSources(isFromSplash, isFromHotSearch, isFromCountryAllSearch, categoryId);
        PlayerActionLogger.getInstance().bindViewSource(viewSource);
        videoView.fromSource = viewSource;
    }

    private boolean isSuperVip() {
        // Status 3 is what updateViewSourceByVip, handleVipClick and onClick treat as the second
        // tier.
        return PumpkinGlobal.getInstance().vipStatus == 3;
    }

    private boolean isVip() {
        // Status 2 is the first tier checked by updateViewSourceByVip, handleVipClick and onClick.
        return PumpkinGlobal.getInstance().vipStatus == 2;
    }

    /**
     * Entry point for each (re)start: onCreate, a successful exchange, a recommend pick and
     * leaving a cast. The intent must carry PLAYER_BUNDLE_PARAMS, or the getString calls below
     * throw.
     */
    private void startPlayback() {
        // Re-binding each time makes sure the cast callbacks point at this activity before any
        // device work.
        bindLelinkHelper();
        PumpkinGlobal.getInstance().isEnterPlay = true;
        Bundle playBundle = getIntent().getBundleExtra("PLAYER_BUNDLE_PARAMS");
        fromPageCode = playBundle.getString("FROM_PAGE_CODE");
        isFromSplash = playBundle.getBoolean("IS_FROM_SPLASH", false);
        isFromHotSearch = playBundle.getBoolean("IS_FROM_HOT_SEARCH", false);
        isFromCountryAllSearch = playBundle.getBoolean("IS_FROM_COUNTRY_ALL_SEARCH", false);
        categoryId = playBundle.getString("CATEGORY_ID");
        updateViewSource();
        // Keeps params already set by onExitProjectScreen or edited by the recommend dialog; the
        // bundle is the source only the first time.
        if (initParams == null) {
            initParams = (InitParams) playBundle.get("PLAYER_PARAMS");
        }
        // asyncInit reports back through one of three callbacks: ready source, error, or the same
        // movie already casting.
        DataManager.getInstance().asyncInit(initParams, this, new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceReady(PumpkinDataInterface dataInterface) {
                boolean isSmallVideo = dataInterface.isSmallVideoData();
                // Stored in the shared station so later callbacks such as onComplete, isVisible,
                // info and onFirstRender can tell small videos apart.
                DataTransferStation.getInstance().setSmallVideoData(isSmallVideo);
                Log.d(TAG, "asyncInit isSmallVideo = " + isSmallVideo);
                setSupportFeatures(isSmallVideo);
                updateViewSourceByVip(isSmallVideo, dataInterface.isSmallVideoDataAndHasMovie());
                // For small videos the mask is left as is here; onFirstRender shows it once the
                // first frame renders.
                if (isSmallVideo) {
                    videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                    videoView.setUp(dataInterface.getPumpkinDataSource(), 2);
                    videoView.playVideo();
                } else {
                    // Long-form content never uses the mask.
                    layoutMb.setVisibility(View.GONE);
                    if (dataInterface.isSeries()) {
                        // 0 means no current series is known. The series callback then falls back
                        // to the list's default index, for example default index 2 uses that
                        // entry's sNo.
                        int finalSeriesNo = 0;
                        final PumpkinSeries nowPlaySeries = DataTransferStation.getInstance().getNowPlaySeries();
                        if (nowPlaySeries != null) {
                            finalSeriesNo = DataTransferStation.getInstance().getNowPlaySeries().getsNo();
                            // Asks the detail screen to reload for the series that is about to
                            // play.
                            sendBroadcast(new Intent("reload_movie_detail_data")
                                    .putExtra("castSeriesId", nowPlaySeries.getsId()));
                        }
                        final int finalSeriesNo1 = finalSeriesNo;
                        // The series list loads asynchronously while playback starts below without
                        // waiting; series mode is switched on only when the list arrives.
                        DataManager.getInstance().instancePumpkinSeriesList(new DataManager.PumpkinSeriesCallback() {
                            @Override
                            public void onSeriesDataCallback(List<PumpkinSeries> seriesList, int defaultIndex) {
                                // A null or empty list shows an error toast and leaves series mode
                                // off, but playback already started continues.
                                if (seriesList == null || seriesList.size() == 0) {
                                    ToastUtil.showToast(getResources().getString(R.string.text_wrong_data), 2000);
                                } else {
                                    int finalSeriesNum = finalSeriesNo1;
                                    if (finalSeriesNum == 0) {
                                        finalSeriesNum = seriesList.get(defaultIndex).getsNo();
                                    }
                                    Log.d(TAG, "instancePumpkinSeriesList - onSeriesDataCallback - " + (seriesList != null ? seriesList.size() : 0) + "default - seriesNum = " + finalSeriesNum);
                                    videoView.setSeriesMode(true, seriesList, finalSeriesNum);
                                }
                            }
                        });
                        videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                        videoView.setUp(dataInterface.getPumpkinDataSource(), 2);
                        videoView.playVideo();
                        // The description comes from the current season for series; without one,
                        // only a log line is written.
                        MovieDetailEntity.MovieSeasonEntity movieSeasonEntity = DataTransferStation.getInstance().getNowServicePlaySeason();
                        if (movieSeasonEntity != null) {
                            showPlayDesc(movieSeasonEntity.play_desc, dataInterface.getPumpkinDataSource().isCacheFilm);
                        } else {
                            Log.d(TAG, "没有拿到当前播放的季");
                        }
                    } else {
                        videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                        videoView.setUp(dataInterface.getPumpkinDataSource(), 2);
                        videoView.playVideo();
                        // For a single movie, the description comes from the movie detail when one
                        // is stored.
                        if (DataTransferStation.getInstance().getMovieDetail() != null) {
                            showPlayDesc(DataTransferStation.getInstance().getMovieDetail().play_desc, dataInterface.getPumpkinDataSource().isCacheFilm);
                        }
                    }
                }
            }

            // No playback starts; showPlayerErrorToast shows a toast only for types 2 and 4.
            @Override
            public void onPlaySourceError(int errorCode, String projectScreenMovieName, int errorMessageTipResId) {
                Log.d(TAG, "播放器资源初始化失败... " + errorMessageTipResId);
                showPlayerErrorToast(errorMessageTipResId);
            }

            // The movie is already being cast, so the cast view goes in front and reloads state
            // instead of starting local playback.
            @Override
            public void projectScreening() {
                Log.d(TAG, "有相同的影片正在投屏中... ");
                videoView.addFrontView(projectScreenView);
                projectScreenView.reloadData(HorizontalActivity.this);
            }
        });
        // DataManager calls this while playback progress is reported, which onProgress feeds.
        DataManager.getInstance().setOnProgressServiceListener(new DataManager.OnProgressServiceListener() {
            @Override
            public void onPlayingRecommend(RecommendMovieList recommendMovieList) {
                // Only the first recommended entry is shown, so content must not be empty here.
                recommendDialog = new RecommendDialog(HorizontalActivity.this, recommendMovieList.content.get(0));
                recommendDialog.show();
                recommendDialog.setClicklistener(new RecommendDialog.OnRecommendMovieListener() {
                    @Override
                    public void playMovie(MovieDetailEntity movieDetailEntity) {
                        if (movieDetailEntity == null) {
                            ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        } else {
                            // Stops the current view and logs a back event before switching
                            // titles.
                            videoView.release();
                            PlayerActionLogger.getInstance().onBack(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                            // Edits the shared initParams in place. Because it is non-null,
                            // startPlayback keeps it and plays the new movie id.
                            initParams.setMovieId(movieDetailEntity.movie_id);
                            setCategoryId("-18");
                            startPlayback();
                        }
                    }
                });
            }
        });
        // Stall feedback, fed by the info codes that info() forwards for non-small videos.
        VideoInfoManager.getInstance().setOnPlayInfoListener(new VideoInfoManager.OnPlayInfoListener() {
            @Override
            public void onOftenCartonHappen(boolean isAutoDowngrade) {
                Log.d(TAG, "===== 提示切换清晰度 =====");
                // Frequent stalls show a three-second toast and log a chip-rate suggestion with
                // the current position.
                ToastUtil.showToast(R.string.video_detail_current_net_slowly, 3000);
                PlayerActionLogger.getInstance().onChangeChipRateTip(0, 0, videoView.getCurrentPositionWhenPlaying(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            }

            @Override
            public void onSingleCartonHappen(boolean isAutoDowngrade) {
                Log.d(TAG, "===== 提示播放修复 =====");
                // A single stall logs a stall tip and shows a repair link in tipCarton.
                PlayerActionLogger.getInstance().onCartonTip(0, 0, videoView.getCurrentPositionWhenPlaying(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                tipCarton.setVisibility(View.VISIBLE);
                tipCarton.setText(buildCartonRepairTip());
                tipCarton.setHighlightColor(getResources().getColor(R.color.color_b3_000000));
                // 让TextView的内容可以点击
                tipCarton.setMovementMethod(LinkMovementMethod.getInstance());
                // The repair tip hides after 5 seconds unless its link is tapped first, which
                // hides it at once.
                showTipTemporarily(5 * 1000);
            }
        });
    }

    /**
     * 关闭小视频文案提示的计时器
     */
    private void cancelVodTipTimer() {
        // Cancels and clears the timer so a later call does not act on a finished timer.
        if (vodTipTimer != null) {
            vodTipTimer.cancel();
            vodTipTimer = null;
        }
    }

    /**
     * 显示小视频提示文案，计时结束后只保留点播文字
     */
    private void showSmallVideoTip() {
        // Cancelling first keeps a repeated first render from running two timers that both rewrite
        // the tip.
        cancelVodTipTimer();
        StringBuilder text = new StringBuilder();
        text.append(getResources().getString(R.string.bottom_pumpkin_seed_tip));
        text.append(getResources().getString(R.string.pumpkin_dot_vod));
        ColorStateList csl = ColorStateList.valueOf(-775124);
        SpannableString spanText = new SpannableString(text.toString());
        // Only the appended part is colored. If the first string has length L and the second V,
        // the span covers characters L up to L+V, end exclusive.
        spanText.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null),
                getResources().getString(R.string.bottom_pumpkin_seed_tip).length(),
                getResources().getString(R.string.bottom_pumpkin_seed_tip).length() + getResources().getString(R.string.pumpkin_dot_vod).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipSmallVideo.setText(spanText);

        // The duration comes from a global in milliseconds. Ticks do nothing and only onFinish
        // changes the view.
        vodTipTimer = new CountDownTimer(PumpkinAppGlobal.getInstance().renew_play_vod_tip_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // After the timer, the tip holds only the second string, drawn in red and pinned
                // to the parent's right edge with a 7 dp margin. onClick compares against this
                // exact text to choose log code B36.
                tipSmallVideo.setText(getResources().getString(R.string.pumpkin_dot_vod));
                tipSmallVideo.setTextColor(ContextCompat.getColor(HorizontalActivity.this, R.color.color_f42c2c));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipSmallVideo.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = AppUtil.dp2px(HorizontalActivity.this, 7.0f);
                tipSmallVideo.setLayoutParams(params);
            }
        }.start();
    }

    /**
     * 提示性文本内容
     */
    private SpannableString buildCartonRepairTip() {
        // Tapping the link hides the tip, opens PlayRepairActivity with the current URL, default
        // chip rate and page code X25, logs ND2 and closes this activity.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipCarton != null && tipCarton.getVisibility() == View.VISIBLE) {
                    tipCarton.setVisibility(View.GONE);
                }
                Intent intent = new Intent(HorizontalActivity.this, PlayRepairActivity.class);
                // Reads the URL from the current player. That player and its data source must
                // exist when the link is tapped.
                intent.putExtra("playUrl", PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource.getCurrentUrl().toString());
                intent.putExtra("definition", new ChipRateManager().getDefaultChipRate());
                intent.putExtra("FROM_PAGE_CODE", "X25");
                VCLogGlobal.getInstance().setActionLog("ND2");
                startActivity(intent);
                finish();
            }
        };

        //创建一个 SpannableString对象
        SpannableString sb = new SpannableString(getResources().getString(R.string.pla_video_caton_repair_tip));
        //设置可点击的文字区域
        if (!"".equals(sb) && sb.length() >= 13) {
            // Only characters 9 through 12 are clickable (end index 13 is exclusive). Strings
            // shorter than 13 characters get no link at all.
            sb.setSpan(new Clickable(click), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Status 2 opens the rule page in a web view. Status 3 pauses and offers seed options. Any
     * other status does nothing.
     */
    private void handleVipClick() {
        if (PumpkinGlobal.getInstance().vipStatus == 2) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("WEB_H5", SPUtils.getInstance().getString("PUMPKIN_RULE_URL"))
                    .putExtra("fromActivity", HorizontalActivity.class.getSimpleName()));
        } else if (PumpkinGlobal.getInstance().vipStatus == 3) {
            videoView.onPause();
            showPumpkinSeedDialog();
        }
    }

    /**
     * Reused dialog that callers show after pausing the player; it cannot be cancelled by touch or
     * back.
     */
    private void showPumpkinSeedDialog() {
        if (pumpkinSeedTypeDialog == null) {
            pumpkinSeedTypeDialog = new GetPumpkinSeedTypeDialog(this, R.style.pumpkin_vod_dialog_style);
        }
        pumpkinSeedTypeDialog.setCancelable(false);
        // A missing movie detail or a non-numeric seed count lands in this catch. The method then
        // returns without showing anything, and the player stays paused.
        try {
            int need_seed_number_str = Integer.parseInt(DataTransferStation.getInstance().getMovieDetail().need_seed_number_str);
            String pumpkin_seed_count_little = getResources().getString(R.string.pumpkin_seed_count_little);
            String the_move_need = getResources().getString(R.string.the_move_need);
            String pumpkin_seed_vod = getResources().getString(R.string.pumpkin_seed) + getResources().getString(R.string.vod);
            // The title is built from the fixed strings around the required seed count, for
            // example count 8 sits between "the_move_need" and the seed and vod strings.
            pumpkinSeedTypeDialog.setTitle(pumpkin_seed_count_little + the_move_need + need_seed_number_str + pumpkin_seed_vod);
        } catch (Exception e) {
            return;
        }
        pumpkinSeedTypeDialog.setData(PumpkinAppGlobal.getInstance().getPumpkinSeedTypeBgContentList);

        pumpkinSeedTypeDialog.show();
        pumpkinSeedTypeDialog.setOnclickListener(new GetPumpkinSeedTypeDialog.OnClickListener() {
            @Override
            public void cancel() {
                // Cancel dismisses the dialog and restarts playback only if the view is paused.
                pumpkinSeedTypeDialog.dismiss();
                resumePlayerIfNeeded();
            }

            @Override
            public void enter(String tag) {
                // Unknown tags do nothing. "pay" and "criticism" open a screen and leave this one
                // running, while "movie" releases the player and finishes.
                switch (tag) {
                    case "pay":
                        VCLogGlobal.getInstance().setActionLog("B43");// 立即充值
                        String payUrl = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                        startActivity(new Intent(HorizontalActivity.this, PayWebActivity.class).putExtra("PAY_H5_URL", payUrl));
                        break;
                    case "criticism":
                        VCLogGlobal.getInstance().setActionLog("B44");//影评赚取南瓜籽
                        startActivity(new Intent(HorizontalActivity.this, CommentChooseMovieActivity.class));
                        break;
                    case "movie":
                        VCLogGlobal.getInstance().setActionLog("B45");
                        startActivity(new Intent(HorizontalActivity.this, Renew461Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        releasePlayer();
                        finish();
                        break;
                }
            }
        });
    }

    private void resumePlayerIfNeeded() {
        // Playback resumes only when the view is in CURRENT_STATE_PAUSE.
        if (videoView.currentState == BaseVideoView.CURRENT_STATE_PAUSE) {
            BaseVideoView.goOnPlayOnResume();
        }
    }

    /**
     * "立即观看" 显示版权页弹窗
     */
    private void showCopyrightDialog() {
        // Shown by the small-video tip and the end-of-video layout after the player was paused.
        // The message carries owned and needed seeds, the name and the playable-time text.
        if (copyrightTipDialog == null) {
            copyrightTipDialog = new CopyrightTipDialog(HorizontalActivity.this, R.style.pumpkin_vod_dialog_style);
        }
        copyrightTipDialog.setCancelable(false);
        final CopyrightTipDialog.MovieCopyrightTipMessage movieCopyrightTipMessage = new CopyrightTipDialog.MovieCopyrightTipMessage();
        movieCopyrightTipMessage.setPumpkinCount(UserInfoGlobal.getInstance().getPumpkinSeedNum());
        final int needPumpkin;
        // If the needed count cannot be parsed, or the movie detail is missing, the method returns
        // before showing the dialog.
        try {
            needPumpkin = Integer.parseInt(DataTransferStation.getInstance().getMovieDetail().need_seed_number_str);
            movieCopyrightTipMessage.setPumpkinNeedCount(needPumpkin);
        } catch (Exception e) {
            return;
        }
        movieCopyrightTipMessage.setMovieName(DataTransferStation.getInstance().getMovieDetail().movie_name);
        movieCopyrightTipMessage.setCanPlayTime(DataTransferStation.getInstance().getMovieDetail().effect_time_desc);
        copyrightTipDialog.show(movieCopyrightTipMessage);
        // Logs a pause at the current position once the dialog is up.
        PlayerActionLogger.getInstance().onPause(false, 0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        copyrightTipDialog.setOnclickListener(new CopyrightTipDialog.OnClickListener() {
            @Override
            public void cancel() {
                // Cancel logs B40 when the dialog reports the title playable and B42 otherwise,
                // then resumes only a paused player.
                if (copyrightTipDialog.canPlay()) {
                    VCLogGlobal.getInstance().setActionLog("B40");
                } else {
                    VCLogGlobal.getInstance().setActionLog("B42");
                }
                copyrightTipDialog.dismiss();
                resumePlayerIfNeeded();
            }

            @Override
            public void enter() {
                // When the dialog reports the title playable, confirming starts the seed exchange.
                // Otherwise it logs B41 and falls back to handleVipClick.
                if (copyrightTipDialog.canPlay()) {
                    Log.d(TAG, "B39");
                    VCLogGlobal.getInstance().setActionLog("B39" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                    copyrightTipDialog.dismiss();
                    final MovieDetailEntity movieDetailEntity = DataTransferStation.getInstance().getMovieDetail();
                    final MovieDetailEntity.MovieSeasonEntity movieSeasonEntity = DataTransferStation.getInstance().getNowServicePlaySeason();
                    final MovieDetailEntity.MovieSeriesEntity movieSeriesEntity = DataTransferStation.getInstance().getNowServicePlaySeries();
                    int season_id = 0;
                    int series_id = 0;
                    // Without a movie detail, no ids can be built, so only an error toast is
                    // shown.
                    if (movieDetailEntity == null) {
                        ToastUtil.showToast(getResources().getString(R.string.get_movie_url_error), 2000);
                        return;
                    }
                    // movie_type 1 is sent with season and series 0. Any other type needs both the
                    // current season and series, or the exchange is not started.
                    if (movieDetailEntity.movie_type != 1) {
                        if (movieSeasonEntity == null || movieSeriesEntity == null) {
                            ToastUtil.showToast(getResources().getString(R.string.get_movie_url_error), 2000);
                            return;
                        }
                        season_id = movieSeasonEntity.movie_id;
                        series_id = movieSeriesEntity.movie_id;
                    }
                    exchangeMovieSeed(movieDetailEntity.movie_id, movieDetailEntity.movie_name,
                            movieDetailEntity.movie_type, season_id, series_id, needPumpkin);
                } else {
                    VCLogGlobal.getInstance().setActionLog("B41" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                    handleVipClick();
                }
            }
        });
    }

    /**
     * Always releases and finishes. RecommendActivity is started first only when the recommend
     * list exists and has at least one entry.
     */
    private void onMoviePlayFinished() {
        ToastUtil.showToast(getResources().getString(R.string.video_detail_movie_play_finished), 2000);
        RecommendMovieList mRecommendMovieList = DataTransferStation.getInstance().getRecommendMovieList();
        if (mRecommendMovieList != null) {
            if (mRecommendMovieList.content != null) {
                if (mRecommendMovieList.content.size() > 0) {
                    Intent mIntent = new Intent(this, RecommendActivity.class);
                    mIntent.putExtra("RECOMMEND_MOVIE_DETAIL", DataTransferStation.getInstance().getRecommendMovieList());
                    startActivity(mIntent);
                }
            }
        }
        releasePlayer();
        finish();
    }

    /**
     * Shared teardown: the dialog, the tip timer, the view, the cast view and three singletons. It
     * runs once on an exit path and again from onDestroy, so each step must tolerate being
     * repeated.
     */
    private void releasePlayer() {
        if (recommendDialog != null) {
            recommendDialog.dismiss();
        }
        cancelVodTipTimer();
        videoView.release();
        if (projectScreenView != null) {
            projectScreenView.reset();
        }
        // DataManager, VideoInfoManager and PlayerActionLogger are shared singletons. Releasing
        // them here clears state that the next player screen starts from.
        DataManager.getInstance().release();
        VideoInfoManager.getInstance().release();
        PlayerActionLogger.getInstance().release();
    }

    /**
     * Both cast views are built before any cast can start and register this activity for their
     * back and exit callbacks.
     */
    private void initProjectScreenViews() {
        // 初始化投屏视图
        projectScreenView = new ProjectScreenView(this);
        projectScreenView.setOnExitProjectScreenListener(this);
        projectScreenView.setOnProjectScreenProgressDialogShowListener(this);
        projectScreenView.setOnBackListener(this);
        // 初始兄弟设备投屏视图
        accountProjectScreenView = new AccountProjectScreenView(this);
        accountProjectScreenView.setOnAccountProjectScreenBackClick(this);
    }


    /**
     * A successful comment post anywhere in the app closes the player. Intents with a null action
     * are ignored.
     */
    private void registerCommentReceiver() {
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "issue_comment_success":
                        releasePlayer();
                        finish();
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("issue_comment_success");
        registerReceiver(commentReceiver, intentFilter);
    }

    @Override
    protected boolean openListener() {
        return true;
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * 播放器 loading加载中返回
     */
    @Override
    public void loadingBackClick() {
        // Leaves without releasePlayer here; onDestroy still releases everything.
        finish();
    }

    @Override
    public void clickProjectScreenBtn() {
        // Pauses playback while the cast popup is open; the popup's dismiss callback resumes it.
        BaseVideoView.goOnPlayOnPause();
        projectScreenActionPopupWindow = new ProjectScreenActionPopupWindow(HorizontalActivity.this);
        // popupOwner and projectScreenActionPopupWindow are used later by onKeyDown, onPause and
        // refreshProjectScreenDeviceList.
        popupOwner = HorizontalActivity.this;
        projectScreenActionPopupWindow.show(layoutParent);
        projectScreenActionPopupWindow.setOnActionListener(new ProjectScreenActionPopupWindow.OnActionListener() {
            @Override
            public void onSameWifiItemSelect(LelinkServiceInfo serviceInfo) {
                /**
                 * 同WIFi的设备投屏记录
                 */
                if (videoView.getActionLog() != null) {
                    // Any exception reading the device name, including a null serviceInfo, logs
                    // the device as "none".
                    try {
                        videoView.getActionLog().clickSameWifiTitleDevice(serviceInfo.getName());
                    } catch (Exception e) {
                        videoView.getActionLog().clickSameWifiTitleDevice("none");
                    }
                }
                // The data source and cache flag come from the current player view, checked step
                // by step for null.
                PumpkinDataSource pumpkinDataSource = null;
                boolean isCacheFile = false;
                if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
                    if (PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource != null) {
                        pumpkinDataSource = PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource;
                        isCacheFile = PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource.isCacheFilm;
                    }
                }
                // The duration is read before the view is released below.
                long offset = videoView.getDuration();
                final PumpkinDataInterface dataInterface = DataTransferStation.getInstance().getPumpkinDataInterface(initParams.getMovieId());
                // Local playback stops and the cast view takes the front before the null check. A
                // missing source then releases everything and closes.
                videoView.release();
                videoView.addFrontView(projectScreenView);
                if (pumpkinDataSource == null) {
                    ToastUtil.showToast("数据错误", 2000);
                    releasePlayer();
                    finish();
                    return;
                }
                // A cached file uses the duration and id from the stored data interface. Online
                // playback uses the current source's idFlag and the view's duration. Both transfer
                // the data first and pass isLocalCacheFile false.
                if (isCacheFile) {
                    Log.d(TAG, "准备投屏缓存文件");
                    DataManager.getInstance().transferProjectScreenData();
                    Log.d(TAG, "缓存文件 投屏 地址 " + pumpkinDataSource.getCurrentUrl().toString());
                    startProjectScreen(dataInterface.getPumpkinDataSource().idFlag, false, pumpkinDataSource.getCurrentUrl().toString(), true,
                            dataInterface.getMovieName(), dataInterface.getMovieDuration(), serviceInfo);
                } else {
                    DataManager.getInstance().transferProjectScreenData();
                    Log.d(TAG, "准备投屏在线文件" + pumpkinDataSource.idFlag + " " + pumpkinDataSource.getCurrentUrl().toString());
                    startProjectScreen(pumpkinDataSource.idFlag, false, pumpkinDataSource.getCurrentUrl().toString(), false,
                            dataInterface.getMovieName(), offset, serviceInfo);
                }
            }

            // Casting to another device on the same account, which uses AccountProjectScreen
            // instead of LelinkHelper.
            @Override
            public void onSameAccountItemSelect(AccountProjectScreen accountProjectScreen, DeviceEntity deviceEntity) {
                /**
                 * 同账号的设备投屏记录
                 */
                if (videoView.getActionLog() != null) {
                    videoView.getActionLog().clickSameAccountDevice();
                }
                // A null helper returns before the view is released, so local playback continues.
                if (accountProjectScreen == null) {
                    return;
                }
                final int movieId = initParams.getMovieId();
                int seasonId = 0;
                int seasonNum = 0;
                int seriesId = 0;
                int seriesNum = 0;
                // Ids stay 0 for a movie. When a season is set, the current series must also be
                // set, because its getters are called without a check.
                if (DataTransferStation.getInstance().getNowPlaySeason() != null) {
                    seasonId = DataTransferStation.getInstance().getNowPlaySeason().getsEid();
                    seasonNum = DataTransferStation.getInstance().getNowPlaySeason().getsEno();
                    seriesId = DataTransferStation.getInstance().getNowPlaySeries().getsId();
                    seriesNum = DataTransferStation.getInstance().getNowPlaySeries().getsNo();
                }
                // Sends the current position so the other device can continue from it. The three
                // callbacks only update the account cast view's icon and message.
                accountProjectScreen.connectDevicePlaySeries(deviceEntity, movieId, seasonId, seasonNum, seriesId, seriesNum,
                        videoView.getCurrentPositionWhenPlaying(), new AccountProjectScreen.OnConnectDeviceListener() {
                            @Override
                            public void onConnected() {
                                accountProjectScreenView.setData(DataTransferStation.getInstance().getPumpkinDataInterface(movieId).getMovieName(),
                                        R.drawable.img_same_account_project_screen_ok, getResources().getString(R.string.projection_screen_success));
                            }

                            @Override
                            public void onFailed() {
                                accountProjectScreenView.setData(DataTransferStation.getInstance().getPumpkinDataInterface(movieId).getMovieName(),
                                        0, getResources().getString(R.string.projection_screen_failed));
                            }

                            @Override
                            public void onStart() {
                                // The account cast view is added in front only when the connection
                                // starts.
                                videoView.addFrontView(accountProjectScreenView);
                                accountProjectScreenView.setData(DataTransferStation.getInstance().getPumpkinDataInterface(movieId).getMovieName(),
                                        0, "正在连接");
                            }
                        });
                // Local playback is released right after the connection request, without waiting
                // for its result.
                videoView.release();
            }

            @Override
            public void refresh() {
            }

            @Override
            public void postShow() {
            }

            @Override
            public void dismiss() {
                // Closing the popup in any way restarts the paused player.
                BaseVideoView.goOnPlayOnResume();
            }
        });
    }

    @Override
    public void chipRateStart(int oldChipRate, String newChipRateIntHeight) {
        // Saves the new chip rate as the default for later playback and for the repair screen.
        new ChipRateManager().updateDefaultChipRate(newChipRateIntHeight);
        ColorStateList csl = ColorStateList.valueOf(-775124);
        SpannableString spanText = new SpannableString(getString(R.string.video_detail_sharpness_switchover, newChipRateIntHeight));
        // Colors the first two characters of the switch message, then shows it for two seconds.
        spanText.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipCarton.setText(spanText);
        showTipTemporarily(2000);
    }

    @Override
    public void progressShowDialog(ImageView ivThumb, long seekToInAdvance) {
        // Thumbnails need a known current source; a cached film never shows them.
        boolean isCacheFilm = PumpkinVideoViewManager.getCurrentJzvd() != null
                && PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource != null
                && PumpkinVideoViewManager.getCurrentJzvd().pumpkinDataSource.isCacheFilm;
        if (isCacheFilm) {
            videoView.setSupportThumb(false);
        } else {
            // Previews appear only when all four checks pass: not cached, network up, the station
            // has thumbnails, and DataManager's isProcessThumb is set. Any failed check turns
            // thumb support off for this drag.
            if (PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                if (DataTransferStation.getInstance().hasThumb()) {
                    if (DataManager.getInstance().isProcessThumb) {
                        videoView.setSupportThumb(true);
                        // Loads the preview frame for the drag target seekToInAdvance into the
                        // dialog's image view.
                        PreviewImageController.getInstance().loadPreview(ivThumb, seekToInAdvance, 0);
                    } else {
                        videoView.setSupportThumb(false);
                    }
                } else {
                    videoView.setSupportThumb(false);
                }
            } else {
                videoView.setSupportThumb(false);
            }
        }
    }

    @Override
    public void projectScreenProgressShowDialog(ImageView ivThumb, long seekToInAdvance) {
    }

    @Override
    public void onComplete() {
        if (DataTransferStation.getInstance().isSmallVideoData()) {
            videoView.seekToInAdvance = 0;
            MovieDetailEntity movieDetailEntity = DataTransferStation.getInstance().getMovieDetail();
            if (movieDetailEntity != null) {
                CopyrightTipMessage copyrightTipMessage = new CopyrightTipMessage();
                // An unparseable needed count is logged and the layout is not shown, but its
                // buttons are still wired below.
                try {
                    copyrightTipMessage.setPumpkinCount(UserInfoGlobal.getInstance().getPumpkinSeedNum());
                    copyrightTipMessage.setPumpkinNeedCount(Integer.parseInt(movieDetailEntity.need_seed_number_str));
                    copyrightLayout.show(copyrightTipMessage);
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e));
                }
            }
            // Cancel or back on the layout releases and closes. The listeners are set again on
            // every completion.
            copyrightLayout.getCancelOrBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    releasePlayer();
                    finish();
                }
            });
            copyrightLayout.getGoOnPlayView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (copyrightLayout.canPlay()) {
                        Log.d(TAG, "过期 & " + "B37" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                        VCLogGlobal.getInstance().setActionLog("B37" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                        videoView.onPause();
                        showCopyrightDialog();
                    } else {
                        Log.d(TAG, "全屏获取南瓜籽 & " + "B38" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                        VCLogGlobal.getInstance().setActionLog("B38" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
                        handleVipClick();
                    }
                }
            });
        } else {
            if (DataTransferStation.getInstance().isMovie()) {
                onMoviePlayFinished();
            } else {
                if (videoView.isLastSeries()) {
                    onMoviePlayFinished();   //电视剧最后一集播放完成
                } else {
                    // Resets the pending seek before moving on, then asks the view to play the
                    // next episode; true requests the tip toast in playNextSeriesOk.
                    videoView.seekToInAdvance = 0;
                    videoView.playNextSeries(true);// 播放下一集
                }
            }
        }
    }

    @Override
    public void playNextSeriesOk(boolean showTips) {
        // Shows the episode-finished toast only when the view asks for it.
        if (showTips) {
            StringBuilder text = new StringBuilder();
            text.append("南瓜电影：");
            text.append(getResources().getString(R.string.video_detail_teleplay_play_finished));
            ToastUtil.showToast(text.toString(), 2000);
        }
    }

    @Override
    public void onSeriesChanged(final PumpkinSeries series) {
        Log.d(TAG, "切换电视剧... " + series.toString());
        // 通知刷新影片详情数据
        sendBroadcast(new Intent("reload_movie_detail_data")
                .putExtra("castSeriesId", series.getsId()));
        DataManager.getInstance().getMoviePlayUrl(series, this, new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceReady(PumpkinDataInterface dataInterface) {
                // The old stream is released and the chosen episode's saved record cleared, then
                // the view is set up the same way as in startPlayback.
                videoView.release();
                videoView.clearSeriesPlayRecord(series.getsId());
                Log.d(TAG, "切换电视剧... dataInterface = " + dataInterface.getClass());
                videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                videoView.setUp(dataInterface.getPumpkinDataSource(), 2);
                videoView.playVideo();
                MovieDetailEntity.MovieSeasonEntity movieSeasonEntity = DataTransferStation.getInstance().getNowServicePlaySeason();
                if (movieSeasonEntity != null) {
                    showPlayDesc(movieSeasonEntity.play_desc, dataInterface.getPumpkinDataSource().isCacheFilm);
                }
            }

            @Override
            public void onPlaySourceError(int errorCode, String projectScreenMovieName, int errorMessageTipResId) {
                // On failure the series selector goes back to its earlier position and a toast may
                // be shown for types 2 and 4.
                videoView.resetSeriesViewPosition();
                showPlayerErrorToast(errorMessageTipResId);
                Log.d(TAG, "切换电视剧 集 失败... " + errorMessageTipResId);
            }
        }, false);
    }

    @Override
    public void onSeriesChangedNoCacheNoNetwork() {
        ToastUtil.showToast(R.string.net_error_check_net, 2000);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "testuser onConfigurationChanged 当前为横屏");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "testuser onConfigurationChanged 当前为竖屏");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks to sensor landscape and full screen before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigationBar();

        setContentView(R.layout.activity_horizontal);
        // The receiver, views and category are set up before startPlayback, which needs them.
        registerCommentReceiver();
        initViews();
        playerBundle = getIntent().getBundleExtra("PLAYER_BUNDLE_PARAMS");
        setCategoryId(playerBundle.getString("CATEGORY_ID"));
        startPlayback();
    }

    long startTime;

    @Override
    public void isVisible(boolean isVisible) {
        // Only small videos use the mask: it hides while the bottom controls show and reappears
        // when they hide.
        boolean isSmallVideo = DataTransferStation.getInstance().isSmallVideoData();
        Log.d(TAG, "isVisible() visible = " + isVisible + " & " + "isSmallVideo = " + isSmallVideo);
        if (isSmallVideo) {
            layoutMb.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onChipRateComplete(String newChipRateIntHeight) {
        SpannableString spanText = new SpannableString(getString(R.string.video_detail_sharpness_switchover_finish, newChipRateIntHeight));
        ColorStateList csl = ColorStateList.valueOf(-775124);
        // Shorter than 8 characters means no span is applied and no tip is shown. Otherwise
        // characters 6 and 7 are colored, for example in a 12-character message.
        if (!TextUtils.isEmpty(spanText) && spanText.length() >= 8) {
            spanText.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipCarton.setText(spanText);
            showTipTemporarily(2000);
        }
    }

    @Override
    public void info(int what, int extra) {
        Log.d(TAG, "INFO ... " + what);
        boolean isSmallVideo = DataTransferStation.getInstance().isSmallVideoData();
        // Info codes are forwarded only for long-form content, so stall tips never appear for
        // small videos.
        if (!isSmallVideo) {
            VideoInfoManager.getInstance().onInfo(what);
        }
    }

    @Override
    public void onProgress(int keepStatus, long position, long duration) {
        // Movies always report progress. Series report only while the last episode plays. A
        // NullPointerException, for example from null initParams, is swallowed.
        try {
            if (DataTransferStation.getInstance().isMovie()) {
                DataManager.getInstance().listenerPlayProgress(position, initParams.getMovieId(), false);
            } else {
                if (videoView.isLastSeries()) {
                    DataManager.getInstance().listenerPlayProgress(position, initParams.getMovieId(), false);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is set on every back press, so a press that did not close the popup clears
            // an earlier value.
            backKeyDismissedPopup = projectScreenActionPopupWindow != null && projectScreenActionPopupWindow.isShowing();
            if (backKeyDismissedPopup) {
                projectScreenActionPopupWindow.dismiss();
                return true;
            }
            if (copyrightTipDialog != null && copyrightTipDialog.isShowing()) {
                copyrightTipDialog.dismiss();
                return true;
            }
            return super.onKeyDown(keyCode, keyEvent);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // While a cast is running and its view is showing, volume keys control the remote
            // device in steps of 1 and log B9 or B10; otherwise the system handles them.
            if (projectScreenView.isShowing() && ProjectScreenManager.getInstance().isProjectScreenDoing() && projectScreenView != null) {
                VCLogGlobal.getInstance().setActionLog("B9");//投屏音量加
                projectScreenView.setVolumeAction(1);
                return true;
            } else {
                return super.onKeyDown(keyCode, keyEvent);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (projectScreenView.isShowing() && ProjectScreenManager.getInstance().isProjectScreenDoing() && projectScreenView != null) {
                VCLogGlobal.getInstance().setActionLog("B10");//投屏音量减
                projectScreenView.setVolumeAction(-1);
                return true;
            } else {
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //投屏 判断有没有pop 退出
        if (projectScreenActionPopupWindow != null && projectScreenActionPopupWindow.isShowing()) {
            projectScreenActionPopupWindow.dismiss();
        }
        // The player pauses and orientation drops to portrait when leaving, then switches back to
        // sensor landscape in onResume.
        videoView.onPause();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstResume && copyrightLayout != null && !copyrightLayout.isShowing()) {
            videoView.onResume();
        }
        isFirstResume = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void backClick() {
        //点击左上角后退按钮
        if (videoView.getActionLog() != null) {
            // Logs the app-back tap with the source page code before teardown.
            videoView.getActionLog().clickAppBack(fromPageCode);
        }
        // A back event with position and duration is logged only when the loading view is not
        // showing.
        if (!videoView.isLoadingViewShowing()) {
            PlayerActionLogger.getInstance().onBack(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        }
        releasePlayer();
        finish();
    }

    @Override
    public void error() {
        // Marks the player as errored in VideoInfoManager.
        VideoInfoManager.getInstance().playerError = true;
    }

    @Override
    protected String getLogType() {
        return "1";
    }

    @Override
    protected boolean isNeedListenerQuickClick() {
        return true;
    }

    @Override
    protected boolean isNeedProjectScreenDoingBtn() {
        return false;
    }

    @Override
    public void tipBackClick() {
        // Leaving the mobile-network tip releases everything and closes.
        releasePlayer();
        finish();
    }

    @Override
    public void onFirstRender() {
        boolean isSmallVideo = DataTransferStation.getInstance().isSmallVideoData();
        Log.d(TAG, "onFirstRender() isSmallVideo = " + isSmallVideo);
        // The mask follows the content type on every first render, and small videos restart the
        // seed tip and its timer.
        layoutMb.setVisibility(isSmallVideo ? View.VISIBLE : View.GONE);
        if (isSmallVideo) {
            showSmallVideoTip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "close front " + DataTransferStation.getInstance().getMovieDetail());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pairs with registerCommentReceiver in onCreate, then releases the player again after any
        // earlier release.
        unregisterReceiver(commentReceiver);
        releasePlayer();
        Log.d(TAG, "zilei onDestroy end..." + (System.currentTimeMillis() - startTime));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //点击手机后退按钮 释放播放器并退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the key up whose key down closed the cast popup, and clears the flag for
            // the next press.
            if (backKeyDismissedPopup) {
                backKeyDismissedPopup = false;
                return true;
            }
            // Any other back key up logs the phone back, logs position only when not loading,
            // releases and finishes, then still passes the event to super.
            if (videoView.getActionLog() != null) {
                videoView.getActionLog().clickPhoneBack(fromPageCode);
            }
            if (!videoView.isLoadingViewShowing()) {
                PlayerActionLogger.getInstance().onBack(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            }
            releasePlayer();
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 绑定乐联投屏 监听器
     */
    private void bindLelinkHelper() {
        // Reuses the helper once fetched. If PumpkinGlobal returns null, no cast listeners are
        // attached.
        if (lelinkHelper == null) {
            lelinkHelper = PumpkinGlobal.getInstance().getLelinkHelper(this);
        }
        if (lelinkHelper == null) {
            return;
        }
        // Both listeners are re-set on each startPlayback so device events reach this activity.
        lelinkHelper.setActivityConenctListener(connectListener);
        lelinkHelper.setUIUpdateListener(uiUpdateListener);
    }

    private void refreshProjectScreenDeviceList() {
        // Device list updates come from cast callbacks, so they are moved to the UI thread. A
        // popup that was never opened is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (projectScreenActionPopupWindow != null) {
                    projectScreenActionPopupWindow.updateDeviceList();
                }
            }
        });
    }

    /**
     * Cast state callbacks. Every state is passed to projectScreenView first, then the switch
     * handles list refreshes and the shared casting flag in ProjectScreenManager.
     */
    private IUIUpdateListener uiUpdateListener = new IUIUpdateListener() {
        @Override
        public void onUpdateText(String s) {
        }

        @Override
        public void onUpdateState(int what, Object msg) {
            projectScreenView.updateViewStatusByTvTransportState(what);
            switch (what) {
                case 2:
                    // State 2 refreshes the device list at once.
                    refreshProjectScreenDeviceList();
                    break;
                case 1:
                    Log.d(TAG, "搜索成功");
                    // State 1 refreshes the list after a one-second delay on mainHandler.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshProjectScreenDeviceList();
                        }
                    }, 1000);
                    break;
                case 3:
                    if (mainHandler != null) {
                        // State 3 clears all pending mainHandler work, including a delayed refresh
                        // from state 1 and any queued connectListener checks, before refreshing at
                        // once.
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                    }
                    refreshProjectScreenDeviceList();
                    break;
                case 12:
                    //连接失败
                    Log.d(TAG, "connect failure:" + msg);
                    Log.d(TAG, "ToastUtil " + msg);
                    // States 12, 11 and 22 clear the casting flag. onKeyDown checks this flag
                    // before redirecting volume keys.
                    ProjectScreenManager.getInstance().setProjectScreenDoing(false);
                    break;
                case 10:
                    //连接成功
                    Log.d(TAG, "connect success:" + msg);
                    // State 10 starts playback on the device, reusing the cast view's own
                    // cached-file choice.
                    projectScreenView.playNew(lelinkHelper, projectScreenView.isPlayCacheFile());
                    break;
                case 11:
                    //断开连接成功
                    Log.d(TAG, "disConnect success:" + msg);
                    Log.d(TAG, "ToastUtil " + msg);
                    ProjectScreenManager.getInstance().setProjectScreenDoing(false);
                    break;
                case 20:
                    Log.d(TAG, "callback play");
                    Log.d(TAG, "ToastUtil " + "开始播放");
                    // State 20 sets the casting flag, which turns on remote volume control.
                    ProjectScreenManager.getInstance().setProjectScreenDoing(true);
                    break;
                case 21:
                    Log.d(TAG, "callback pause");
                    Log.d(TAG, "ToastUtil " + "暂停播放");
                    break;
                case 23:
                    Log.d(TAG, "callback stop");
                    Log.d(TAG, "ToastUtil " + "播放结束");
                    break;
                case 24:
                    Log.d(TAG, "callback seek:" + msg);
                    Log.d(TAG, "ToastUtil " + "seek完成:" + msg);
                    break;
                case 22:
                    Log.d(TAG, "callback completion");
                    Log.d(TAG, "ToastUtil " + "播放完成");
                    ProjectScreenManager.getInstance().setProjectScreenDoing(false);
                    break;
                case 26:
                    Log.d(TAG, "callback error:" + msg);
                    break;
                case 27:
                    Log.d(TAG, "callback loading");
                    Log.d(TAG, "ToastUtil " + "开始加载");
                    break;
                case 25:
                    // State 25 passes the progress payload straight to the cast view.
                    projectScreenView.updateProgress(msg);
                    break;
                case 28:
                    Log.d(TAG, "input screencode");
                    break;
                case 29:
                    Log.d(TAG, "unsupport relevance data");
                    break;
                case 30:
                    Log.d(TAG, "unsupport relevance data");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onExitProjectScreen(int errorCode, InitParams initParams) {
        // Tears down the cast view and front view and resets the player state. It then adopts the
        // params returned by the cast view, which startPlayback keeps because they are non-null.
        projectScreenView.reset();
        videoView.removeFrontView();
        videoView.resetState();
        this.initParams = initParams;
        // The cast manager is released before local playback restarts.
        ProjectScreenManager.getInstance().release();
        startPlayback();
    }

    @Override
    public void onProjectScreenBack() {
        // Closes without releasePlayer; onDestroy performs the release.
        finish();
    }

    @Override
    public void onAccountProjectScreenBackClick() {
        finish();
    }

    @Override
    public void action() {
        // Releases everything before closing this screen.
        releasePlayer();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tip_small_video) {
            // After the timer finishes the text equals the short string and logs B36; before that
            // it logs B35.
            if (tipSmallVideo.getText().equals(getResources().getString(R.string.pumpkin_dot_vod))) {
                VCLogGlobal.getInstance().setActionLog("B36" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
            } else {
                VCLogGlobal.getInstance().setActionLog("B35" + "|" + DataTransferStation.getInstance().getMovieDetail().trailler_id);
            }
            // The player is paused for every tap; a status other than 2 or 3 leaves it paused with
            // no dialog.
            videoView.onPause();
            if (PumpkinGlobal.getInstance().vipStatus == 2) {
                showCopyrightDialog();
            } else if (PumpkinGlobal.getInstance().vipStatus == 3) {
                int pumpkinCount = UserInfoGlobal.getInstance().getPumpkinSeedNum();
                int pumpkinNeedCount;
                try {
                    pumpkinNeedCount = Integer.parseInt(DataTransferStation.getInstance().getMovieDetail().need_seed_number_str);
                } catch (Exception e) {
                    pumpkinNeedCount = 0;
                }
                if (pumpkinCount >= pumpkinNeedCount && pumpkinCount > 0 && pumpkinNeedCount > 0) {
                    showCopyrightDialog();
                } else {
                    showPumpkinSeedDialog();
                }
            }
        }
    }
}
