/*
 * An abstract activity that shows one user's movie comments in a paged list and sends each tap on
 * a row to a detail, image preview, movie, report or delete, like or share flow. The user id comes
 * from the launching intent's "COMMENT_USER_ID" extra and is reused for loading the list, choosing
 * the page code passed on, and refreshing a row. actionPosition records the row last acted on, and
 * onResume re-queries that comment so changes made on another page show up in the list. Loading
 * goes through getData and getMovieComments: page 0 replaces the list, later pages append, and
 * page advances after each successful reply. Subclasses supply the total-count display and the
 * action-log texts.
 */
package cn.belrafen.cinema.user.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.activity.commentfilm.adapter.MyCommentsAdapter;
import cn.belrafen.cinema.activity.commentimagepreview.CommentImagePreviewActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.report.ReportActivity;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CommentPopupWindow;
import cn.belrafen.cinema.view.MovieAnimationImageView;
import cn.belrafen.cinema.view.dividerliner.RecyclerViewItemDecoration;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/*
    我的影评页面的 adapter 逻辑
 */

public abstract class BaseMovieCommentsActivity extends BaseTitleRecyclerViewActivity {
    /**
     * Request code shared by the launches into comment detail and image preview.
     */
    private final static int REQUEST_CODE = 0;
    private static final String LOG_TAG = BaseMovieCommentsActivity.class.getSimpleName();
    /**
     * Holds a data index into commentsAdapter.getData(), with no header offset, and is set by the
     * click handlers before another page opens. It stays at -1 until the first click, so
     * refreshActionComment does nothing on the first resume.
     */
    protected int actionPosition = -1;//点击进评论页面的位置
    /**
     * Created in initView, so every method that reads it must run after initView.
     */
    protected MyCommentsAdapter commentsAdapter;
    private List<MyMovieCommentBean.ContentBean> comments = new ArrayList<>();

