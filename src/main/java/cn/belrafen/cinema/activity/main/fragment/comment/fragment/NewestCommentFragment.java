/*
 * Shows the newest comments as a paged, pull-to-refresh list and handles taps on each row. Every
 * list request is a page body tagged "latest" sent to the presenter. Its callbacks,
 * getLobbyListSuccess and onFailed, store the result in fields and post a message to
 * MessageHandler, which then updates the adapter and the footer on its looper. pageNumber,
 * loadingMore, refreshing and reachedEnd are shared by the refresh and load-more listeners, the
 * callbacks and the handler, and pageNumber decides whether a returned page replaces the rows or
 * is added to them. Screens started with request code 0 send changed counts back through
 * onActivityResult, which patches the matching row in place.
 */
package cn.belrafen.cinema.activity.main.fragment.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.activity.base.BaseFragment2;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.activity.commentimagepreview.CommentImagePreviewActivity;
import cn.belrafen.cinema.activity.main.fragment.comment.adapter.RecommendAdapter;
import cn.belrafen.cinema.activity.main.fragment.comment.presenter.CommentPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.comment.presenter.ICommentPresenter;
import cn.belrafen.cinema.activity.main.fragment.comment.view.ICommentView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.report.ReportActivity;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.lobbylist.GetLobbyListBody;
import cn.belrafen.cinema.entity.lobbylist.LobbyListEntity;
import cn.belrafen.cinema.entity.lobbylist.LobbyListResult;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CommentPopupWindow;
import cn.belrafen.cinema.view.MovieAnimationImageView;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 评论中的最近评论
 */
public class NewestCommentFragment extends BaseFragment2 implements RecommendAdapter.OnRecommentCommentClickListener, ICommentView {

    /**
     * 首页分页的页数的位置
     */
    private final static int FIRST_PAGE_NUMBER=0;
    /**
     * 每页加载的评论个数
     */
    private final static int PAGE_SIZE=30;

    /**
     * 刷新数据
     */
    private final static int MSG_REFRESH_DATA = 30003;
    /**
     * Message codes handled by MessageHandler. MSG_APPEND_DATA adds the latest fetched page after
     * the rows already shown.
     */
    private final static int MSG_APPEND_DATA=30001;
    /**
     * Sent when a page comes back empty or a list load fails: it ends any pending refresh and
     * resets the footer without touching the rows.
     */
    private final static int MSG_FOOTER_RESET = 30002;
    /**
     * Posted by setStick with a 100 ms delay to show the pull-to-refresh indicator again.
     */
    private static final  int MSG_SET_REFRESHING=30004;

    private static final String EMPTY_TEXT = "";

    /**
     * Created in initView; results come back to this fragment through the ICommentView callbacks.
     */
    private ICommentPresenter commentPresenter;
    /**
     * Zero-based index of the last requested page. Refresh and retry reset it to 0, load-more
     * raises it before sending, and onFailed lowers it again when that load-more fails.
     */
    private int pageNumber = FIRST_PAGE_NUMBER;
    private LRecyclerView recommendRecyclerView;
    /**
     * Wraps recommendAdapter and is the adapter actually attached to the list, so change
     * notifications in notifyDataChanged go through it.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    private GridLayoutManager layoutManager;
    private RecommendAdapter recommendAdapter;
    private MovieAnimationImageView collectAnimation;
    /**
     * Set true by the pull-to-refresh listener and cleared by the handler or the offline load-more
     * path. While it is true, new refreshes and load-mores are refused, and the handler clears the
     * old rows before showing the new page.
     */
    private boolean loadingMore = false;
    /**
     * When true, the MSG_REFRESH_DATA case turns the refresh indicator on once and then clears the
     * flag.
     */
    private boolean pendingRefresh = false;
    /**
     * Set when a response carries no rows. Load-more then shows the end footer instead of sending
     * a request; a pull-to-refresh clears it.
     */
    private boolean reachedEnd = false;
    private boolean unusedFlag = false;
    /**
     * Read once in initView and sent with every list and like request, and in the share link.
     */
    private int userId;
    /**
     * Set when the user pulls to refresh. While true, an empty response does not show the empty
     * layout.
     */
    private boolean refreshing = false;
    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so messages sent
     * from the presenter callbacks are processed there.
     */
    private MessageHandler messageHandler=new MessageHandler(this);
    /**
     * Posted through messageHandler after the collect message is sent. It animates whichever image
     * view onCollectMovie stored last.
     */
    Runnable collectSuccessTask = new Runnable()
    {
        public void run()
        {
            collectAnimation.collectSuccess();
        }
    };
    /**
     * Holds only the most recent page from getLobbyListSuccess, not the whole list. The handler
     * reads this field when the message runs, not data carried in the message.
     */
    private List<LobbyListEntity> lobbyList;


