/*
 * Shows one comment in full, with its author, text, images and optional movie card in a list
 * header, and the paged replies below it, and lets the user reply, like, follow, share, report,
 * delete and add the movie to favorites. onCreate reads the intent extras and then builds the
 * views. Each onResume asks the presenter for the header and for reply page 0. The presenter
 * answers through the ICommentDetailView callbacks, which bind the header and fill the adapter.
 * headEntity stays null until the first header response, so several click paths check it first.
 * Posting or deleting a reply resets paging, sets needsRefresh and refetches both. Leaving hands
 * praise state and reply count back to a lobby caller and broadcasts the comment id.
 */
package cn.belrafen.cinema.activity.commentdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.activity.commentdetail.adapter.CommentDetailAdapter;
import cn.belrafen.cinema.activity.commentdetail.presenter.CommentDetailPresenterImpl;
import cn.belrafen.cinema.activity.commentdetail.presenter.ICommentDetailPresenter;
import cn.belrafen.cinema.activity.commentdetail.view.ICommentDetailView;
import cn.belrafen.cinema.activity.commentimagepreview.CommentImagePreviewActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.moviedetail.adapter.CommentPicAdapter;
import cn.belrafen.cinema.activity.report.ReportActivity;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailEntity;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadEntity;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailResult;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.imagecache.GlideCircleTransform;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CommentPopupWindow;
import cn.belrafen.cinema.view.MaxTextLengthFilter;
import cn.belrafen.cinema.view.MovieAnimationImageView;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient.MQTTReceiveListener;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 评论详情
 */
public class CommentDetailActivity extends Activity implements OnClickListener, OnLayoutChangeListener, CommentDetailAdapter.OnCommentDetailClickListener, ICommentDetailView {

    /**
     * Tag for the debug lines that print the page code used in the follow and share action logs.
     */
    private static final String TAG = "CommentDetailActivity";
    /** 隐藏关注按钮的消息 */
    private static final int MSG_HIDE_ATTENTION = 10000;
    /** 隐藏关注按钮的延迟（毫秒） */
    private static final int HIDE_ATTENTION_DELAY = 1000;
    /** 空页面的布局 */
    private RelativeLayout emptyLayout;
    /** 空页面的图标 */
    private ImageView emptyImage;
    /** 空页面的提示语 */
    private TextView emptyText;
    /** 返回按钮 */
    private ImageView backButton;
    /** 分享按钮 */
    private ImageView shareButton;
    /** 列表控件 */
    private LRecyclerView listView;
    /** 列表适配器 */
    private CommentDetailAdapter adapter;
    /** 每页获取评论条数 */
    private static final int PAGE_COUNT = 30;
    /** 分页码 */
    private int pageNumber;
    /** 评论ID */
    private String commentId;
    /** 用户ID */
    private int userId;
    /** 是否从大厅跳转而来 */
    private boolean isFromLobbyJump;
    /** 从大厅跳转而来的评论位置 */
    private int lobbyCommentPosition;
    /** 是否已关注该评论人 */
    private boolean isFollowed;
    /** 头部用户头像外圈 */
    private View headUserCircle;
    /** 头部用户头像 */
    private ImageView userHeadImage;
    /** 头部关注按钮 */
    private ImageView attentionButton;
    /** 头部用户昵称 */
    private TextView userNameText;
    /** 头部用户评论时间 */
    private TextView dateText;
    /** 头部更多按钮 */
    private ImageView moreButton;
    /** 头部评论内容 */
    private TextView contentText;
    /** 头部评论图片 */
    private RecyclerView picRecycler;
    /** 头部影视详情 */
    private RelativeLayout movieDetailLayout;
    /** 头部影视名称 */
    private TextView movieNameText;
    /** 头部导演名称 */
    private TextView movieDirectorText;
    /** 头部演员列表 */
    private TextView movieActorText;
    /** 头部影视海报 */
    private MovieAnimationImageView moviePosterView;
    /** 头部评论数量 */
    private TextView responseCountText;
    /** 头部点赞数量 */
    private TextView praiseCountText;
    /** 回复布局 */
    private LinearLayout responseLayout;
    /** 编辑框 */
    private EditText responseEditText;
    /** 发送按钮 */
    private Button sendButton;
    /** 评论头部实体类 */
    private CommentDetailHeadEntity headEntity;
    /** 评论列表实体类 */
    private List<CommentDetailEntity> commentList = new ArrayList<>();
    /** 影视id */
    private int movieId;
    /** 影视 类型 */
    private int movieType;
    /** 分类ID */
    private String categoryId;
    /** 分类页类型 */
    private String categoryPageType;
    /** 分类列表传递过来的外部id */
    private String categoryOutsideId;
    /** 点击的位置 */
    private String moviePosition = "";
    /** 来源页面代码，默认 XX */
    private String fromPageCode = "XX";
    /** 是否是开屏闪屏的评论直接跳转 */
    private boolean isFromSplash = false;
    /** 是否是从热搜跳转过来的*/
    private boolean isFromHotSearch = false;
    /** 是否是大家都在搜跳转过来的*/
    private boolean isFromCountryAllSearch = false;
    /** 影片详情跳转而来 */
    private boolean isFromMovieDetail;
    /** 精彩评论传入的影视ID */
    private String splendidMovieId;

    /** 是否已点赞过当前评论 */
    private boolean isPraised;
    /** 点赞量 */
    private String praiseCount;
    /** 根View */
    private View rootLayout;
    /** 屏幕高度 */
    private int screenHeight = 0;
    /** 判断软键盘弹起或收起的高度阈值 */
    private int keyboardThreshold = 0;
    /** 是否加载更多数据 */
    private boolean isLoadingMore = false;
    /** 是否已加载到最后一页 */
    private boolean isListEnd = false;
    private boolean hasPendingRequest = false;
    /** 消息handler */
    private CommentDetailHandler handler = new CommentDetailHandler(CommentDetailActivity.this);
    /** 是否需要刷新 */
    private boolean needsRefresh;

    /** 评论详情模块接口 */
    private ICommentDetailPresenter presenter;

