/*
 * Shows a user profile, for another user or the signed-in one, selected by the COMMENT_USER_ID
 * intent extra, with a header above the inherited comment list. Each onResume calls loadUserInfo.
 * Its success first queries the black-list status, which rewires the message and follow buttons.
 * It then binds the header views, loads the grouped movie list and reloads comments from page
 * zero. initData attaches the headerView and uses views found in initView, so initView must run
 * first. Following, unfollowing and the black-list action each end by calling loadUserInfo again,
 * which redraws the whole page from server data.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieEntity;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieInfo;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieResult;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.notice.activity.ChatActivity;
import cn.belrafen.cinema.user.activity.BaseMovieCommentsActivity;
import cn.belrafen.cinema.user.activity.MyModalActivity;
import cn.belrafen.cinema.user.adapter.FriendInfoMovieAdapter;
import cn.belrafen.cinema.user.adapter.FriendInfoMovieHorizontalAdapter;
import cn.belrafen.cinema.user.adapter.MedalAdapter;
import cn.belrafen.cinema.user.bean.AddBlackListBean;
import cn.belrafen.cinema.user.bean.GetUserBlackStatusBean;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SeeTimeView;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemHorizontalDecoration;
import cn.belrafen.cinema.view.dividerliner.RecyclerViewItemDecoration;
import cn.belrafen.cinema.view.photoview.PhotoView;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * Paging for the comment list uses the inherited page counter and adapter. This class supplies the
 * request, the page-0 versus append handling, the header, and the log codes returned by the
 * getVCLog hooks.
 */
public class FriendsInfoActivity extends BaseMovieCommentsActivity implements View.OnClickListener {
    private static final String TAG = "FriendsInfoActivity";
    /**
     * Stays -1 until bindUserInfo copies be_followed_status. MessageClickListener opens a chat if
     * either this value or its own followStatus equals 1.
     */
    private int followStatus = -1;//查询用户信息获取到的关注状态，用于发送消息时判断是否可以发送消息
    private RecyclerView movieRecyclerView;
    private RecyclerView commentRecyclerView;
    private MedalAdapter medalAdapter;
    private View headerView;
    private RelativeLayout attentionLayout;
    private RelativeLayout fansLayout;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView commentCountView;
    private TextView movieTimeView;
    private SeeTimeView seeTimeView;
    private RecyclerView modalRecyclerView;//徽章布局

    private LinearLayout medalLayout;
    private RelativeLayout commentTextLayout;
    private TextView commentNumberView;

    private TextView medalNameView;
    private TextView sendMessageView;//发送消息
    private ImageView goldArrowView;
    private TextView nameView;//用户昵称
    private CircleImageView headerImageView; //用户头像
    private ImageView attentionIconView;//关注第一个图标
    private TextView attentionTextView; //关注文字
    private LinearLayout attentionButtonLayout;//关注布局
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Holds the unsized photo URL. The preview derives its own 300x300 URL from it, and a null or
     * empty value shows the default avatar instead.
     */
    private String userPhotoUrl;//用户头像Url，用于图片预览
    /**
     * Null until the first successful user-info load. MessageClickListener refuses to open a chat
     * while it is null.
     */
    private UserResult userResult;
    private LinearLayout userNameLayout;//昵称布局，用与点击事件
    private LinearLayout actionLayout;

    private FriendInfoMovieAdapter movieAdapter;

