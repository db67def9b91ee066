/*
 * Shows a small video player in a collapsing header above "recommend" and "comments" tabs, with
 * collect, like or dislike, share and reply actions for one movie. onCreate runs initViews and
 * then initPlayer. initPlayer either takes over a playback handed in through the intent or
 * requests a trailer URL, and starts a chain that loads movie detail, then comments, then
 * recommendations, then builds the tabs. The field fromState decides who owns the player: for 0 or
 * -1 this activity plays its own trailer and releases it in finish. Any other value means the
 * playback came from the caller; it is left running, and its state goes back as the activity
 * result. Most user actions go through checkDataAndNetwork, so they do nothing until movieDetail
 * has loaded.
 */
package cn.belrafen.cinema.activity.main.fragment.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.service.IActionLog;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.BaseMovieActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.main.fragment.find.adapter.FindListDetailFragmentPagerAdapter;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.moviedetail.fragment.DetailCommentFragment;
import cn.belrafen.cinema.activity.moviedetail.fragment.DetailSimilarFragment;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkinplayer.service.UserActionLog;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.MediaHeadersUtil;
import cn.belrafen.cinema.utils.NetworkUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.MovieDetailCommentDialog;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.ArrayList;
import java.util.List;

public class FindListTinyPlayActivity extends BaseMovieActivity implements AppBarLayout.OnOffsetChangedListener
        , View.OnClickListener, BaseVideoView.OnCompleteListener, BaseVideoView.OnPlayerStatusChangedListener,
        DetailCommentFragment.OnClickCommentContentListener, MovieDetailCommentDialog.OnSendCommentClickListener {


    private final static String TAG = "FindListTinyPlayActivity";

    private CollapsingToolbarLayout collapsingLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView closeImage;
    private RelativeLayout backLayout;
    private TextView movieNameText;
    private TextView playVideoText;
    private TextView descriptionText;
    private TextView titlePlayText;
    private TextView replayText;
    private LinearLayout recommendLayout;
    private LinearLayout issueCommentLayout;
    private MovieDetailCommentDialog commentDialog;

    private CircleImageView userHeadView;
    private CircleImageView introHeadView;
    private TextView titleText;
    private LinearLayout completeLayout;
    private ImageView bgImage;

    private ImageView thumbImage;
    private ImageView shortPlayImage;

    /**
     * fromState is the "state" extra. Values 0 and -1 mean this screen started its own trailer;
     * any other value is a player state handed over by the caller. progress is that caller's
     * secondary progress.
     */
    private int fromState, progress;

    /**
     * Set by the back and close paths just before finish. onPause reads it so that a handed-over
     * playback is not paused while leaving.
     */
    private boolean exitByBack = false;  //是否按下了返回键
    /**
     * Set when the full detail screen is opened. The next onResume then shows the short-play
     * button instead of resuming the player, and clears this flag.
     */
    private boolean returnedFromDetail;//是否从电影详情页返回

    /**
     * Starts at -1, so an AppBarLayout offset of 0 on the first callback is still processed.
     * onOffsetChanged ignores repeats of the same offset.
     */
    private int lastOffset = -1;

    /**
     * Both values go into every comment request body. pageNumber starts at 0 and pageCount at 10,
     * and neither changes anywhere in this class.
     */
    private int pageNumber, pageCount = 10;
    /**
     * setupTabs builds nothing until commentLoaded is true. The recommend tab is added only when
     * recommendLoaded is true and recommendResult is non-null.
     */
    private boolean commentLoaded, recommendLoaded;

    private String movieName; //电影的名字
    private MovieDetailEntity movieDetail;
    private int movieId;//电影的id
    private int movieType;
    private String categoryId;
    private String categoryPageType;
    private String categoryOutsideId;

    /**
     * Page code passed in the extras of every activity launched from here, and to clickPhoneBack
     * when the player is torn down.
     */
    private String fromPageCode = "X84";
    private String moviePosition;
    private DetailCommentSplendidAndNormalEntity selectedComment;
    /**
     * Holds the _id of the last comment opened through onClickMessage; starts as "none".
     */
    private String commentId = "none";
    /**
     * 0 means not collected and 1 means collected. It is seeded from the movie detail and flipped
     * by toggleCollect.
     */
    private int favoriteState;//是否已经收藏电影
    /**
     * 1 means liked, -1 means disliked and 0 means neither, which is the mapping used by
     * updateAppraiseState. It is seeded from movie detail.
     */
    private int appraiseState;//是否点赞
    /**
     * Set by the player's own left-back action. saveStateBeforeExit then clears the first-floor
     * video view rather than leaving this view registered.
     */
    boolean leftBackPressed;
    /**
     * The comment and recommendation responses are cached here so the tab fragments can pull them
     * through getCommentData and getSimilarData.
     */
    DetailCommentResult commentResult;
    MoviesResult recommendResult;

    /**
     * The dimming cover is inflated lazily from a ViewStub the first time the like popup opens.
     * coverLayout is the part shown behind the popup.
     */
    private View coverView = null;
    private LinearLayout coverLayout;
    /**
     * True only after setupVideoPlayer has taken over a handed-in playback, and cleared by
     * saveStateBeforeExit. onBackPressed saves state only while it is true.
     */
    private boolean playerActive;
    private Toolbar toolbar;

    private PumpkinSmallVideoView videoView;
    private LinearLayout toolbarContent;

    private TextView collectText;
    private TextView shareText;
    private TextView praiseText;

    private AppBarLayout appBarLayout;
    /**
     * Rebuilt by each setupTabs call; it holds the fragments in the same order as tabTitles.
     */
    private List<Fragment> fragments = new ArrayList();
    protected IActionLog userAction;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Both fragments are created once with the activity and reused by every setupTabs call, so
     * rebuilding the tabs does not create new instances.
     */
    private DetailSimilarFragment similarFragment = new DetailSimilarFragment();
    private DetailCommentFragment commentFragment = new DetailCommentFragment();

    /**
     * Keeps only the alpha channel of color, scaled by alpha, and fixes RGB at 28,28,28. For
     * example, an opaque color (alpha 255) with alpha 0.5 gives argb(127, 28, 28, 28).
     */
    private int dimColor(int color, float alpha) {
        int originalAlpha = Color.alpha(color);
        return Color.argb((int)(alpha * originalAlpha), 28, 28, 28);
    }

    /**
     * Thin entry point; the whole detail, comments, recommend, tabs chain starts from
     * loadMovieDetail.
     */
    private void startLoadingMovie(int movieId) {
        loadMovieDetail(movieId);
    }

    /**
     * Reattaches a playback handed over by the caller: it binds the data source, restores the
     * caller's player state, attaches the texture view, and registers this view as the first-floor
     * player. It then restores the buffered (secondary) progress and restarts the progress timer.
     * videoView must already be bound, so initViews has to run before initPlayer.
     */
    private void setupVideoPlayer(int state, int progress, PumpkinDataSource datasource) {
        this.playerActive = true;
        videoView.setUp(datasource, 1);
        videoView.setState(state);
        videoView.addTextureView();
        PumpkinVideoViewManager.setFirstFloor(videoView);
        videoView.progressBar.setSecondaryProgress(progress);
        videoView.startProgressTimer();
    }


    /**
     * Shows the like/dislike popup next to anchor and dims the screen behind it with coverLayout
     * until the popup is dismissed.
     */
    private void showAppraisePopup(final View anchor) {
        // A ViewStub can be inflated only once, so the stub is inflated on the first call and the
        // cover view is reused after that.
        if (coverView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
            coverView = viewStub.inflate();
            coverLayout = (LinearLayout) coverView.findViewById(R.id.ll_cover);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.video_detail_appraise_pop_item, null);
        final ImageView likeImage = (ImageView) contentView.findViewById(R.id.image_like);
        final ImageView treadImage = (ImageView) contentView.findViewById(R.id.image_tread);
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.image_close);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown; that size
        // is needed to compute the position below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = contentView.getMeasuredHeight();
        int owerWidth = contentView.getMeasuredWidth();  //获取宽度
        // -2 is WRAP_CONTENT for both width and height.
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        coverLayout.setVisibility(View.VISIBLE);
        coverLayout.setBackgroundColor(getResources().getColor(R.color.result_view));
        int anchorLoc[] = new int[2];  //获取当前点击的view的位置
        anchor.getLocationOnScreen(anchorLoc);
        // The popup is centred horizontally on the anchor's left edge, nudged by 40 px, and placed
        // so its bottom sits near the anchor's middle. Example: anchor at x=500 with a popup 200
        // wide gives x = 500 - 100 + 40 = 440.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLoc[0] - owerWidth / 2 + 40, anchorLoc[1] - popupHeight + anchor.getHeight() / 2 + 20);
        // The cover is hidden whenever the popup closes, whether through a button or an outside
        // touch.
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
                // A like is sent only when the state is not already 1, so tapping like twice does
                // not send a second message. The log event is recorded either way.
                if (appraiseState != 1) {
                    appraiseState = 1;
                    sendAppraiseMessage();
                }
                VCLogGlobal.getInstance().setActionLog("F28", String.valueOf(movieId));
            }
        });
        treadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike stores -1, which updateAppraiseState shows as the tread icon, and then
                // sends it over MQTT.
                popupWindow.dismiss();
                if (appraiseState != 2) {
                    appraiseState = -1;
                    sendAppraiseMessage();
                }
                VCLogGlobal.getInstance().setActionLog("F29", String.valueOf(movieId));
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts a reply to the selected comment. On success it replaces this screen with the full
     * detail-and-comment activity, carrying the same context extras. On an unsuccessful result it
     * shows the server's message, or a generic failure toast if there is none. A failed request
     * shows nothing.
     */
    private void addOrDeleteReview(CommitAddOrDelReviewBody addOrDeleteCommentBody) {
        RequestManager.add_or_del_review(addOrDeleteCommentBody, new ObserverCallback<AddOrDelReviewResult>() {
            @Override
            public void onSuccess(AddOrDelReviewResult baseResult) {
                handleResult(baseResult);
            }

            @Override
            public void onFailed(String message) {
            }

            public void handleResult(AddOrDelReviewResult addOrDelResult) {
                // Only content.code 3000 counts as success. A null result or null content falls
                // through to the failure toast.
                if (addOrDelResult != null && addOrDelResult.content != null
                        && addOrDelResult.content.code == 3000) {
                    ToastUtil.showToast(R.string.comment_success, 2000);
                    Intent intent = new Intent(FindListTinyPlayActivity.this, MovieDetailAndCommentActivity.class);
                    intent.putExtra("FROM_SPLENDID_MOVIE_ID", getmFromSplendidMovieId());
                    intent.putExtra("MOVIE_ID", movieId);
                    intent.putExtra("MOVIE_TYPE", movieType);
                    intent.putExtra("CATEGORY_ID", "-55");
                    intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
                    intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
                    intent.putExtra("FROM_PAGE_CODE", fromPageCode);
                    intent.putExtra("MOVIE_POSITION", moviePosition);
                    intent.putExtra("IS_FROM_SPLASH", getisFromSplash());
                    intent.putExtra("IS_FROM_HOT_SEARCH", getisFromHotSearch());
                    intent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", getisFromCountryAllSearch());
                    startActivity(intent);
                    // finish() runs through this class's override, so a trailer owned by this
                    // screen is released before the detail screen takes over.
                    FindListTinyPlayActivity.this.finish();
                    return;
                }
                if (addOrDelResult != null && addOrDelResult.content != null && !TextUtils.isEmpty(addOrDelResult.content.message)) {
                    ToastUtil.showToast(addOrDelResult.content.message, 2000);
                } else {
                    ToastUtil.showToast(R.string.comment_fail, 2000);
                }
            }

        });
    }

    /**
     * Requests a trailer play URL for trailerId, with detail wrapped as the request payload, and
     * shows the player's spinner while waiting. On success it sets the media headers before setUp,
     * so the new source is opened with them, then starts playback. On error it only hides the
     * spinner.
     */
    private void playTrailer(String trailerId, final RenewCategoryDetail detail) {
        videoView.loadingProgressBar.show();
        DataManager.VideoDataContent content = new DataManager.VideoDataContent();
        content.setCla(RenewCategoryDetail.class);
        content.setObj(detail);
        Log.d(TAG, "request flag = " + trailerId);
        DataManager.getInstance().getTrailerPlayUrl(trailerId, this, content, new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceError(int code, String msg, int responseStatus) {
                videoView.loadingProgressBar.hide();
            }

            @Override
            public void onPlaySourceReady(PumpkinDataInterface pumpkinDataInterface) {
                videoView.loadingProgressBar.hide();
                videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                videoView.setUp(pumpkinDataInterface.getPumpkinDataSource(), 1);
                videoView.playVideo();
            }
        });

    }

    /**
     * Only logs the value it receives.
     */
    private void logCanDrag(boolean canDrag) {
        Log.d(TAG, "canDrag receive : " + canDrag);
    }

    /**
     * Attaches the player's helpers and action log, decides between resuming a handed-over
     * playback and fetching a trailer, fills the header from the "object" extra, and starts the
     * detail load.
     */
    private void initPlayer() {
        // This action log uses page code "X10", while the rest of the screen reports "X84".
        userAction = new UserActionLog().setPageCode("X10");
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
        videoView.addPlayerActionManager(PlayerActionLogger.getInstance());
        videoView.addActionLog(userAction);
        videoView.unUseFullScreen();
        videoView.setOnAlreadyFullScreenListener(new BaseVideoView.OnAlreadyFullScreenListener() {
            @Override
            public void willStartFullScreen() {
                Log.d(TAG, "willStartFullScreen ");
            }
        });
        videoView.setOnActionListener(new BaseVideoView.OnActionListener() {

            @Override
            public void onLeftBack() {
                leftBackPressed = true;
            }
        });
        // state 0 is the default when the extra is missing, so a launch without it is treated as
        // "play our own trailer".
        int state = getIntent().getIntExtra("state", 0);
        fromState = state;
        progress = getIntent().getIntExtra("progress", 0);
        String trailerId = getIntent().getStringExtra("TRAILLER_ID");
        RenewCategoryDetail tagDetail = (RenewCategoryDetail) getIntent().getSerializableExtra("object");
        // Without the "object" extra the header text and images stay empty, but playback and the
        // detail load still go ahead.
        if (tagDetail != null) {
            titleText.setText(tagDetail.movie_name);
            movieNameText.setText(tagDetail.movie_name);
            // The intro text is used only when both the intro text and the intro picture are
            // present; otherwise the movie title is shown as the description.
            if (!TextUtils.isEmpty(tagDetail.movie_introduce_str) && !TextUtils.isEmpty(tagDetail.movie_introduce_pic_str)) {
                descriptionText.setText(tagDetail.movie_introduce_str + "");
            } else {
                descriptionText.setText(tagDetail.movie_title + "");
            }
            // The same 1280x720 horizontal picture is used twice: blurred as the background and
            // fit-centred as the thumbnail.
            GlideUtils.loadBlurImage(this, GlideUtils.getHandleWHUrl(tagDetail.movie_horizontal_pic_str, 1280, 720), bgImage);
            GlideUtils.loadImageViewLoadingFitCenter(FindListTinyPlayActivity.this, GlideUtils.getHandleWHUrl(tagDetail.movie_horizontal_pic_str, 1280, 720), thumbImage, 0, 0);
            // The round intro avatar is shown only in the same case (both intro strings
            // non-empty), and is sized to 36 dp.
            if (!TextUtils.isEmpty(tagDetail.movie_introduce_str) && !TextUtils.isEmpty(tagDetail.movie_introduce_pic_str)) {
                introHeadView.setVisibility(View.VISIBLE);
                descriptionText.setText(tagDetail.movie_introduce_str + "");
                GlideUtils.loadCircleImageView(FindListTinyPlayActivity.this, GlideUtils.getHandleWHUrl(tagDetail.movie_introduce_pic_str, AppUtil.dp2px(this, 36), AppUtil.dp2px(this, 36)), introHeadView, 0, 0);

            } else {
                introHeadView.setVisibility(View.GONE);
                descriptionText.setText(tagDetail.movie_title + "");
            }
        }
        // Any state other than 0 or -1 means the caller handed over live playback, so it is
        // reattached instead of fetching a trailer.
        if (state != -1 && state != 0) {
            setupVideoPlayer(state, progress, (PumpkinDataSource) getIntent().getSerializableExtra("datasource"));
        } else {

            playTrailer(trailerId, tagDetail);
        }
        // When MOVIE_ID is 0 or missing, no detail is loaded. movieDetail then stays null, and
        // checkDataAndNetwork blocks collect, like, share and opening the detail screen.
        int movieId = getIntent().getIntExtra("MOVIE_ID", 0);
        if (movieId != 0) {
            startLoadingMovie(movieId);
        }
        // The avatar beside the comment entry is loaded only for a logged-in user; otherwise the
        // view keeps its layout default.
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            GlideUtils.loadCircleImageView(this, userInfo.user_photo, userHeadView
                    , R.drawable.userphoto_login, R.drawable.userphoto_login);
            userHeadView.handleGender(userInfo.user_gender);

        }

    }

    /**
     * Third step of the load chain. A non-empty result is cached for the recommend tab. Tabs are
     * built and the progress dialog is dismissed in onComplete, so the comment tab still appears
     * when recommendations are empty.
     */
    private void loadRecommend(final int movieId) {
        RequestManager.get_movie_recommend(movieId, new ObserverCallback<MoviesResult>(this) {
            @Override
            public void onSuccess(MoviesResult baseResult) {
                handleResult(baseResult);
            }

            @Override
            public void onFailed(String errMessage) {
                dismissProgressDialog();
            }

            public void handleResult(MoviesResult data) {
                // An empty list leaves recommendResult null, and setupTabs then leaves out the
                // recommend tab.
                if (data == null || data.content == null || data.content.size() == 0) {
                    return;
                }
                recommendResult = data;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                recommendLoaded = true;
                setupTabs();
                dismissProgressDialog();
            }

            @Override
            public void onNetError(String errMessage) {
                super.onNetError(errMessage);
                dismissProgressDialog();

            }
        });
    }

    /**
     * Sends the player state back to the caller with result code 1 and detaches the shared texture
     * view from this screen's container so the caller can reattach it. For fromState 0 or -1 the
     * result is fromState itself, regardless of what the trailer is doing. Otherwise it is the
     * player's current state.
     */
    private void saveStateBeforeExit() {
        playerActive = false;
        int currentState = videoView.currentState;
        if (fromState == -1 || fromState == 0) {
            currentState = fromState;
        }
        setResult(1, new Intent().putExtra("state", currentState));
        if (videoView.textureViewContainer != null)
            videoView.textureViewContainer.removeView(PumpkinMediaManager.textureView);
        if (leftBackPressed) {
            Log.d(TAG, "isFullScreenBack");
            PumpkinVideoViewManager.setFirstFloor(null);
        }
    }

    /**
     * Second step of the load chain. It requests the first page of comments for this user and
     * movie. A non-null response is cached, the recommend area is shown, and loadRecommend starts.
     * A null response ends the chain, so no tabs are built.
     */
    private void loadComments(final int movieId) {
        GetDetailCommentBody getCommentsBody = new GetDetailCommentBody();
        getCommentsBody.user_id = UserInfoGlobal.getInstance().getUserId();
        getCommentsBody.movie_id = movieId + "";
        getCommentsBody.page_count = pageCount;
        getCommentsBody.page_number = pageNumber;
        RequestManager.get_criticism_by_movie(getCommentsBody, new ObserverCallback<DetailCommentResult>(this) {
            @Override
            public void onSuccess(DetailCommentResult baseResult) {
                handleResult(baseResult);
            }

            @Override
            public void onFailed(String errMessage) {
                dismissProgressDialog();
            }

            public void handleResult(DetailCommentResult data) {
                if (data == null) {
                    return;
                }
                commentLoaded = true;
                commentResult = data;
                recommendLayout.setVisibility(View.VISIBLE);
                loadRecommend(movieId);

            }

            @Override
            public void onNetError(String errMessage) {
                super.onNetError(errMessage);
                dismissProgressDialog();

            }
        });
    }


    /**
     * Binds every view. It must run before initPlayer, which writes into these views, and it calls
     * bindListeners last because that method needs all of these fields set.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbarContent = (LinearLayout) findViewById(R.id.layout_tool_bar_content);
        videoView = (PumpkinSmallVideoView) findViewById(R.id.pumpkinSmallVideoView);
        videoView.openNetObserver(true);
        completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
        bgImage = (ImageView) findViewById(R.id.img_gs_bg);
        thumbImage = (ImageView) findViewById(R.id.img_small_thumb);
        shortPlayImage = (ImageView) findViewById(R.id.img_short_play);
        issueCommentLayout = (LinearLayout) findViewById(R.id.issue_comment);
        userHeadView = (CircleImageView) findViewById(R.id.comment_user_head);
        introHeadView = (CircleImageView) findViewById(R.id.img_see_dot);
        movieNameText = (TextView) findViewById(R.id.tv_movie_name);
        playVideoText = (TextView) findViewById(R.id.tv_play_video);
        descriptionText = (TextView) findViewById(R.id.tv_movie_description);
        titleText = (TextView) findViewById(R.id.tv_title);
        titlePlayText = (TextView) findViewById(R.id.tv_title_play_video);
        replayText = (TextView) findViewById(R.id.tv_re_play);
        closeImage = (ImageView) findViewById(R.id.img_close);
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        tabLayout = (TabLayout) findViewById(R.id.detail_tablayout);
        tabLayout.setTabTextColors(R.color.white_color, R.color.white_color);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingLayout);
        // The collapsing title is disabled, so the gravity and colour settings below apply only if
        // the title is turned back on.
        collapsingLayout.setTitleEnabled(false);
        collapsingLayout.setExpandedTitleGravity(Gravity.CENTER);
        collapsingLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.color_efefef));
        collapsingLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.color_efefef));
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        collectText = (TextView) findViewById(R.id.tv_collect);
        praiseText = (TextView) findViewById(R.id.tv_praize);
        shareText = (TextView) findViewById(R.id.tv_share);
        bindListeners();
    }

    /**
     * First step of the load chain. It shows the progress dialog, which stays up until the
     * recommend step completes or a request fails. On success it copies the detail into fields,
     * updates the collect and like icons, then loads comments. The movieId field is set only here,
     * so it stays 0 until the detail has arrived.
     */
    private void loadMovieDetail(final int movieId) {
        showProgressDialog(this);
        RequestManager.get_movie(movieId, 0, new ObserverCallback<MovieDetailResult>(this) {
            @Override
            public void onSuccess(MovieDetailResult baseResult) {
                handleResult(baseResult);
            }

            @Override
            public void onFailed(String errMessage) {
                dismissProgressDialog();
            }

            public void handleResult(MovieDetailResult data) {
                movieDetail = data.content;
                movieName = movieDetail.movie_name;
                FindListTinyPlayActivity.this.movieId = movieId;
                movieType = movieDetail.movie_type;
                categoryId = movieDetail.movie_category;
                favoriteState = movieDetail.is_user_favorite;
                updateCollectState(favoriteState);
                appraiseState = movieDetail.user_movie_like;
                updateAppraiseState(appraiseState);
                loadComments(movieId);
            }

            @Override
            public void onNetError(String errMessage) {
                super.onNetError(errMessage);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Every tappable view is routed to onClick in this class, comment taps in the comment fragment
     * to onClickCommentContent, and playback completion to onComplete.
     */
    private void bindListeners() {

        appBarLayout.addOnOffsetChangedListener(this);
        closeImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        collectText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        playVideoText.setOnClickListener(this);
        titlePlayText.setOnClickListener(this);
        issueCommentLayout.setOnClickListener(this);
        commentFragment.setOnClickCommentContentListener(this);
        videoView.setOnCompleteListener(this);
        replayText.setOnClickListener(this);
        shortPlayImage.setOnClickListener(this);
    }

    /**
     * Writes the state into movieDetail and swaps the icon on the UI thread, because toggleCollect
     * calls this from a worker thread. movieDetail must be non-null. State 1 shows the "already
     * collected" icon; any other value shows the plain icon.
     */
    private void updateCollectState(final int state) {
        movieDetail.is_user_favorite = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    collectText.setCompoundDrawables(null, getScaledDrawable(R.drawable.icon_movie_detail_already_collect), null, null);
                    collectText.setText(getResources().getString(R.string.video_detail_collect));
                } else {
                    collectText.setCompoundDrawables(null, getScaledDrawable(R.drawable.icon_movie_detail_collect), null, null);
                    collectText.setText(getResources().getString(R.string.video_detail_collect));
                }
            }
        });
    }

    /**
     * Pauses the player through its own onPause. onPause decides when this is called.
     */
    private void pausePlayer() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * 根据上次点赞状态来更新这次点赞的状态
     *
     * @param user_movie_like
     */
    private void updateAppraiseState(int user_movie_like) {
        // Mirrors the value into movieDetail so screens that receive the entity see the current
        // choice. Values other than 1, -1 and 0 change no icon.
        movieDetail.user_movie_like = user_movie_like;
        Log.i(TAG, "mAppraiseState:" + appraiseState);
        if (user_movie_like == 1) {
            praiseText.setCompoundDrawables(null, getScaledDrawable(R.drawable.icon_video_detail_like), null, null);
            praiseText.setText(R.string.video_detail_appraise_like);
        } else if (user_movie_like == -1) {
            praiseText.setCompoundDrawables(null, getScaledDrawable(R.drawable.icon_video_detail_tread), null, null);
            praiseText.setText(R.string.video_detail_appraise_tread);
        } else if (user_movie_like == 0) {
            praiseText.setCompoundDrawables(null, getScaledDrawable(R.drawable.icon_video_detail_appraise), null, null);
            praiseText.setText(R.string.video_detail_appraise);
        }
    }

    /**
     * 获得指定范围的Drawable
     */
    private Drawable getScaledDrawable(int res) {
        // setCompoundDrawables uses the bounds already on the drawable, so each icon is given a 22
        // dp square here; without bounds it would not be drawn.
        Drawable movieDetailCollectDrawable = getResources().getDrawable(res);
        movieDetailCollectDrawable.setBounds(0, 0,
                DipUtil.dip2px(this, 22f),
                DipUtil.dip2px(this, 22f));
        return movieDetailCollectDrawable;
    }

    /**
     * Builds the tabs once comments have loaded. Recommend, if any, comes first, then the comment
     * tab with its count appended. For example, a count string of "12" gives the comment title
     * plus two spaces plus "12". The last tab starts selected.
     */
    private void setupTabs() {
        if (tabTitles != null) {
            tabTitles.clear();
        }
        String commentTitle = getResources().getString(R.string.video_detail_search_comment_reminder);
        // Returns without touching the tabs when comments are not loaded; tabTitles has already
        // been cleared at that point.
        if (commentLoaded) {
            if (recommendLoaded) {
                if (recommendResult != null) {
                    tabTitles.add(getResources().getString(R.string.video_detail_search_recommend_reminder));
                }
            }
            if (commentResult != null && commentResult.content != null) {
                if (!TextUtils.isEmpty(commentResult.content.criticism_number_str)) {
                    commentTitle += "  " + commentResult.content.criticism_number_str;
                }
            }
            tabTitles.add(commentTitle);

            if (fragments != null) {
                fragments.clear();
            }
            // Fragments are matched to titles by text, so the recommend fragment always sits
            // before the comment fragment, in the same order as the titles.
            String[] titles = new String[tabTitles.size()];
            for (int i = 0; i < tabTitles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
                if (tabTitles.get(i).equals(getResources().getString(R.string.video_detail_search_recommend_reminder))) {
                    fragments.add(similarFragment);
                }
                if (tabTitles.get(i).equals(commentTitle)) {
                    fragments.add(commentFragment);
                }
                titles[i] = tabTitles.get(i);
            }

            FindListDetailFragmentPagerAdapter adapter = new FindListDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);

            // setupWithViewPager rebuilds the tab list from the adapter, so the custom tab views
            // are applied in the loop that follows.
            tabLayout.setupWithViewPager(viewPager);
            final int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.layout_detail_tab_item);

                    View view = tab.getCustomView();
                    TextView textView = null;
                    if (view != null) {
                        textView = (TextView) view.findViewById(R.id.detail_tab_text);
                    }
                    // The selected look goes on the last tab: index 0 when there is one tab, index
                    // 1 when there are two. This matches the page selected at the end of this
                    // method.
                    if ((size == 1 && i == 0) ||
                            (size == 2 && i == 1)) {
                        if (view != null) {
                            textView.setSelected(true);
                            textView.setTextColor(getResources().getColor(R.color.white_color));
                            textView.getPaint().setFakeBoldText(true);
                            view.findViewById(R.id.detail_tab_line).setVisibility(View.VISIBLE);
                        }
                    }
                    if (textView != null) {
                        textView.setText(tabTitles.get(i));
                    }
                }
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.detail_tab_text);
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.white_color));
                        textView.getPaint().setFakeBoldText(true);
                        tab.getCustomView().findViewById(R.id.detail_tab_line).setVisibility(View.VISIBLE);
                        // Position logging and showing the comment entry apply only when both tabs
                        // exist. Position 1 is then the comment tab, and the entry it shows is
                        // hidden again in onTabUnselected.
                        if (tabTitles.size() > 1) {
                            int position = tab.getPosition();
                            if (position == 0) {
                                VCLogGlobal.getInstance().setActionLog("F37");
                            }
                            if (position == 1) {
                                VCLogGlobal.getInstance().setActionLog("F36");
                                issueCommentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        View view = tab.getCustomView().findViewById(R.id.detail_tab_text);
                        view.setSelected(false);
                    }

                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.detail_tab_text);
                    textView.setTextColor(getResources().getColor(R.color.color_9f9f9f));
                    textView.getPaint().setFakeBoldText(false);
                    tab.getCustomView().findViewById(R.id.detail_tab_line).setVisibility(View.INVISIBLE);

                    issueCommentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // With two tabs the pager opens on the comment page, matching the tab styled as
            // selected above.
            if (tabTitles.size() == 2) {
                viewPager.setCurrentItem(1);

            }
        }
    }

    /**
     * 打开发表评论界面
     */
    private void openIssueComment() {
        // Opens the comment composer with the full movieDetail and the same context extras as the
        // other launches. Unlike openMovieDetail, it does not check that movieDetail has loaded.
        VCLogGlobal.getInstance().setActionLog("A29", movieId + "");
        Intent intent = new Intent(FindListTinyPlayActivity.this, IssueCommentActivity.class);
        intent.putExtra("JUMP_ISSUE_DETAIL_DATA", movieDetail);
        intent.putExtra("FROM_SPLENDID_MOVIE_ID", getmFromSplendidMovieId());
        intent.putExtra("MOVIE_ID", movieId);
        intent.putExtra("MOVIE_TYPE", movieType);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
        intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
        intent.putExtra("FROM_PAGE_CODE", fromPageCode);
        intent.putExtra("MOVIE_POSITION", moviePosition);
        intent.putExtra("IS_FROM_SPLASH", getisFromSplash());
        intent.putExtra("IS_FROM_HOT_SEARCH", getisFromHotSearch());
        intent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", getisFromCountryAllSearch());
        FindListTinyPlayActivity.this.startActivity(intent);
    }

    /**
     * 收藏电影
     */
    private void toggleCollect() {
        // Flips favoriteState on a worker thread. Adding saves or updates the local favorite keyed
        // by movie_id and broadcasts ADD_COLLECTION; removing deletes it and broadcasts
        // DELETE_COLLECTION. Either way, the new state is then sent over MQTT and the icon is
        // updated. Any exception is printed and swallowed, and steps already done are not undone.
        if (!checkDataAndNetwork()) {
            return;
        }
        PumpkinGlobal.getInstance().isClickCollect = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (favoriteState == 0) {
                        ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_tip), 2000);
                        favoriteState = 1;
                        Favorite favorite = DataUtils.getFavorite(movieDetail);
                        favorite.saveOrUpdateAsync(new String[]{"movie_id = ?", String.valueOf(favorite.movie_id)});

                        VCLogGlobal.getInstance().setActionLog("F25", String.valueOf(movieId));
                        sendBroadcast(new Intent("ADD_COLLECTION").putExtra("FAVORITE_OBJECT", favorite));
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_delete_tip), 2000);
                        favoriteState = 0;
                        Favorite favorite = DataUtils.getFavorite(movieDetail);
                        favorite.deleteAsync();

                        sendBroadcast(new Intent("DELETE_COLLECTION").putExtra("MOVIE_ID", favorite.movie_id));
                        VCLogGlobal.getInstance().setActionLog("F26", String.valueOf(movieId));
                    }


                    //这里的favoriteStat已经改变
                    String message = MqttMessageFormat.collectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                            UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(movieDetail.movie_id), String.valueOf(favoriteState));
                    PumpkinGlobal.mMQTT.sendMessage(message, MQTT.message_type.OPERATE);
                    updateCollectState(favoriteState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 点赞
     */
    private void toggleAppraise() {
        // With no current choice, the popup lets the user pick like or dislike. With an existing
        // like or dislike, a tap clears it back to 0 and sends that.
        if (!checkDataAndNetwork()) {
            return;
        }
        if (appraiseState == 0) {
            showAppraisePopup(praiseText);
            VCLogGlobal.getInstance().setActionLog("F27", String.valueOf(movieId));
        } else {
            appraiseState = 0;
            sendAppraiseMessage();
            VCLogGlobal.getInstance().setActionLog("F30", String.valueOf(movieId));
        }

    }

    /**
     * Sends appraiseState over MQTT on a worker thread and updates the icon right away on the
     * caller's thread. The worker reads the field when it runs, so it sends whatever the value is
     * at that moment.
     */
    private void sendAppraiseMessage() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = MqttMessageFormat.likeMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                            String.valueOf(UserInfoGlobal.getInstance().getmDeviceId()), String.valueOf(movieDetail.movie_id), String.valueOf(appraiseState));
                    PumpkinGlobal.mMQTT.sendMessage(message, MQTT.message_type.OPERATE);
                    Log.i(TAG, "appraiseMessage:" + message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        updateAppraiseState(appraiseState);
    }

    /**
     * 分享电影
     */
    private void shareMovie() {
        // Builds a share link from the stored URL template with "<id>" replaced. It then sizes the
        // share image to a third of the screen width at 16:9 and opens the share dialog. A missing
        // or empty template ends the method silently.
        if (!checkDataAndNetwork()) {
            return;
        }
        String shareUrl = SPUtils.getInstance().getString("DETAIL_MOVIE_URL_KEY");
        if (shareUrl == null || "".equals(shareUrl)) {
            return;
        }
        shareUrl = shareUrl.replace("<id>", movieDetail.movie_id + "");
        int width = ScreenUtils.getScreenWidth(FindListTinyPlayActivity.this) / 3;
        // Integer maths, for example: screen width 1080 gives width 360 and height 360*9/16 = 202.
        int height = width * 9 / 16;
        String imageUrl;
        // The horizontal picture template is used when present; otherwise the cover image URL's
        // placeholders are filled, and that URL must then be non-null.
        if (movieDetail.movie_horizontal_pic_str != null) {
            imageUrl = movieDetail.movie_horizontal_pic_str.replace("<width>", width + "").replace("<height>", height + "");
        } else {
            imageUrl = movieDetail.movie_cover_image_url.replace("<width>", width + "").replace("<height>", height + "");
        }
        Log.d(TAG, "SHARE IMAGE_URL = " + imageUrl);
        UMShareUtils.showShareDiaolog(this, shareUrl, imageUrl, movieDetail.movie_name, movieDetail.movie_desc, String.valueOf(0), movieId, "|X84");
        // The result listener is set after the dialog opens; its callback records the share
        // through addShareRecord.
        UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
            @Override
            public void onUMResult() {
                addShareRecord();
            }
        });
    }

    /**
     * Reports a share with type 2, passing the movie id in the comment_id field. The server's
     * reply and any failure are ignored.
     */
    private void addShareRecord() {
        CommitCommentShareBody commentShareBody = new CommitCommentShareBody();
        commentShareBody.comment_id = movieDetail.movie_id + "";
        commentShareBody.user_id = UserInfoGlobal.getInstance().getUserId();
        commentShareBody.type = 2;
        RequestManager.add_share_record(commentShareBody, new ObserverCallback<CommentShareResult>() {
            @Override
            public void onSuccess(CommentShareResult baseResult) {
                handleResult(baseResult);
            }

            @Override
            public void onFailed(String errMessage) {

            }

            public void handleResult(CommentShareResult data) {

            }
        });
    }

    /**
     * 打开电影详情界面
     */
    private void openMovieDetail() {
        // Opens the full detail screen in a new task and marks returnedFromDetail, so the next
        // onResume shows the short-play button instead of resuming playback.
        if (!checkDataAndNetwork()) {
            return;
        }
        Intent intent = new Intent(FindListTinyPlayActivity.this, MovieDetailAndCommentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MOVIE_ID", movieId);
        intent.putExtra("CATEGORY_ID", "-55");
        startActivity(intent);
        returnedFromDetail = true;
    }

    /**
     * Gate for user actions. It fails with a toast when the movie detail has not loaded, or when
     * no network is available, checking in that order.
     */
    private boolean checkDataAndNetwork() {
        if (movieDetail == null) {
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // Every exit path ends here. Only a trailer owned by this screen (fromState 0 or -1) is
        // released and logged; a handed-over playback is left for the caller.
        super.finish();
        long T1 = System.currentTimeMillis();
        Log.d(TAG, "finish  ");
        videoView.openNetObserver(false);
        if (fromState == -1 || fromState == 0) {
            Log.d(TAG, "finish fromState = " + fromState);
            if (videoView != null) {
                Log.d(TAG, "baseVideoView != null");
                videoView.release();
                if (videoView.getActionLog() != null) {
                    videoView.getActionLog().clickPhoneBack(fromPageCode);
                }

            }
        }
        Log.d(TAG, "finish  end " + (System.currentTimeMillis() - T1));
    }


    @Override
    public void onBackClick() {

    }


    @Override
    public void onBackPressed() {

        // When the player's static backPress reports that it handled the press, the activity stays
        // open.
        if (BaseVideoView.backPress()) {
            return;
        }

        exitByBack = true;
        // State is saved only when a playback was handed over; an own trailer is released in
        // finish instead.
        if (playerActive) {
            saveStateBeforeExit();
        }
        FindListTinyPlayActivity.this.finish();
        overridePendingTransition(R.anim.player_bottom_in, R.anim.player_top_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the overlay button and plays the trailer again from the original intent
            // extras, after confirming a connection.
            case R.id.img_short_play:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                shortPlayImage.setVisibility(View.GONE);
                playTrailer(getIntent().getStringExtra("TRAILLER_ID"), (RenewCategoryDetail) getIntent().getSerializableExtra("object"));
                break;
            // Hides the completion layer and the blurred background shown by onComplete, then
            // restarts the player.
            case R.id.tv_re_play:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                bgImage.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                videoView.playVideo();
                break;
            case R.id.tv_play_video:
                // movieId is still 0 until the detail loads, so the log event is skipped in that
                // case; openMovieDetail then refuses to open.
                if (movieId != 0) {
                    Log.d(TAG, "F24|" + movieId);
                    VCLogGlobal.getInstance().setActionLog("F24|" + movieId);
                }
                openMovieDetail();
                break;
            case R.id.tv_collect:
                toggleCollect();
                break;
            case R.id.tv_praize:
                toggleAppraise();

                break;
            case R.id.tv_share:
                VCLogGlobal.getInstance().setActionLog("F5" + "|" + String.valueOf(movieId) + "|X84");
                shareMovie();

                break;
            // Unlike onBackPressed, this always calls saveStateBeforeExit, whether or not a
            // playback was handed over.
            case R.id.layout_back://返回
                exitByBack = true;
                saveStateBeforeExit();
                FindListTinyPlayActivity.this.finish();
                overridePendingTransition(R.anim.player_bottom_in, R.anim.player_top_out);
                break;
            case R.id.tv_title_play_video:
                if (movieId != 0) {
                    Log.d(TAG, "F24|" + movieId);
                    VCLogGlobal.getInstance().setActionLog("F24|" + movieId);
                }
                openMovieDetail();
                break;
            // Same exit path as the back button, plus its own log event.
            case R.id.img_close:
                VCLogGlobal.getInstance().setActionLog("F23");
                exitByBack = true;
                saveStateBeforeExit();
                FindListTinyPlayActivity.this.finish();
                overridePendingTransition(R.anim.player_bottom_in, R.anim.player_top_out);
                break;
            case R.id.issue_comment:
                //发表评论
                openIssueComment();
                break;
        }

    }


    @Override
    public void onClickCommentContent(int position, DetailCommentSplendidAndNormalEntity commentContent) {
        // Remembers the tapped comment for onSendCommentClick and opens a reply dialog that hints
        // the comment author's name. The comment entry bar is hidden while the dialog is open and
        // shown again when it is dismissed.
        if (commentContent != null) {
            selectedComment = commentContent;
            commentDialog = new MovieDetailCommentDialog(this);
            commentDialog.setOnSendCommentClickListener(this);
            commentDialog.setHintText(commentContent.userNameStr);
            commentDialog.show();
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (issueCommentLayout != null) {

                        issueCommentLayout.setVisibility(View.VISIBLE);
                    }
                }

            });
            issueCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickMessage(DetailCommentSplendidAndNormalEntity entity) {
        // Records the comment id and opens that comment's detail page, marked as coming from the
        // movie detail.
        if (entity != null) {
            commentId = entity._id;
            Intent intent = new Intent(FindListTinyPlayActivity.this, CommentDetailActivity.class);
            intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", entity);
            intent.putExtra("FROM_SPLENDID_MOVIE_ID", getmFromSplendidMovieId());
            intent.putExtra("MOVIE_ID", movieId);
            intent.putExtra("MOVIE_TYPE", movieType);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
            intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
            intent.putExtra("FROM_PAGE_CODE", fromPageCode);
            intent.putExtra("MOVIE_POSITION", moviePosition);
            intent.putExtra("IS_FROM_SPLASH", getisFromSplash());
            intent.putExtra("IS_FROM_HOT_SEARCH", getisFromHotSearch());
            intent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", getisFromCountryAllSearch());
            intent.putExtra("IS_FROM_MOVIE_DETAIL", true);
            FindListTinyPlayActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onComplete() {
        Log.d("Look Video Tiny ", " onComplete");
        videoView.release();
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bgImage.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_list_tiny_play);
        initViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        long T1 = System.currentTimeMillis();
        Log.d(TAG, "onDestroy  ");
        videoView.openNetObserver(false);
        if (fromState == -1 || fromState == 0) {
            Log.d(TAG, "onDestroy fromState = " + fromState);
            if (videoView != null) {
                Log.d(TAG, "baseVideoView != null");
                if (videoView.getActionLog() != null) {
                    videoView.getActionLog().clickPhoneBack(fromPageCode);
                }
            }
        }
        Log.d(TAG, "onDestroy  end " + (System.currentTimeMillis() - T1));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (lastOffset == verticalOffset) {
            return;
        }
        lastOffset = verticalOffset;
        int T = Math.abs(verticalOffset);
        toolbar.setBackgroundColor(dimColor(ContextCompat.getColor(this, R.color.color_1c1c1c), Math.abs(T * 1f) / appBarLayout.getTotalScrollRange()));
        float scrollRange = appBarLayout.getTotalScrollRange();
        float height = scrollRange / 2;

        if (T > height) {
            // (scrollRange - (scrollRange - T)) reduces to T, so alpha is simply T / scrollRange.
            float alpha = (scrollRange - (scrollRange - T)) * 1f / scrollRange;
            Log.d(TAG, "verticalOffset < height = " + T + ", " + scrollRange + ", " + alpha);
            toolbar.setAlpha(alpha);
            toolbarContent.setAlpha(alpha);
            Log.d(TAG, "currentstate = " + videoView.currentState);
            // A player in CURRENT_STATE_PLAYING resumes playback once the header is more than
            // half collapsed. One in CURRENT_STATE_PAUSE resumes it when fully expanded (T == 0).
            if (videoView.currentState == BaseVideoView.CURRENT_STATE_PLAYING) {
                videoView.playVideo();
            }

        } else if (T < height) {

        } else {
            toolbar.setAlpha(1);
            toolbarContent.setAlpha(1);
        }


        if (T == 0) {
            toolbar.setAlpha(0);
            Log.d(TAG, "T == 0");
            toolbarContent.setVisibility(View.GONE);
            Log.d(TAG, "currentstate = " + videoView.currentState);
            if (videoView.currentState == BaseVideoView.CURRENT_STATE_PAUSE) {
                videoView.playVideo();
            }

        } else {

            toolbarContent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        long T1 = System.currentTimeMillis();
        Log.d(TAG, "onPause");
        // It pauses except when leaving via back or close with a handed-over playback, which keeps
        // running for the caller. exitByBack is reset only inside this branch.
        if (!exitByBack || fromState == -1 || fromState == 0) {
            pausePlayer();
            exitByBack = false;
        }
        Log.d(TAG, "onPause end " + (System.currentTimeMillis() - T1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume  ");
        // A cover left visible by a popup is hidden on return.
        if (coverView != null) {
            coverLayout.setVisibility(View.GONE);

        }
        if (videoView != null) {

            Log.d(TAG, "onResume   " + videoView.currentState);
            // After coming back from the detail screen, it hides the player's bottom bar after 500
            // ms, shows the short-play button, and reloads the thumbnail from the "object" extra,
            // which must be present. Otherwise it resumes the player normally.
            if (returnedFromDetail) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.bottomContainer.hide();
                    }
                }, 500);
                returnedFromDetail = false;
                shortPlayImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImageViewLoadingFitCenter(this, GlideUtils.getHandleWHUrl(((RenewCategoryDetail) getIntent().getSerializableExtra("object")).movie_horizontal_pic_str, 1280, 720), videoView.thumbImageView, R.drawable.ic_default_image, R.drawable.ic_default_image);
            } else {
                videoView.onResume();
            }
        }
    }

    @Override
    public void onSendCommentClick(String responseContent) {
        // A reply is accepted only when it is non-blank and its untrimmed length is between 5 and
        // 2000 inclusive. For example, "  hi  " is non-blank and 6 long, so it is sent. No
        // selected comment means nothing is sent.
        boolean isConnect = NetworkUtil.isConnectNetwork(this);
        if (isConnect) {
            if (!TextUtils.isEmpty(responseContent.trim())) {
                if (responseContent.length() < 5) {
                    ToastUtil.showToast(R.string.comment_response_no_content, 2000);
                } else if (responseContent.length() > 2000) {
                    ToastUtil.showToast(R.string.comment_response_exceed_content, 2000);
                } else {
                    if (selectedComment != null) {
                        CommitAddOrDelReviewBody addOrDeleteCommentBody = new CommitAddOrDelReviewBody();
                        // The selected comment's id fills both _id and comment_id; type 1 is the
                        // value sent for a reply here.
                        addOrDeleteCommentBody._id = selectedComment._id;
                        addOrDeleteCommentBody.comment_user_id = selectedComment.userId;
                        addOrDeleteCommentBody.comment_id = selectedComment._id;
                        addOrDeleteCommentBody.response_content = responseContent;
                        addOrDeleteCommentBody.type = 1;
                        addOrDeleteCommentBody.user_id = UserInfoGlobal.getInstance().getUserId();
                        addOrDeleteReview(addOrDeleteCommentBody);
                    }
                }
            } else {
                ToastUtil.showToast(R.string.comment_response_no_content, 2000);
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop  start ");
        super.onStop();
        Log.d(TAG, "onStop  end ");
    }

    @Override
    protected void wxShareCompleteCallBack() {
        // After the base class handles a completed share, the share is recorded on the server as
        // well.
        super.wxShareCompleteCallBack();
        addShareRecord();

    }

    @Override
    public void updateMovieCommentCount(String addCommentCount) {
        Log.d(TAG, "updateMovieCommentCount " + addCommentCount);
        if (tabLayout.getTabCount() == 2) {
            String titile = getResources().getString(R.string.video_detail_search_comment_reminder) + "  " + addCommentCount;
            Log.d(TAG, "updateMovieCommentCount " + titile);
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    Log.d(TAG, "updateMovieCommentCount setText " + titile);
                    TextView textView = (TextView) view.findViewById(R.id.detail_tab_text);
                    textView.setText(titile);
                }
            }

        }
    }

    @Override
    public List<Favorite> getSimilarData() {
        if (recommendResult != null) {
            return recommendResult.content;
        } else {
            return null;
        }

    }

    @Override
    public DetailCommentResult getCommentData() {
        if (commentResult != null) {
            return commentResult;
        } else {
            return null;
        }
    }

    @Override
    public String getmCategoryId() {
        return categoryId;
    }

    @Override
    public String getmCategoryPageType() {
        return categoryPageType;
    }

    @Override
    public String getmCategoryOutsideId() {
        return categoryOutsideId;
    }


    @Override
    public String getmFromSplendidMovieId() {
        return movieDetail != null ? movieDetail.trailler_id : "";
    }

    @Override
    public int getmMovieId() {
        return movieId;
    }

    @Override
    public int getmMovieType() {
        return movieType;
    }

    @Override
    public String getmFromPageCode() {
        return fromPageCode;
    }

    @Override
    public String getmMoviePosition() {
        return moviePosition;
    }

    @Override
    public String getMoviePosterUrl() {
        return movieDetail != null ? movieDetail.movie_image_url : null;
    }

    @Override
    public boolean getisFromSplash() {
        return false;
    }

    @Override
    public boolean getisFromHotSearch() {
        return false;
    }


    @Override
    public boolean getisFromCountryAllSearch() {
        return false;
    }

    @Override
    protected String getLogType() {
        return "5";
    }


    @Override
    protected boolean isNeedObserveWxCallBackResult() {
        return true;
    }

    @Override
    public void nowStatusIs(int status) {

    }

    @Override
    public String getMovieName() {
        return movieName;
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected boolean loadingStyleIsDialog() {
        return false;
    }

    @Override
    protected boolean isNeedListenerQuickClick() {
        return true;
    }

    @Override
    protected boolean openListener() {
        return true;
    }
}