    /**
     * 初始化View布局
     */
    private void initViews() {
        // Must run after initIntentData, because isFromLobbyJump decides below whether the share
        // button and the movie card are shown.
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.image_empty);
        emptyText = (TextView) findViewById(R.id.text_empty);
        backButton = (ImageView) findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.top_title_content);
        titleText.setText(R.string.comment_detail_title);
        shareButton = (ImageView) findViewById(R.id.img_right);
        shareButton.setImageResource(R.drawable.icon_comment_detail_share);
        shareButton.setOnClickListener(this);
        // When opened from the lobby, the share button is hidden and the movie card is shown.
        // Other entries get the reverse.
        if (isFromLobbyJump) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
        listView = (LRecyclerView) findViewById(R.id.list);
        responseLayout = (LinearLayout) findViewById(R.id.layout_comment_response);

        // Inflated with no parent because the wrapping LRecyclerViewAdapter attaches it as the
        // list header. It scrolls with the replies, and every header widget below is looked up on
        // this view rather than on the activity.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_comment_detail_head, null);
        headUserCircle = headView.findViewById(R.id.item_circle_comment_detail_user_head);
        userHeadImage = (ImageView) headView.findViewById(R.id.image_comment_detail_user_head);
        userHeadImage.setOnClickListener(this);
        attentionButton = (ImageView) headView.findViewById(R.id.image_comment_detail_attention);
        userNameText = (TextView) headView.findViewById(R.id.text_comment_detail_user_name);
        dateText = (TextView) headView.findViewById(R.id.text_comment_detail_date);
        moreButton = (ImageView) headView.findViewById(R.id.image_comment_detail_more);
        contentText = (TextView) headView.findViewById(R.id.text_comment_detail_content);
        picRecycler = (RecyclerView) headView.findViewById(R.id.comment_detail_pic_recycler);
        movieDetailLayout = (RelativeLayout) headView.findViewById(R.id.layout_comment_movie_detail);
        movieNameText = (TextView) headView.findViewById(R.id.comment_detail_movie_name);
        movieDirectorText = (TextView) headView.findViewById(R.id.comment_detail_movie_doctor);
        movieActorText = (TextView) headView.findViewById(R.id.comment_detail_movie_actor);
        moviePosterView = (MovieAnimationImageView) headView.findViewById(R.id.comment_detail_movie_poster);
        // Hidden by default so that screens which already show the movie do not repeat it here.
        if (isFromLobbyJump) {
            movieDetailLayout.setVisibility(View.VISIBLE);
        } else {
            movieDetailLayout.setVisibility(View.GONE);
        }
        responseCountText = (TextView) headView.findViewById(R.id.comment_detail_num);
        praiseCountText = (TextView) headView.findViewById(R.id.comment_detail_support);

        // The reply adapter reports clicks back to this activity through onClickMore, onClickHead
        // and onClickLike.
        adapter = new CommentDetailAdapter(this);
        adapter.setOnCommentDetailClickListener(this);
        // Wraps the reply adapter so the list can carry the header view and the loading footer. It
        // is final so the load-more listener can notify it.
        final LRecyclerViewAdapter headViewAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(headViewAdapter);
        // A one-span grid lays the replies out as a plain vertical list.
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(true);
        // Only load-more at the bottom is enabled. Refreshing happens through onResume and the
        // reply callbacks.
        listView.setPullRefreshEnabled(false);//只支持加载更多
        listView.smoothScrollToPosition(0);
        // The header is added after the adapter is set. Reply rows follow the header.
        headViewAdapter.addHeaderView(headView);

        responseEditText = (EditText) findViewById(R.id.edit_comment_response);
        sendButton = (Button) findViewById(R.id.btn_send_comment_response);
        sendButton.setOnClickListener(this);
        // 设置文字变动监听器
        responseEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs after every edit and warns when the text is longer than 2000 characters, the
            // same limit the send button checks.
            @Override
            public void afterTextChanged(Editable s) {
                if (responseEditText.getText().toString().length() > 2000) {
                    ToastUtil.showToast(R.string.exceed_comment_content_text_num, 2000);
                }
            }
        });
        // 评论内容设置字数限制
        responseEditText.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000, false)});

        //注册加载更多监听
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the footer state before anything else. If a page is already loading, or
                // isLoadingMore is set, the call returns, so repeated scroll events do not request
                // the same page twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(listView);
                if (state == LoadingFooter.State.Loading || isLoadingMore) {
                    return;
                }
                // isListEnd is set by getCommentDetailSuccess once a page comes back empty. After
                // that the footer only shows the end state.
                if (!isListEnd) {
                    if (NetworkUtil.isNetworkValidate(CommentDetailActivity.this)) {
                        // Puts the footer into Loading with a count of (pageNumber + 1) *
                        // PAGE_COUNT. For example, on page 0 that is 30.
                        RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, listView, (pageNumber + 1) * PAGE_COUNT,
                                LoadingFooter.State.Loading, null);
                        // pageNumber is advanced before the request, so getCommentDetailSuccess
                        // sees a non-zero page and appends instead of replacing. The second page
                        // is sent as page_number 1.
                        pageNumber++;
                        GetCommentDetailBody detailBody = new GetCommentDetailBody();
                        detailBody.comment_id = commentId;
                        detailBody.page_count = PAGE_COUNT;
                        detailBody.page_number = pageNumber;
                        detailBody.user_id = UserInfoGlobal.getInstance().getUserId();
                        //获取下一页评论详情
                        presenter.getCommentDetail(detailBody);
                    } else {
                        // 断网状态，显示刷新异常提示
                        if (state == LoadingFooter.State.Loading || isLoadingMore) {
                            isLoadingMore = false;
                            listView.refreshComplete();
                            headViewAdapter.notifyDataSetChanged();
                        }
                        // When offline, the footer is removed and a toast shown. pageNumber is not
                        // advanced, so the next scroll asks for the same page again.
                        listView.removeFooter();
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    }
                } else {
                    // At the end of the list the footer switches to TheEnd and no request is sent.
                    RecyclerViewStateUtils.setPayRecordFooterViewState(CommentDetailActivity.this, listView, (pageNumber + 1) * PAGE_COUNT,
                            LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * 隐藏系统输入法
     */
    private void hideSoftInput(View view) {
        // Hides the keyboard by the given view's window token. A null manager is skipped.
        InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 根据意图获取传入的传入值
     */
    private void initIntentData() {
        // A comment entity passed by the opener supplies the author id and comment id. If the
        // extra is absent, both keep their defaults unless a later extra sets them.
        DetailCommentSplendidAndNormalEntity commentEntity = (DetailCommentSplendidAndNormalEntity) getIntent().getSerializableExtra("JUMP_COMMENT_DETAIL_PAGE");
        if (commentEntity != null) {
            userId = commentEntity.userId;
            commentId = commentEntity._id;
        }
        isFromLobbyJump = getIntent().getBooleanExtra("FROM_LOBBY_JUMP", false);
        lobbyCommentPosition = getIntent().getIntExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", 0);
        isFromMovieDetail = getIntent().getBooleanExtra("IS_FROM_MOVIE_DETAIL", false);
        // Checked after the entity extra, so this entry path's comment id and user id replace any
        // set from the entity.
        boolean isPumpkinSpeedJump = getIntent().getBooleanExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP", false);
        if (isPumpkinSpeedJump) {
            commentId = getIntent().getStringExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP_COMMENT_ID");
            userId = getIntent().getIntExtra("FROM_PUMPKIN_SPEED_USER_ID", 0);
        }
        splendidMovieId = getIntent().getStringExtra("FROM_SPLENDID_MOVIE_ID");

        // Defaults to 0 when absent. onResume sends this value inside the header request's movie
        // list.
        movieId = getIntent().getIntExtra("MOVIE_ID", 0);
        movieType = getIntent().getIntExtra("MOVIE_TYPE", 0);
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        categoryPageType = getIntent().getStringExtra("CATEGORY_PAGE_TYPE");
        categoryOutsideId = getIntent().getStringExtra("CATEGORY_OUTSIDE_ID");
        // Replaces the "XX" default with whatever the intent carries. Action logs use this code
        // unless isFromMovieDetail is set.
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");
        moviePosition = getIntent().getStringExtra("MOVIE_POSITION");
        isFromSplash = getIntent().getBooleanExtra("IS_FROM_SPLASH", false);
        isFromHotSearch = getIntent().getBooleanExtra("IS_FROM_HOT_SEARCH", false);
        isFromCountryAllSearch = getIntent().getBooleanExtra("IS_FROM_COUNTRY_ALL_SEARCH", false);
    }

    /**
     * 绑定头部数据
     */
    private void bindHeadData() {
        // The follow button applies only to other users' comments. For the user's own comment it
        // is removed from layout.
        if (headEntity.userId != UserInfoGlobal.getInstance().getUserId()) {
            isFollowed = headEntity.follow;
            // An author already followed has the button made invisible, which keeps its space.
            // Otherwise it shows the not-followed icon.
            if (isFollowed) {
                attentionButton.setVisibility(View.INVISIBLE);
            } else {
                attentionButton.setImageResource(R.drawable.icon_no_attention);
            }
            attentionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                Log.d(TAG,"XY1  mFromPageCode " + fromPageCode  );
                    // Every action log in this class sends the fixed code "X25" when the screen
                    // was opened from movie detail, and fromPageCode otherwise.
                    if(isFromMovieDetail){
                        VCLogGlobal.getInstance().setActionLog("XY1", headEntity.userId + "|" + "X25");
                    }else {
                        VCLogGlobal.getInstance().setActionLog("XY1", headEntity.userId + "|" + fromPageCode);
                    }
                    // Sends type 2 when isFollowed is true and type 1 otherwise. A follow switches
                    // to the followed icon and posts MSG_HIDE_ATTENTION, so the handler hides the
                    // button 1000 ms later.
                    if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                        GetAttentionBody attentionBody = new GetAttentionBody();
                        if (isFollowed) {//已经被关注,取消关注
                            attentionBody.type = 2;
                            attentionButton.setImageResource(R.drawable.icon_no_attention);
                        } else {//未被关注
                            attentionBody.type = 1;
                            attentionButton.setImageResource(R.drawable.icon_already_attention);
                            handler.sendEmptyMessageDelayed(MSG_HIDE_ATTENTION, HIDE_ATTENTION_DELAY);
                        }
                        // The header author is the one being followed, and the logged-in user is
                        // the follower. The reply arrives in getAttentionSuccess.
                        attentionBody.be_followed_user_id = headEntity.userId;
                        attentionBody.follow_user_id = UserInfoGlobal.getInstance().getUserId();
                        presenter.attention(attentionBody);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            });
        } else {
            attentionButton.setVisibility(View.GONE);
        }
        // A gender that is empty or "0" hides the avatar ring. "1" strokes it 4 px blue, and any
        // other value strokes it pink. The ring's background must be a GradientDrawable for the
        // cast to work.
        if (TextUtils.isEmpty(headEntity.userGender) || "0".equals(headEntity.userGender)) {
            headUserCircle.setVisibility(View.GONE);
        } else {
            headUserCircle.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) headUserCircle.getBackground();
            if (headEntity.userGender.equals("1")) {//男
                drawable.setStroke(4, Color.parseColor("#7dbeff"));
            } else {//女
                drawable.setStroke(4, Color.parseColor("#ff64a2"));
            }
        }
        //加载用户头像
        String imageUrl = "";
        // Avatar URLs are templates with <width> and <height> placeholders, filled here with 80 by
        // 80. A missing picture leaves an empty string, so the placeholder and error drawable
        // apply.
        if (!TextUtils.isEmpty(headEntity.userPic)) {
            imageUrl = headEntity.userPic.replace("<width>", String.valueOf(80))
                    .replace("<height>", String.valueOf(80));
        }
        /** --- 使用Glide加载用户头像，圆形裁剪 ---*/
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.userphoto_login);
        options.error(R.drawable.userphoto_login);
        options.priority(Priority.HIGH);
        options.transform(new GlideCircleTransform(this));
        // Loaded with a circle transform and a cross-fade into the header avatar.
        Glide.with(PumpkinGlobal.getInstance().mContext).load(imageUrl).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(userHeadImage);
        userNameText.setText(headEntity.userNameStr);
        dateText.setText(headEntity.createDateStr);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromMovieDetail){
                    VCLogGlobal.getInstance().setActionLog("XY5", "X25");
                }else {
                    VCLogGlobal.getInstance().setActionLog("XY5", fromPageCode);
                }
                // selfStatus 0 marks someone else's comment, which offers Report. Any other value
                // offers Delete, and the status is also passed to the popup.
                if (headEntity.selfStatus == 0) {//不是自己发的评论
                    CommentPopupWindow.choiceItem(CommentDetailActivity.this, headEntity.selfStatus, R.string.report_title, R.string.cacel,
                            new CommentPopupWindow.OnItemClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    if(isFromMovieDetail){
                                        VCLogGlobal.getInstance().setActionLog("XY6", headEntity._id + "|" + "X25");
                                    }else {
                                        VCLogGlobal.getInstance().setActionLog("XY6", headEntity._id + "|" + fromPageCode);
                                    }
                                    // Report type 1 is used for the main comment. Replies are
                                    // reported with type 2 in onClickMore.
                                    Intent reportIntent = new Intent(CommentDetailActivity.this, ReportActivity.class);
                                    reportIntent.putExtra("COMMENT_REPORT_ID", commentId);
                                    reportIntent.putExtra("COMMENT_REPORT_USER_NAME", headEntity.userNameStr);
                                    reportIntent.putExtra("COMMENT_REPORT_TYPE", 1);
                                    startActivity(reportIntent);
                                }

                                @Override
                                public void onCancleClick() {
                                    if(isFromMovieDetail){
                                        VCLogGlobal.getInstance().setActionLog("XY8", "X25");
                                    }else {
                                        VCLogGlobal.getInstance().setActionLog("XY8", fromPageCode);
                                    }
                                }
                            });
                } else {//自己发的评论
                    CommentPopupWindow.choiceItem(CommentDetailActivity.this, headEntity.selfStatus, R.string.delete, R.string.cacel,
                            new CommentPopupWindow.OnItemClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    if(isFromMovieDetail){
                                        VCLogGlobal.getInstance().setActionLog("XY7", "X25");
                                    }else {
                                        VCLogGlobal.getInstance().setActionLog("XY7", fromPageCode);
                                    }
                                    // The delete request goes out and the activity then finishes
                                    // at once, without waiting for getAddOrDelCommentSuccess.
                                    if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                                        GetAddOrDelCommentBody commentBody = new GetAddOrDelCommentBody();
                                        commentBody._id = commentId;
                                        commentBody.type = 2;
                                        presenter.addOrDelComment(commentBody);
                                        // For the lobby, this result carries the reply count, list
                                        // position and praise state. setResult(5) runs after it
                                        // and is the last call, so the caller receives code 5 with
                                        // an empty intent.
                                        if (isFromLobbyJump) {
                                            Intent intent = new Intent();
                                            intent.putExtra("comment_num", headEntity.responseCount);
                                            intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", lobbyCommentPosition);
                                            intent.putExtra("COMMENT_APPRAISE_STATUS", isPraised);
                                            intent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
                                            setResult(RESULT_OK, intent);
                                        }
                                        // Broadcast so other screens can drop this comment by id.
                                        sendBroadcast(new Intent("DELETE_COMMENT").putExtra("COMMENT_ID", commentId));
                                        setResult(5, new Intent());
                                        finish();
                                    } else {
                                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                                    }
                                }

                                @Override
                                public void onCancleClick() {
                                    if(isFromMovieDetail){
                                        VCLogGlobal.getInstance().setActionLog("XY8", "X25");
                                    }else {
                                        VCLogGlobal.getInstance().setActionLog("XY8", fromPageCode);
                                    }
                                }
                            });
                }
            }
        });
        // Content and movie name are set only when non-empty, so a rebind with a blank value keeps
        // the text shown before.
        if (!TextUtils.isEmpty(headEntity.commentContent)) {
            contentText.setText(headEntity.commentContent);
        }
        if (!TextUtils.isEmpty(headEntity.movieNameStr)) {
            movieNameText.setText(headEntity.movieNameStr);
        }
        // The director and actor strings are format resources that take the raw values as
        // arguments.
        movieDirectorText.setText(getResources().getString(R.string.video_detail_director, headEntity.movieDirector));
        movieActorText.setText(getResources().getString(R.string.video_detail_actor, headEntity.movieActorStr));
        //加载影视海报
        String movieImageUrl = "";
        if (!TextUtils.isEmpty(headEntity.moviePicStr)) {
            // The poster template is filled with 98 by 136, the size requested for the header
            // card.
            movieImageUrl = headEntity.moviePicStr.replace("<width>", String.valueOf(98))
                    .replace("<height>", String.valueOf(136));
        }
        /** --- 使用Glide加载影视海报 ---*/
        RequestOptions moviePicOptions = new RequestOptions();
        moviePicOptions.placeholder(R.drawable.picdefault);
        moviePicOptions.error(R.drawable.picdefault);
        moviePicOptions.priority(Priority.HIGH);
        Glide.with(PumpkinGlobal.getInstance().mContext).load(movieImageUrl).apply(moviePicOptions).transition(new DrawableTransitionOptions().crossFade()).into(moviePosterView.getMoviePictureIv());

        // Counts arrive as strings and are shown as-is. Empty values leave the previous text.
        if (!TextUtils.isEmpty(headEntity.responseCount)) {
            responseCountText.setText(headEntity.responseCount);
        }
        if (!TextUtils.isEmpty(headEntity.praiseCount)) {
            praiseCountText.setText(headEntity.praiseCount);
        }
        // Seeds the praise fields that onActivityResult updates and that the exit paths return to
        // a lobby caller.
        isPraised = headEntity.praise;
        praiseCount = headEntity.praiseCount;
        // The image grid is built only when the comment has pictures. The column count follows the
        // image count.
        if (headEntity.imagesUrl != null && headEntity.imagesUrl.size() > 0) {
            final CommentPicAdapter picAdapter = new CommentPicAdapter(CommentDetailActivity.this);
            picAdapter.setData(headEntity.imagesUrl);
            // One image gives 1 column. Two or four give 2 columns, so four images form a 2 by 2
            // grid. Three, or five and more, give 3 columns.
            if (headEntity.imagesUrl.size() == 1) {
                picRecycler.setLayoutManager(new GridLayoutManager(CommentDetailActivity.this, 1));
                picRecycler.setAdapter(picAdapter);
            } else if (headEntity.imagesUrl.size() == 2 || headEntity.imagesUrl.size() == 4) {
                picRecycler.setLayoutManager(new GridLayoutManager(CommentDetailActivity.this, 2));
                picRecycler.setAdapter(picAdapter);
            } else {
                picRecycler.setLayoutManager(new GridLayoutManager(CommentDetailActivity.this, 3));
                picRecycler.setAdapter(picAdapter);
            }
            picAdapter.setOnCommentPicItemClick(new CommentPicAdapter.OnCommentPicItemClick() {
                @Override
                public void onItemClick(int position) {
                    if(isFromMovieDetail){
                        VCLogGlobal.getInstance().setActionLog("XY3", "X25");
                    }else {
                        VCLogGlobal.getInstance().setActionLog("XY3", fromPageCode);
                    }
                    // Copies the header into the entity type the preview screen reads. It passes
                    // the tapped position and the counts so the preview can show them.
                    if (headEntity != null) {
                        if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                            DetailCommentSplendidAndNormalEntity commentEntity = new DetailCommentSplendidAndNormalEntity();
                            commentEntity.movieId = headEntity.movieId;
                            commentEntity.userId = headEntity.userId;
                            commentEntity.commentContent = headEntity.commentContent;
                            commentEntity.auditType = headEntity.auditType;
                            commentEntity.createDate = headEntity.createDate;
                            commentEntity.createDateStr = headEntity.createDateStr;
                            commentEntity.auditStatus = headEntity.auditStatus;
                            commentEntity.informStatus = headEntity.informStatus;
                            commentEntity.responseCount = headEntity.responseCount;
                            commentEntity.auditDate = headEntity.auditDate;
                            commentEntity.commentStatus = headEntity.commentStatus;
                            commentEntity.praiseCount = headEntity.praiseCount;
                            commentEntity.selfStatus = headEntity.selfStatus;
                            commentEntity.userPic = headEntity.userPic;
                            commentEntity.userGender = headEntity.userGender;
                            commentEntity.praise = headEntity.praise;
                            commentEntity.follow = headEntity.follow;
                            commentEntity._id = headEntity._id;
                            commentEntity.userNameStr = headEntity.userNameStr;
                            commentEntity.shareCount = headEntity.shareCount;
                            commentEntity.moviePosterUrl = headEntity.moviePicStr;
                            commentEntity.imagesUrl = headEntity.imagesUrl;
                            commentEntity.movieName = headEntity.movieNameStr;
                            Intent intent = new Intent(CommentDetailActivity.this, CommentImagePreviewActivity.class);
                            intent.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", commentEntity);
                            intent.putExtra("COMMENT_PIC_PREVIEW_POSITION", position);
                            intent.putExtra("COMMENT_SHARE_COUNT", headEntity.shareCount);
                            intent.putExtra("COMMENT_RESPONSE_COUNT", headEntity.responseCount);
                            intent.putExtra("COMMENT_PRAISE_COUNT", headEntity.praiseCount);
                            intent.putExtra("COMMENT_PRAISE_STATUS", headEntity.praise);
                            // Request code 0 is shared with the header avatar's profile screen.
                            // onActivityResult tells the two apart by result code.
                            startActivityForResult(intent, 0);
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }
                    }
                }
            });
        }
        // Opens the movie's detail screen from the header card, passing the header's movie id and
        // type and an empty category id.
        movieDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromMovieDetail){
                    VCLogGlobal.getInstance().setActionLog("XY4", "X25");
                }else {
                    VCLogGlobal.getInstance().setActionLog("XY4", fromPageCode);
                }
                Intent intent = new Intent(CommentDetailActivity.this, MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", headEntity.movieId);
                intent.putExtra("MOVIE_TYPE", headEntity.movieType);
                intent.putExtra("CATEGORY_ID", "");
                startActivity(intent);
            }
        });

        moviePosterView.setCollectListener(new MovieAnimationImageView.CollectListener() {
            @Override
            public void collectMovie(MovieAnimationImageView view) {
                // The log is written only when the header exists. A null header then shows the
                // wrong-data toast and stops.
                if (headEntity != null) {
                    if(isFromMovieDetail){
                        VCLogGlobal.getInstance().setActionLog("XY10", headEntity.movieId + "|" + "X25");
                    }else {
                        VCLogGlobal.getInstance().setActionLog("XY10", headEntity.movieId + "|" + fromPageCode);
                    }
                }
                if (headEntity == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(CommentDetailActivity.this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }

                try {
                    /*
                     更新本地收藏记录
                     */
                    Favorite saveFavorite = DataUtils.getCommentDetailFavorite(headEntity);

                    saveFavorite.saveOrUpdateAsync("movie_id = ?", String.valueOf(saveFavorite.movie_id)); // 已存在则更新, 否则保存

                    UserFavoriteEntity mFavoriteEntity = new UserFavoriteEntity();
                    UserFavorite content = new UserFavorite();
                    content.movie_id = headEntity.movieId;

                    // State 1 marks the movie as collected. The same state goes into the MQTT
                    // message.
                    content.state = 1;
                    content.user_id = UserInfoGlobal.getInstance().getUserId();

                    mFavoriteEntity.content = content;
                    mFavoriteEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                    mFavoriteEntity.msg_type = "collection_movie";
                    // 封装mqtt上传的收藏消息体
                    String collectionMovieMessage = MqttMessageFormat.collectionMovie(String.valueOf(content.user_id), String.valueOf(mFavoriteEntity.device_id), String.valueOf(content.movie_id), String.valueOf(content.state));

                    // Sent as an OPERATE message. Only the send-success callback does anything
                    // here.
                    PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(collectionMovieMessage, MQTT.message_type.OPERATE, new MQTTReceiveListener() {
                        @Override
                        public void receiveMessage(String topic, MqttMessage message) {
                        }

                        @Override
                        public void sendMessageSuccess(int sendCount, MQTT.message_type messageType) {
                            // The success callback hands off through a new thread that posts
                            // collectSuccessRunnable to the handler. The handler was built on the
                            // main thread, so the poster's success animation runs there.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    handler.post(collectSuccessRunnable);
                                }
                            };
                            thread.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 收藏影视回调处理 */
    Runnable collectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            moviePosterView.collectSuccess(); //动画提示 收藏成功
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        rootLayout = findViewById(R.id.comment_detail_root_layout);
        // The keyboard threshold is a third of the screen height. For a 1920 px screen it is 640
        // px, and onLayoutChange compares the root layout's height changes against it.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
        //初始化Presenter
        presenter = new CommentDetailPresenterImpl(CommentDetailActivity.this);
        initIntentData();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from both the image preview and the profile screen. RESULT_OK
        // carries follow status, 2 carries praise state and count, and 4 carries the share count.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // A follow shows the followed icon and hides it after 1000 ms through the handler.
                // An unfollow makes the button visible again with the not-followed icon.
                isFollowed = data.getBooleanExtra("COMMENT_ATTENTION_STATUS", false);
                if (isFollowed) {
                    attentionButton.setImageResource(R.drawable.icon_already_attention);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_ATTENTION, HIDE_ATTENTION_DELAY);
                } else {
                    attentionButton.setVisibility(View.VISIBLE);
                    attentionButton.setImageResource(R.drawable.icon_no_attention);
                }
            } else if (resultCode == 2) {//点赞或取消点赞
                praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
                praiseCountText.setText(praiseCount);
                isPraised = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
            } else if (resultCode == 4) {//分享
                data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String shareCount = data.getStringExtra("COMMENT_SHARE_COUNT");
                // Stores the new share count on the header entity, which the next image preview
                // reads.
                headEntity.shareCount = shareCount;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A lobby caller gets RESULT_OK with position and praise state. The reply count is added
        // only when the header has loaded.
        if (isFromLobbyJump) {
            Intent intent = new Intent();
            if (headEntity != null) {
                intent.putExtra("comment_num", headEntity.responseCount);
            }
            intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", lobbyCommentPosition);
            intent.putExtra("COMMENT_APPRAISE_STATUS", isPraised);
            intent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
            setResult(RESULT_OK, intent);
        }
        // Broadcast on every exit so screens listing this comment can refresh it.
        sendBroadcast(new Intent("REFRESH_SINGLE_COMMENT").putExtra("COMMENT_ID", commentId));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button://返回
                // Same exit sequence as onBackPressed, for the title-bar back button.
                if (isFromLobbyJump) {
                    Intent intent = new Intent();
                    if (headEntity != null) {
                        intent.putExtra("comment_num", headEntity.responseCount);
                    }
                    intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", lobbyCommentPosition);
                    intent.putExtra("COMMENT_APPRAISE_STATUS", isPraised);
                    intent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
                    setResult(RESULT_OK, intent);
                }
                sendBroadcast(new Intent("REFRESH_SINGLE_COMMENT").putExtra("COMMENT_ID", commentId));
                finish();
                break;
            case R.id.image_comment_detail_user_head://用户头像
                // Profiles open only when the global vipStatus equals 2. Otherwise the tap is
                // ignored with no message.
                if(PumpkinGlobal.getInstance().vipStatus != 2) {
                    return;
                }
                if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                    Intent intent = new Intent(CommentDetailActivity.this,FriendsInfoActivity.class);
                    intent.putExtra("COMMENT_USER_ID", headEntity.userId);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                break;
            case R.id.img_right://分享
                // Share needs the header's ids, so it does nothing until the header has loaded.
                if (headEntity == null) {
                    break;
                }
                Log.d(TAG,"XY2  mFromPageCode " + fromPageCode  );
                if(isFromMovieDetail){
                    VCLogGlobal.getInstance().setActionLog("XY2", headEntity._id+ "|" + "X25");
                }else {
                    VCLogGlobal.getInstance().setActionLog("XY2", headEntity._id + "|" + fromPageCode);
                }
                if (NetworkUtil.isNetworkAvailable(CommentDetailActivity.this)) {
                    String shareUrl = "";
                    // The share link is a template kept in shared preferences. If none is stored,
                    // no share dialog is shown. userId here is the id read from the intent extras.
                    String url = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");
                    if (!TextUtils.isEmpty(url)) {
                        shareUrl = url.replace("<user_id>", "" + userId)
                                .replace("<movie_id>", "" + headEntity.movieId)
                                .replace("<comment_id>", headEntity._id)
                                .replace("<channel>", AppUtil.getChannelNo(PumpkinManager.getInstance().mContext))
                                .replace("<device_id>", UserInfoGlobal.getInstance().getmDeviceId())
                                .replace("<device_info>", DeviceUtils.getDeviceInfo())
                                .replace("<app_version>", AppUtil.getVersion(PumpkinManager.getInstance().mContext))
                                .replace("<platform>", String.valueOf(PumpkinParameters.platform))
                                .replace("<platform_name>", "APH");


                        // The width is a third of the screen and the height is 9/16 of that. For a
                        // 1080 px screen that gives 360 by 202. This string is only tested for
                        // emptiness, which happens only when the poster URL is empty.
                        int screenWidth = ScreenUtils.getScreenWidth(CommentDetailActivity.this);
                        int imageWidth = screenWidth / 3;
                        int imageHeight = (imageWidth * 9) / 16;

                        String imagePath = TextUtils.isEmpty(headEntity.moviePicStr) ? "" : headEntity.moviePicStr.replace("<width>", String.valueOf(imageWidth))
                                .replace("<height>", String.valueOf(imageHeight));
                        // The poster at 80 by 80 is preferred. Without a poster the avatar at 80
                        // by 80 is used. With neither, the path stays empty.
                        if (!TextUtils.isEmpty(imagePath)) {//有图片的时候,显示影片海报
                            imagePath = headEntity.moviePicStr.replace("<width>", String.valueOf(80))
                                    .replace("<height>", String.valueOf(80));
                        } else if (!TextUtils.isEmpty(headEntity.userPic)) {//影片海报为空且头像不为空,显示头像
                            imagePath = headEntity.userPic.replace("<width>", String.valueOf(80))
                                    .replace("<height>", String.valueOf(80));
                        }
                        UMShareUtils.showCommentShareDiaolog(CommentDetailActivity.this, shareUrl, imagePath, headEntity.userNameStr, headEntity.movieNameStr, headEntity.commentContent, String.valueOf(0), 0);
                        // After a completed share, a share record of type 1 is sent for this
                        // comment.
                        UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                            @Override
                            public void onUMResult() {
                                CommitCommentShareBody commitCommentShareBody = new CommitCommentShareBody();
                                commitCommentShareBody.comment_id = commentId;
                                commitCommentShareBody.user_id = UserInfoGlobal.getInstance().getUserId();
                                commitCommentShareBody.type = 1;
                                //提交分享记录
                                presenter.commitCommentShare(commitCommentShareBody);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                break;
            case R.id.btn_send_comment_response://回复
                // Replies need the header id and author, so sending does nothing before the header
                // loads.
                if (headEntity == null) {
                    break;
                }
               if(isFromMovieDetail){
                   VCLogGlobal.getInstance().setActionLog("XY9", headEntity.userId+ "|" + "X25");
               }else {
                   VCLogGlobal.getInstance().setActionLog("XY9", headEntity.userId + "|" + fromPageCode);
               }
                if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                    // Blank or whitespace-only text shows the no-content toast. Non-blank text is
                    // then measured untrimmed: under 5 characters is rejected with the same toast,
                    // and over 2000 with the limit toast. For example, "abcd" fails, while " ab  "
                    // has length 5 and passes.
                    if (responseEditText != null && !TextUtils.isEmpty(responseEditText.getText().toString().trim())) {
                        if (responseEditText.getText().toString().length() < 5) {
                            ToastUtil.showToast(R.string.comment_response_no_content, 2000);
                            return;
                        }
                        if (responseEditText.getText().toString().length() > 2000) {
                            ToastUtil.showToast(R.string.exceed_comment_content_text_num, 2000);
                            return;
                        }
                        if (headEntity != null) {
                            // The keyboard is closed first. The request carries code 4, which
                            // getAddOrDelReviewSuccess uses to tell a new reply apart from a
                            // deleted one (code 5).
                            hideSoftInput(responseEditText);
                            CommitAddOrDelReviewBody body = new CommitAddOrDelReviewBody();
                            // Both _id and comment_id are set to the header comment's id.
                            // comment_user_id is its author.
                            body._id = headEntity._id;
                            body.comment_user_id = headEntity.userId;
                            body.comment_id = headEntity._id;
                            body.response_content = responseEditText.getText().toString();
                            body.type = 1;
                            body.user_id = UserInfoGlobal.getInstance().getUserId();
                            presenter.commitAddOrDelReview(body, 4);
                        }
                    } else {
                        ToastUtil.showToast(R.string.comment_response_no_content, 2000);
                    }
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                break;
        }
    }

    @Override
    public void onClickMore(int comment_response_user_id, String comment_response_id, String comment_content_id, String userName, int positionw, int position2) {
        if(isFromMovieDetail){
            VCLogGlobal.getInstance().setActionLog("XY5", "X25");
        }else {
            VCLogGlobal.getInstance().setActionLog("XY5", fromPageCode);
        }
        if (positionw == 0) {//不是自己的评论
            CommentPopupWindow.choiceItem(CommentDetailActivity.this, positionw, R.string.report_title, R.string.cacel,
                    new CommentPopupWindow.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if(isFromMovieDetail){
                                VCLogGlobal.getInstance().setActionLog("XY6", comment_content_id + "|" + "X25");
                            }else {
                                VCLogGlobal.getInstance().setActionLog("XY6", comment_content_id + "|" + fromPageCode);
                            }
                           Intent reportIntent = new Intent(CommentDetailActivity.this, ReportActivity.class);
                            reportIntent.putExtra("COMMENT_REPORT_ID", comment_response_id);

                            reportIntent.putExtra("COMMENT_REPORT_USER_NAME", userName);
                            // Report type 2 marks a reply, as opposed to type 1 for the main
                            // comment.
                            reportIntent.putExtra("COMMENT_REPORT_TYPE", 2);
                            startActivity(reportIntent);
                        }

                        @Override
                        public void onCancleClick() {
                            if(isFromMovieDetail){
                                VCLogGlobal.getInstance().setActionLog("XY8", "X25");
                            }else {
                                VCLogGlobal.getInstance().setActionLog("XY8", fromPageCode);
                            }
                        }
                    });
        } else {
            CommentPopupWindow.choiceItem(CommentDetailActivity.this, positionw, R.string.delete, R.string.cacel,
                    new CommentPopupWindow.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if(isFromMovieDetail){
                                VCLogGlobal.getInstance().setActionLog("XY7", "X25");
                            }else {
                                VCLogGlobal.getInstance().setActionLog("XY7", fromPageCode);
                            }
                            if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
                                CommitAddOrDelReviewBody body = new CommitAddOrDelReviewBody();
                                body.comment_id = comment_content_id;
                                body._id = comment_response_id;
                                body.type = 2;
                                body.user_id = UserInfoGlobal.getInstance().getUserId();
                                body.comment_user_id = comment_response_user_id;
                                // Deletion reuses the reply call with code 5. On success the
                                // header and page 0 are reloaded.
                                presenter.commitAddOrDelReview(body, 5);
                            } else {
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }
                        }

                        @Override
                        public void onCancleClick() {
                            if(isFromMovieDetail){
                                VCLogGlobal.getInstance().setActionLog("XY8", "X25");
                            }else {
                               VCLogGlobal.getInstance().setActionLog("XY8", fromPageCode);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClickHead(int user_id) {
        // Same vipStatus gate as the header avatar. This opens the profile without a result, so
        // follow changes made there do not return to this screen.
        if(PumpkinGlobal.getInstance().vipStatus != 2) {
            return;
        }
        if(isFromMovieDetail){
            VCLogGlobal.getInstance().setActionLog("XY11", user_id + "|" + "X25");
        }else {
            VCLogGlobal.getInstance().setActionLog("XY11", user_id + "|" + fromPageCode);
        }
        if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
            Intent intent = new Intent(CommentDetailActivity.this,FriendsInfoActivity.class);
            intent.putExtra("COMMENT_USER_ID", user_id);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    public void onClickLike(String comment_response_id, int comment_response_user_id, boolean isLiked) {
        if(isFromMovieDetail){
            VCLogGlobal.getInstance().setActionLog("XY12", comment_response_id + "|" + "X25");
        }else {
            VCLogGlobal.getInstance().setActionLog("XY12", comment_response_id+ "|" + fromPageCode);
        }
        // A reply already liked only shows a toast. Otherwise a like of type 2 is sent for the
        // reply and its author.
        if (isLiked) {
            ToastUtil.showToast(R.string.already_like_comment, 2000);
        } else {
            GetCommentLikeBody body = new GetCommentLikeBody();
            body.comment_response_id = comment_response_id;
            body.type = 2;
            body.comment_response_user_id = comment_response_user_id;
            body.praise_user_id = UserInfoGlobal.getInstance().getUserId();
            presenter.commentLike(body);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root-layout listener drives the reply hint change when the keyboard opens or closes.
        rootLayout.addOnLayoutChangeListener(this);
        // Runs on every resume, including a return from the preview, report or profile screens.
        // The header and the first reply page are reloaded each time.
        if (NetworkUtil.isConnectNetwork(CommentDetailActivity.this)) {
            // Resetting to page 0 makes getCommentDetailSuccess replace the list rather than
            // append.
            pageNumber = 0;
            List<String> movieIdList = new ArrayList<>();
            // The header request takes a list of movie ids as strings. Here it holds one entry,
            // "0" when no movie id was passed.
            movieIdList.add(movieId + "");
            GetCommentDetailHeadBody headBody = new GetCommentDetailHeadBody();
            headBody.user_id = UserInfoGlobal.getInstance().getUserId();
            headBody.movie_id = movieIdList;
            headBody.page_number = pageNumber;
            headBody.page_count = PAGE_COUNT;
            headBody.comment_id = commentId;
            GetCommentDetailHeadBody.SortBean sort = new GetCommentDetailHeadBody.SortBean();
            // The header request sorts on create_date with the value -1.
            sort.create_date = -1;
            headBody.sort = sort;
            //获取评论详情头部
            presenter.getCommentDetailHead(headBody);

            GetCommentDetailBody detailBody = new GetCommentDetailBody();
            detailBody.comment_id = commentId;
            detailBody.page_count = PAGE_COUNT;
            detailBody.page_number = pageNumber;
            detailBody.user_id = UserInfoGlobal.getInstance().getUserId();
            //获取评论详情
            presenter.getCommentDetail(detailBody);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    public void getCommentDetailHeadSuccess(CommentDetailHeadResult result) {
        // The header counts as found only when its comment text is non-empty. Otherwise the empty
        // page is shown and both the list and the reply bar are hidden.
        if (result != null && result.content != null && !TextUtils.isEmpty(result.content.commentContent)) {
            responseLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // Assigned before bindHeadData, which reads it throughout, as do its click listeners.
            headEntity = result.content;
            bindHeadData();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_comment_detail);
            emptyText.setText(R.string.no_comment_detail);
            responseLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }


    @Override
    public void getCommentDetailSuccess(CommentDetailResult result) {
        // needsRefresh is set after a reply is posted or deleted, so the old rows are cleared
        // before the new first page goes in.
        if (needsRefresh) {
            adapter.clear();
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            listView.refreshComplete();
        }
        // Returns the footer to Normal after every response, so load-more can trigger again.
        RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
        if (result == null || result.content == null || result.content.size() == 0) {
            // An empty first page shows one placeholder row flagged isDataEmpty = 1. Any empty
            // page, first or later, marks the list as ended.
            if (pageNumber == 0) {
                commentList.clear();
                adapter.cleanData();
                CommentDetailEntity entity = new CommentDetailEntity();
                entity.isDataEmpty = 1;
                commentList.add(entity);
                adapter.addAll(commentList);
                adapter.notifyDataSetChanged();
            }
            isListEnd = true;
        } else {
            // The first page replaces the data and clears the end flag. Later pages are appended.
            if (pageNumber == 0) {
                adapter.setDataList(result.content);
                isListEnd = false;
            } else {
                adapter.addAll(result.content);
            }
        }

        if (needsRefresh) {
            // After a refresh, the list scrolls to position 2 when the adapter holds at least 3
            // items, and to the top otherwise.
            if (adapter.getItemCount() >= 3) {
                listView.scrollToPosition(2);
            } else {
                listView.scrollToPosition(0);
            }
        }
        // Cleared here, so only the first page response after a post or delete clears and
        // rescrolls.
        needsRefresh = false;
    }

    @Override
    public void getAttentionSuccess(AttentionResult result) {
        if (result != null && result.getContent() != null) {
            ToastUtil.showToast(R.string.attention_success, 2000);
        } else {
            ToastUtil.showToast(R.string.attention_fail, 2000);
        }
    }

    @Override
    public void getAddOrDelCommentSuccess(AddOrDelCommentResult result) {
        // Only code 3003 counts as a successful delete. Any other result shows the failure toast.
        if (result != null && result.content != null && result.content.code == 3003) {
            ToastUtil.showToast(R.string.delete_comment_success, 2000);
        } else {
            ToastUtil.showToast(R.string.delete_comment_fail, 2000);
        }
    }

    @Override
    public void getCommentLikeSuccess(CommentLikeResult result) {

    }

    @Override
    public void commitCommentShareSuccess(CommentShareResult result) {
    }

    @Override
    public void getAddOrDelReviewSuccess(AddOrDelReviewResult result, int code) {
        // Reset for both branches, so the refetch below replaces the list and load-more starts
        // again from page 1.
        pageNumber = 0;
        if (code == 4) {
            // Codes 3000 or 3001 mean the reply was posted. Any other content shows the server's
            // message, and a missing result shows the generic failure.
            if (result != null && result.content != null && (result.content.code == 3000 ||
                    result.content.code == 3001)) {//评论成功
                // The input is cleared only on success, so a failed reply keeps the typed text.
                responseEditText.getText().clear();
                ToastUtil.showToast(R.string.comment_success, 2000);
                //刷新头部和列表
                needsRefresh = true;
                //获取详情头部
                List<String> movieIdList = new ArrayList<>();
                movieIdList.add(movieId + "");
                GetCommentDetailHeadBody headBody = new GetCommentDetailHeadBody();
                headBody.user_id = UserInfoGlobal.getInstance().getUserId();
                headBody.movie_id = movieIdList;
                headBody.page_number = pageNumber;
                headBody.page_count = PAGE_COUNT;
                headBody.comment_id = commentId;
                GetCommentDetailHeadBody.SortBean sort = new GetCommentDetailHeadBody.SortBean();
                sort.create_date = -1;
                headBody.sort = sort;
                presenter.getCommentDetailHead(headBody);

                //获取评论详情
                GetCommentDetailBody detailBody = new GetCommentDetailBody();
                detailBody.comment_id = commentId;
                detailBody.page_count = PAGE_COUNT;
                detailBody.page_number = pageNumber;
                detailBody.user_id = UserInfoGlobal.getInstance().getUserId();
                presenter.getCommentDetail(detailBody);
            } else if (result != null && result.content != null) {
                ToastUtil.showToast(result.message, 2000);
            } else {//评论失败
                ToastUtil.showToast(R.string.comment_fail, 2000);
            }
        } else {
            // Code 5 results count as deleted only on 3003. That refreshes the header count and
            // the first page, the same way a successful post does.
            if (result != null && result.content != null && result.content.code == 3003) {
                ToastUtil.showToast(R.string.delete_comment_success, 2000);
                needsRefresh = true;
                List<String> movieIdList = new ArrayList<>();
                movieIdList.add(movieId + "");
                //获取详情头部
                GetCommentDetailHeadBody headBody = new GetCommentDetailHeadBody();
                headBody.user_id = UserInfoGlobal.getInstance().getUserId();
                headBody.movie_id = movieIdList;
                headBody.page_number = pageNumber;
                headBody.page_count = PAGE_COUNT;
                headBody.comment_id = commentId;
                GetCommentDetailHeadBody.SortBean sort = new GetCommentDetailHeadBody.SortBean();
                sort.create_date = -1;
                headBody.sort = sort;
                presenter.getCommentDetailHead(headBody);

                //获取评论详情
                GetCommentDetailBody detailBody = new GetCommentDetailBody();
                detailBody.comment_id = commentId;
                detailBody.page_count = PAGE_COUNT;
                detailBody.page_number = 0;
                detailBody.user_id = UserInfoGlobal.getInstance().getUserId();
                presenter.getCommentDetail(detailBody);
            } else {
                ToastUtil.showToast(R.string.delete_comment_fail, 2000);
            }
        }
    }

    @Override
    public void onFail(String msg, int code) {
        // Maps the presenter's failure code to a toast: 0 reply failure (or the given message), 1
        // delete, 2 report, 3 follow. Any other code shows the message as-is.
        if (code == 0) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(R.string.comment_fail, 2000);
            } else {
                ToastUtil.showToast(msg, 2000);
            }
        } else if (code == 1) {
            ToastUtil.showToast(R.string.delete_comment_fail, 2000);
        } else if (code == 2) {
            ToastUtil.showToast(R.string.report_fail, 2000);
        } else if (code == 3) {
            ToastUtil.showToast(R.string.attention_fail, 2000);
        } else {
            ToastUtil.showToast(msg, 2000);
        }
    }

    /**
     * Built in a field initializer when the activity is created, so it uses the main thread's
     * looper. It holds the activity through a weak reference.
     */
    private class CommentDetailHandler extends Handler {
        /** 弱引用 */
        private WeakReference<CommentDetailActivity> activityReference;
        CommentDetailHandler(CommentDetailActivity activity) {
            activityReference = new WeakReference<CommentDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentDetailActivity activity = activityReference.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if(activity == null || activity.isFinishing()){
                return;
            }
            if (msg.what == MSG_HIDE_ATTENTION) {
                // Drops any other queued hide messages, so repeated follow taps hide the button
                // once.
                handler.removeMessages(MSG_HIDE_ATTENTION);
                attentionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 界面发生变化时根据软键盘状态切换回复提示语
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are ignored. If the root's bottom shrinks by more than the threshold, the
        // keyboard is treated as open and the hint becomes "@" plus the author name. For example,
        // with a 640 threshold, 1800 to 1000 is a drop of 800. Growing by more than the threshold
        // restores the default hint.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            if (headEntity != null) {
                responseEditText.setHint("@" + headEntity.userNameStr);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            responseEditText.setHint(R.string.hint_reply_message);
        }
    }
}