    /**
     * 查询拉黑状态，并据此设置发送消息与关注按钮
     *
     * @param status
     */
    private void openMovieDetail(int status) {
        // Asks the server for the black-list status between the signed-in user and the profile
        // user. The status argument is the follow status from the user info and is applied only in
        // the non-blocked branch. Failures are ignored. Until a success replaces them, taps on the
        // follow and message views reach the activity's onClick, whose switch has no case for
        // those ids.
        RequestManager.get_black_user_status(UserInfoGlobal.getInstance().getUserId(), getIntent().getIntExtra("COMMENT_USER_ID", 0), new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                GetUserBlackStatusBean getUserBlackStatusBean= (GetUserBlackStatusBean) baseEntity;
                onBlackStatus(getUserBlackStatusBean);
            }

            @Override
            public void onFailed(String msg) {

            }

            public void onBlackStatus(GetUserBlackStatusBean getUserBlackStatusBean){
                // A null content leaves both buttons exactly as they were before this call.
                if (getUserBlackStatusBean.getContent()==null){
                    return;
                }
                // A true flag hides the follow button and relabels the message button.
                // MessageClickListener chooses its action by comparing the button text with the
                // string resources, so these setText calls decide what a tap does.
                if (getUserBlackStatusBean.getContent().isContent()) {
                    attentionButtonLayout.setVisibility(View.GONE);
                    sendMessageView.setText(R.string.remove_black_list);
                    messageListener=  new MessageClickListener();
                    sendMessageView.setOnClickListener(messageListener);
                }else {
                    attentionButtonLayout.setVisibility(View.VISIBLE);
                    sendMessageView.setText(R.string.send_msg);
                    // messageListener must be assigned before likeComment, which dereferences it
                    // and then builds a fresh follow listener.
                    messageListener=  new MessageClickListener().setFollowStatus(status);
                    sendMessageView.setOnClickListener(messageListener);
                    likeComment(status);
                }
            }

        });

    }

    /**
     * 关注
     *
     * @param isFollow
     */
    private void toggleFollow(int userId, int isFollow) {
        // The progress dialog is closed on failure or network error here. On success it is closed
        // by loadUserInfo's onComplete. The result extra is set before the request, so the caller
        // sees it even when the request fails.
        showProgressDialog(this);
        setResult(RESULT_OK, new Intent().putExtra("COMMENT_ATTENTION_STATUS", isFollow == 1));
        GetAttentionBody getAttentionBody = new GetAttentionBody();
        // isFollow comes from likeComment. It is 1 when the current status is 0, otherwise 2.
        getAttentionBody.type = isFollow;
        getAttentionBody.be_followed_user_id = userId;
        getAttentionBody.follow_user_id = UserInfoGlobal.getInstance().getUserId();
        RequestManager.commit_or_cancel_follow(getAttentionBody, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                AttentionResult attentionResult = (AttentionResult) baseEntity;
                onAttentionResult(attentionResult);
            }

            @Override
            public void onFailed(String msg) {
                FriendsInfoActivity.this.dismissProgressDialog();
                ToastUtil.showToast(msg, 2000);
            }

            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
                FriendsInfoActivity.this.dismissProgressDialog();
            }


            // Reloads the profile instead of flipping the button locally, so the button state
            // always comes from the server's answer.
            public void onAttentionResult(AttentionResult result) {
                loadUserInfo();
            }
        });

    }

    /**
     * 加载电影列表
     *
     * @param type
     * @param adapter
     * @param pageSize
     */
    private void loadMovieList(int userId, final String type, final FriendInfoMovieHorizontalAdapter adapter, int pageSize) {
        // A null adapter means the initial "user" load, which always asks for page 0.
        int page = adapter == null ? 0 : adapter.getPage();
        Log.d(TAG, " type : " + type + " ***  page : " + page);
        RequestManager.get_movie_list_by_movie_comment(userId, type, page, pageSize, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                CommentChooseMovieResult commentChooseMovieResult= (CommentChooseMovieResult) baseEntity;
                onMovieList(commentChooseMovieResult);
            }

            @Override
            public void onFailed(String msg) {

            }

            public void onMovieList(CommentChooseMovieResult entity) {
                // The "user" type replaces the whole vertical list. Other types append to one
                // horizontal row. For example, page 2 with a non-empty reply adds the items and
                // sets the row's page to 3. An empty reply marks the row finished.
                if (type.equals("user")) {//如果返回类型是user
                    if (entity != null && entity.content != null)
                        movieAdapter.setNewData(entity.content);
                } else {//其他情况将数据填充到
                    if (adapter != null && entity != null && entity.content != null) {
                        Log.d(TAG, " list.size " + entity.content.size());
                        if (entity.content.size() > 0) {
                            // Only the first group's contents are appended. Any further groups in
                            // the reply are ignored.
                            adapter.addData(entity.content.get(0).contents);
                            // page was captured before the request, so the next page is relative
                            // to the page that was sent, not to the adapter's current value.
                            adapter.setPage(page + 1);
                            adapter.loadMoreComplete();
                        } else {
                            //加载完毕
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }

        });
    }

    /**
     * 绑定用户数据
     *
     * @param userResult
     */
    private void bindUserInfo(UserResult userResult) {
        // A null content leaves every header view untouched. loadUserInfo still goes on to load
        // the movies and comments afterwards.
        UserInfo userInfo = userResult.content;
        if (userInfo != null) {
            // This is be_followed_status. openMovieDetail receives getFollow_status instead, so
            // the two follow values come from different fields.
            followStatus = userInfo.getBe_followed_status();
            // Writes the VIP state into a process-wide singleton, so other screens see the state
            // of the last profile loaded here.
            PumpkinGlobal.getInstance().vipStatus = userInfo.user_vip_state;
            Log.e("New_SelfPageFragment 头像", userInfo.user_photo);
            setTitle(userInfo.user_nickname);
            // On one's own profile the name is vertically centred and the follow and message
            // actions are hidden. On another user's profile only the visibility changes.
            if (userInfo.user_id == UserInfoGlobal.getInstance().getUserId()) {
                RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) userNameLayout.getLayoutParams();
                userParams.addRule(RelativeLayout.CENTER_VERTICAL);
                userNameLayout.setLayoutParams(userParams);
                actionLayout.setVisibility(View.GONE);
            } else {
                actionLayout.setVisibility(View.VISIBLE);
            }
            //设置用户头像
            String photoUrl = GlideUtils.getHandleWHUrl(userInfo.user_photo, (int) getResources().getDimension(R.dimen.base_dimen_108), (int) getResources().getDimension(R.dimen.base_dimen_108));
            userPhotoUrl = userInfo.user_photo;
            GlideUtils.loadCircleImageView(FriendsInfoActivity.this, photoUrl, headerImageView, R.drawable.userphoto_login, R.drawable.userphoto_login);
            headerImageView.handleGender(userInfo.user_gender);
            //设置昵称
            if (userInfo.user_nickname == null || "".equals(userInfo.user_nickname.trim())) {
                nameView.setText(R.string.nick_reminder);
            } else {
                nameView.setText(userInfo.user_nickname);
            }
            medalAdapter.setNewData(userInfo.getModalBeanList());
            //设置关注，粉丝，影评数
            fansCountView.setText(userInfo.getUser_fun_count_str());
            followCountView.setText(userInfo.getUser_follow_count_str());
            commentCountView.setText(userInfo.getUser_comment_count_str());
            // Both comment-count views get the same text. updateAllCount edits them together and
            // parses this value.
            commentNumberView.setText(userInfo.getUser_comment_count_str());

            //设置用户等级
            medalNameView.setText(userInfo.getUser_level_str());

            //设置观影时间
            seeTimeView.setData(userInfo.getSeeTimeEntity());
            movieTimeView.setText(userInfo.getUser_movie_total_str());
        }

    }

    /**
     * 判断关注状态
     *
     * @param followStatus
     */
    private void likeComment(int followStatus) {
        // Status 1 shows the already-following label without the icon. Any other value shows
        // follow with the icon. For example, status 0 gives follow type 1, and status 1 gives type
        // 2.
        messageListener.setFollowStatus(followStatus);
        if (followStatus == 1) {//已关注
            attentionTextView.setText(R.string.already_follow);
            attentionIconView.setVisibility(View.GONE);
        } else {
            attentionTextView.setText(R.string.follow);
            attentionIconView.setVisibility(View.VISIBLE);
        }
        attentionButtonLayout.setOnClickListener(new FollowClickListener().setFollowType(followStatus == 0 ? 1 : 2));
    }

    /**
     * 展示图片预览
     */
    private void showPhotoPreview() {
        // The view and window are built lazily and reused. dismissPhotoPreview clears both, so the
        // next preview re-inflates and reloads the current photo. A back-key dismissal keeps them,
        // so the same image is shown again.
        if (popupView == null) {
            //填充View
            popupView = LayoutInflater.from(this)
                    .inflate(R.layout.popup_window_pic_preview, null);
            PhotoView mPhotoView = (PhotoView) popupView.findViewById(R.id.scale_view);
            if (TextUtils.isEmpty(userPhotoUrl)) {
                mPhotoView.setImageResource(R.drawable.userphoto_login);
            } else {
                String photoUrl = GlideUtils.getHandleWHUrl(userPhotoUrl, 300, 300);
                GlideUtils.loadImageViewLoading(FriendsInfoActivity.this, photoUrl, mPhotoView, R.drawable.userphoto_login, R.drawable.userphoto_login);
            }
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPhotoPreview();
                }
            });
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.corners_2dp_222222_bg));
        }
        // The full-screen window uses headerImageView only for its window token, placed at 0,0
        // with no gravity.
        popupWindow.showAtLocation(headerImageView, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * 关闭预览图
     */
    private void dismissPhotoPreview() {
        // Only a window that is showing is dismissed and cleared. Otherwise the cached view and
        // window stay.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            popupView = null;

        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // onComplete closes the progress dialog that toggleFollow opened. On a first load with no
        // dialog shown, that call simply runs anyway.
        RequestManager.get_other_user_info(UserInfoGlobal.getInstance().getUserId(), getIntent().getIntExtra("COMMENT_USER_ID", 0), new ObserverCallback(this) {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                UserResult userResult= (UserResult) baseEntity;
                onUserResult(userResult);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                FriendsInfoActivity.this.dismissProgressDialog();
            }
            // The order matters. The result is stored before the black-status query so the message
            // listener can use it. The header is then bound, the movie groups are requested, and
            // finally the comments are reloaded from page 0.
            private void onUserResult(UserResult userResult){
                FriendsInfoActivity.this.userResult = userResult;
                if (userResult.content != null) {
                    // With a null content the black-list query is skipped, so the buttons keep
                    // their previous listeners.
                    openMovieDetail(userResult.content.getFollow_status());
                }
                bindUserInfo(userResult);
                loadMovieList(getIntent().getIntExtra("COMMENT_USER_ID", 0), "user", null, 30);
                // This runs on every user-info load, including each onResume. The page counter is
                // reset first so the first page is reloaded.
                page = 0;
                getMovieComments();

            }

        });

    }
    private void addToBlackList(){
        // The message button reaches this only while it shows the remove-from-blacklist text. The
        // literal "2" is sent as-is. Success reloads the profile, which queries the black-list
        // status again and resets both buttons.
        RequestManager.add_or_del_black_user(UserInfoGlobal.getInstance().getUserId(),  getIntent().getIntExtra("COMMENT_USER_ID", 0),"2", new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                AddBlackListBean addBlackListBean= (AddBlackListBean) baseEntity;
                onBlackListAdded(addBlackListBean);
            }

            private void onBlackListAdded(AddBlackListBean addBlackListBean){
                loadUserInfo();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showToast(msg,2000);
            }
        });
    }


    @Override
    protected int getLayoutId() {

        return R.layout.activity_friends_info;
    }

    /**
     * 获取评论列表
     */
    @Override
    protected void getMovieComments() {
        // Uses the inherited page counter. Page 0 replaces the list only when data arrives and
        // clears the no-more flag. Later pages append, or set no-more when empty. page is
        // incremented after every success, even an empty one. For example, a reload fetches page
        // 0, then load-more asks for page 1.
        RequestManager.get_comment_by_user_id(getIntent().getIntExtra("COMMENT_USER_ID", 0), page, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                MyMovieCommentBean myMovieCommentBean= (MyMovieCommentBean) baseEntity;
                onCommentList(myMovieCommentBean);
            }

            @Override
            public void onFailed(String msg) {
                // A failure leaves page unchanged, so the next load-more retries the same page.
                refresh_layout.finishLoadMore();
            }

            public void onCommentList(MyMovieCommentBean commentBean) {
                if (page == 0) {
                    if (commentBean != null && commentBean.getContent() != null && commentBean.getContent().size() > 0) {
                        stateView.showContent();
                        commentsAdapter.setNewData(commentBean.getContent());
                    }
                    refresh_layout.setNoMoreData(false);
                }else {
                    if (commentBean != null && commentBean.getContent() != null && commentBean.getContent().size() > 0) {
                        commentsAdapter.addData(commentBean.getContent());
                    }else {
                        refresh_layout.setNoMoreData(true);
                    }
                    refresh_layout.finishLoadMore();
                }

                page++;

            }

        });
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recyclerViewComments;
    }

    @Override
    protected String getVCLogPageClickComment() {
        // Returns one of two fixed codes, chosen by whether the profile id belongs to the
        // signed-in user.
        String vcLog=null;
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            Log.d(TAG, "发送日志 WQ3");
            vcLog = "WQ3";
        } else {
            Log.d(TAG, "发送日志 QT5");
            vcLog = "QT5";
        }
        return vcLog;
    }

    @Override
    protected String getVCLogPageClickMovieDetail(int i) {
        String vcLog=null;
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            // i indexes the adapter's data list, not adapter positions that include the header. An
            // out-of-range i throws IndexOutOfBoundsException.
            Log.d(TAG, "发送日志 WQ5|" + commentsAdapter.getData().get(i).getMovieId());
            vcLog = "WQ5|" + commentsAdapter.getData().get(i).getMovieId();
        } else {
            Log.d(TAG, "发送日志 QT7|" + commentsAdapter.getData().get(i).getMovieId());
            vcLog = "QT7|" + commentsAdapter.getData().get(i).getMovieId();
        }
        return vcLog;

    }

    @Override
    protected String getVCLogPageClickPhoto() {
        String vcLog=null;
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            Log.d(TAG, "发送日志 WQ4");
            vcLog = "WQ4";
        } else {
            // The other-user branch returns its code without logging it.
            vcLog = "QT6";
        }
        return vcLog;

    }

    @Override
    protected String getVCLogPageClickShare() {
        String vcLog=null;
        // Returns null when viewing someone else's profile. Only the self case has a share code.
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            vcLog = "WQ1";
        }
        return vcLog;
    }

    @Override
    protected String getVCLogPageClickText() {
        String vcLog=null;
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            Log.d(TAG, "发送日志 WQ2");
            vcLog = "WQ2";
        } else {
            Log.d(TAG, "发送日志 QT4");
            vcLog = "QT4";
        }
        return vcLog;

    }


    @Override
    public void initData() {

        // headerView is created in initView, so this relies on initView having already run.
        commentsAdapter.setHeaderView(headerView);
        if (!UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            goldArrowView.setVisibility(View.GONE);
        }
        /**
         * 添加每部电影的布局
         */
        movieAdapter = new FriendInfoMovieAdapter(R.layout.item_other_user_choose_movie_vertical);
        movieRecyclerView.setAdapter(movieAdapter);
        // Opens the movie detail with the row's category data, then logs by category_id. A null id
        // returns after the activity has started, and an unknown id logs nothing.
        movieAdapter.setOnSubItemClickListener(new FriendInfoMovieAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(FriendInfoMovieHorizontalAdapter adapter, CommentChooseMovieInfo movieInfo, CommentChooseMovieEntity commentChooseMovieEntity) {
                //点击进入电影详情
                startActivity(new Intent(FriendsInfoActivity.this, MovieDetailAndCommentActivity.class)
                        .putExtra("MOVIE_ID", movieInfo.movie_id)
                        .putExtra("MOVIE_TYPE", movieInfo.movie_type)
                        .putExtra("CATEGORY_ID", commentChooseMovieEntity.category_type)
                        .putExtra("CATEGORY_PAGE_TYPE", commentChooseMovieEntity.category_name)
                        .putExtra("CATEGORY_OUTSIDE_ID", commentChooseMovieEntity.category_id)
                        .putExtra("FROM_PAGE_CODE", "JPUSH")
                        .putExtra("MOVIE_POSITION", movieInfo.movie_index));
                // The switch below would throw on a null string, so this guard is needed.
                if (commentChooseMovieEntity.category_id == null)
                    return;
                switch (commentChooseMovieEntity.category_id) {
                    case "like":
                        VCLogGlobal.getInstance().setActionLog("QT2|" + movieInfo.movie_id);
                        break;
                    case "collection":
                        VCLogGlobal.getInstance().setActionLog("QT1|" + movieInfo.movie_id);

                        break;
                    case "play_record":
                        VCLogGlobal.getInstance().setActionLog("QT3|" + movieInfo.movie_id);
                        break;
                }
            }
        });
        movieAdapter.setOnSubLoadMoreListener(new FriendInfoMovieAdapter.OnSubLoadMoreListener() {
            @Override
            public void onSubLoadMore(String type, FriendInfoMovieHorizontalAdapter adapter) {
                // Forwards row paging to loadMovieList. The row adapter supplies its own page, and
                // each request asks for 30 items.
                loadMovieList(getIntent().getIntExtra("COMMENT_USER_ID", 0), type, adapter, 30);
            }
        });
        medalAdapter = new MedalAdapter(R.layout.item_modal);
        modalRecyclerView.setAdapter(medalAdapter);
        medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Medal taps only open the medal screen on the signed-in user's own profile.
                if (!UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
                    return;
                }
                startActivity(new Intent(FriendsInfoActivity.this, MyModalActivity.class)
                                .putExtra("COMMENT_USER_ID", getIntent().getIntExtra("COMMENT_USER_ID", 0))
                        .putExtra("user_name", LoginUserManager.getInstance().getUserInfo().user_nickname)
                        .putExtra("user_avatar", LoginUserManager.getInstance().getUserInfo().user_photo)
                        );
            }
        });


    }

    @Override
    public void initView() {
        super.initView();
        // Inflated with no parent, because the comments adapter hosts it as its header.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_friends_info_recyclerview_header_view, null);
        // Pull-to-refresh is off. Data is refreshed on each onResume, and the list only pages by
        // load-more.
        refresh_layout.setEnableRefresh(false);
        attentionIconView=  headerView.findViewById(R.id.iv_attention_left);
        attentionTextView=headerView. findViewById(R.id.tv_attention);
        followCountView=headerView. findViewById(R.id.tv_attention_number);
        fansCountView=headerView. findViewById(R.id.tv_fans_number);
        commentCountView=headerView. findViewById(R.id.tv_comment_text_number);
        attentionLayout = headerView.findViewById(R.id.rl_attention);
        fansLayout= headerView.findViewById(R.id.rl_fans);
        commentTextLayout=headerView. findViewById(R.id.rl_comment_text);
        movieTimeView=headerView. findViewById(R.id.txt_watch_movie_time);
        seeTimeView =headerView. findViewById(R.id.friends_see_time_view);
        attentionButtonLayout=headerView. findViewById(R.id.ll_attention);
        sendMessageView = headerView.findViewById(R.id.tv_send_message);
        nameView = headerView.findViewById(R.id.txt_name);
        medalNameView=headerView. findViewById(R.id.tv_medal_name);
        commentNumberView = headerView.findViewById(R.id.tv_comment_number);
        headerImageView =headerView. findViewById(R.id.img_user_header);
        goldArrowView=headerView. findViewById(R.id.img_gold_right_arrow);
        medalLayout= headerView.findViewById(R.id.layout_medal);
        userNameLayout=headerView. findViewById(R.id.ll_user_name);
        actionLayout=headerView. findViewById(R.id.layout_action);

        // ll_attention and tv_send_message are also pointed at this activity, but onClick has no
        // case for them until openMovieDetail installs dedicated listeners.
        headerImageView.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        commentTextLayout.setOnClickListener(this);
        attentionButtonLayout.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        modalRecyclerView =headerView. findViewById(R.id.recyclerViewModal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        modalRecyclerView.setLayoutManager(linearLayoutManager);
        // Spaces the horizontal medal items by 3 with a transparent divider colour.
        RecyclerItemHorizontalDecoration decoration = new RecyclerItemHorizontalDecoration(this, 3,
                ContextCompat.getColor(this, R.color.transparent));
        modalRecyclerView.addItemDecoration(decoration);
        commentRecyclerView =  findViewById(R.id.recyclerViewComments);
        // Adds a 1dp divider between comment items.
        commentRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(AppUtil.dp2px(this, 1), ContextCompat.getColor(this, R.color.color_222222)));
        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        commentRecyclerView.setLayoutManager(commentsLayoutManager);
        movieRecyclerView = headerView.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManagerVertical = new WrapContentLinearLayoutManager(this);
        movieRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        // Nested scrolling is off so this list, inside the comment list's header, does not take
        // nested scroll events from the outer list.
        movieRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void onClick(View v) {
        // Own-profile-only destinations return early for other users. Follow, fans and comments
        // open for any profile.
        switch (v.getId()) {
            case R.id.ll_user_name:
                if (!UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
                    return;
                }
                // The id passed is the signed-in user's, which matches the profile here because of
                // the guard above.
                startActivity(new Intent(this, MyLevelActivity.class).putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId()));
                break;
            case R.id.layout_medal:
                if (!UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
                    return;
                }
                startActivity(new Intent(this, MyModalActivity.class).putExtra("COMMENT_USER_ID", getIntent().getIntExtra("COMMENT_USER_ID", 0)).putExtra("user_name", LoginUserManager.getInstance().getUserInfo().user_nickname)
                        .putExtra("user_avatar", LoginUserManager.getInstance().getUserInfo().user_photo));
                break;
            case R.id.rl_attention:
                startActivity(new Intent(this, MyFollowActivity.class).putExtra("COMMENT_USER_ID", getIntent().getIntExtra("COMMENT_USER_ID", 0)));
                break;
            case R.id.rl_fans:
                startActivity(new Intent(this, MyFansActivity.class).putExtra("COMMENT_USER_ID", getIntent().getIntExtra("COMMENT_USER_ID", 0)));
                break;
            case R.id.rl_comment_text:
                // Passes the count text as currently shown. After updateAllCount it may be an
                // empty string.
                startActivity(new Intent(this, MyMovieCommentsActivity.class).putExtra("COMMENT_USER_ID", getIntent().getIntExtra("COMMENT_USER_ID", 0)).putExtra("comment_num", commentCountView.getText().toString()));

                break;
            case R.id.img_user_header:
                showPhotoPreview();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the preview is showing, Back only closes it and consumes the key. The cached
        // window and view are kept.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * followType is fixed when the listener is built. likeComment builds a new one after every
     * status load.
     */
    class FollowClickListener implements View.OnClickListener {
        private int followType;

        private FollowClickListener setFollowType(int followType) {
            this.followType = followType;
            return this;
        }

        @Override
        public void onClick(View v) {
            toggleFollow(getIntent().getIntExtra("COMMENT_USER_ID", 0), followType);
        }
    }

    /**
     * Null until the first successful black-list query assigns it. likeComment calls it without a
     * null check.
     */
    private MessageClickListener messageListener;

    @Override
    protected void onResume() {
        // Every resume refetches the profile, the movies and the first comment page before the
        // base onResume runs.
        loadUserInfo();
        super.onResume();
    }

    @Override
    protected void updateAllCount(int position) {
        // 0 clears both counts. -1 decrements a numeric count, so "5" becomes "4" and "1" becomes
        // empty. A non-numeric or empty count is left as it is. Any other value is shown directly.
        if (position == 0) {
            commentNumberView.setText("");
            commentCountView.setText("");
        } else if (position == -1) {
            if (StringUtils.isNum(commentNumberView.getText().toString().trim())) {
                int comments = Integer.parseInt(commentNumberView.getText().toString().trim());
                if (comments > 0) {
                    if (comments == 1) {
                        commentNumberView.setText("");
                        commentCountView.setText("");
                    } else {
                        commentNumberView.setText(String.valueOf(comments - 1));
                        commentCountView.setText(String.valueOf(comments - 1));
                    }
                }
            }
        } else {
            commentNumberView.setText(String.valueOf(position));
            commentCountView.setText(String.valueOf(position));
        }
    }

    /**
     * The action depends on the button's current text, not on stored state. Text matching neither
     * resource does nothing.
     */
    class MessageClickListener implements View.OnClickListener {
        private int followStatus;

        private MessageClickListener setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
            return this;
        }

        @Override
        public void onClick(View v) {
            String text = ((TextView) v).getText().toString();
            Log.d(TAG, text + "  " + followStatus);
            if (text.equals(getResources().getString(R.string.send_msg))) {
                if (userResult == null) {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                    return;
                }
                // A chat opens if either status equals 1. For example, a listener status of 0
                // combined with an activity followStatus of 1 still opens the chat.
                if (this.followStatus != 1 && FriendsInfoActivity.this.followStatus != 1) {
                    ToastUtil.showToast(R.string.please_follow, 2000);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MESSAGE_CHAT_USER", userResult.content.createChatUser());
                    startActivity(new Intent(FriendsInfoActivity.this, ChatActivity.class).putExtra("MESSAGE_CHAT_USER_BUNDLE", bundle));
                }
            } else if(text.equals(getResources().getString(R.string.remove_black_list))){
                // This branch is only reachable while the button shows the remove-from-blacklist
                // text set by openMovieDetail.
                addToBlackList();
            }
        }
    }

}