    /**
     * Bound in initView; shown when the first page is empty or a list load fails.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout emptyLayout;

    /**
     * Notifies through the wrapper, which is the adapter attached to the list.
     */
    private void notifyDataChanged() {
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recomment;
    }


    /**
     * 评论点赞成功
     *
     * @param commentLikeResult
     */
    @Override
    public void getCommentLikeSuccess(CommentLikeResult commentLikeResult) {

    }

    /**
     * 获取评论信息成功
     *
     * @param getLobbyListResult
     */
    @Override
    public void getLobbyListSuccess(LobbyListResult getLobbyListResult) {
        // Hides the dialog that initData or retry showed, whether or not the page has rows.
        dismissProgressDialog();
        stateView.showContent();
        // A null result, null content or an empty list all take the else branch and count as the
        // end of the data.
        if (getLobbyListResult != null && getLobbyListResult.content != null && getLobbyListResult.content.size() != 0) {
            lobbyList = getLobbyListResult.content;
            emptyLayout.setVisibility(View.GONE);
            //如果是第一页
            if (pageNumber == 0) {
                messageHandler.sendEmptyMessage(MSG_REFRESH_DATA);
            } else {
                messageHandler.sendEmptyMessage(MSG_APPEND_DATA );
            }
        } else {
            // The empty layout appears only for an empty first page outside a pull-to-refresh. An
            // empty later page only ends paging.
            if (!refreshing) {
                //赋值空布局
                if (pageNumber == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.lobby_no_lastest);
                    emptyText.setText(R.string.no_comment);
                }
            }
            // Stops the refresh indicator and resets the footer. reachedEnd then makes the next
            // load-more show the end footer instead of sending a request.
            messageHandler.sendEmptyMessage(MSG_FOOTER_RESET);
            reachedEnd = true;
        }
    }

    /**
     * 删除或者添加评论 成功
     *
     * @param getAddOrDelCommentResult
     */
    @Override
    public void getAddOrDelCommentSuccess(AddOrDelCommentResult getAddOrDelCommentResult) {

    }

    @Override
    protected View getStateViewRetryView() {
        // The list is the view the base class's state view uses for retry.
        return recommendRecyclerView;
    }

    /**
     * 获取远程数据
     */
    @Override
    protected void initData() {
        // Requests only when connected. Otherwise the retry view is shown, and its retry() asks
        // again for page 0.
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            showProgressDialog(getActivity());
            GetLobbyListBody getLobbyListBody = new GetLobbyListBody();
            // The page size is written as 30, the same value as PAGE_SIZE, which onLoadMore uses
            // when sizing the footer.
            getLobbyListBody.page_count = 30;
            // On the first load this is still FIRST_PAGE_NUMBER, so the success callback sends
            // MSG_REFRESH_DATA.
            getLobbyListBody.page_number = pageNumber;
            getLobbyListBody.user_id = userId;
            getLobbyListBody.tab_type = "latest";
            commentPresenter.getLobbyList(getLobbyListBody);
        } else {
            stateView.showRetry();
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Built first because every listener and callback below sends its requests through it.
        commentPresenter=new CommentPresenterImpl(this);
        userId = UserInfoGlobal.getInstance().getUserId();
        emptyImage = (ImageView) view.findViewById(R.id.image_empty);
        emptyText = (TextView) view.findViewById(R.id.text_empty);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        recommendRecyclerView = (LRecyclerView) view.findViewById(R.id.recomment_recycler);
        // A span count of 1 lays the rows out in a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setRefreshProgressStyle(0);
        recommendRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendAdapter.setOnRecommentCommentClickListener(this);
        // The library list needs its wrapper adapter; recommendAdapter holds the rows and gets row
        // taps through this fragment as listener.
        wrapperAdapter = new LRecyclerViewAdapter(recommendAdapter);
        recommendRecyclerView.setAdapter(wrapperAdapter);
        // Turns the refresh indicator on while the first load is pending.
        recommendRecyclerView.setRefreshing(true);
        recommendRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                //标记为下拉刷新
                refreshing = true;
                // Refuses a refresh while a load-more footer is Loading or an earlier refresh is
                // still pending. refreshComplete ends the pull so the indicator does not stay on.
                if(RecyclerViewStateUtils.getFooterViewState(recommendRecyclerView) == LoadingFooter.State.Loading || loadingMore){
                    recommendRecyclerView.refreshComplete();
                    return;
                } else {
                    //重置底部加载状态
                    RecyclerViewStateUtils.setFooterViewState(recommendRecyclerView, LoadingFooter.State.Normal);
                }

                // Offline: shows a toast and stops the indicator, leaving the rows and pageNumber
                // as they were.
                if (!NetworkUtil.isNetworkValidate(getActivity())) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    recommendRecyclerView.refreshComplete();
                    return;
                }
                // Clears the end marker so load-more can resume. loadingMore marks this refresh as
                // pending, so the handler will clear the old rows and stop the indicator when the
                // reply arrives.
                reachedEnd = false;
                wrapperAdapter.notifyDataSetChanged();
                loadingMore = true;
                // Going back to page 0 makes the success callback replace the rows rather than add
                // to them.
                pageNumber = FIRST_PAGE_NUMBER;
                GetLobbyListBody getLobbyListBody = new GetLobbyListBody();
                getLobbyListBody.page_count = 30;
                getLobbyListBody.page_number = pageNumber;
                getLobbyListBody.user_id = userId;
                getLobbyListBody.tab_type = "latest";
                commentPresenter.getLobbyList(getLobbyListBody);
            }
        });
        recommendRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The footer state is read once. Loading, or a pending refresh, means a request is
                // already on its way, so nothing is sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recommendRecyclerView);
                if (state == LoadingFooter.State.Loading || loadingMore) {
                    return;
                }
                if (!reachedEnd) {
                    if (!NetworkUtil.isNetworkValidate(getActivity())) {
                        if (state == LoadingFooter.State.Loading || loadingMore) {
                            loadingMore = false;
                            recommendRecyclerView.refreshComplete();
                            notifyDataChanged();
                        }
                        // Offline: the footer is removed and pageNumber is not advanced, so the
                        // next load-more asks for the same page.
                        recommendRecyclerView.removeFooter();
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                        return;
                    }
                    // The footer is set to Loading before the increment; onFailed checks that
                    // state to tell a failed load-more from other failures. The value is computed
                    // from the old page: from page 0 it is (0 + 1) * 30 = 30.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recommendRecyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                    // Raised before the request. If the request fails while the footer is Loading,
                    // onFailed lowers it again.
                    pageNumber++;
                    GetLobbyListBody getLobbyListBody = new GetLobbyListBody();
                    getLobbyListBody.page_count = 30;
                    getLobbyListBody.page_number = pageNumber;
                    getLobbyListBody.user_id = userId;
                    getLobbyListBody.tab_type = "latest";
                    commentPresenter.getLobbyList(getLobbyListBody);
                } else {
                    //已无更多数据，底部显示到底状态
                    RecyclerViewStateUtils.setPayRecordFooterViewState(getActivity(), recommendRecyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and image-preview screens both start with request code 0, and the result code
        // tells which extras came back.
        if(requestCode==0){
            // RESULT_FIRST_USER + 1 is 2. It carries a like status and the row position; the row
            // is marked liked and its count raised by one.
            if(resultCode== Activity.RESULT_FIRST_USER+1){
                boolean status = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                //赞同后将状态置为true，并值加1
                int currentParentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                if(status&&recommendAdapter!=null&&recommendAdapter.getDataList()!=null&&recommendAdapter.getDataList().size()>0){
                    LobbyListEntity lobbyListEntity = recommendAdapter.getDataList().get(currentParentPosition);
                    lobbyListEntity.praise=true;
                    // Count update: null or "" becomes "1", a count containing "W" or "w" is left
                    // as it is, and any other value is parsed and raised by one, so "12" becomes
                    // "13".
                    if(lobbyListEntity.praiseCount!=null){
                        if(!"".equals(lobbyListEntity.praiseCount)){
                            if(lobbyListEntity.praiseCount.contains("W")||lobbyListEntity.praiseCount.contains("w")){

                            }else{
                                int praiseCount = Integer.valueOf(lobbyListEntity.praiseCount);
                                lobbyListEntity.praiseCount=String.valueOf(praiseCount+1);
                            }
                        }else{
                            lobbyListEntity.praiseCount=String.valueOf(1);
                        }
                    }else{
                        lobbyListEntity.praiseCount=String.valueOf(1);
                    }
                    recommendAdapter.notifyDataSetChanged();
                }
            }else if (resultCode==Activity.RESULT_OK){
                int fromLobbyJumpCommentPosition = data.getIntExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", 0);
                String commentNum = data.getStringExtra("comment_num");
                if(recommendAdapter!=null&&recommendAdapter.getDataList()!=null&&recommendAdapter.getDataList().size()>0){
                    LobbyListEntity lobbyListEntity = recommendAdapter.getDataList().get(fromLobbyJumpCommentPosition);
                    lobbyListEntity.responseCount=commentNum;
                    recommendAdapter.notifyDataSetChanged();
                }
            }else if(resultCode== Activity.RESULT_FIRST_USER+2){
                boolean status = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int currentParentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String commentNum = data.getStringExtra("comment_num");
                String praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
                if(recommendAdapter!=null&&recommendAdapter.getDataList()!=null&&recommendAdapter.getDataList().size()>0){
                    LobbyListEntity lobbyListEntity = recommendAdapter.getDataList().get(currentParentPosition);
                    lobbyListEntity.praise=status;
                    lobbyListEntity.praiseCount=praiseCount;
                    lobbyListEntity.responseCount=commentNum;
                    notifyDataChanged();
                }

            }else if(resultCode==Activity.RESULT_FIRST_USER+3){
                int currentParentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String shareCount = data.getStringExtra("COMMENT_SHARE_COUNT");
                if(recommendAdapter!=null&&recommendAdapter.getDataList()!=null&&recommendAdapter.getDataList().size()>0){
                    LobbyListEntity lobbyListEntity = recommendAdapter.getDataList().get(currentParentPosition);
                    lobbyListEntity.shareCount=shareCount;
                    notifyDataChanged();
                }
            }
        }
    }

    /**
     * 点赞事件
     *
     * @param _id
     * @param movie_comment_user_id
     * @param commentLikeStatus     点赞结果
     */
    @Override
    public void onClickLike(String _id, int movie_comment_user_id, boolean commentLikeStatus) {
        // Logged before the status check, so taps on an already-liked comment are logged too.
        VCLogGlobal.getInstance().setActionLog("YP12", _id);
        // An already-liked comment gets only a toast and no request. Otherwise the like goes to
        // the presenter, and no row is changed here.
        if (commentLikeStatus) {
            ToastUtil.showToast(R.string.already_like_comment, 2000);
        } else {
            GetCommentLikeBody getCommentLikeBody = new GetCommentLikeBody();
            getCommentLikeBody.movie_comment_id = _id;
            // Every like request from this class uses type 1.
            getCommentLikeBody.type = 1;
            getCommentLikeBody.movie_comment_user_id = movie_comment_user_id;
            getCommentLikeBody.praise_user_id = userId;
            commentPresenter.commentLike(getCommentLikeBody);
        }
    }

    /**
     * 点击跳转到评论详情事件
     *
     * @param position
     * @param commentData
     */
    @Override
    public void onClickMessage(int position, LobbyListEntity commentData) {
        //跳转详情
        DetailCommentSplendidAndNormalEntity splendidAndNormalEntity = new DetailCommentSplendidAndNormalEntity();
        // Copies the row's fields into the entity that the detail screen receives. The position
        // extra is what the RESULT_OK branch of onActivityResult reads back.
        splendidAndNormalEntity.movieId = commentData.movieId;
        splendidAndNormalEntity.userId = commentData.userId;
        splendidAndNormalEntity.commentContent = commentData.commentContent;
        splendidAndNormalEntity.auditType = commentData.auditType;
        splendidAndNormalEntity.createDate = commentData.createDate;
        splendidAndNormalEntity.createDateStr = commentData.createDateStr;
        splendidAndNormalEntity.auditStatus = commentData.auditStatus;
        splendidAndNormalEntity.informStatus = commentData.informStatus;
        splendidAndNormalEntity.responseCount = commentData.responseCount;
        splendidAndNormalEntity.auditDate = commentData.auditDate;
        splendidAndNormalEntity.commentStatus = commentData.commentStatus;
        splendidAndNormalEntity.praiseCount = commentData.praiseCount;
        splendidAndNormalEntity.selfStatus = commentData.selfStatus;
        splendidAndNormalEntity.userPic = commentData.userPic;
        splendidAndNormalEntity.userGender = commentData.userGender;
        splendidAndNormalEntity.contentIndex = commentData.contentIndex;
        splendidAndNormalEntity.praise = commentData.praise;
        splendidAndNormalEntity.follow = commentData.follow;
        splendidAndNormalEntity._id = commentData._id;
        splendidAndNormalEntity.userNameStr = commentData.userNameStr;
        splendidAndNormalEntity.imagesUrl = commentData.imagesUrl;
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", splendidAndNormalEntity);
        intent.putExtra("FROM_LOBBY_JUMP", true);
        intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", position);
        intent.putExtra("FROM_PAGE_CODE", "X62");//记录上一个页面
        // Request code 0 routes the detail screen's result into onActivityResult.
        startActivityForResult(intent, 0);
    }


    //点击更多事件  举报与删除
    /**
     * 点击更多事件
     *
     * @param commentId       评论id
     * @param commentUserName 评论用户名称
     * @param auditType     释放自己的评论
     * @param position        当前position的位置
     */
    @Override
    public void onClickMore(final String commentId, final String commentUserName, final int auditType, final int position) {
        VCLogGlobal.getInstance().setActionLog("YP13");
        // auditType 0 offers a report action; any other value offers deletion.
        if (auditType == 0) {
            //举报
            CommentPopupWindow.choiceItem(getActivity(), auditType, R.string.report_title, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onCancleClick() {
                    VCLogGlobal.getInstance().setActionLog("YP16");
                }

                @Override
                public void onConfirmClick() {
                    VCLogGlobal.getInstance().setActionLog("YP14", commentId);
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("COMMENT_REPORT_ID", commentId);
                    intent.putExtra("COMMENT_REPORT_USER_NAME", commentUserName);
                    // Every report request from this class uses report type 1.
                    intent.putExtra("COMMENT_REPORT_TYPE", 1);
                    startActivity(intent);
                }
            });
        } else {
            CommentPopupWindow.choiceItem(getActivity(), auditType, R.string.delete, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onCancleClick() {
                    VCLogGlobal.getInstance().setActionLog("YP16");
                }

                @Override
                public void onConfirmClick() {
                    VCLogGlobal.getInstance().setActionLog("YP15");
                    if (NetworkUtil.isConnectNetwork(getActivity())) {
                        // The row is removed from the adapter before the delete request is sent,
                        // so the list changes at once.
                        recommendAdapter.remove(position);
                        notifyDataChanged();
                        GetAddOrDelCommentBody getAddOrDelCommentBody = new GetAddOrDelCommentBody();
                        getAddOrDelCommentBody._id = commentId;
                        // Type 2 is sent with the comment id for deletion.
                        getAddOrDelCommentBody.type = 2;
                        commentPresenter.addOrDelComment(getAddOrDelCommentBody);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            });
        }
    }

    /**
     * 点击影片跳转影片详情
     *
     * @param commentData
     */
    @Override
    public void onClickMovieDetail(LobbyListEntity commentData) {
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", commentData.movieId);
        intent.putExtra("MOVIE_TYPE", commentData.movieType);
        // Fixed category and source-page extras go with every movie-detail jump from this list.
        intent.putExtra("CATEGORY_ID", "-26");
        intent.putExtra("FROM_PAGE_CODE", "X62");//记录上一个页面
        startActivity(intent);
    }

    /**
     * 评论中的图片
     *
     * @param imagesData 图片布局数据
     */
    @Override
    public void onClickPicItem(DetailCommentSplendidAndNormalEntity imagesData, int position, int currentParentPosition) {
        //查看大图点击事件
        if (imagesData != null) {
            // Opens the preview only when connected. The parent row's current counts and like
            // status are copied out so the preview can show them; they stay "" and false if the
            // adapter has no rows.
            if (NetworkUtil.isConnectNetwork(getActivity())) {
                String shareCount = "";
                String responseCount = "";
                String praiseCount = "";
                boolean commentLikeStatus = false;
                if(recommendAdapter!=null&&recommendAdapter.getDataList()!=null&&recommendAdapter.getDataList().size()>0){
                    if(recommendAdapter.getDataList().get(currentParentPosition)!=null){
                        shareCount = recommendAdapter.getDataList().get(currentParentPosition).shareCount;
                        responseCount = recommendAdapter.getDataList().get(currentParentPosition).responseCount;
                        praiseCount = recommendAdapter.getDataList().get(currentParentPosition).praiseCount;
                        commentLikeStatus = recommendAdapter.getDataList().get(currentParentPosition).praise;
                    }
                }
                Intent intent = new Intent(getActivity(), CommentImagePreviewActivity.class);
                intent.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", imagesData);
                intent.putExtra("COMMENT_PIC_PREVIEW_POSITION", position);
                intent.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", currentParentPosition);
                intent.putExtra("COMMENT_SHARE_COUNT",shareCount);
                intent.putExtra("COMMENT_RESPONSE_COUNT",responseCount);
                intent.putExtra("COMMENT_PRAISE_COUNT",praiseCount);
                intent.putExtra("COMMENT_PRAISE_STATUS",commentLikeStatus);
                // Request code 0, so the preview's result codes 2, 3 and 4 come back to
                // onActivityResult.
                startActivityForResult(intent, 0);
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        }
    }

    /**
     * 点击分享
     *
     * @param commentData
     */
    @Override
    public void onClickShare(LobbyListEntity commentData) {
        // Held in a final local so the share result listener below can update this row.
        final LobbyListEntity lobbyListEntity=commentData;
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The share link template is read from SharedPreferences. If it is empty, the tap does
            // nothing at all, not even a toast.
            String shareCommentUrlKey = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");
            if (!TextUtils.isEmpty(shareCommentUrlKey)) {
                String channelNo = AppUtil.getChannelNo(PumpkinManager.getInstance().mContext);
                String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
                String appVersion = AppUtil.getVersion(PumpkinManager.getInstance().mContext);
                // Each placeholder in the template is swapped for a real value, for example
                // "<user_id>" becomes this fragment's userId and "<comment_id>" becomes the row's
                // _id.
                shareCommentUrlKey = shareCommentUrlKey.replace("<user_id>", "" + userId).replace("<movie_id>", "" + lobbyListEntity.movieId).replace("<comment_id>", lobbyListEntity._id).replace("<channel>", channelNo).replace("<device_id>", deviceId).replace("<app_version>", appVersion).replace("<platform>", String.valueOf(PumpkinParameters.platform)).replace("<platform_name>", "APH");
                // The icon width is a third of the screen and the height is 9/16 of that with
                // integer division; a 1080-pixel screen gives 360 by 202.
                int screenWidth = ScreenUtils.getScreenWidth(getActivity()) / 3;
                int screenHeight = screenWidth * 9 / 16;
                String shareIconUrl="";
                if(!TextUtils.isEmpty(lobbyListEntity.moviePicStr)){
                    shareIconUrl=lobbyListEntity.moviePicStr.replace("<width>",String.valueOf(screenWidth)).replace("<height>",String.valueOf(screenHeight));
                }else{
                    // With no movie picture, the user's picture is used at a fixed size of 80 by
                    // 80.
                    shareIconUrl=lobbyListEntity.userPic.replace("<width>",String.valueOf(80)).replace("<height>",String.valueOf(80));
                }
                //跳转分享
                UMShareUtils.showCommentShareDiaolog(getActivity(), shareCommentUrlKey, shareIconUrl, lobbyListEntity.userNameStr, lobbyListEntity.movieNameStr, lobbyListEntity.commentContent, String.valueOf(0), 0);
                // On a successful share, the share is recorded through the presenter and the row's
                // count is raised locally.
                UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                    @Override
                    public void onUMResult() {
                        //分享成功
                        CommitCommentShareBody commitCommentShareBody = new CommitCommentShareBody();
                        commitCommentShareBody.comment_id=lobbyListEntity._id;
                        commitCommentShareBody.user_id= UserInfoGlobal.getInstance().getUserId();
                        commitCommentShareBody.type=1;
                        commentPresenter.commitCommentShare(commitCommentShareBody);
                        // Count update: null or "" becomes "1", a count containing "W" or "w" is
                        // left as it is, and any other value is parsed and raised by one. Reaching
                        // exactly "10000" is rewritten as "1W", so "9999" becomes "1W".
                        if(lobbyListEntity.shareCount!=null){
                            if(!"".equals(lobbyListEntity.shareCount)){
                                if(lobbyListEntity.shareCount.contains("W")||lobbyListEntity.shareCount.contains("w")){

                                }else{
                                    int shareCount = Integer.valueOf(lobbyListEntity.shareCount);
                                    lobbyListEntity.shareCount=String.valueOf(shareCount + 1);
                                    if (lobbyListEntity.shareCount.equals("10000")) {
                                        lobbyListEntity.shareCount = "1W";
                                    }
                                }
                            }else{
                                lobbyListEntity.shareCount=String.valueOf(1);
                            }
                        }else{
                            lobbyListEntity.shareCount=String.valueOf(1);
                        }
                        notifyDataChanged();
                    }
                });
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * 点击头像事件
     *
     * @param userId
     */
    @Override
    public void onClickUserHead(int userId) {
        // This userId parameter hides the field and is the id of the user whose avatar was tapped.
        VCLogGlobal.getInstance().setActionLog("YP17", userId+"");
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            Intent intent = new Intent(getActivity(), FriendsInfoActivity.class);
            intent.putExtra("COMMENT_USER_ID", userId);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * 收藏影片
     *
     * @param lobbyListEntity
     * @param imageView
     */
    @Override
    public void onCollectMovie(LobbyListEntity lobbyListEntity, MovieAnimationImageView imageView) {
        VCLogGlobal.getInstance().setActionLog("YP1");
        // A null row shows an error toast and stops before any network check.
        if (lobbyListEntity == null) {
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
        // Kept in a field so collectSuccessTask animates this view. A second tap before success
        // replaces it.
        collectAnimation = imageView;
        try {
            // The favorite is saved or updated locally, matched on movie_id.
            Favorite favorite = DataUtils.getCommentFavorite(lobbyListEntity);
            favorite.saveOrUpdateAsync("movie_id = ?", String.valueOf(favorite.movie_id));
            UserFavoriteEntity userFavoriteEntity = new UserFavoriteEntity();
            UserFavorite userFavorite = new UserFavorite();
            userFavorite.movie_id=lobbyListEntity.movieId;
            // State 1 is the value sent in the collect message built below.
            userFavorite.state= 1;
            userFavorite.user_id=UserInfoGlobal.getInstance().getUserId();
            userFavoriteEntity.content=userFavorite;
            userFavoriteEntity.device_id= UserInfoGlobal.getInstance().getmDeviceId();
            userFavoriteEntity.msg_type= "collection_movie";
            String message = MqttMessageFormat.collectionMovie(String.valueOf(userFavorite.user_id), String.valueOf(userFavoriteEntity.device_id), String.valueOf(userFavorite.movie_id), String.valueOf(userFavorite.state));
            // Sent over MQTT as an OPERATE message. The animation starts only after the send
            // succeeds, posted through messageHandler so it runs on the handler's looper and not
            // on the callback's thread.
            PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(message, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                @Override
                public void receiveMessage(String receivedText, MqttMessage mqttMessage) {

                }

                @Override
                public void sendMessageSuccess(int messageId, MQTT.message_type type) {
                    new Thread() {
                        public void run() {
                            messageHandler.post(collectSuccessTask);
                        }
                    }.start();
                }
            });
        } catch (Exception localException) {
            // Any exception while building or sending is only printed; the user sees no message.
            localException.printStackTrace();
        }
    }


    /**
     * 请求失败接口
     *
     * @param errorMsg
     * @param errorCode
     */
    @Override
    public void onFailed(String errorMsg, int errorCode) {
        // Error code 0 is a failed list load and 1 carries a message to show. For any other code,
        // only the dialog is hidden.
        dismissProgressDialog();
        // A failed list load gives back the page a load-more advanced to.
        if (errorCode == 0) {
            // Only a failed load-more, with the footer Loading and a page above 0, is rolled back.
            // If page 2 fails, pageNumber returns to 1 and the next scroll asks for page 2 again.
            if (RecyclerViewStateUtils.getFooterViewState(recommendRecyclerView) == LoadingFooter.State.Loading && pageNumber > FIRST_PAGE_NUMBER) {
                pageNumber--;
            }
            messageHandler.sendEmptyMessage(MSG_FOOTER_RESET);
        }
        if (errorCode == 1) {
            ToastUtil.showToast(errorMsg, 2000);
        } else if (errorCode == 0) {
            // The empty layout is shown on any failed list load, even when earlier pages are
            // already listed.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.lobby_no_lastest);
            emptyText.setText(R.string.no_comment);
        }
    }

    @Override
    protected void retry() {
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            // Retry always starts again from the first page, so the reply replaces the rows.
            pageNumber = FIRST_PAGE_NUMBER;
            showProgressDialog(getActivity());
            GetLobbyListBody getLobbyListBody = new GetLobbyListBody();
            getLobbyListBody.page_count = 30;
            getLobbyListBody.page_number = pageNumber;
            getLobbyListBody.user_id = userId;
            getLobbyListBody.tab_type = "latest";
            commentPresenter.getLobbyList(getLobbyListBody);
        } else {
            stateView.showRetry();
        }
    }

    /**
     * 评论分享成功
     * @param getCommentLikeResult
     */
    @Override
    public void commitCommentShareSuccess(CommentShareResult getCommentLikeResult) {

    }

    public void setStick() {
        if (recommendRecyclerView != null) {
            // Jumps to the top, then asks for the refresh indicator after a 100 ms delay.
            recommendRecyclerView.scrollToPosition(0);
            messageHandler.sendEmptyMessageDelayed(MSG_SET_REFRESHING, 100);
        }
    }

    /**
     * Runs on the looper of the thread that created it. handleMessage works on the fragment's
     * fields directly and uses the weak reference only to skip messages once it returns null.
     */
    private class MessageHandler extends Handler {

        private WeakReference<NewestCommentFragment> fragmentRef;

        private MessageHandler(NewestCommentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewestCommentFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    // Drops any queued duplicates so a burst of replies is applied once.
                    messageHandler.removeMessages(MSG_REFRESH_DATA);
                    // During a pending refresh, the adapter's data is cleared before the new page
                    // is set.
                    if(loadingMore){
                        recommendAdapter.cleanData();
                    }

                    // A non-null latest page replaces every row, and the list is notified in
                    // between.
                    if(lobbyList!=null){
                        recommendAdapter.clear();
                        notifyDataChanged();
                        recommendAdapter.setDataList(lobbyList);
                    }

                    if (loadingMore){
                        loadingMore = false;
                        recommendRecyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recommendRecyclerView, LoadingFooter.State.Normal);
                    notifyDataChanged();
                    // The pending flag is consumed here, turning the refresh indicator back on
                    // once.
                    if(pendingRefresh) {
                        pendingRefresh = false;
                        recommendRecyclerView.setRefreshing(true);
                    }
                    break;
                case MSG_APPEND_DATA:
                    messageHandler.removeMessages(MSG_APPEND_DATA);
                    // When a pending refresh meets a later page, the existing rows are cleared
                    // before that page is added.
                    if(loadingMore){
                        recommendAdapter.clear();
                    }

                    // 数据不为空
                    if (lobbyList != null && lobbyList.size() > 0) {
                        // Only a non-empty page is added, after the rows already shown.
                        recommendAdapter.addAll(lobbyList);
                    }
                    if (loadingMore) {
                        loadingMore = false;
                        recommendRecyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recommendRecyclerView, LoadingFooter.State.Normal);
                    break;
                case MSG_FOOTER_RESET:
                    messageHandler.removeMessages(MSG_FOOTER_RESET);
                    // Ends a pending refresh and resets the footer; the rows stay as they are.
                    if (loadingMore) {
                        loadingMore = false;
                        recommendRecyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recommendRecyclerView, LoadingFooter.State.Normal);
                    notifyDataChanged();
                    break;
                case MSG_SET_REFRESHING:
                    // Only shows the refresh indicator.
                    recommendRecyclerView.setRefreshing(true);
                    break;
                default:
                    break;
            }
        }
    }
}