    @Override
    public void initView() {
        // Runs first because the lines below configure recyclerView and refresh_layout, which this
        // class never creates.
        super.initView();
        recyclerView.setHasFixedSize(true);
        // Draws a 1dp divider in color_222222 between rows; dp2px converts the height to pixels
        // for this screen.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(AppUtil.dp2px(BaseMovieCommentsActivity.this, 1f), ContextCompat.getColor(BaseMovieCommentsActivity.this, R.color.color_222222)));
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads the current page. getMovieComments has already advanced page after the
                // previous success, so this requests the next page.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 0 makes getMovieComments replace the list instead of appending
                // to it.
                page = 0;
                getData();
            }
        });
        commentsAdapter = new MyCommentsAdapter(R.layout.item_my_movie_comment);
        recyclerView.setAdapter(commentsAdapter);
        // The adapter's own listener covers three actions inside a row: opening the comment,
        // collecting the movie and tapping one of its pictures.
        commentsAdapter.setOnCommentPicItemClickListener(new MyCommentsAdapter.OnCommentItemClickListener() {
            @Override
            public void onClickOpen(MyMovieCommentBean.ContentBean content, int position) {
                // When offline this returns before actionPosition changes, so the next onResume
                // still refreshes the previously chosen row.
                if (!NetworkUtil.isConnectNetwork(BaseMovieCommentsActivity.this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                actionPosition = position;
                // A subclass can return null from a log getter to skip that action log.
                if (getVCLogPageClickText()!= null){
                    Log.d("Friend","发送日志 次数检测 ");
                    VCLogGlobal.getInstance().setActionLog(getVCLogPageClickText());
                }
                Log.d(LOG_TAG, "onClickOpen position = " + position);
                openCommentDetail(content);
            }

            @Override
            public void onCollectMovie(MyMovieCommentBean.ContentBean movieIntroBean, MovieAnimationImageView collect_icon) {
                collectMovie(movieIntroBean, collect_icon);
            }

            @Override
            public void onPicItemClick(MyMovieCommentBean.ContentBean content, int position, int viewPosition) {
                // viewPosition is the row's data index and becomes actionPosition. position is the
                // index of the tapped picture within that comment.
                actionPosition = viewPosition;
                // These defaults are passed on unchanged when the adapter has no data or the row
                // at viewPosition is null.
                String shareCount = "";
                String responseCount = "";
                String praiseCount = "";
                boolean isPraise = false;
                if (NetworkUtil.isConnectNetwork(BaseMovieCommentsActivity.this)) {
                    if (null != commentsAdapter && null != commentsAdapter.getData() && commentsAdapter.getData().size() > 0 && (null != commentsAdapter.getData().get(viewPosition))) {
                        // Copies the row's current counters and like state so the preview page
                        // starts with the values the list shows.
                        shareCount = commentsAdapter.getData().get(viewPosition).getShareCount();
                        responseCount = commentsAdapter.getData().get(viewPosition).getResponseCount();
                        praiseCount = commentsAdapter.getData().get(viewPosition).getPraiseCount();
                        isPraise = commentsAdapter.getData().get(viewPosition).isPraise();
                    }
                    Intent intent = new Intent(BaseMovieCommentsActivity.this, CommentImagePreviewActivity.class);
                    intent.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", toCommentDetailEntity(content));
                    intent.putExtra("COMMENT_PIC_PREVIEW_POSITION", position);
                    intent.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", viewPosition);
                    intent.putExtra("COMMENT_SHARE_COUNT", shareCount);
                    intent.putExtra("COMMENT_RESPONSE_COUNT", responseCount);
                    intent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
                    intent.putExtra("COMMENT_PRAISE_STATUS", isPraise);
                    // Uses the same request code as the detail page. On return, onResume refreshes
                    // row viewPosition.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                // The photo-click log is written whether or not the network check above passed.
                if (getVCLogPageClickPhoto()!= null){
                    VCLogGlobal.getInstance().setActionLog(getVCLogPageClickPhoto());
                }
            }
        });
        commentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int actionPosition) {

                if (!NetworkUtil.isConnectNetwork(BaseMovieCommentsActivity.this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                BaseMovieCommentsActivity.this.actionPosition = actionPosition;
                Log.d(LOG_TAG, "onItemClick position = " + actionPosition);
                // The listener's position is used directly as an index into getData().
                MyMovieCommentBean.ContentBean content = commentsAdapter.getData().get(actionPosition);
                openCommentDetail(content);
                if (getVCLogPageClickText()!= null){
                    VCLogGlobal.getInstance().setActionLog(getVCLogPageClickText());
                }
            }
        });
        commentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int actionPosition) {
                // Set before the switch and without any network check, so a tap on any child view
                // marks this row for refresh on the next resume.
                BaseMovieCommentsActivity.this.actionPosition = actionPosition;
                Log.d(LOG_TAG, "onItemChildClick position = " + actionPosition);
                MyMovieCommentBean.ContentBean content = commentsAdapter.getData().get(actionPosition);
                // A child id not listed here only updates actionPosition and writes a log line.
                switch (view.getId()) {
                    case R.id.image_comment_recomment_more:
                        showCommentMenu(content, actionPosition);
                        break;
                    case R.id.text_comment_recomment_content: //跳转评论详情
                        openCommentDetail(content);
                        break;
                    case R.id.ll_recommend_message:
                        openCommentDetail(content);
                        if (getVCLogPageClickComment()!= null){
                            VCLogGlobal.getInstance().setActionLog(getVCLogPageClickComment());
                        }
                        break;
                    case R.id.ll_recommend_share:
                        // Share results are recorded later, either through the share-result
                        // listener or through wxShareCompleteCallBack, which reads the
                        // actionPosition set above.
                        share(actionPosition);
                        if (getVCLogPageClickShare()!= null){
                            VCLogGlobal.getInstance().setActionLog(getVCLogPageClickShare());
                        }
                        break;
                    case R.id.ll_recommend_support: //点赞 可以点赞自己
                        likeComment(actionPosition);
                        break;
                    case R.id.layout_comment_movie_detail: //影片详情
                        openMovieDetail(actionPosition);
                        break;
                }
            }
        });
    }

    /**
     * 刷新状态
     * 当在评论详情中删除、点赞、分享、回复后
     * 刷新当前位置的item
     */
    private void refreshActionComment() {
        // Guards get(actionPosition) on an empty list or an actionPosition past the end.
        if (commentsAdapter.getData().size() <= actionPosition) {
            return;
        }
        // A negative value means no row has been acted on yet.
        if (actionPosition < 0) {
            return;
        }
        Log.d(LOG_TAG, "notify item position = " + actionPosition);
        GetCommentDetailHeadBody body = new GetCommentDetailHeadBody();
        // Looks up the single comment by its id, with the user id taken from the launching intent.
        body.comment_id = commentsAdapter.getData().get(actionPosition).get_id();
        body.user_id = getIntent().getIntExtra("COMMENT_USER_ID", 0);
        body.page_number = page;
        body.page_number = 30;

        // A failed request leaves the row with the counters it already had.
        RequestManager.get_comment_by_comment_id(body, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity if_result) {
                // The cast relies on this request delivering a CommentDetailHeadResult.
                CommentDetailHeadResult if_entity = (CommentDetailHeadResult) if_result;
                // No content, or a null id, in the reply is treated as the comment having been
                // deleted on the detail page.
                if (if_entity.content == null || if_entity.content._id == null) {
                    // actionPosition is a data index, as in get() above; BaseQuickAdapter.remove
                    // adds any header offset itself, as in addOrDelComment.
                    commentsAdapter.remove(actionPosition);
                    // Passes -1 after a removal, while the first-page load passes the server's
                    // absolute total. Subclasses receive both kinds of value through this one
                    // method.
                    updateAllCount(-1);
                    // Once the last row is gone, the first page is reloaded, and it shows the
                    // empty view if the server returns nothing.
                    if (commentsAdapter.getData().size() == 0) {
                        page = 0;
                        getMovieComments();
                    }
                } else {
                    // Only the share, reply and praise counts and the praise flag are copied over.
                    // The text and images stay as they were loaded.
                    MyMovieCommentBean.ContentBean item = commentsAdapter.getData().get(actionPosition);
                    item.setShareCount(if_entity.content.shareCount);
                    item.setResponseCount(if_entity.content.responseCount);
                    item.setPraiseCount(if_entity.content.praiseCount);
                    item.setPraise(if_entity.content.praise);
                    // notifyItemChanged takes adapter positions, so 1 is added when any header
                    // exists. For example, data index 2 with a header notifies position 3, which
                    // matches a single header view.
                    if (commentsAdapter.getHeaderLayoutCount() != 0) {
                        commentsAdapter.notifyItemChanged(actionPosition + 1);
                    } else {
                        commentsAdapter.notifyItemChanged(actionPosition);
                    }
                }
            }

            @Override
            public void onFailed(String do_result) {
            }
        });
    }

    /**
     * 跳转影片详情页面
     *
     * @param actionPosition 点击的位置
     */
    private void openMovieDetail(int actionPosition) {
        // The index comes from the child-click handler, which has already stored it in
        // actionPosition.
        MyMovieCommentBean.ContentBean content = commentsAdapter.getData().get(actionPosition);
        Intent intent = new Intent(BaseMovieCommentsActivity.this, MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", content.getMovieId());
        intent.putExtra("MOVIE_TYPE", content.getMovieType());
        intent.putExtra("CATEGORY_ID", content.getContentIndex());
        // Sends "X70" when the listed user is the signed-in user and "X69" otherwise.
        // openCommentDetail uses the same rule.
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            intent.putExtra("FROM_PAGE_CODE", "X70");
        } else {
            intent.putExtra("FROM_PAGE_CODE", "X69");
        }
        // Unlike the other log getters, this one is called without a null check and is given the
        // row's data index.
        VCLogGlobal.getInstance().setActionLog(getVCLogPageClickMovieDetail(actionPosition));
        startActivity(intent);
    }

    /**
     * 根据显示状态显示对应的 弹框
     */
    private void showCommentMenu(final MyMovieCommentBean.ContentBean content, final int position) {
        // A selfStatus of 0 offers report. Any other value offers delete, and that same value is
        // passed to the popup in both branches.
        if (content.getSelfStatus() == 0) { //举报
            CommentPopupWindow.choiceItem(BaseMovieCommentsActivity.this, content.getSelfStatus(), R.string.report_title, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(BaseMovieCommentsActivity.this, ReportActivity.class);
                    // The report page receives the comment id and the author's display name.
                    intent.putExtra("COMMENT_REPORT_ID", content.get_id());
                    intent.putExtra("COMMENT_REPORT_USER_NAME", content.getUserNameStr());
                    startActivity(intent);
                }

                @Override
                public void onCancleClick() {

                }
            });
        } else { //删除
            CommentPopupWindow.choiceItem(BaseMovieCommentsActivity.this, content.getSelfStatus(), R.string.delete, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    GetAddOrDelCommentBody body = new GetAddOrDelCommentBody();
                    body._id = content.get_id();
                    body.type = 2; //删除
                    // Deletes the row at the position captured when the menu opened, not the
                    // current actionPosition.
                    addOrDelComment(body, position);
                }

                @Override
                public void onCancleClick() {

                }
            });
        }
    }

    /**
     * 跳转到评论详情页面
     */
    private void openCommentDetail(MyMovieCommentBean.ContentBean content) {
        Intent intent = new Intent(BaseMovieCommentsActivity.this, CommentDetailActivity.class);
        // The detail page takes a DetailCommentSplendidAndNormalEntity, so the row bean is
        // converted first. The same conversion feeds the image preview.
        intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", toCommentDetailEntity(content));
        intent.putExtra("FROM_LOBBY_JUMP", true);
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            intent.putExtra("FROM_PAGE_CODE", "X70");
        } else {
            intent.putExtra("FROM_PAGE_CODE", "X69");
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 转换为评论详情页使用的实体
     */
    private DetailCommentSplendidAndNormalEntity toCommentDetailEntity(MyMovieCommentBean.ContentBean content) {
        // A field-by-field copy. Note that moviePicStr becomes moviePosterUrl and movieNameStr
        // becomes movieName, and that the copied counters are strings taken as-is from the row.
        DetailCommentSplendidAndNormalEntity entity = new DetailCommentSplendidAndNormalEntity();
        entity.movieId = content.getMovieId();
        entity.userId = content.getUserId();
        entity.commentContent = content.getCommentContent();
        entity.auditType = content.getAuditType();
        entity.createDate = content.getCreateDate();
        entity.createDateStr = content.getCreateDateStr();
        entity.auditStatus = content.getAuditStatus();
        entity.informStatus = content.getInformStatus();
        entity.responseCount = content.getResponseCount();
        entity.auditDate = content.getAuditDate();
        entity.commentStatus = content.getCommentStatus();
        entity.praiseCount = content.getPraiseCount();
        entity.selfStatus = content.getSelfStatus();
        entity.userPic = content.getUserPic();
        entity.userGender = content.getUserGender();
        entity.contentIndex = content.getContentIndex();
        entity.praise = content.isPraise();
        entity.follow = content.isFollow();
        entity._id = content.get_id();
        entity.userNameStr = content.getUserNameStr();
        entity.shareCount = content.getShareCount();
        entity.imagesUrl = content.getImagesUrl();
        entity.moviePosterUrl = content.getMoviePicStr();
        entity.movieName = content.getMovieNameStr();
        return entity;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        // Returning true turns on the retry path, and retry() below restarts loading from page 0.
        return true;
    }

    @Override
    protected boolean isNeedObserveWxCallBackResult() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load once the base class has set up its data.
        getData();
    }

    /**
     * This hook is what load-more, refresh and retry call. The default loads this user's comments,
     * and subclasses may override it.
     */
    protected void getData() {
        getMovieComments();
    }

    @Override
    protected void retry() {
        // Retrying always restarts from the first page so the list is rebuilt rather than appended
        // to.
        page = 0;
        getData();
    }

