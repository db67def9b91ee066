/*
 * Shows one title's detail page: poster, metadata, season and episode pickers, favourite, like,
 * download and share actions, and a tabbed area holding a similar-titles list and a comment list.
 * onCreate reads the launching intent, binds views and listeners, then asks the presenter for the
 * detail, the recommendations (only for one VIP status) and the first comment page. Presenter
 * callbacks store results in fields and post message codes to ActivityHandler, which does the UI
 * work on the main thread. TabSetupTask builds the tabs and reposts itself every second until
 * commentsLoaded is set. Favourite and like changes also go out as MQTT messages, downloads go
 * through DownloadManager, and a broadcast receiver lets other screens delete or refresh a single
 * comment.
 */
package cn.belrafen.cinema.activity.moviedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.BaseMovieActivity;
import cn.belrafen.cinema.activity.classify.ClassifyErrorActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.moviecache.CacheMoviesActivity;
import cn.belrafen.cinema.activity.moviedetail.adapter.FragmentAdapter;
import cn.belrafen.cinema.activity.moviedetail.adapter.TeleplayEpisodeAdapter;
import cn.belrafen.cinema.activity.moviedetail.adapter.TeleplaySeasonAdapter;
import cn.belrafen.cinema.activity.moviedetail.fragment.DetailCommentFragment;
import cn.belrafen.cinema.activity.moviedetail.fragment.DetailSimilarFragment;
import cn.belrafen.cinema.activity.moviedetail.presenter.MovieDetailPresenter;
import cn.belrafen.cinema.activity.moviedetail.presenter.MovieDetailPresenterImpl;
import cn.belrafen.cinema.activity.moviedetail.view.MovieDetailView;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.appraise.UserAppraise;
import cn.belrafen.cinema.entity.appraise.UserAppraiseEntity;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.entity.videodetail.MovieDownloadUrlEntity;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.MovieDetailFastBlurUtil;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CacheConfirmDialog;
import cn.belrafen.cinema.view.NestingViewPager;
import cn.belrafen.cinema.view.customdialog.MovieDetailCommentDialog;
import cn.belrafen.cinema.view.customdialog.ReminderDialog;
import cn.belrafen.cinema.view.customdialog.TeleplayEpisodeDialog;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.sina.sinavideo.sdk.utils.VDUtility;
import com.umeng.socialize.UMShareAPI;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.TimeUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.belrafen.vcinemalibrary.utils.Y;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.litepal.LitePal;

/**
 * 详情页和评论页一体页面
 */