//==================================删除该评论========================

    /**
     * 删除评论
     */
    private void addOrDelComment(GetAddOrDelCommentBody body, final int position) {
        RequestManager.add_or_del_content(body, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                AddOrDelCommentResult entity = (AddOrDelCommentResult) result;
                // On success the row at position is removed and the subclass total is lowered by
                // one. A removal that empties the list triggers a reload of page 0.
                commentsAdapter.remove(position);
                updateAllCount(-1);
                if (commentsAdapter.getData().size() == 0) {
                    page = 0;
                    getMovieComments();
                }
            }

            @Override
            public void onFailed(String do_result) {
                // The failure message is shown to the user exactly as the callback delivers it.
                ToastUtil.showToast(do_result, 2000);
            }
        });
    }

//==================================收藏该影片========================

    private void collectMovie(MyMovieCommentBean.ContentBean content, MovieAnimationImageView collect_icon) {
        // This check uses isNetworkAvailable, whereas the row click handlers use isConnectNetwork.
        if (!NetworkUtil.isNetworkAvailable(BaseMovieCommentsActivity.this)) { //网络错误
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
        try {
            //保存到本地收藏
            Favorite favorite = DataUtils.getCommentFavorite(content);
            favorite.saveOrUpdateAsync("movie_id = ?", String.valueOf(favorite.movie_id));
            UserFavoriteEntity user_favorite = new UserFavoriteEntity();
            UserFavorite content1 = new UserFavorite();
            content1.movie_id = content.getMovieId();
            // State 1 marks the movie as collected.
            content1.state = 1;//1收藏
            content1.user_id = UserInfoGlobal.getInstance().getUserId();
            user_favorite.content = content1;
            user_favorite.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            user_favorite.msg_type = "collection_movie";
            // Every id and the state are sent as strings in the MQTT collection message, together
            // with the user and device ids.
            String userAttentionStr = MqttMessageFormat.collectionMovie(String.valueOf(content1.user_id), String.valueOf(user_favorite.device_id), String.valueOf(content1.movie_id), String.valueOf(content1.state));
            // Both listener callbacks are empty, so the send result does not affect the UI.
            PumpkinGlobal.mMQTT.sendMqttMessage(userAttentionStr, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                @Override
                public void sendMessageSuccess(int result, MQTT.message_type type) {

                }

                @Override
                public void receiveMessage(String topic, MqttMessage mqttMessage) {

                }
            });
            // The collected animation plays right after the send call returns, without waiting for
            // a reply. If anything above throws, the catch prints the trace and the icon stays
            // unchanged.
            collect_icon.collectSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 我的影评列表
     */
    protected void getMovieComments() {
        // The blocking progress dialog is shown only for the first page. Load-more relies on the
        // refresh layout's own footer.
        if (page == 0) {
            showProgressDialog(this);
        }
        // Requests 30 comments per page for the user in "COMMENT_USER_ID", which defaults to 0
        // when the extra is missing.
        RequestManager.get_comment_by_user_id(getIntent().getIntExtra("COMMENT_USER_ID", 0), page, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                dismissProgressDialog();
                MyMovieCommentBean entityCommentsGet = (MyMovieCommentBean) result;
                if (page == 0) {//第一页
                    // When the first page is empty, the empty view is shown and setNewData is not
                    // called.
                    if (entityCommentsGet != null && entityCommentsGet.getContent() != null && entityCommentsGet.getContent().size() > 0) {
                        comments = entityCommentsGet.getContent();
                        stateView.showContent();
                        commentsAdapter.setNewData(entityCommentsGet.getContent());
                        MyMovieCommentBean.ExtendsContentBean extended_content = entityCommentsGet.getExtended_content();
                        if (null != extended_content) {
                            int total_size = extended_content.getTotal_size();
                            // The server's total count comes from extended_content and is handed
                            // to the subclass only when that object is present.
                            updateAllCount(total_size);
                        }
                    } else {
                        stateView.showEmpty();
                    }
                    // Clears any earlier no-more-data flag so load-more works again after a
                    // refresh.
                    refresh_layout.setNoMoreData(false);
                    refresh_layout.finishRefresh();
                } else {
                    if (entityCommentsGet != null && entityCommentsGet.getContent() != null && entityCommentsGet.getContent().size() > 0) {
                        commentsAdapter.addData(entityCommentsGet.getContent());
                    } else {
                        // An empty or missing later page marks the end of the list, which stops
                        // further load-more calls.
                        refresh_layout.setNoMoreData(true);
                    }
                    refresh_layout.finishLoadMore();
                }
                // Advances after every successful reply, including empty ones. For example, the
                // first load moves page from 0 to 1, so the next load-more requests page 1.
                page++;
            }

            @Override
            public void onFailed(String do_result) {
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onNetError(String if_result) {
                super.onNetError(if_result);
                // With no rows loaded, the retry view replaces the list. Otherwise the loaded rows
                // stay visible and only a toast appears.
                if (commentsAdapter.getData().size() == 0) {
                    stateView.showRetry();
                } else {
                    ToastUtil.showToast(R.string.text_no_network, 0);
                }
            }

        });
    }

    /**
     * 点赞评论
     */
    private void likeComment(final int position) {
        final MyMovieCommentBean.ContentBean bean = commentsAdapter.getData().get(position);
        // An already-liked comment gets a toast and no request, so this path never unlikes. Users
        // can like their own comments.
        if (bean.isPraise()) {
            ToastUtil.showToast(R.string.already_like_comment, 2000);
            return;
        }
        GetCommentLikeBody body = new GetCommentLikeBody();
        body.movie_comment_id = bean.get_id();
        body.type = 1;//点赞
        body.movie_comment_user_id = bean.getUserId();
        body.praise_user_id = UserInfoGlobal.getInstance().getUserId();
        RequestManager.like_criticism(body, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                bean.setPraise(true);
                // Marks the row as liked and replaces its praise count string with the value
                // StringUtils.handleContainsW returns for the old one. The row is then redrawn
                // using the same header offset as refreshActionComment.
                bean.setPraiseCount(StringUtils.handleContainsW(bean.getPraiseCount()));
                if (commentsAdapter.getHeaderLayoutCount() != 0) {
                    commentsAdapter.notifyItemChanged(position + 1);
                } else {
                    commentsAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(String do_result) {
                ToastUtil.showToast(do_result, 2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, and after returning from detail, preview,
        // report or share. It re-queries whatever row actionPosition points to.
        refreshActionComment();
    }

    /**
     * 提交分享记录
     */
    private void shareComment(final int position) {
        // The row is captured when the request is sent, so the success callback updates that same
        // bean even if the list has changed meanwhile.
        final MyMovieCommentBean.ContentBean bean = commentsAdapter.getData().get(position);
        CommitCommentShareBody body = new CommitCommentShareBody();
        body.comment_id = bean.get_id();
        body.user_id = UserInfoGlobal.getInstance().getUserId();
        body.type = 1;//分享
        RequestManager.add_share_record(body, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                Log.d(LOG_TAG,"分享数量 ： " + bean.getShareCount());
                // The share count string is passed through StringUtils.handleContainsW in the same
                // way as the praise count in likeComment.
                bean.setShareCount(StringUtils.handleContainsW(bean.getShareCount()));
                if (commentsAdapter.getHeaderLayoutCount() != 0) {
                    commentsAdapter.notifyItemChanged(position + 1);
                } else {
                    commentsAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(String do_result) {
            }
        });
    }

//============================分享评论=====================

    protected void share(final int position) {
        if (NetworkUtil.isNetworkAvailable(BaseMovieCommentsActivity.this)) { //有网才能分享
            // The share link is a stored template. When it is empty the method returns silently,
            // without a toast.
            String shareURL = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");
            if (!TextUtils.isEmpty(shareURL)) {
                final MyMovieCommentBean.ContentBean bean = commentsAdapter.getData().get(position);
                String channelNum = AppUtil.getChannelNo(PumpkinManager.mContext);
                String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
                String deviceInfo = DeviceUtils.getDeviceInfo();
                String versionName = AppUtil.getVersion(PumpkinManager.mContext);
                // Fills each angle-bracket placeholder in the template with the user, movie and
                // comment ids, the channel, the device id and info, the app version and the
                // platform values.
                shareURL = shareURL.replace("<user_id>", UserInfoGlobal.getInstance().getUserId() + "").
                        replace("<movie_id>", bean.getMovieId() + "").
                        replace("<comment_id>", bean.get_id()).
                        replace("<channel>", channelNum).
                        replace("<device_id>", deviceId).
                        replace("<device_info>", deviceInfo).
                        replace("<app_version>", versionName).
                        replace("<platform>", String.valueOf(PumpkinParameters.platform)).
                        replace("<platform_name>", "APH");

                // The thumbnail is a third of the screen width, with a 16:9 height from integer
                // division. For example, a width of 1080 gives 360 and 360*9/16 = 202.
                int screenWidth = ScreenUtils.getScreenWidth(BaseMovieCommentsActivity.this) / 3;
                int screenHeight = screenWidth * 9 / 16;
                final String iconURL = bean.getMoviePicStr().replace("<width>", String.valueOf(screenWidth)).replace("<height>", String.valueOf(screenHeight));
                String shareUrl = iconURL;
                if (TextUtils.isEmpty(shareUrl)) {
                    int hightScreen = 80;
                    shareUrl = bean.getMoviePicStr().replace("<width>", String.valueOf(hightScreen)).replace("<height>", String.valueOf(hightScreen));
                }
                UMShareUtils.showCommentShareDiaolog(BaseMovieCommentsActivity.this, shareURL, shareUrl, bean.getUserNameStr(), bean.getMovieNameStr(), bean.getCommentContent(), "0", 0);
                // The share is recorded through two paths: onUMResult below calls
                // shareComment(position), and wxShareCompleteCallBack calls
                // shareComment(actionPosition).
                startObserveWxShare();
                UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                    @Override
                    public void onUMResult() {
                        shareComment(position);
                    }
                });
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    protected void wxShareCompleteCallBack() {
        super.wxShareCompleteCallBack();
        // Uses actionPosition, which the share child-click set to the row that was shared.
        shareComment(actionPosition);
    }

    /**
     * 需要更新总数
     *
     * @param total_size 总数
     */
    protected abstract void updateAllCount(int total_size);

    /**
     * item 点击视频
     */
    protected abstract String getVCLogPageClickMovieDetail(int viewPosition);
    /**
     * item 点击图片
     */
    protected abstract String getVCLogPageClickPhoto();
    /**
     * item 点击评论
     */
    protected abstract String getVCLogPageClickComment();
    /**
     * item 点击分享
     */
    protected abstract String getVCLogPageClickShare();
    /**
     * item 点击item
     */
    protected abstract String  getVCLogPageClickText();
}