public class MovieDetailAndCommentActivity extends BaseMovieActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        TeleplayEpisodeAdapter.OnRecyclerItemListener, TeleplaySeasonAdapter.OnRecyclerItemListener, DetailCommentFragment.OnClickCommentContentListener,
        MovieDetailView, MovieDetailCommentDialog.OnSendCommentClickListener {
    private static final String LOG_TAG = "MovieDetailAndCommentActivity";

    //一页请求多少条数据
    private static final int PAGE_SIZE = 10;

    //获取到详情页内容
    private static final int MSG_LOAD_MOVIE_DETAIL = 90000;
    //加载评论数据
    private static final int MSG_LOAD_COMMENTS = MSG_LOAD_MOVIE_DETAIL + 1;
    //刷新收藏后UI
    private static final int MSG_REFRESH_FAVORITE = MSG_LOAD_COMMENTS + 1;
    //发送顶或踩
    private static final int MSG_SEND_APPRAISE = MSG_REFRESH_FAVORITE + 1;
    //刷新顶或踩按钮
    private static final int MSG_REFRESH_APPRAISE = MSG_SEND_APPRAISE + 1;
    //显示电影下载清晰度弹窗
    private static final int MSG_SHOW_DOWNLOAD_REMINDER = MSG_REFRESH_APPRAISE + 1;
    //显示剧集下载弹窗
    private static final int MSG_SHOW_RATE_DIALOG = MSG_SHOW_DOWNLOAD_REMINDER + 1;
    //显示下载成功
    private static final int MSG_SHOW_DOWNLOAD_SUCCESS = MSG_SHOW_RATE_DIALOG + 1;
    //显示遮罩
    private static final int MSG_SHOW_COVER = MSG_SHOW_DOWNLOAD_SUCCESS + 1;


    /**
     * Shows the like/dislike popup; it goes through the handler so the cover ViewStub is inflated
     * before showAppraisePopup touches coverLayout.
     */
    private static final int MSG_SHOW_APPRAISE_POPUP = MSG_SHOW_COVER + 1;

    /**
     * Evaluates to 90011, skipping 90010; the handler only needs every code to be distinct, which
     * this +1/+2 chain from 90000 guarantees. Posted 2000 ms after a switch to landscape to hide
     * the black cover again.
     */
    private static final int MSG_HIDE_COVER_DELAYED = MSG_SHOW_APPRAISE_POPUP + 2;

    private ImageView downloadIcon;
    private TextView collectText;
    private TextView appraiseText;

    private LinearLayout seasonLayout;                                              //剧集区域，收起或展开
    private RecyclerView seasonRecyclerView;                                        //剧集RecyclerView

    private LinearLayout episodeLayout;                                             //剧集区域布局
    private TextView episodeTitleText;
    private TextView episodeReminderText;
    private RecyclerView episodeRecyclerView;                                       //剧集RecyclerVIew

    private LinearLayout recommendLayout;                                           //猜你喜欢区域
    private TabLayout tabLayout;
    private NestingViewPager contentViewPager;

    private View emptyView;
    private Button refreshButton;

    private View coverView = null;
    private LinearLayout coverLayout;

    private TextView vodFlagText;
    private TextView movieScoreText;

    private int unusedCounter;
    /**
     * First comment page stored by getDetailCommentDataSuccess; getCommentData hands it to the
     * comment fragment and TabSetupTask reads its criticism count for the tab title. Null until
     * that callback runs.
     */
    private DetailCommentResult commentResult;

    private LinearLayout issueCommentButton;
    private LinearLayoutManager seasonLayoutManager;                                //季LayoutManager
    private TeleplaySeasonAdapter mSeasonAdapter = null;
    private TeleplayEpisodeAdapter mEpisodeAdapter = null;
    private LinearLayoutManager episodeLayoutManager;                               //剧集的LayoutManager
    private CircleImageView userHeadView;

    /**
     * Starts as the season found in the local play history (readIntentExtras), or 0 when there is
     * none; bindMovieDetail then falls back to the first season, and a season click replaces it
     * before re-requesting the detail.
     */
    private int seasonId;                        //当前季ID
    private String splendidMovieId;
    private String movieName;
    private int episodeId;                       //当前剧集ID
    private int episodeIndex;                    //当前剧集位置
    /**
     * Recomputed in bindMovieDetail and again on each download click. In the teleplay branch a 0
     * is bumped to 1 once the current season has episodes, so only movies or empty seasons keep
     * the not-downloadable icon.
     */
    private int cacheState;                      //0 不可下载，1 可下载，2 下载中，3 已缓存
    private VideoDownloadInfo downloadInfo;
    /**
     * User id sent with the last comment request; captured again each time comments are requested.
     */
    private int commentRequestUserId;
    /**
     * ViewPager page to open once the tabs exist; TabSetupTask applies it only when more than one
     * tab was built.
     */
    private int defaultTab;
    private boolean autoLightingSetting;
    /**
     * Both flags are polled by TabSetupTask: recommendLoaded says the recommendation call returned
     * (even if empty), commentsLoaded gates whether tabs are built at all.
     */
    private boolean recommendLoaded;
    private boolean commentsLoaded;
    /**
     * Position and entity of the comment being replied to, captured when the reply dialog opens;
     * onSendCommentClick builds the reply body from selectedComment.
     */
    private int selectedCommentPosition;
    private DetailCommentSplendidAndNormalEntity selectedComment;
    /**
     * Null until getMovieDetailSuccess; most click handlers return with a toast while it is null,
     * and updateFavoriteView, updateAppraiseView and getMovieCacheState write into or read from it
     * directly, so they need it set.
     */
    private MovieDetailEntity movieDetail;
    /**
     * Chosen in bindMovieDetail as the last season in the returned list whose episode list is
     * non-empty; it is not reset before that loop, so it keeps its old value when no season has
     * episodes.
     */
    private MovieDetailEntity.MovieSeasonEntity currentSeason;
    private MoviesResult recommendMovies;
    private MovieDownloadUrlEntity downloadUrlEntity;
    /**
     * Metadata line shown in infoText; built in bindMovieDetail and rebuilt in updateAppraiseView,
     * whose version is the one left on screen.
     */
    private String infoLine;                     //分级、年份、国家等信息行
    private String seasonNumberText;
    private int favoriteState;                   //1 已收藏，0 未收藏
    private int appraiseState;                   //1 顶，-1 踩，0 未评价
    private float scrollThreshold;
    /**
     * Sent as the comment page number; nothing in this class assigns it, so each request carries
     * the int default 0.
     */
    private int pageNumber;

    /**
     * Self reference assigned in onCreate before bindViews, which uses it as the context for
     * layout managers and adapters.
     */
    private MovieDetailAndCommentActivity activity;
    private MovieDetailPresenter presenter;

    /**
     * Filled by TabSetupTask in the same order as tabTitles, since FragmentAdapter receives both
     * lists and pairs them by index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Both fragments are created with the activity so setListeners can attach the comment listener
     * before the ViewPager exists.
     */
    private DetailSimilarFragment similarFragment = new DetailSimilarFragment();
    private DetailCommentFragment commentFragment = new DetailCommentFragment();

    //正在下载视频的列表
    private List<VideoDownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * run on the main thread and may touch views.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Reposts itself via the handler until comments are loaded; see TabSetupTask.
     */
    private TabSetupTask tabSetupTask = new TabSetupTask();

    /**
     * Reply dialog; a new one is created on each comment tap, and onBackPressed closes it before
     * doing anything else.
     */
    private MovieDetailCommentDialog commentDialog;

    //剧集弹窗
    private TeleplayEpisodeDialog episodeDialog = null;

    //下载弹窗
    private TeleplayEpisodeDialog downloadDialog = null;

    private boolean seasonChanged;

    //还没下载完成视频的个数
    private int noFinishedTaskCount = 0;
    /**
     * 0 means the caller passed no id; readIntentExtras then toasts and finishes the activity.
     */
    private int movieId;
    private int movieType;                       //1 电影，2 电视剧
    private String categoryId;
    private String categoryPageType;
    private String categoryOutsideId;            //第一级导航ID

    private String moviePosition = "";           //视频来源位置的名字

    /**
     * Replaced in readIntentExtras by the FROM_PAGE_CODE extra, which is null when the caller did
     * not set it.
     */
    private String fromPageCode = "XX";          //从哪个页面来、一级、二级导航

    private boolean isFromSplash;            //是由广告页启动的
    private boolean isFromHotSearch;         //是由搜索页面热门点播跳转来的详情页
    private boolean isFromCountryAllSearch;  //是由搜索结果页跳转来的详情页

    /**
     * Read by MSG_HIDE_COVER_DELAYED so the cover is left up when the activity is paused; cleared
     * in onResume.
     */
    private boolean paused;
    /**
     * Captured once in readIntentExtras and used as the author of comment replies.
     */
    private int currentUserId;
    private Toolbar toolbar;

    /**
     * Id of the last comment opened in CommentDetailActivity; stays "none" until one is opened.
     */
    private String selectedCommentId = "none";
    /**
     * Passed to every MQTT send in this class; incoming messages are ignored and a successful send
     * is only logged.
     */
    private MQTTClient.MQTTReceiveListener mqttListener = new MQTTClient.MQTTReceiveListener() {
        @Override
        public void receiveMessage(String topic, MqttMessage message) {

        }

        @Override
        public void sendMessageSuccess(int flag, MQTT.message_type message_type) {
            Log.i(LOG_TAG, "sendMessageSuccess");
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while this activity
     * exists.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Guards the switch below, since switching on a null String throws.
            if (action == null) {
                return;
            }
            switch (action) {
                // A missing or empty id is ignored; otherwise the comment fragment removes that
                // comment from its list.
                case "DELETE_COMMENT":                       //删除评论
                    String movieCommentId = intent.getStringExtra("COMMENT_ID");
                    if (TextUtils.isEmpty(movieCommentId)) {
                        return;
                    }
                    commentFragment.deleteMovieComment(movieCommentId);
                    break;
                // The id is passed through even when missing; the fragment decides what to do with
                // it.
                case "REFRESH_SINGLE_COMMENT":
                    String commentsId = intent.getStringExtra("COMMENT_ID");
                    Log.d(LOG_TAG, "REFRESH_SINGLE_COMMENT commentsId = " + commentsId);
                    commentFragment.updateMovieComment(commentsId);
                    break;
                // Only updates episodeId when castSeriesId is non-zero; that value is what the
                // next play click sends as the episode to play.
                case "reload_movie_detail_data":             //重新加载视频详情页数据
                    int movieId = intent.getIntExtra("castSeriesId", 0);
                    if (movieId != 0) {
                        episodeId = movieId;
                    }
                    break;
                default:
                    break;

            }

        }


    };

    private CollapsingToolbarLayout collapsingLayout;
    private RelativeLayout backdropLayout;
    private TextView titleText;
    private ImageView leftButton;
    private ImageView backdropImage;
    private AppBarLayout appBarLayout;
    private RelativeLayout stickyLayout;
    private LinearLayout playVideoLayout;
    private ImageView playVideoIcon;
    private TextView playVideoText;
    private LinearLayout posterBlurLayout;                                        //背景模糊布局
    private LinearLayout topLayout;
    private TextView infoText;
    private TextView synopsisText;
    private TextView directorText;
    private TextView actorText;
    private TextView horrorTipText;
    private LinearLayout collectLayout;
    private LinearLayout appraiseLayout;
    private LinearLayout downloadLayout;
    private LinearLayout shareLayout;
    private ImageView collectIcon;
    private ImageView appraiseIcon;

    //根据百分比改变颜色透明度，颜色固定为#1c1c1c
    private int colorWithAlpha(int color, float ratio) {
        // Only the alpha of color is used; RGB is fixed at 28,28,28. Example: an opaque input
        // (alpha 255) with ratio 0.5 gives alpha (int) 127.5 = 127.
        return Color.argb((int) (Color.alpha(color) * ratio), 28, 28, 28);
    }

    /**
     * 获取剧集下载状态
     *
     * @param season_id  季id
     * @param episodeId 集id
     * @return 返回状态
     */
    private int getEpisodeCacheState(int season_id, int episodeId) {
        // Also replaces the shared downloadInfoList field with the current list from the global
        // download operator, so later readers see fresh data.
        downloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
        int state;
        // No download records at all means the episode can be downloaded (1).
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            state = 1;
        } else {
            // The first record matching both season and episode decides: finished (state 4) with
            // an existing file returns 3 and stores the record in downloadInfo; any other state
            // returns 2. A finished record whose file is gone is skipped and the search continues.
            for (VideoDownloadInfo info : downloadInfoList) {
                if (info.season_id == season_id && info.teleplay_episode_id == episodeId) {
                    //4 下载完成
                    if (info.state == 4) {
                        if (info.saveFile != null && info.saveFile.exists()) {
                            state = 3;
                            downloadInfo = info;
                            return state;
                        }
                    } else {
                        state = 2;
                        return state;
                    }
                }
            }
            // No decisive record was found, so the episode counts as downloadable; this method
            // never returns 0.
            state = 1;
        }
        return state;
    }

    private void updateFavoriteView(int isUserFavorite) {
        // Writes the state back into movieDetail so the entity passed to later screens matches the
        // UI; both branches set the same label and differ only in the icon.
        movieDetail.is_user_favorite = isUserFavorite;
        if (isUserFavorite == 1) {
            collectIcon.setImageResource(R.drawable.icon_movie_detail_already_collect);
            collectText.setText(getResources().getString(R.string.video_detail_collect));
        } else {
            collectIcon.setImageResource(R.drawable.icon_movie_detail_collect);
            collectText.setText(getResources().getString(R.string.video_detail_collect));
        }
    }

    /**
     * 显示顶或踩的弹窗
     *
     * @param view 针对哪一个控件弹出
     */
    private void showAppraisePopup(View view) {
        // Inflated without a parent because the PopupWindow supplies its own container.
        View customView = LayoutInflater.from(activity).inflate(R.layout.video_detail_appraise_pop_item, null);
        ImageView likeImage = customView.findViewById(R.id.image_like);
        ImageView treadImage = customView.findViewById(R.id.image_tread);
        ImageView closeImage = customView.findViewById(R.id.image_close);

        // Measured with UNSPECIFIED specs to get the popup's natural size, which the position
        // calculation below needs before it is shown.
        customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = customView.getMeasuredHeight();
        int popupWidth = customView.getMeasuredWidth();
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        // Relies on coverLayout already existing; MSG_SHOW_APPRAISE_POPUP inflates the cover stub
        // before calling this method.
        coverLayout.setVisibility(View.VISIBLE);
        coverLayout.setBackgroundColor(getResources().getColor(R.color.result_view));

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup on the view's left edge and puts its bottom 20 px below the view's
        // bottom. Example: view at (300,1000), height 60, popup 200x120 gives x = 300 - 100 + 14 =
        // 214 and y = 1000 - 120 + 60 + 20 = 960.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + 14, location[1] - popupHeight + view.getHeight() + 20);

        // Hides the dimming cover however the popup closes: choice, close button or outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverLayout.setVisibility(View.GONE);
            }
        });
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Only sends when the state actually changes, so tapping like twice does not queue
                // a second MQTT message.
                if (appraiseState != 1) {
                    appraiseState = 1;
                    handler.sendEmptyMessage(MSG_SEND_APPRAISE);
                }

                VCLogGlobal.getInstance().setActionLog("A5", String.valueOf(movieId) + "");
            }
        });
        treadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                if (appraiseState != 2) {
                    // -1 is the dislike state; MSG_SEND_APPRAISE reads appraiseState when it runs
                    // and then refreshes the button.
                    appraiseState = -1;
                    handler.sendEmptyMessage(MSG_SEND_APPRAISE);
                }

                VCLogGlobal.getInstance().setActionLog("A6", String.valueOf(movieId) + "");
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                VCLogGlobal.getInstance().setActionLog("A7", String.valueOf(movieId) + "");
            }
        });
    }

    /**
     * 加载详情页数据
     *
     * @param result 详情页数据
     */
    private void bindMovieDetail(MovieDetailEntity result) {
        // Everything inside this block needs a detail entity; the VOD flag and score handling
        // after it also cope with a null result by hiding their views.
        if (result != null) {
            ScreenUtils.getScreenWidth(activity);
            // Stays empty when the entity has no poster, which later also skips the blurred
            // background load.
            String movie_image_url = "";
            RequestOptions options = new RequestOptions();

            // Placeholder and error image are the same default poster, so a failed load looks like
            // a missing poster.
            options.placeholder(R.drawable.movie_detail_default_pic);
            options.error(R.drawable.movie_detail_default_pic);
            options.priority(Priority.HIGH);

            //加载海报大图
            int defaultWidth = getResources().getDimensionPixelSize(R.dimen.base_dimen_268);
            int defalutHeight= getResources().getDimensionPixelSize(R.dimen.base_dimen_388);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth, defalutHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.base_dimen_70);
            backdropLayout.setLayoutParams(params);
            if (result.movie_image_url != null && !"".equals(result.movie_image_url)) {
                // The poster URL is a template; its <width> and <height> tokens are filled with
                // the box's pixel size, e.g. 268 and 388 dimension values in pixels.
                movie_image_url = result.movie_image_url.replace("<width>",String.valueOf(defaultWidth)).replace("<height>",
                        String.valueOf(defalutHeight));
                // Loaded with the application context held by the global singleton rather than
                // with this activity.
                Glide.with(PumpkinGlobal.getInstance().mContext).load(movie_image_url)
                        .apply(options).transition(new DrawableTransitionOptions().crossFade()).into(backdropImage);
            } else {
                backdropImage.setImageResource(R.drawable.movie_detail_default_pic);
            }

            movieName = result.movie_name;
            titleText.setText(movieName);

            // Movies hide the season and episode areas, take their cache state from the download
            // records, and show the formatted duration in the info line.
            if (result.movie_type == 1) {
                seasonLayout.setVisibility(View.GONE);
                episodeLayout.setVisibility(View.GONE);
                cacheState = getMovieCacheState(movieId);
                seasonNumberText = TimeUtil.formatTimeToString(result.movie_duration);
            } else {
                // Teleplays show the season strip only when the server flag is 1 and show the
                // season number text instead of a duration.
                if (result.movie_season_is_show == 1) {
                    seasonLayout.setVisibility(View.VISIBLE);
                } else {
                    seasonLayout.setVisibility(View.GONE);
                }
                seasonNumberText = result.movie_season_number_str;
                if (result.movie_season_list != null) {
                    seasonRecyclerView.setLayoutManager(seasonLayoutManager);
                    // Clearing before addAll replaces the list, so a rebind after a season switch
                    // does not append a second copy.
                    if (mSeasonAdapter.getDataList() != null) {
                        mSeasonAdapter.getDataList().clear();
                    }
                    mSeasonAdapter.addAll(result.movie_season_list);
                    mSeasonAdapter.notifyDataSetChanged();
                    // Highlights and scrolls to the season matching seasonId; on the first load
                    // seasonId may still be 0, so no season is highlighted yet.
                    for (int i = 0; i < result.movie_season_list.size(); i++) {
                        if (seasonId == result.movie_season_list.get(i).movie_id) {
                            mSeasonAdapter.setChoiceSeason(i);
                            seasonLayoutManager.scrollToPosition(i);
                        }
                        if (result.movie_season_list.get(i).movie_series_list != null
                                && result.movie_season_list.get(i).movie_series_list.size() > 0) {
                            currentSeason = result.movie_season_list.get(i);
                        }
                    }
                    // Falls back to the first season; requires the season list to be non-empty,
                    // since get(0) throws otherwise.
                    if (seasonId == 0) {
                        seasonId = result.movie_season_list.get(0).movie_id;
                    }
                    if (currentSeason != null) {
                        if (currentSeason.movie_series_list != null && currentSeason.movie_series_list.size() > 0) {
                            // When fewer episodes are listed than the total, shows an "updated to
                            // x of y" style string; e.g. 8 listed of 12 passes "8" and "12" to the
                            // format resource.
                            if (currentSeason.movie_series_list.size() < currentSeason.movie_total_number) {
                                episodeReminderText.setText(getResources().getString(R.string.teleplay_episode_update_count,
                                        currentSeason.movie_series_list.size() + "", currentSeason.movie_total_number + ""));
                            } else {
                                episodeReminderText.setText(currentSeason.movie_total_number_str);
                            }


                            // The local play history stores a 1-based episode index per season, so
                            // subtracting one gives the list position to resume at.
                            List<History> list = LitePal.select().where("movie_season_id = ?", String.valueOf(seasonId))
                                    .find(History.class);
                            if (list != null && list.size() != 0) {
                                episodeIndex = list.get(0).movie_season_series_index - 1;
                            }
                            // An in-range index sets cacheState from the download records; an
                            // out-of-range index (including -1 from a stored 0) restarts at the
                            // first episode.
                            if (episodeIndex < currentSeason.movie_series_list.size() && episodeIndex >= 0) {
                                cacheState = getEpisodeCacheState(seasonId, currentSeason.movie_series_list.get(episodeIndex).movie_id);
                            } else {
                                episodeIndex = 0;
                            }

                            // episodeId is what the play button sends, so it always names an
                            // episode of currentSeason after this line.
                            episodeId = currentSeason.movie_series_list.get(episodeIndex).movie_id;

                            if (cacheState == 0) {
                                cacheState = 1;
                            }

                            episodeLayout.setVisibility(View.VISIBLE);
                            episodeRecyclerView.setLayoutManager(episodeLayoutManager);
                            if (mEpisodeAdapter.getDataList() != null) {
                                mEpisodeAdapter.getDataList().clear();
                            }
                            mEpisodeAdapter.addAll(currentSeason.movie_series_list);
                            mEpisodeAdapter.notifyDataSetChanged();
                            episodeLayoutManager.scrollToPosition(episodeIndex);

                            //获取还未下载视频的个数
                            List<VideoDownloadInfo> infoList = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
                            if (infoList != null) {
                                noFinishedTaskCount = infoList.size();
                            }
                            // Looks up each episode's download record by season id and 1-based
                            // episode number i + 1: any record marks it 2 (downloading) or, for
                            // state 4, 3 (downloaded); no record leaves the state the server sent.
                            for (int i = 0; i < currentSeason.movie_series_list.size(); i++) {
                                VideoDownloadInfo videoDownloadInfo = PumpkinGlobal.getInstance().mloadOperator.getTeleplayDownloadInfo(currentSeason.movie_id + "", (i + 1) + "");
                                if (videoDownloadInfo == null) {
                                    currentSeason.movie_series_list.get(i).movie_download_state = currentSeason.movie_series_list.get(i).movie_download_state;
                                } else {
                                    if (videoDownloadInfo.getState() != 4) {
                                        currentSeason.movie_series_list.get(i).movie_download_state = 2;
                                    } else if (videoDownloadInfo.getState() == 4) {
                                        currentSeason.movie_series_list.get(i).movie_download_state = 3;
                                    }
                                }
                            }
                        }

                    }
                }

                // When the season number is not to be shown, the info line drops it.
                if (result.movie_season_is_show == 0) {
                    seasonNumberText = "";
                }
            }

            String movie_degree = result.movie_degree;
            // Fields are joined with three spaces, e.g. degree "A", year 2010, country "X", season
            // "S1" gives "A   2010   X   S1".
            infoLine = movie_degree + "   " + result.movie_year + "   " + result.movie_country + "   " + seasonNumberText;

            // Colours only the first movie_degree.length() characters; the TextAppearanceSpan size
            // of 0 leaves the text size unchanged.
            if (!TextUtils.isEmpty(movie_degree)) {
                ColorStateList csl = ColorStateList.valueOf(0xff48e670);
                SpannableString spannableString = new SpannableString(infoLine);
                TextAppearanceSpan textSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
                spannableString.setSpan(textSpan, 0, movie_degree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoText.setText(spannableString);
            } else {
                infoText.setText(infoLine);
            }

            String movie_category = result.movie_category;
            // The horror warning shows when the category string contains the localised horror
            // word.
            if (!TextUtils.isEmpty(movie_category) && movie_category.contains(getResources().getString(R.string.movie_horror))) {
                horrorTipText.setVisibility(View.VISIBLE);
            } else {
                horrorTipText.setVisibility(View.GONE);
            }

            synopsisText.setText(result.movie_desc);
            directorText.setText(getResources().getString(R.string.video_detail_director, result.movie_director));
            actorText.setText(getResources().getString(R.string.video_detail_actor, result.movie_actor));

            // Empty director or actor rows are hidden rather than showing only their label.
            if (TextUtils.isEmpty(result.movie_director)) {
                directorText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(result.movie_actor)) {
                actorText.setVisibility(View.GONE);
            }

            // appraiseState must be set before updateAppraiseView, which uses the field to rebuild
            // the info line and the argument to choose the icon; that call also overwrites the
            // info text set above.
            favoriteState = result.is_user_favorite;
            updateFavoriteView(favoriteState);

            appraiseState = result.user_movie_like;
            updateAppraiseView(appraiseState);

            // 0 shows the cannot-download icon, 1 the download icon, and 2 or 3 both show the
            // success icon.
            if (cacheState == 0) {
                downloadIcon.setImageResource(R.drawable.icon_video_detail_download_cannot);
            } else if (cacheState == 1) {
                downloadIcon.setImageResource(R.drawable.icon_video_detail_download);
            } else {
                downloadIcon.setImageResource(R.drawable.icon_video_detail_download_success);
            }


            infoText.setFocusable(true);
            infoText.setFocusableInTouchMode(true);
            infoText.requestFocus();

            //对高斯模糊进行处理，加载该背景图
            if (!TextUtils.isEmpty(movie_image_url)) {
                Glide.with(PumpkinGlobal.getInstance().mContext).load(movie_image_url)
                        .apply(options).transition(new DrawableTransitionOptions().crossFade()).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        applyBlurredBackground((Drawable) resource, transition);
                    }

                    private void applyBlurredBackground(final Drawable sourceDrawable, Transition<? super Drawable> transition) {
                        // Blurring with radius 50 runs on a new thread to keep it off the main
                        // thread; only the setBackground call is posted back with runOnUiThread,
                        // because views may only be touched there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap sourceBitmap = ((BitmapDrawable) sourceDrawable).getBitmap();
                                if (sourceBitmap != null) {
                                    try {
                                        Bitmap blurBitmap = MovieDetailFastBlurUtil.doBlur(sourceBitmap, 50, true);
                                        final BitmapDrawable blurDrawable = new BitmapDrawable(blurBitmap);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                posterBlurLayout.setBackground(blurDrawable);
                                            }
                                        });
                                    } catch (Exception e) {
                                        // A failure while blurring is reported to the error
                                        // collector and leaves the previous background.
                                        ExceptionErrorCollectManager.getInstance().collectError(e);
                                    }
                                }
                            }
                        }).start();
                    }
                });
            }
        }

        try {
            // The VOD flag shows only when the seed count parses as a number above 0, e.g. "2"
            // shows it; "abc" throws NumberFormatException and the catch hides it.
            if (result != null && !TextUtils.isEmpty(result.need_seed_number_str) && Integer.parseInt(result.need_seed_number_str) > 0) {
                vodFlagText.setVisibility(View.VISIBLE);
                vodFlagText.setText(String.valueOf(result.need_seed_desc_str));
            } else {
                vodFlagText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vodFlagText.setVisibility(View.GONE);
        }

        // The score badge is hidden when there is no result or no score string.
        if (result != null && !TextUtils.isEmpty(result.movie_score)) {
            movieScoreText.setText(result.movie_score);
            movieScoreText.setVisibility(View.VISIBLE);
        } else {
            movieScoreText.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the launching intent's extras into fields; must run before bindViews and the first
     * requests, which use movieId, movieType and seasonId.
     */
    private void readIntentExtras() {
        //获取传递过来的数据
        defaultTab = getIntent().getIntExtra("MOVIE_DETAIL_DEFAULT_TAB", 0);

        splendidMovieId = getIntent().getStringExtra("FROM_SPLENDID_MOVIE_ID");

        // Captured once here; replies sent later use this value even if the login changes
        // meanwhile.
        currentUserId = UserInfoGlobal.getInstance().getUserId();
        movieId = getIntent().getIntExtra("MOVIE_ID", 0);
        movieType = getIntent().getIntExtra("MOVIE_TYPE", 0);

        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        Log.d(LOG_TAG, "mCategoryId = " + categoryId);
        categoryPageType = getIntent().getStringExtra("CATEGORY_PAGE_TYPE");
        categoryOutsideId = getIntent().getStringExtra("CATEGORY_OUTSIDE_ID");
        //接收跳转到详情页的来源页的编码
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");

        moviePosition = getIntent().getStringExtra("MOVIE_POSITION");

        isFromSplash = getIntent().getBooleanExtra("IS_FROM_SPLASH", false);

        isFromHotSearch = getIntent().getBooleanExtra("IS_FROM_HOT_SEARCH", false);

        isFromCountryAllSearch = getIntent().getBooleanExtra("IS_FROM_COUNTRY_ALL_SEARCH", false);

        // For teleplays, the local play history for this title supplies the season to open; with
        // no history seasonId stays 0 and bindMovieDetail picks the first season.
        if (this.movieType == 2) {
            List<History> historyList = LitePal.select().where("movie_id = ?",
                    String.valueOf(movieId)).find(History.class);

            if (historyList != null && historyList.size() != 0) {
                seasonId = historyList.get(0).movie_season_id;
            }
        }

        Y.yz();

        // finish() does not stop onCreate, so the rest of setup and the requests still run with id
        // 0 before the activity closes.
        if (movieId == 0) {
            ToastUtil.showToast(R.string.movie_id_no_data, 2000);
            finish();
        }
    }

    /**
     * 根据是否已顶踩更新view
     *
     * @param userMovieLike 是否已顶踩
     */
    private void updateAppraiseView(int userMovieLike) {
        // Writes the value into movieDetail, so this must not run before the detail has arrived.
        movieDetail.user_movie_like = userMovieLike;
        Log.i(LOG_TAG, "mAppraiseState:" + appraiseState);
        //已顶或踩时信息行不带分级
        if (appraiseState != 0) {
            infoLine = "   " + movieDetail.movie_year + "   " + movieDetail.movie_country + "   " + seasonNumberText;
            infoText.setText(infoLine);
        } else {
            String movie_degree = movieDetail.movie_degree;
            infoLine = movie_degree + "   " + movieDetail.movie_year + "   " + movieDetail.movie_country + "   " + seasonNumberText;
            if (!TextUtils.isEmpty(movie_degree)) {
                ColorStateList csl = ColorStateList.valueOf(0xff48e670);
                SpannableString spannableString = new SpannableString(infoLine);
                TextAppearanceSpan textSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null);
                spannableString.setSpan(textSpan, 0, movie_degree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoText.setText(spannableString);
            } else {
                infoText.setText(infoLine);
            }
        }


        if (userMovieLike == 1) {
            appraiseIcon.setImageResource(R.drawable.icon_video_detail_like);
            appraiseText.setText(activity.getResources().getString(R.string.video_detail_appraise_like));

            // setCompoundDrawables uses the drawable's existing bounds, so they are set to 12 dp
            // square first; without this the icon would have empty bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_video_detail_like);
            drawable.setBounds(0, 0, DipUtil.dip2px(activity, 12), DipUtil.dip2px(activity, 12));
            infoText.setCompoundDrawables(drawable, null, null, null);
        } else if (userMovieLike == -1) {
            appraiseIcon.setImageResource(R.drawable.icon_video_detail_tread);
            appraiseText.setText(activity.getResources().getString(R.string.video_detail_appraise_tread));

            Drawable drawable = getResources().getDrawable(R.drawable.icon_video_detail_tread);
            drawable.setBounds(0, 0, DipUtil.dip2px(activity, 12), DipUtil.dip2px(activity, 12));
            infoText.setCompoundDrawables(drawable, null, null, null);
        } else if (userMovieLike == 0) {
            appraiseIcon.setImageResource(R.drawable.icon_video_detail_appraise);
            appraiseText.setText(activity.getResources().getString(R.string.video_detail_appraise));
            infoText.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * 获取电影的下载状态
     *
     * @param movieId 电影ID
     * @return 返回视频下载状态
     */
    private int getMovieCacheState(int movieId) {
        // Same lookup as getEpisodeCacheState but keyed by video_id, and with no decisive record
        // it falls back to the server's movie_download_state instead of 1; reads movieDetail, so
        // the detail must be loaded.
        int state;
        downloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            state = movieDetail.movie_download_state;
        } else {
            for (VideoDownloadInfo mVideoDownloadInfo : downloadInfoList) {
                if (mVideoDownloadInfo.video_id == movieId) {
                    if (mVideoDownloadInfo.state == 4) {
                        if (mVideoDownloadInfo.saveFile != null && mVideoDownloadInfo.saveFile.exists()) {
                            state = 3;
                            downloadInfo = mVideoDownloadInfo;
                            return state;
                        }
                    } else {
                        state = 2;
                        return state;
                    }
                }
            }
            state = movieDetail.movie_download_state;
        }
        return state;
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // Must run after setContentView and after the activity field is assigned, since the
        // adapters and layout managers below use it as context.
        userHeadView = findViewById(R.id.comment_user_head);
        backdropLayout = findViewById(R.id.layout_backdrop);
        vodFlagText = findViewById(R.id.tv_pumpkin_vod_flag);

        movieScoreText = findViewById(R.id.tv_pumpkin_movie_score_flag);
        titleText = findViewById(R.id.txt_title);
        toolbar = findViewById(R.id.toolBar);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_efefef));

        collapsingLayout = findViewById(R.id.collapsingLayout);
        // The collapsing layout's own title is disabled; titleText is shown and hidden instead by
        // onOffsetChanged.
        collapsingLayout.setTitleEnabled(false);
        collapsingLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        collapsingLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        collapsingLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.color_efefef));
        collapsingLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.color_efefef));
        leftButton = findViewById(R.id.left_button);
        backdropImage = findViewById(R.id.image_backdrop);
        appBarLayout = findViewById(R.id.appBarLayout);
        stickyLayout = findViewById(R.id.layout_sticky_content);
        playVideoLayout = findViewById(R.id.layout_play_video);
        playVideoIcon = findViewById(R.id.image_play_video);
        playVideoText = findViewById(R.id.txt_play_video);
        posterBlurLayout = findViewById(R.id.image_poster_blur);
        topLayout = findViewById(R.id.layout_movie_detail_top);
        infoText = findViewById(R.id.txt_information);
        synopsisText = findViewById(R.id.txt_synopsis);
        directorText = findViewById(R.id.txt_director);
        actorText = findViewById(R.id.txt_actor);
        horrorTipText = findViewById(R.id.txt_tip_horror);
        collectLayout = findViewById(R.id.ll_collect);
        appraiseLayout = findViewById(R.id.ll_appraise);
        downloadLayout = findViewById(R.id.ll_download);
        shareLayout = findViewById(R.id.ll_share);
        collectIcon = findViewById(R.id.img_collect);
        appraiseIcon = findViewById(R.id.img_appraise);
        downloadIcon = findViewById(R.id.img_download);
        collectText = findViewById(R.id.txt_collect);
        appraiseText = findViewById(R.id.txt_appraise);
        seasonLayout = findViewById(R.id.ll_season);
        seasonRecyclerView = findViewById(R.id.teleplay_season_recyclerview);

        episodeLayout = findViewById(R.id.ll_teleplay_episode);
        episodeTitleText = findViewById(R.id.txt_teleplay_episode_title);
        episodeReminderText = findViewById(R.id.txt_episode_reminder);
        episodeRecyclerView = findViewById(R.id.teleplay_recyclerview);
        recommendLayout = findViewById(R.id.ll_recommend);
        // The recommendation and comment area stays hidden until MSG_LOAD_COMMENTS makes it
        // visible.
        recommendLayout.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.detail_tablayout);
        tabLayout.setTabTextColors(R.color.white_color, R.color.white_color);
        contentViewPager = findViewById(R.id.detail_viewpager);
        emptyView = findViewById(R.id.empty_view);
        refreshButton = findViewById(R.id.btn_refresh);
        // The refresh button lives inside the empty view, which onCreate shows when there is no
        // network.
        refreshButton.setVisibility(View.VISIBLE);

        //TYPE HORIZONTAL
        seasonLayoutManager = new LinearLayoutManager(activity);
        seasonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seasonLayoutManager.setSmoothScrollbarEnabled(true);
        seasonLayoutManager.setAutoMeasureEnabled(true);
        seasonRecyclerView.setHasFixedSize(true);
        // Nested scrolling is disabled so drags on the season strip are not passed to the
        // collapsing app bar.
        seasonRecyclerView.setNestedScrollingEnabled(false);
        mSeasonAdapter = new TeleplaySeasonAdapter(activity);
        seasonRecyclerView.setAdapter(mSeasonAdapter);
        mSeasonAdapter.notifyDataSetChanged();

        //TYPE HORIZONTAL
        episodeLayoutManager = new LinearLayoutManager(activity);
        episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeLayoutManager.setSmoothScrollbarEnabled(true);
        episodeLayoutManager.setAutoMeasureEnabled(true);
        episodeRecyclerView.setHasFixedSize(true);
        mEpisodeAdapter = new TeleplayEpisodeAdapter(activity);
        episodeRecyclerView.setAdapter(mEpisodeAdapter);
        mEpisodeAdapter.notifyDataSetChanged();
        issueCommentButton = findViewById(R.id.issue_comment);

        // Swaps the play button to its pressed look on touch down and back on up or cancel;
        // returning false lets the click listener still fire.
        playVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    playVideoIcon.setImageResource(R.drawable.icon_play_video_selected);
                    playVideoText.setTextColor(getResources().getColor(R.color.color_9aefefef));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    playVideoIcon.setImageResource(R.drawable.icon_play_movie);
                    playVideoText.setTextColor(getResources().getColor(R.color.color_efefef));
                }
                return false;
            }
        });

        // The user's avatar and gender badge appear only when login info exists; otherwise the
        // layout's default image stays.
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            GlideUtils.loadCircleImageView(MovieDetailAndCommentActivity.this, userInfo.user_photo,
                    userHeadView, R.drawable.userphoto_login, R.drawable.userphoto_login);
            userHeadView.handleGender(userInfo.user_gender);
        }
    }

    /**
     * 给相关的view控件绑定监听事件
     */
    private void setListeners() {
        // The offset listener drives the toolbar fade in onOffsetChanged; the click listener is
        // this activity for every button listed here.
        appBarLayout.addOnOffsetChangedListener(this);
        playVideoLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        appraiseLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        episodeTitleText.setOnClickListener(this);
        episodeReminderText.setOnClickListener(this);
        mSeasonAdapter.setOnItemClickListener(this);
        mEpisodeAdapter.setOnItemClickListener(this);
        issueCommentButton.setOnClickListener(this);

        // Attached to the fragment before it is placed in the ViewPager, so taps on comment
        // content arrive from the first display.
        commentFragment.setOnClickCommentContentListener(this);
    }

    //隐藏空布局
    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 根据会员状态，回到主页或关闭页面
     */
    private void navigateBack() {
        // For VIP status 3 this opens the main screen without finishing; from the back key,
        // onBackPressed still calls super afterwards, while from the left button this activity
        // stays in the stack.
        if (PumpkinGlobal.tmpVipStatus == 3) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerActionReceiver() {
        // The three actions handled in actionReceiver; any other broadcast is not delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reload_movie_detail_data");
        intentFilter.addAction("DELETE_COMMENT");
        intentFilter.addAction("REFRESH_SINGLE_COMMENT");
        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void commitCommentShareSuccess(CommentShareResult result) {
    }

    @Override
    public void getAddOrDelReviewSuccess(AddOrDelReviewResult result) {
        // Only a content code of 3000 counts as success; otherwise the server message is shown
        // when present, or a generic failure text.
        if (result == null || result.content == null || result.content.code != 3000) {
            if (result != null && result.content != null && !TextUtils.isEmpty(result.content.message)) {
                ToastUtil.showToast(result.content.message, 2000);
            } else {
                ToastUtil.showToast(R.string.comment_fail, 2000);
            }
            return;
        }

        //评论成功，给出评论成功提示
        ToastUtil.showToast(R.string.comment_success, 2000);
        //评论的ID
        String commentsId = result.content.data.comment_id;
        Log.d(LOG_TAG, "REFRESH_SINGLE_COMMENT commentsId = " + commentsId);
        //更新当前评论
        commentFragment.updateMovieComment(commentsId);
    }

    //获取评论数据
    @Override
    public DetailCommentResult getCommentData() {
        // Returns null until the first comment page has arrived.
        DetailCommentResult result = null;
        if (commentResult != null) {
            result = commentResult;
        }
        return result;
    }

    @Override
    public void getDetailCommentDataSuccess(DetailCommentResult result) {
        // The flag is set before posting so that TabSetupTask, which polls it, sees the data is
        // ready.
        commentsLoaded = true;
        this.commentResult = result;
        handler.sendEmptyMessage(MSG_LOAD_COMMENTS);
    }

    @Override
    protected String getLogType() {
        return null;
    }

    @Override
    public void getMovieDetailSuccess(MovieDetailResult result) {
        // result.content may be null; MSG_LOAD_MOVIE_DETAIL then opens the error screen instead of
        // binding. This callback also fires again after a season switch, rebinding the whole page.
        dismissProgressDialog();
        movieDetail = result.content;
        handler.sendEmptyMessage(MSG_LOAD_MOVIE_DETAIL);
        if (movieDetail != null) {
            hideEmptyView();
        }
    }

    //获取影片名字
    @Override
    public String getMovieName() {
        return movieName;
    }

    //获取影片url
    @Override
    public String getMoviePosterUrl() {
        String result = null;
        if (movieDetail != null) {
            result = movieDetail.movie_image_url;
        }
        return result;
    }

    /**
     * 推荐影片数据获取成功
     *
     * @param result 推荐影片
     */
    @Override
    public void getRecommendMoviesSuccess(MoviesResult result) {
        // Marks the call as finished even when the list is empty; recommendMovies is only set for
        // a non-empty list, so TabSetupTask then builds only the comment tab.
        recommendLoaded = true;
        if (result != null && result.content != null && result.content.size() > 0) {
            recommendMovies = result;
        }
    }

    @Override
    public List<Favorite> getSimilarData() {
        List<Favorite> favoriteList = null;
        // Returns null rather than an empty list when there are no recommendations.
        if (recommendMovies != null && recommendMovies.content != null && recommendMovies.content.size() > 0) {
            favoriteList = recommendMovies.content;
        }
        return favoriteList;
    }

    @Override
    public boolean getisFromCountryAllSearch() {
        return isFromCountryAllSearch;
    }

    @Override
    public boolean getisFromHotSearch() {
        return isFromHotSearch;
    }

    @Override
    public boolean getisFromSplash() {
        return isFromSplash;
    }

    @Override
    public String getmCategoryId() {
        return categoryId;
    }

    @Override
    public String getmCategoryOutsideId() {
        return categoryOutsideId;
    }

    @Override
    public String getmCategoryPageType() {
        return categoryPageType;
    }

    @Override
    public String getmFromPageCode() {
        return fromPageCode;
    }

    @Override
    public String getmFromSplendidMovieId() {
        return splendidMovieId;
    }

    @Override
    public int getmMovieId() {
        return movieId;
    }

    @Override
    public String getmMoviePosition() {
        return moviePosition;
    }

    @Override
    public int getmMovieType() {
        return movieType;
    }

    @Override
    protected boolean isSupportSwipeBack() {
        boolean ifUseAnim = true;
        // Swipe-back is turned off for category "-41" and on for every other category or none.
        if (!TextUtils.isEmpty(categoryId) && categoryId.equals("-41")) {
            ifUseAnim = false;
        }
        return ifUseAnim;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its share dialogs receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply dialog and restores the issue button, consuming the key.
        if (commentDialog != null && commentDialog.isShowing()) {
            //如果点击了评论弹窗，执行下面的逻辑
            commentDialog.dismiss();
            //显示发布评论的按钮
            issueCommentButton.setVisibility(View.VISIBLE);
            return;
        }

        // navigateBack may start the main screen; super then finishes this activity in both cases.
        navigateBack();
        super.onBackPressed();
    }

    /**
     * 对所有的点击事件进行处理、每一个控件添加VC打点
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        // Every clickable view registered in setListeners lands here and is told apart by its id;
        // the builder and category string are only used by the play branch.
        int id = view.getId();
        StringBuilder builder = null;
        String mCategaryIds = null;
        switch (id) {
            case R.id.left_button:                  //返回按钮
                navigateBack();
                break;

            case R.id.issue_comment:        //对某一部影片进行评论

                //VC打点
                //发布评论  Params：current_movie_id
                VCLogGlobal.getInstance().setActionLog("A29", movieId + "");
                // The issue-comment screen receives the detail entity and the same source extras
                // this activity was launched with.
                Intent issueIntent = new Intent(this, IssueCommentActivity.class);
                issueIntent.putExtra("JUMP_ISSUE_DETAIL_DATA", movieDetail);
                //添加vc打点
                issueIntent.putExtra("FROM_SPLENDID_MOVIE_ID", splendidMovieId);
                issueIntent.putExtra("MOVIE_ID", movieId);
                issueIntent.putExtra("MOVIE_TYPE", movieType);
                issueIntent.putExtra("CATEGORY_ID", categoryId);
                issueIntent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
                issueIntent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
                issueIntent.putExtra("FROM_PAGE_CODE", fromPageCode);
                issueIntent.putExtra("MOVIE_POSITION", moviePosition);
                issueIntent.putExtra("IS_FROM_SPLASH", isFromSplash);
                issueIntent.putExtra("IS_FROM_HOT_SEARCH", isFromHotSearch);
                issueIntent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", isFromCountryAllSearch);
                startActivity(issueIntent);
                break;

            case R.id.ll_collect:                   //收藏电影
                if (movieDetail == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }

                // Global flag set before the local toggle so other screens can tell a favourite
                // change happened.
                PumpkinGlobal.getInstance().isClickCollect = true;
                try {
                    // The state flips locally before any server reply: adding saves the favourite
                    // row, updating an existing one with the same movie_id, and broadcasts
                    // ADD_COLLECTION; removing deletes it and broadcasts DELETE_COLLECTION.
                    if (favoriteState == 0) {
                        ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_tip), 2000);
                        favoriteState = 1;
                        Favorite favorite = DataUtils.getFavorite(movieDetail);
                        String where[] = {"movie_id = ?", String.valueOf(favorite.movie_id)};
                        favorite.saveOrUpdateAsync(where);
                        VCLogGlobal.getInstance().setActionLog("A3", movieId + "");
                        Intent intent = new Intent("ADD_COLLECTION").putExtra("FAVORITE_OBJECT", favorite);
                        sendBroadcast(intent);
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_delete_tip), 2000);
                        favoriteState = 0;
                        Favorite favorite = DataUtils.getFavorite(movieDetail);
                        favorite.deleteAsync();
                        sendBroadcast(new Intent("DELETE_COLLECTION").putExtra("MOVIE_ID", favorite.movie_id));
                        VCLogGlobal.getInstance().setActionLog("A4", movieId + "");
                    }

                    // Refreshes the button through the handler; submitOrDeleteFavoriteSuccess may
                    // later refresh it again with the server's value.
                    handler.sendEmptyMessage(MSG_REFRESH_FAVORITE);

                    UserFavoriteEntity obj = new UserFavoriteEntity();
                    UserFavorite userFavorite = new UserFavorite();
                    userFavorite.movie_id = movieDetail.movie_id;
                    userFavorite.state = favoriteState;
                    userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                    obj.content = userFavorite;
                    obj.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                    obj.msg_type = "collection_movie";
                    // The message sent is the formatted string built from user id, device id,
                    // movie id and new state; it is published on the global MQTT client with the
                    // OPERATE type.
                    String favoriteMessage = MqttMessageFormat.collectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                            UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(userFavorite.movie_id),
                            String.valueOf(userFavorite.state));
                    PumpkinGlobal.mMQTT.sendMqttMessage(favoriteMessage, MQTT.message_type.OPERATE, mqttListener);
                    Log.i(LOG_TAG, "favoriteMessage:" + favoriteMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_appraise:                  //顶或踩
                if (movieDetail == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }

                // With no current appraisal the tap opens the like/dislike popup; with one, the
                // tap clears it to 0 and sends that immediately.
                if (appraiseState == 0) {
                    handler.sendEmptyMessage(MSG_SHOW_APPRAISE_POPUP);
                    VCLogGlobal.getInstance().setActionLog("A13", movieId + "");
                } else {
                    appraiseState = 0;
                    handler.sendEmptyMessage(MSG_SEND_APPRAISE);
                    VCLogGlobal.getInstance().setActionLog("A14", movieId + "");
                }
                break;
            case R.id.ll_download:          //下载
                if (movieDetail == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                // The download action is logged before the network check, so it is recorded even
                // when offline.
                VCLogGlobal.getInstance().setActionLog("A8");
                if (!NetworkUtil.isConnectNetwork(activity)) {
                    ToastUtil.showToast(R.string.text_no_network, 2000);
                    return;
                }

                // Both lists are per distinct video; is_type 1 counts as a movie and anything else
                // as a teleplay.
                List<VideoDownloadInfo> getDifferentFinishedVideoIdList = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();

                List<VideoDownloadInfo> getDifferentDownloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDifferentNoFinishedTaskList();

                int finishDownloadCacheMovieNum = 0;
                int finishDownloadCacheTeleplayNum = 0;

                if (getDifferentFinishedVideoIdList != null) {
                    for (int i = 0; i < getDifferentFinishedVideoIdList.size(); i++) {
                        if (getDifferentFinishedVideoIdList.get(i).is_type == 1) {
                            finishDownloadCacheMovieNum++;
                        }
                    }

                    finishDownloadCacheTeleplayNum = getDifferentFinishedVideoIdList.size() - finishDownloadCacheMovieNum;

                }

                int noFinishDownloadCacheMovieNum = 0;
                int noFinishDownloadCacheTeleplayNum = 0;

                if (getDifferentDownloadInfoList != null) {
                    for (int i = 0; i < getDifferentDownloadInfoList.size(); i++) {
                        if (getDifferentDownloadInfoList.get(i).is_type == 1) {
                            noFinishDownloadCacheMovieNum++;
                        }
                    }
                    noFinishDownloadCacheTeleplayNum = getDifferentDownloadInfoList.size() - noFinishDownloadCacheMovieNum;
                    // A teleplay still downloading that also has finished episodes is subtracted
                    // once per match so one series is not counted twice. Example: finished [movie
                    // A, series B], unfinished [series B, series C] gives 1 movie and 1 + (2 - 1)
                    // = 2 teleplays.
                    for (int j = 0; j < getDifferentDownloadInfoList.size(); j++) {
                        if (getDifferentDownloadInfoList.get(j).is_type == 2) {
                            for (int k = 0; k < getDifferentFinishedVideoIdList.size(); k++) {
                                if (getDifferentDownloadInfoList.get(j).video_id == getDifferentFinishedVideoIdList.get(k).video_id) {
                                    noFinishDownloadCacheTeleplayNum -= 1;
                                }
                            }

                        }

                    }

                    Log.e(LOG_TAG, "noFinishDownloadCacheMovieNum:" + noFinishDownloadCacheMovieNum + ";"
                            + "noFinishDownloadCacheTeleplayNum：" + noFinishDownloadCacheTeleplayNum);
                }


                int totalDownloadMovieNum = finishDownloadCacheMovieNum + noFinishDownloadCacheMovieNum;

                int totalDownloadTeleplayNum = finishDownloadCacheTeleplayNum + noFinishDownloadCacheTeleplayNum;

                Log.e(LOG_TAG, "totalDownloadMovieNum:" + totalDownloadMovieNum + ";" + "totalDownloadTeleplayNum:" + totalDownloadTeleplayNum);

                // Movies: 3 means already cached, 2 means downloading, 1 with download URLs
                // proceeds to the resolution dialog, and any other case reports that it cannot be
                // downloaded.
                if (movieDetail.movie_type == 1) {
                    cacheState = getMovieCacheState(movieId);
                    Log.e(LOG_TAG, "mCacheState:" + cacheState);
                    if (cacheState == 3) {
                        ToastUtil.cancelToast();
                        ToastUtil.showToast(R.string.video_detail_cache_finished, 2000);
                        return;
                    } else if (cacheState == 2) {
                        ToastUtil.cancelToast();
                        ToastUtil.showToast(R.string.video_detail_movie_downloading, 2000);
                        return;
                    } else if (cacheState == 1) {
                        if (movieDetail.movie_download_url_list != null && movieDetail.movie_download_url_list.size() != 0) {
                            // At 30 or more distinct movies cached or downloading, a dialog offers
                            // the cache manager instead of starting a new download.
                            if (totalDownloadMovieNum >= 30) {
                                final CacheConfirmDialog dialog = new CacheConfirmDialog(activity, R.string.download_num_tip, R.string.delete_cache_movie_tip, R.string.cacel);
                                dialog.show();
                                dialog.setClicklistener(new CacheConfirmDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        VCLogGlobal.getInstance().setActionLog("M24");
                                        Intent intent = new Intent(activity, CacheMoviesActivity.class);
                                        intent.putExtra("FROM_PAGE_CODE", "X25");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void doCancel() {
                                        VCLogGlobal.getInstance().setActionLog("M23");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onBack() {
                                        dialog.dismiss();
                                    }
                                });
                                return;
                            }
                            handler.sendEmptyMessage(MSG_SHOW_DOWNLOAD_REMINDER);
                        } else {
                            ToastUtil.cancelToast();
                            ToastUtil.showToast(R.string.video_detail_movie_unable_download, 2000);
                            return;
                        }
                    } else {
                        ToastUtil.cancelToast();
                        ToastUtil.showToast(R.string.video_detail_movie_unable_download, 2000);
                        return;
                    }
                } else {
                    // Teleplays are capped at 4 distinct series. At exactly 4, a series already
                    // among them may still add episodes; e.g. total 4 including this series opens
                    // the episode dialog, while total 5 only shows the limit dialog.
                    if (totalDownloadTeleplayNum >= 4) {
                        boolean isTaskState = false;
                        if (totalDownloadTeleplayNum == 4) {
                            if (getDifferentFinishedVideoIdList != null && getDifferentFinishedVideoIdList.size() > 0) {
                                for (int m = 0; m < getDifferentFinishedVideoIdList.size(); m++) {
                                    if (movieDetail.movie_id == getDifferentFinishedVideoIdList.get(m).video_id) {
                                        isTaskState = true;
                                        break;
                                    }
                                }
                            }

                            if (getDifferentDownloadInfoList != null && getDifferentDownloadInfoList.size() > 0) {
                                for (int n = 0; n < getDifferentDownloadInfoList.size(); n++) {
                                    if (movieDetail.movie_id == getDifferentDownloadInfoList.get(n).video_id) {
                                        isTaskState = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if(!isTaskState || totalDownloadTeleplayNum > 4){
                            final CacheConfirmDialog dialog = new CacheConfirmDialog(activity, R.string.download_num_tip, R.string.delete_cache_movie_tip, R.string.cacel);
                            dialog.show();
                            dialog.setClicklistener(new CacheConfirmDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    VCLogGlobal.getInstance().setActionLog("M24");
                                    Intent intent = new Intent(activity, CacheMoviesActivity.class);
                                    intent.putExtra("FROM_PAGE_CODE", "X25");
                                    startActivity(intent);
                                }

                                @Override
                                public void doCancel() {
                                    VCLogGlobal.getInstance().setActionLog("M23");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onBack() {
                                    dialog.dismiss();
                                }
                            });
                        }

                        // Reached only at exactly 4 with this series present, because isTaskState
                        // is only computed when the total is 4.
                        if(isTaskState){
                            handler.sendEmptyMessage(MSG_SHOW_RATE_DIALOG);
                        }

                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_RATE_DIALOG);
                    }


                }

                break;
            case R.id.ll_share:             //分享页面

                //VC打点
                VCLogGlobal.getInstance().setActionLog("A12", movieId + "");

                if (movieDetail == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                // The share URL comes from a stored template whose <id> token is replaced with the
                // movie id; an empty template shows nothing.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    String shareUrl = SPUtils.getInstance().getString("DETAIL_MOVIE_URL_KEY");
                    if (shareUrl != null && !"".equals(shareUrl)) {
                        shareUrl = shareUrl.replace("<id>", movieDetail.movie_id + "");
                        // The image is a third of the screen width at 16:9; e.g. a 1080 px screen
                        // gives 360 x 202 (3240 / 16 = 202.5, truncated).
                        int share_width = ScreenUtils.getScreenWidth(activity) / 3;
                        int share_height = share_width * 9 / 16;

                        String imageUrl = null;
                        // Prefers the horizontal picture template and falls back to the cover
                        // template.
                        if (movieDetail.movie_horizontal_pic_str != null) {
                            imageUrl = movieDetail.movie_horizontal_pic_str.replace("<width>",String.valueOf(share_width)).
                                    replace("<height>",String.valueOf(share_height));
                        } else {
                            imageUrl = movieDetail.movie_cover_image_url.replace("<width>",String.valueOf(share_width)).
                                    replace("<height>",String.valueOf(share_height));
                        }
                        Log.d(LOG_TAG, "SHARE IMAGE_URL = " + imageUrl);
                        UMShareUtils.showShareDiaolog(activity, shareUrl, imageUrl, movieDetail.movie_name, movieDetail.movie_desc,
                                String.valueOf(0), movieId, "X25");
                        // After sharing, reports it to the server with type 2 and the movie id in
                        // the comment_id field.
                        UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                            @Override
                            public void onUMResult() {
                                CommitCommentShareBody mCommentShareBody = new CommitCommentShareBody();
                                mCommentShareBody.comment_id = movieDetail.movie_id + "";
                                mCommentShareBody.user_id = UserInfoGlobal.getInstance().getUserId();
                                mCommentShareBody.type = 2;
                                presenter.commitCommentShare(mCommentShareBody);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }

                break;
            case R.id.btn_refresh:
                // NoFastClickUtils filters rapid repeat taps; the refresh re-requests detail,
                // recommendations (without the VIP check onCreate applies) and the comment page.
                if (NoFastClickUtils.noFastClick()) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        presenter.getMovieDetail(movieId, seasonId);
                        presenter.getRecommendMovies(movieId);

                        commentRequestUserId = UserInfoGlobal.getInstance().getUserId();
                        GetDetailCommentBody commentBody = new GetDetailCommentBody();
                        commentBody.user_id = commentRequestUserId;
                        commentBody.movie_id = movieId + "";
                        commentBody.page_count = PAGE_SIZE;
                        commentBody.page_number = pageNumber;
                        presenter.getDetailCommentData(commentBody);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                }
                break;
            case R.id.txt_teleplay_episode_title:
            case R.id.txt_episode_reminder://显示剧集选择弹窗

                VCLogGlobal.getInstance().setActionLog("A22");

                // The dialog needs the current season's episode list; tapping before it exists
                // only toasts.
                if (movieDetail == null || currentSeason == null || currentSeason.movie_series_list == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                // The synopsis text's top position is passed to the dialog as a vertical offset.
                int top = 0;
                if (synopsisText != null) {
                    top = synopsisText.getTop();
                }
                episodeDialog = new TeleplayEpisodeDialog(activity, R.string.video_detail_choice_teleplay_episode, top, currentSeason.movie_series_list, false, null);
                episodeDialog.show();
                episodeDialog.setClicklistener(new TeleplayEpisodeDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                    }

                    @Override
                    public void doDownloadAllVideo(List<MovieDetailEntity.MovieSeriesEntity> list, String choicedate, TextView msgNum) {

                    }

                    @Override
                    public void doOnItemClick(MovieDetailEntity.MovieSeriesEntity seriesEntity, String choicedate, TextView msgNum) {
                        // The log category is "categoryId", or "outside|categoryId" when an
                        // outside id exists; a null categoryId is appended as the text "null".
                        // Example: outside "5" and category "12" give "5|12".
                        StringBuilder mCategoryBuilder = new StringBuilder();
                        mCategoryBuilder.append(categoryId).append("");
                        String mCategaryIds = mCategoryBuilder.toString();
                        if (categoryOutsideId != null && !categoryOutsideId.equals("")) {
                            mCategoryBuilder.delete(0, mCategoryBuilder.length());
                            mCategoryBuilder.append(categoryOutsideId).append("|").append(categoryId);
                            mCategaryIds = mCategoryBuilder.toString();
                        }

                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            // The black cover is raised before the player starts so this page is
                            // hidden during the switch; onResume hides it again.
                            handler.sendEmptyMessage(MSG_SHOW_COVER);

                            InitParams params = new InitParams(movieDetail.trailler_id, movieDetail.need_seed_number_str,
                                    movieDetail.seed_movie_status_int, movieId, seasonId, seriesEntity.movie_id,
                                    movieDetail.movie_type, seriesEntity.movie_number, seriesEntity.movie_download_state);
                            Bundle bundle = new Bundle();
                            bundle.putString("CATEGORY_ID", categoryId);
                            bundle.putString("FROM_PAGE_CODE", "X25");
                            bundle.putString("MOVIE_POSITION", moviePosition);
                            if (isFromSplash) {
                                bundle.putBoolean("IS_FROM_SPLASH", true);
                            }

                            if (isFromHotSearch) {
                                bundle.putBoolean("IS_FROM_HOT_SEARCH", true);
                            }

                            if (isFromCountryAllSearch) {
                                bundle.putBoolean("IS_FROM_COUNTRY_ALL_SEARCH", true);
                            }
                            bundle.putSerializable("PLAYER_PARAMS", params);
                            Intent intent = new Intent(MovieDetailAndCommentActivity.this, HorizontalActivity.class)
                                    .putExtra("PLAYER_BUNDLE_PARAMS", bundle);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }

                        String params = mCategaryIds + "|" + seriesEntity.movie_id;
                        VCLogGlobal.getInstance().setActionLog("A21", params);
                    }
                });
                break;
            case R.id.layout_play_video://播放当前视频
                if (movieDetail == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }

                builder = new StringBuilder();
                builder.append(categoryId).append("");
                mCategaryIds = builder.toString();
                // Unlike the episode paths, an outside id of "true" is also ignored here when
                // building the log category.
                if (categoryOutsideId != null && !categoryOutsideId.equals("") &&
                        !categoryOutsideId.equals("true")) {
                    builder.delete(0, builder.length());
                    builder.append(categoryOutsideId).append("|").append(categoryId);
                    mCategaryIds = builder.toString();
                }

                Log.d(LOG_TAG, "CATEGORY_OUTSIDE_ID = " + categoryOutsideId);
                Log.d(LOG_TAG, "mCategoryPageType = " + categoryPageType);

                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // The episode number is the movie_number of the current episode when the index
                    // is in range, otherwise the raw episodeIndex; for movies currentSeason is
                    // null, so episodeIndex is sent.
                    InitParams params = new InitParams(movieDetail.trailler_id, movieDetail.need_seed_number_str,
                            movieDetail.seed_movie_status_int, movieId, seasonId, episodeId, movieDetail.movie_type,
                            currentSeason != null && episodeIndex < currentSeason.movie_series_list.size()
                                    ? currentSeason.movie_series_list.get(episodeIndex).movie_number : episodeIndex,
                            movieDetail.movie_download_state);
                    Bundle bundle = new Bundle();
                    bundle.putString("CATEGORY_ID", mCategaryIds);
                    bundle.putString("FROM_PAGE_CODE", "X25");
                    bundle.putString("MOVIE_POSITION", moviePosition);
                    if (isFromSplash) {
                        bundle.putBoolean("IS_FROM_SPLASH", true);
                    }

                    if (isFromHotSearch) {
                        bundle.putBoolean("IS_FROM_HOT_SEARCH", true);
                    }

                    if (isFromCountryAllSearch) {
                        bundle.putBoolean("IS_FROM_COUNTRY_ALL_SEARCH", true);
                    }
                    bundle.putSerializable("PLAYER_PARAMS", params);
                    Intent intent = new Intent(MovieDetailAndCommentActivity.this, HorizontalActivity.class)
                            .putExtra("PLAYER_BUNDLE_PARAMS", bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }

                // The play log appends the movie id, and for teleplays also the current episode
                // id, or the first one when the index is out of range; e.g. "5|12" becomes
                // "5|12|100|2001".
                int categoryPage = movieType;
                if (categoryPage == 1) {
                    builder.delete(0, builder.length());
                    builder.append(mCategaryIds).append("|").append(movieId);
                    mCategaryIds = builder.toString();
                } else if (currentSeason != null) {
                    builder.delete(0, builder.length());
                    builder.append(mCategaryIds).append("|").append(movieId);
                    mCategaryIds = builder.toString();
                    if (episodeIndex < currentSeason.movie_series_list.size()) {
                        builder.delete(0, builder.length());
                        builder.append(mCategaryIds).append("|").append(currentSeason.movie_series_list.get(episodeIndex).movie_id);
                        mCategaryIds = builder.toString();
                    } else if (currentSeason.movie_series_list.size() > 0) {
                        builder.delete(0, builder.length());
                        builder.append(mCategaryIds).append("|").append(currentSeason.movie_series_list.get(0).movie_id);
                        mCategaryIds = builder.toString();
                    }
                } else {
                    Log.d(LOG_TAG, "空--->");
                }

                // With a page type, splash launches log with the "-21" prefix and search-result
                // launches log "pageType|0|movieId"; without one the search case is not
                // distinguished.
                if (categoryPageType != null && !categoryPageType.equals("")) {
                    if (isFromSplash) {
                        if (fromPageCode.equals("X3")) {
                            VCLogGlobal.getInstance().setActionLog("A1", "-21" + "|" + movieId);
                        } else {
                            VCLogGlobal.getInstance().setActionLog("A1", "-21" + "|" + mCategaryIds);
                        }
                    } else {
                        if (isFromCountryAllSearch) {
                            //搜索结果页来的
                            VCLogGlobal.getInstance().setActionLog("A1", categoryPageType
                                    + "|" + 0 + "|" + movieId);
                        } else {
                            VCLogGlobal.getInstance().setActionLog("A1", mCategaryIds);
                        }
                    }
                } else {
                    if (isFromSplash) {
                        if (fromPageCode.equals("X3")) {
                            VCLogGlobal.getInstance().setActionLog("A1", "-21" + "|" + movieId);
                        } else {
                            VCLogGlobal.getInstance().setActionLog("A1", "-21" + "|" + mCategaryIds);
                        }
                    } else {
                        VCLogGlobal.getInstance().setActionLog("A1", mCategaryIds);
                    }
                }

                Log.d(LOG_TAG, "最终 mCategoryId = " + mCategaryIds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCommentContent(int position, DetailCommentSplendidAndNormalEntity entity) {
        // A null entity does nothing; otherwise the selection is stored for onSendCommentClick and
        // a new reply dialog is opened with the commenter's name as hint.
        if (entity != null) {
            selectedCommentPosition = position;
            selectedComment = entity;
            commentDialog = new MovieDetailCommentDialog(activity);
            commentDialog.setOnSendCommentClickListener(this);
            commentDialog.setHintText(entity.userNameStr);
            commentDialog.show();
            // Dismissing the dialog in any way shows the issue-comment button again; it is hidden
            // while the dialog is up.
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (issueCommentButton != null) {
                        issueCommentButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            issueCommentButton.setVisibility(View.GONE);
        }
    }

    /**
     * 选择某一条评论，进入评论详情页
     *
     * @param commentEntity 点击的评论
     */
    @Override
    public void onClickMessage(DetailCommentSplendidAndNormalEntity commentEntity) {
        // Opens the comment's detail screen with the same source extras plus a flag saying it came
        // from this page.
        if (commentEntity != null) {
            selectedCommentId = commentEntity._id;
            Intent jumpIntent = new Intent(this, CommentDetailActivity.class);
            jumpIntent.putExtra("JUMP_COMMENT_DETAIL_PAGE", commentEntity);
            jumpIntent.putExtra("FROM_SPLENDID_MOVIE_ID", splendidMovieId);
            jumpIntent.putExtra("MOVIE_ID", movieId);
            jumpIntent.putExtra("MOVIE_TYPE", movieType);
            jumpIntent.putExtra("CATEGORY_ID", categoryId);
            jumpIntent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
            jumpIntent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
            jumpIntent.putExtra("FROM_PAGE_CODE", fromPageCode);
            jumpIntent.putExtra("MOVIE_POSITION", moviePosition);
            jumpIntent.putExtra("IS_FROM_SPLASH", isFromSplash);
            jumpIntent.putExtra("IS_FROM_HOT_SEARCH", isFromHotSearch);
            jumpIntent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", isFromCountryAllSearch);
            jumpIntent.putExtra("IS_FROM_MOVIE_DETAIL", true);
            startActivity(jumpIntent);
        }
    }

    //横竖屏切换，回调的方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape a black cover hides the page and is removed 2000 ms later unless the
        // activity is paused.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (coverView == null) {
                // A ViewStub can only be inflated once, so the coverView null check keeps later
                // calls from inflating it again.
                ViewStub stub = (ViewStub) findViewById(R.id.viewstub);
                coverView = stub.inflate();
                coverLayout = coverView.findViewById(R.id.ll_cover);
            }
            coverLayout.setVisibility(View.VISIBLE);
            coverLayout.setBackgroundColor(getResources().getColor(R.color.black));
            handler.sendEmptyMessageDelayed(MSG_HIDE_COVER_DELAYED, 2000);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ( mSeasonAdapter != null && mSeasonAdapter.getDataList() != null
                     && mSeasonAdapter.getDataList().size() > 0 && currentSeason != null) {
                // In portrait the season strip scrolls back to the current season, using its
                // 1-based season number minus one.
                seasonLayoutManager.scrollToPosition(currentSeason.movie_season_now_number - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before registerActionReceiver's callbacks or bindViews can reach
        // any view.
        setContentView(R.layout.layout_movie_detail_with_comment);

        //注册广播接收者
        registerActionReceiver();

        // Assigned before bindViews and the presenter calls, which use it as their context.
        activity = this;

        //显示加载动画
        showProgressDialog(activity);

        autoLightingSetting = PumpkinGlobal.getInstance().getIsAutoLightingSetting();

        // The presenter reports back through the MovieDetailView callbacks this activity
        // implements.
        presenter = new MovieDetailPresenterImpl(this);

        // Order matters: the extras give movieId and seasonId, bindViews creates the adapters, and
        // setListeners then attaches to them.
        readIntentExtras();
        bindViews();
        setListeners();

        if (NetworkUtil.isNetworkAvailable(activity)) {
            //此处会请求详情页数据、猜你喜欢、以及评论数据
            presenter.getMovieDetail(movieId, seasonId);
            // Recommendations are only requested for VIP status 2; otherwise recommendLoaded stays
            // false and TabSetupTask builds only the comment tab.
            if (PumpkinGlobal.getInstance().vipStatus == 2) {
                presenter.getRecommendMovies(movieId);
            }
            commentRequestUserId = UserInfoGlobal.getInstance().getUserId();
            GetDetailCommentBody commentBody = new GetDetailCommentBody();
            commentBody.user_id = commentRequestUserId;
            commentBody.movie_id = movieId + "";
            commentBody.page_count = PAGE_SIZE;
            commentBody.page_number = pageNumber;
            presenter.getDetailCommentData(commentBody);
            emptyView.setVisibility(View.GONE);
        } else {
            // Offline, nothing is requested; the empty view with its refresh button is shown
            // instead.
            emptyView.setVisibility(View.VISIBLE);
            //关闭正在加载页面
            dismissProgressDialog();
        }

        // Threshold of one third of the poster height plus the poster's top margin, derived from
        // the same dimensions bindMovieDetail uses for the poster box.
        scrollThreshold = getResources().getDimension(R.dimen.base_dimen_388) / 3.0F +
                getResources().getDimension(R.dimen.base_dimen_70);
    }

    /**
     * 注销广播、VC打点
     */
    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration at the start of onCreate.
        unregisterReceiver(actionReceiver);
        VCLogGlobal.getInstance().setActionLog("A0", fromPageCode);
        super.onDestroy();
        // Clears Glide's memory cache after the page, with its large poster and blurred copy, goes
        // away.
        Glide.get(this).clearMemory();
    }

    //请求数据失败
    @Override
    public void onFailed(String msg, int type) {
        // Without a connection only a no-network toast is shown; type 0 posts
        // MSG_LOAD_MOVIE_DETAIL, which opens the error screen when the detail is still null.
        if (!NetworkUtil.isConnectNetwork(activity)) {
            ToastUtil.showToast(R.string.text_no_network, 2000);
        } else if (type == 0) {
            handler.sendEmptyMessage(MSG_LOAD_MOVIE_DETAIL);
        } else if (type == 4) {
            Log.i(LOG_TAG, "How TO DO!!!");
        } else if (type == 6) {
            ToastUtil.showToast(msg, 2000);
        } else {
            ToastUtil.showToast(msg, 2000);
        }
    }

    /**
     * 单击季数，显示对应的剧集数
     *
     * @param entity 点击的季
     * @param position 季的位置
     */
    @Override
    public void onItemView(MovieDetailEntity.MovieSeasonEntity entity, int position) {
        // Tapping the season already shown does nothing; another season resets the episode
        // position to 0 and requests the detail for that season, which rebinds the page.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (currentSeason != null && currentSeason.movie_id == entity.movie_id) {
                return;
            }
            seasonChanged = true;
            episodeIndex = 0;
            seasonId = entity.movie_id;
            presenter.getMovieDetail(movieId, seasonId);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }

        // The season tap is logged even when offline.
        VCLogGlobal.getInstance().setActionLog("A15", entity.movie_id + "");

    }

    /**
     * 点击剧集，播放对应剧集
     *
     * @param entity 点击的剧集
     * @param position 在剧集中的位置
     */
    @Override
    public void onItemView(MovieDetailEntity.MovieSeriesEntity entity, int position) {
        // The log category is "categoryId" or "outside|categoryId", followed by the tapped episode
        // id; e.g. "5|12|2001".
        String mCategaryIds = categoryId + "";
        if (categoryOutsideId != null && !categoryOutsideId.equals("")) {
            mCategaryIds = categoryOutsideId + "|" + categoryId;
        }

        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The player receives this episode's own id, number and download state, not the page's
            // current episode.
            handler.sendEmptyMessage(MSG_SHOW_COVER);
            InitParams params = new InitParams(movieDetail.trailler_id, movieDetail.need_seed_number_str,
                    movieDetail.seed_movie_status_int, movieId, seasonId, entity.movie_id, movieDetail.movie_type,
                    entity.movie_number, entity.movie_download_state);
            Bundle bundle = new Bundle();
            bundle.putString("CATEGORY_ID", categoryId);
            bundle.putString("FROM_PAGE_CODE", "X25");
            bundle.putString("MOVIE_POSITION", moviePosition);
            if (isFromSplash) {
                bundle.putBoolean("IS_FROM_SPLASH", true);
            }

            if (isFromHotSearch) {
                bundle.putBoolean("IS_FROM_HOT_SEARCH", true);
            }

            if (isFromCountryAllSearch) {
                bundle.putBoolean("IS_FROM_COUNTRY_ALL_SEARCH", true);
            }
            bundle.putSerializable("PLAYER_PARAMS", params);
            Intent intent = new Intent(this, HorizontalActivity.class)
                    .putExtra("PLAYER_BUNDLE_PARAMS", bundle);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }

        String params = mCategaryIds + "|" + entity.movie_id;
        VCLogGlobal.getInstance().setActionLog("A21", params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent starts a fresh instance with it and closes this one, so all fields are
        // re-read from the new extras.
        super.onNewIntent(intent);
        startActivity(intent);
        finish();
    }

    /**
     * 监听AppBar偏移量的变化，从而改变toolbar的透明度和是否显示标题
     * @param appBarLayout 上一级父类控件
     * @param verticalOffset 偏移量
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //获取偏移量
        int T = Math.abs(verticalOffset);
        //设置偏移量
        toolbar.setBackgroundColor(colorWithAlpha(ContextCompat.getColor(this, R.color.color_1c1c1c), 1.0f * (Math.abs(T * 1.0f)) / appBarLayout.getTotalScrollRange()));
        // Half the scroll range is computed with integer division before becoming a float.
        // Example: range 600 gives total 300; at offset 150 the toolbar alpha is 0.5, from 300 on
        // it is 1, and the background alpha is 255 * 150 / 600 = 63.
        float total = appBarLayout.getTotalScrollRange() / 2;
        float gradientAlpha;
        if (T < total) {
            gradientAlpha = (total - T) * 1.0f / total;
            toolbar.setAlpha(gradientAlpha);
        } else {
            toolbar.setAlpha(1.0f);
        }

        // Fully expanded, the toolbar is transparent and the title hidden; any scroll shows the
        // title.
        if (T == 0) {
            toolbar.setAlpha(0.0f);
            Log.d(LOG_TAG, "T == 0");
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the delayed cover-hiding message, which leaves the cover up while paused.
        paused = true;

        // On one device brand, matched by name ignoring case, a broadcast asks for the bottom bar
        // to be shown again.
        if (VDUtility.getBrand().toString().equalsIgnoreCase("Meizu")) {
            sendBroadcast(new Intent("SHOW_BOTTOM_BAR"));
        }

        // Closes the share dialog so it is not left open while this page is hidden.
        UMShareUtils.closeDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Restores the auto-brightness setting captured in onCreate, which the player may have
        // changed.
        PumpkinGlobal.getInstance().setAutoLighting(autoLightingSetting);
        if (coverView != null) {
            coverLayout.setVisibility(View.GONE);
        }

        if (movieDetail == null) {
            return;
        }

        // Episodes marked downloading or downloaded that no longer have a download record for this
        // season are reset to downloadable, so downloads deleted elsewhere show correctly.
        if (movieDetail.movie_type == 2) {
            if (currentSeason == null || seasonId == 0) {
                return;
            }
            List<VideoDownloadInfo> teleplayDownloadList = PumpkinGlobal.getInstance().mloadOperator.getTeleplayList(seasonId);
            for (MovieDetailEntity.MovieSeriesEntity temp1 : currentSeason.movie_series_list) {
                boolean isNoTeleplayDownloadState = true;
                if (teleplayDownloadList != null && teleplayDownloadList.size() != 0) {
                    for (VideoDownloadInfo temp2 : teleplayDownloadList) {
                        if (temp1.movie_id == temp2.teleplay_episode_id) {
                            isNoTeleplayDownloadState = false;
                            break;
                        }
                    }
                }
                // isNoTeleplayDownloadState is evaluated separately for each episode.
                if (isNoTeleplayDownloadState && (temp1.movie_download_state == 3 || temp1.movie_download_state == 2)) {
                    temp1.movie_download_state = 1;
                }
            }
        } else if (movieDetail.movie_type == 1) {
            // For a movie without a download record, a stale 2 or 3 is reset to 1 and the download
            // icon restored.
            VideoDownloadInfo mVideoDownloadInfo = PumpkinGlobal.getInstance().mloadOperator.getVideoDownloadInfo(movieDetail.movie_id);
            if (mVideoDownloadInfo == null) {
                if (movieDetail.movie_download_state == 3 || movieDetail.movie_download_state == 2) {
                    movieDetail.movie_download_state = 1;
                    cacheState = 1;
                    downloadIcon.setImageResource(R.drawable.icon_video_detail_download);
                }
            }
        }
    }

    //发布评论
    @Override
    public void onSendCommentClick(String content) {
        if (NetworkUtil.isConnectNetwork(this)) {
            // Rules in order: blank after trimming, under 5 characters, or over 2000 characters
            // are rejected. Length is checked untrimmed, so "  ab  " (6 chars) passes the length
            // check.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showToast(R.string.comment_response_no_content, 2000);
            } else if (content.length() < 5) {
                ToastUtil.showToast(R.string.comment_response_no_content, 2000);
            } else if (content.length()>2000){
                ToastUtil.showToast(R.string.comment_response_exceed_content, 2000);
            }else {
                // A reply needs the comment chosen in onClickCommentContent; type 1 is a reply,
                // with both _id and comment_id set to that comment's id.
                if (selectedComment != null) {
                    commentDialog.dismiss();
                    issueCommentButton.setVisibility(View.VISIBLE);
                    CommitAddOrDelReviewBody body = new CommitAddOrDelReviewBody();
                    body._id = selectedComment._id;
                    body.comment_user_id = selectedComment.userId;
                    body.comment_id = selectedComment._id;
                    body.response_content = content;
                    body.type = 1;
                    body.user_id = currentUserId;
                    presenter.commitAddOrDelReview(body);
                }
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    protected boolean openListener() {
        return false;
    }

    /**
     * 顶踩操作成功,更新数据
     *
     * @param msg             tip.
     * @param userMovieScores user_movie_scores.
     */
    @Override
    public void submitAppraiseSuccess(String msg, int userMovieScores) {
        ToastUtil.showToast(msg, 2000);
        // The server's score replaces the local state and the button is refreshed through the
        // handler.
        appraiseState = userMovieScores;
        handler.sendEmptyMessage(MSG_REFRESH_APPRAISE);
    }

    @Override
    public void submitOrDeleteFavoriteSuccess(String tip, int isUserFavorite) {
        ToastUtil.showToast(tip, 2000);
        favoriteState = isUserFavorite;
        handler.sendEmptyMessage(MSG_REFRESH_FAVORITE);
    }

    @Override
    public void updateMovieCommentCount(String count) {
        Log.d(LOG_TAG, "updateMovieCommentCount " + count);
        //更新评论Tab的标题
        if (tabLayout.getTabCount() == 2) {
            String tabTitle = getResources().getString(R.string.video_detail_search_comment_reminder) + "  " + count;
            Log.d(LOG_TAG, "updateMovieCommentCount " + tabTitle);

            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null && tab.getCustomView() != null) {
                Log.d(LOG_TAG, "updateMovieCommentCount setText " + tabTitle);
                TextView detailTabText = tab.getCustomView().findViewById(R.id.detail_tab_text);
                detailTabText.setText(tabTitle);
            }
        }

    }

    /**
     * Runs the UI steps queued by callbacks and clicks on the main thread; each message first
     * checks that the activity is still alive and not finishing.
     */
    private class ActivityHandler extends Handler {
        private WeakReference<MovieDetailAndCommentActivity> activityRef;

        public ActivityHandler(MovieDetailAndCommentActivity mActivity) {
            activityRef = new WeakReference<MovieDetailAndCommentActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MovieDetailAndCommentActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent;
            switch (msg.what) {
                case MSG_LOAD_MOVIE_DETAIL:
                    // Removing queued copies of the same code collapses bursts into one run.
                    handler.removeMessages(MSG_LOAD_MOVIE_DETAIL);
                    if (movieDetail != null) {
                        bindMovieDetail(movieDetail);
                    } else {
                        // A missing detail opens the error screen and closes this page.
                        intent = new Intent(MovieDetailAndCommentActivity.this, ClassifyErrorActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    break;
                case MSG_LOAD_COMMENTS:          //加载评论数据
                    handler.removeMessages(MSG_LOAD_COMMENTS);
                    // Shows the tab area and builds the tabs one second later through
                    // TabSetupTask.
                    recommendLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(tabSetupTask, 1000);
                    break;
                case MSG_REFRESH_FAVORITE:      //根据点击状态，更新收藏按钮的样式
                    handler.removeMessages(MSG_REFRESH_FAVORITE);
                    updateFavoriteView(favoriteState);
                    break;
                case MSG_REFRESH_APPRAISE:      //根据点击状态，更新顶踩按钮的样式
                    handler.removeMessages(MSG_REFRESH_APPRAISE);
                    updateAppraiseView(appraiseState);
                    break;
                case MSG_SEND_APPRAISE://顶或踩
                    handler.removeMessages(MSG_SEND_APPRAISE);
                    try {
                        // Sends the current appraiseState (1, -1 or 0) as an MQTT like message and
                        // refreshes the button at once, without waiting for a reply.
                        UserAppraiseEntity obj = new UserAppraiseEntity();
                        UserAppraise userAppraise = new UserAppraise();
                        userAppraise.movie_id = movieDetail.movie_id;
                        userAppraise.state = appraiseState;
                        userAppraise.user_id = UserInfoGlobal.getInstance().getUserId();
                        obj.content = userAppraise;
                        obj.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                        obj.msg_type = "like_movie";
                        String appraiseMessage = MqttMessageFormat.likeMovie(String.valueOf(userAppraise.user_id),
                                String.valueOf(obj.device_id), String.valueOf(userAppraise.movie_id),
                                String.valueOf(userAppraise.state));
                        PumpkinGlobal.getInstance();
                        PumpkinGlobal.mMQTT.sendMqttMessage(appraiseMessage, MQTT.message_type.OPERATE, mqttListener);
                        handler.sendEmptyMessage(MSG_REFRESH_APPRAISE);
                        Log.i(LOG_TAG, "appraiseMessage:" + appraiseMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case MSG_SHOW_DOWNLOAD_REMINDER:      //显示是否缓存的dialog
                    handler.removeMessages(MSG_SHOW_DOWNLOAD_REMINDER);

                    // Inserting each entry at index 0 reverses the server order of resolutions for
                    // the dialog.
                    List<MovieDetailEntity.MovieDownloadEntity> list = new ArrayList<>();
                    for (MovieDetailEntity.MovieDownloadEntity movie : movieDetail.movie_download_url_list) {
                        list.add(0, movie);
                    }
                    ReminderDialog.showAdmissibilityDialog(activity, list, new ReminderDialog.DialogInterface() {
                                @Override
                                public void OnAffirmClick() {
                                    VCLogGlobal.getInstance().setActionLog("A11");
                                    Intent intent = new Intent(activity, CacheMoviesActivity.class);
                                    intent.putExtra("FROM_PAGE_CODE", "X25");
                                    startActivity(intent);
                                }

                                @Override
                                public void OnRateClick(MovieDetailEntity.MovieDownloadEntity entity, boolean isAutoRate) {
                                    // A missing entity or resolution shows a data error instead of
                                    // starting a download.
                                    if(entity == null){
                                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                                        return;
                                    }
                                    if (isAutoRate) {
                                        VCLogGlobal.getInstance().setActionLog("A20");
                                    } else {
                                        VCLogGlobal.getInstance().setActionLog("A20", entity.media_resolution);
                                    }

                                    if (entity.media_resolution == null || "".equals(entity.media_resolution)) {
                                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                                        return;
                                    }

                                    if (!NetworkUtil.isConnectNetwork(activity)) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.text_no_network, 2000);
                                        return;
                                    }
                                    // Movies have no season or episode entity, so both are passed
                                    // as null.
                                    VideoDownloadInfo videoDownloadInfo = DataUtils.getVideoDownloadInfo(movieDetail, null, null, entity, movieDetail.movie_url_dot);
                                    DownloadManager.getInstance().addDownloadTask(videoDownloadInfo);
                                    // The movie is marked downloading locally right after the task
                                    // is added.
                                    movieDetail.movie_download_state = 2;
                                    cacheState = 2;

                                    // On Wi-Fi an added-to-cache toast shows; on mobile-only
                                    // networks a mobile-data warning shows instead.
                                    if (AndroidUtil.isNetworkConnectedByWifi(activity)) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.video_add_cache, 2000);
                                    } else {
                                        if (NetworkUtil.isOnlyMobileType(activity)) {
                                            ToastUtil.cancelToast();
                                            ToastUtil.showToast(R.string.mobile_net_downloading, 2000);
                                        }
                                    }
                                    handler.sendEmptyMessage(MSG_SHOW_DOWNLOAD_SUCCESS);
                                }
                            }, handler);
                    break;
                case MSG_SHOW_RATE_DIALOG://显示下载电视剧的dialog
                    handler.removeMessages(MSG_SHOW_RATE_DIALOG);
                    // return leaves handleMessage; no dialog is shown without episodes.
                    if (currentSeason == null || currentSeason.movie_series_list == null || currentSeason.movie_series_list.size() == 0) {
                        ToastUtil.showToast(R.string.text_no_data, 2000);
                        return;
                    }

                    // The season's resolution list is reversed the same way as the movie list
                    // above.
                    List<MovieDetailEntity.MovieDownloadRate> downloadRateList = new ArrayList<>();
                    for (MovieDetailEntity.MovieDownloadRate movieDownloadRate : currentSeason.movie_download_resolution_list) {
                        downloadRateList.add(0, movieDownloadRate);
                    }
                    int top2 = 0;
                    if (synopsisText != null) {
                        top2 = synopsisText.getTop();
                    }
                    downloadDialog = new TeleplayEpisodeDialog(activity, R.string.video_detail_choice_teleplay_episode_download, top2, currentSeason.movie_series_list, true, downloadRateList);
                    downloadDialog.show();
                    downloadDialog.setClicklistener(new TeleplayEpisodeDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            VCLogGlobal.getInstance().setActionLog("A11");
                            Intent intent = new Intent(activity, CacheMoviesActivity.class);
                            intent.putExtra("FROM_PAGE_CODE", "X25");
                            startActivity(intent);
                        }

                        @Override
                        public void doOnItemClick(MovieDetailEntity.MovieSeriesEntity movieSeriesEntity, String choicedate, TextView msgNum) {
                            VCLogGlobal.getInstance().setActionLog("A9");
                            if (NetworkUtil.isNetworkValidate(activity)) {
                                // Per-episode download: 3 and 2 only toast, 1 starts a download;
                                // other states do nothing.
                                if (movieSeriesEntity.movie_download_state == 3) {
                                    ToastUtil.cancelToast();
                                    ToastUtil.showToast(R.string.video_detail_cache_finished, 2000);
                                } else if (movieSeriesEntity.movie_download_state == 2) {
                                    ToastUtil.cancelToast();
                                    ToastUtil.showToast(R.string.video_detail_movie_downloading, 2000);
                                } else if (movieSeriesEntity.movie_download_state == 1) {
                                    if (movieSeriesEntity.movie_download_url_list == null || movieSeriesEntity.movie_download_url_list.size() <= 0) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.video_detail_movie_unable_download, 2000);
                                        return;
                                    }
                                    if (NetworkUtil.isOnlyMobileType(activity)) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.mobile_net_downloading, 2000);
                                    }

                                    MovieDetailEntity.MovieDownloadEntity mMovieDownloadEntity = null;
                                    // Picks the entry whose resolution equals the chosen one (the
                                    // last match wins) and falls back to the first entry when none
                                    // matches.
                                    for (MovieDetailEntity.MovieDownloadEntity mDownloadEntity : movieSeriesEntity.movie_download_url_list) {
                                        if (mDownloadEntity.media_resolution.equals(choicedate)) {
                                            mMovieDownloadEntity = mDownloadEntity;
                                        }
                                    }

                                    if (mMovieDownloadEntity == null) {
                                        mMovieDownloadEntity = movieSeriesEntity.movie_download_url_list.get(0);
                                    }

                                    VideoDownloadInfo videoDownloadInfo = DataUtils.getVideoDownloadInfo(movieDetail, currentSeason, movieSeriesEntity, mMovieDownloadEntity, movieSeriesEntity.movie_url_dot);
                                    // Only a task the manager accepted marks the episode
                                    // downloading and updates the badge with the unfinished task
                                    // count.
                                    boolean ret = DownloadManager.getInstance().addDownloadTask(videoDownloadInfo);
                                    if (ret) {
                                        movieSeriesEntity.movie_download_state = 2;
                                        List<VideoDownloadInfo> infoList = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
                                        if (infoList != null) {
                                            noFinishedTaskCount = infoList.size();
                                        }
                                        msgNum.setText(noFinishedTaskCount + "");
                                    }
                                    msgNum.setVisibility(View.VISIBLE);

                                }
                            } else {
                                ToastUtil.cancelToast();
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }

                        }

                        @Override
                        public void doDownloadAllVideo(List<MovieDetailEntity.MovieSeriesEntity> list, String choiceData, TextView msgNum) {
                            if (NetworkUtil.isNetworkValidate(activity)) {
                                boolean showMobileDownloadTip = false;
                                // Download-all treats each downloadable episode like a single tap,
                                // skipping episodes without URLs, and shows the mobile-data
                                // warning once per batch.
                                for (MovieDetailEntity.MovieSeriesEntity temp : list) {
                                    if (temp.movie_download_state == 1) {
                                        if (temp.movie_download_url_list == null || temp.movie_download_url_list.size() <= 0) {
                                            ToastUtil.cancelToast();
                                            ToastUtil.showToast(R.string.video_detail_movie_unable_download, 2000);
                                            continue;
                                        }

                                        if (NetworkUtil.isOnlyMobileType(activity) && !showMobileDownloadTip) {
                                            showMobileDownloadTip = true;
                                            ToastUtil.cancelToast();
                                            ToastUtil.showToast(R.string.mobile_net_downloading, 2000);
                                        }

                                        MovieDetailEntity.MovieDownloadEntity mMovieDownloadEntity = null;
                                        for (MovieDetailEntity.MovieDownloadEntity data : temp.movie_download_url_list) {
                                            if (data.media_resolution.equals(choiceData)) {
                                                mMovieDownloadEntity = data;
                                            }
                                        }

                                        if (mMovieDownloadEntity == null) {
                                            mMovieDownloadEntity = temp.movie_download_url_list.get(0);
                                        }

                                        VideoDownloadInfo videoDownloadInfo = DataUtils.getVideoDownloadInfo(movieDetail, currentSeason, temp, mMovieDownloadEntity, temp.movie_url_dot);
                                        boolean ret = DownloadManager.getInstance().addDownloadTask(videoDownloadInfo);
                                        if (ret) {
                                            temp.movie_download_state = 2;
                                            List<VideoDownloadInfo> infoList = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
                                            if (infoList != null) {
                                                noFinishedTaskCount = infoList.size();
                                            }
                                            msgNum.setText(noFinishedTaskCount + "");
                                        }
                                        msgNum.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ToastUtil.cancelToast();
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }

                        }
                    });
                    break;
                case MSG_SHOW_DOWNLOAD_SUCCESS://下载成功
                    handler.removeMessages(MSG_SHOW_DOWNLOAD_SUCCESS);
                    downloadIcon.setImageResource(R.drawable.icon_video_detail_download_success);
                    break;
                case MSG_SHOW_COVER:
                    handler.removeMessages(MSG_SHOW_COVER);
                    // Inflates the cover stub on first use, then covers the page in black.
                    if (coverView == null) {
                        ViewStub stub = (ViewStub) findViewById(R.id.viewstub);
                        coverView = stub.inflate();
                        coverLayout = coverView.findViewById(R.id.ll_cover);
                    }
                    coverLayout.setVisibility(View.VISIBLE);
                    coverLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    break;
                case MSG_SHOW_APPRAISE_POPUP:
                    handler.removeMessages(MSG_SHOW_APPRAISE_POPUP);
                    // Inflating here guarantees coverLayout exists when showAppraisePopup makes it
                    // visible.
                    if (coverView == null) {
                        ViewStub stub = (ViewStub) findViewById(R.id.viewstub);
                        coverView = stub.inflate();
                        coverLayout = coverView.findViewById(R.id.ll_cover);
                    }

                    showAppraisePopup(appraiseIcon);
                    break;
                case MSG_HIDE_COVER_DELAYED:
                    handler.removeMessages(MSG_HIDE_COVER_DELAYED);
                    // The cover stays while paused; onResume hides it anyway.
                    if (paused == false) {
                        coverLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds the recommendation and comment tabs once comments are loaded, retrying every second
     * otherwise.
     */
    class TabSetupTask implements Runnable {
        @Override
        public void run() {
            String recommendTitle = getResources().getString(R.string.video_detail_search_comment_reminder);
            if (commentsLoaded) {
                // The recommendation tab is added only when recommendations arrived and were
                // non-empty; otherwise the issue-comment button is shown because the comment tab
                // is the only one.
                if (!recommendLoaded || recommendMovies == null) {
                    issueCommentButton.setVisibility(View.VISIBLE);
                } else {
                    tabTitles.add(getResources().getString(R.string.video_detail_search_recommend_reminder));
                }

                // The comment tab title is the base text plus two spaces and the count, e.g. base
                // + "  12".
                String commentTitle = recommendTitle;
                if (commentResult != null && commentResult.content != null
                        && !TextUtils.isEmpty(commentResult.content.criticism_number_str)) {
                    commentTitle += ("  " + commentResult.content.criticism_number_str);
                }
                tabTitles.add(commentTitle);

                if (fragments != null) {
                    fragments.clear();
                }
                // Fragments are matched to titles by text, so their order follows tabTitles.
                for (int i = 0; i < tabTitles.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
                    if (tabTitles.get(i).equals(getResources().getString(R.string.video_detail_search_recommend_reminder))) {
                        fragments.add(similarFragment);
                    }
                    if (tabTitles.get(i).equals(commentTitle)) {
                        fragments.add(commentFragment);
                    }
                }
                FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
                contentViewPager.setAdapter(adapter);
                // setupWithViewPager rebuilds the tabs from the adapter's titles, replacing the
                // tabs added above.
                tabLayout.setupWithViewPager(contentViewPager);
                // Each tab gets the custom layout; the first is styled as selected because no
                // selection callback fires for it.
                for (int i = 0; i < adapter.getCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(R.layout.layout_detail_tab_item);
                        if (tab.getCustomView() != null) {
                            TextView detailTabText = tab.getCustomView().findViewById(R.id.
                                    detail_tab_text);
                            if (i == 0) {
                                tab.getCustomView().findViewById(R.id.
                                        detail_tab_text).setSelected(true);
                                detailTabText.setTextColor(getResources().getColor(R.color.white_color));
                                detailTabText.getPaint().setFakeBoldText(true);
                                tab.getCustomView().findViewById(R.id.detail_tab_line).
                                        setVisibility(View.VISIBLE);
                            }
                            detailTabText.setText(tabTitles.get(i));
                        }
                    }
                }
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            tab.getCustomView().findViewById(R.id.detail_tab_text).setSelected(true);
                            TextView detailTabText = tab.getCustomView().findViewById(R.id.
                                    detail_tab_text);
                            detailTabText.setTextColor(getResources().getColor(R.color.white_color));
                            detailTabText.getPaint().setFakeBoldText(true);
                            tab.getCustomView().findViewById(R.id.detail_tab_line).setVisibility(View.VISIBLE);

                            // Selecting the comment tab when two tabs exist logs it and shows the
                            // issue button; unselecting any tab hides the button.
                            if (tabTitles.size() > 1 && tab.getPosition() == 1) {
                                //VC打点  相关影片页面评论Tab
                                VCLogGlobal.getInstance().setActionLog("A30");
                                issueCommentButton.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            tab.getCustomView().findViewById(R.id.detail_tab_text).setSelected(false);
                            TextView detailTabText = tab.getCustomView().findViewById(R.id.
                                    detail_tab_text);
                            detailTabText.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                            detailTabText.getPaint().setFakeBoldText(false);
                            tab.getCustomView().findViewById(R.id.detail_tab_line).setVisibility(View.INVISIBLE);
                            issueCommentButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // defaultTab only matters when there is a second tab to switch to.
                if (tabTitles.size() > 1) {
                    contentViewPager.setCurrentItem(defaultTab);
                }
            } else {
                // Comments have not arrived yet, so the task polls again one second later.
                handler.postDelayed(this, 1000);
            }
        }
    }

}
