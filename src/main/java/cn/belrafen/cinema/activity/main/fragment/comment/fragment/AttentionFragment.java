/*
 * Shows the "follow" tab of the comment lobby as a single-column pull-to-refresh list that loads
 * pages of 30 entries through the presenter. The presenter answers through getLobbyListSuccess and
 * onFailed, which store the page and post a message to FragmentHandler, where the adapter is
 * actually changed. The fields pageNumber, isRefreshing and isEnd are shared by the refresh
 * listener, the load-more listener, the callbacks and the handler, and they keep a refresh and a
 * load-more from both acting on the same page counter. Taps on a row open the profile, report or
 * delete, like, detail, image preview, movie detail, share and collect flows. Results from the
 * detail and preview screens patch the tapped row's counters in place.
 */
package cn.belrafen.cinema.activity.main.fragment.comment.fragment;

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

public class AttentionFragment extends BaseFragment2 implements RecommendAdapter.OnRecommentCommentClickListener, ICommentView {
    
    /**
     * Message codes for FragmentHandler: append a later page, finish an empty or failed load,
     * replace the list with page 0, and start the refresh indicator.
     */
    private static final int MSG_APPEND_DATA = 10001;

    private static final int MSG_LOAD_FAILED = 10002;

    private static final int MSG_REFRESH_DATA = 10003;

    private static final int MSG_SET_REFRESHING = 10004;

    /**
     * The detail screen and the image preview screen both use this request code, so
     * onActivityResult tells their replies apart by resultCode alone.
     */
    private static final int REQUEST_CODE_COMMENT = 0;
    
    /**
     * Sent as page_count in every request. The load-more footer uses (pageNumber + 1) * PAGE_SIZE
     * as its item count, so with pageNumber 2 it is told 90.
     */
    private static final int PAGE_SIZE = 30;
    
    /**
     * Bound to the thread that creates the fragment. Every list change from a network reply goes
     * through it.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    
    private LRecyclerView recyclerView;
    
    private RecommendAdapter adapter;
    
    private LRecyclerViewAdapter recyclerAdapter = null;
    
    private ICommentPresenter presenter;
    
    private GridLayoutManager layoutManager;
    
    /**
     * Zero-based page index. When a reply arrives, 0 means the list is replaced and any higher
     * value means the rows are appended.
     */
    private int pageNumber = 0;//分页的时候是第几页数据
    
    private ImageView emptyImage;
    
    private TextView emptyText;
    
    private int userId;//用户id
    
    /**
     * Set only by pull-to-refresh and cleared by the handler. While it is true, load-more requests
     * are ignored.
     */
    private boolean isRefreshing = false;//true标识正在刷新数据中 false标识没有刷新数据

    /**
     * When true after page 0 has been shown, the handler turns it off and starts the refresh
     * indicator once more.
     */
    private boolean pendingRefresh = false;//true标识要刷新
    
    private RelativeLayout emptyLayout;
    
    /**
     * The newest non-empty page from the presenter, written just before a message is posted and
     * read by the handler.
     */
    private List<LobbyListEntity> lobbyList;
    
    /**
     * Set after any empty reply and cleared by pull-to-refresh. While it is true, load-more only
     * shows the end footer and sends no request.
     */
    private boolean isEnd = false;
    
    private boolean hasLoaded = false;
    
    //标识用户触发了下拉刷新
    private boolean isRefreshRequested = false;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recomment;
    }

    @Override
    public void initView(View inflate) {
        // The presenter must exist before initData and the list listeners run, because all of them
        // call it.
        presenter = new CommentPresenterImpl(this);
        userId = UserInfoGlobal.getInstance().getUserId();
        emptyImage = inflate.findViewById(R.id.image_empty);
        emptyText = inflate.findViewById(R.id.text_empty);
        emptyLayout = inflate.findViewById(R.id.empty_layout);
        recyclerView = inflate.findViewById(R.id.recomment_recycler);
        // A span count of 1 gives a plain one-column list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        adapter = new RecommendAdapter(getActivity());
        adapter.setOnRecommentCommentClickListener(this);
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setRefreshing(true);
        //设置下拉刷新事件
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshRequested = true;
                // If a load-more is in flight, the refresh gives up at once. Resetting pageNumber
                // to 0 here would make that load-more's reply be treated as page 0, and it would
                // replace the list.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    recyclerView.refreshComplete();
                    return;
                }
                // A second pull while a refresh is still outstanding only closes the indicator and
                // sends no new request.
                if (isRefreshing) {
                    recyclerView.refreshComplete();
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                if (NetworkUtil.isNetworkValidate(getActivity())) {
                    // The end flag is cleared so that loading more works again once page 0 is
                    // back.
                    isEnd = false;
                    recyclerAdapter.notifyDataSetChanged();
                    isRefreshing = true;
                    // Page 0 makes the reply go through MSG_REFRESH_DATA, which replaces the rows
                    // instead of appending them.
                    pageNumber = 0;
                    GetLobbyListBody listBody = new GetLobbyListBody();
                    listBody.page_count = PAGE_SIZE; //每页显示数据的条数
                    listBody.page_number = pageNumber;
                    listBody.user_id = userId;
                    listBody.tab_type = "follow";
                    presenter.getLobbyList(listBody);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    recyclerView.refreshComplete();
                }
            }
        });
        //设置底部加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // Load-more does nothing while a page is loading or a refresh is outstanding, so
                // at most one list request is open at a time.
                if (state == LoadingFooter.State.Loading || isRefreshing) {
                    return;
                }
                if (!isEnd) {
                    if (NetworkUtil.isNetworkValidate(getActivity())) {
                        // The footer is set to Loading before pageNumber is raised. For example,
                        // at page 0 the footer is told 30 and the request asks for page 1. If that
                        // request fails, onFailed sees the Loading footer and steps back to page
                        // 0.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        pageNumber++;
                        GetLobbyListBody listBody = new GetLobbyListBody();
                        listBody.page_count = PAGE_SIZE; //每页显示数据的条数
                        listBody.page_number = pageNumber;
                        listBody.user_id = userId;
                        listBody.tab_type = "follow";
                        presenter.getLobbyList(listBody);
                    } else {
                        if (state == LoadingFooter.State.Loading || isRefreshing) {
                            isRefreshing = false;
                            recyclerView.refreshComplete();
                            refreshAdapter();
                        }
                        // When offline, the footer is removed and pageNumber is left alone, so the
                        // next attempt asks for the same page.
                        recyclerView.removeFooter();
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    }
                } else {
                    // The end is reached: the footer shows TheEnd and no request is sent.
                    RecyclerViewStateUtils.setPayRecordFooterViewState(getActivity(), recyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the current pageNumber, which is 0 on a fresh fragment, and shows a
        // progress dialog. With no connection it shows the retry view instead.
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            showProgressDialog(getActivity());
            GetLobbyListBody listBody = new GetLobbyListBody();
            listBody.page_count = PAGE_SIZE; //每页显示数据的条数
            listBody.page_number = pageNumber;
            listBody.user_id = userId;
            listBody.tab_type = "follow";
            presenter.getLobbyList(listBody);
        } else {
            stateView.showRetry();
        }
    }
    
    @Override
    protected View getStateViewRetryView() {
        // The list itself acts as the view the state view swaps with its retry screen.
        return recyclerView;
    }

    /**
     *  根据大厅的大厅数据返回的来源显示不同的页面，有可能显示空数据，或者显示详情评论等页面
     * @param result
     */
    @Override
    public void getLobbyListSuccess(LobbyListResult result) {
        // The dialog is dismissed and content is shown on every reply, empty or not.
        dismissProgressDialog();
        stateView.showContent();
        if (result == null || result.content == null || result.content.size() == 0) {
            // An empty page 0 clears the rows and shows the "no attention" placeholder. An empty
            // later page keeps the rows already shown. In both cases isEnd is set, so load-more
            // stops until the next pull-to-refresh.
            if (pageNumber == 0) {
                //清除数据源
                adapter.clear();
                refreshAdapter();
                emptyLayout.setVisibility(View.VISIBLE);
                //没数据显示没有频道列表
                emptyImage.setImageResource(R.drawable.no_attention);
                emptyText.setText(R.string.no_attention);
            }
            // This message closes any refresh indicator and puts the footer back to Normal.
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
            isEnd = true;
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The page is stored before the message is posted, because the handler reads this
            // field and not the message.
            lobbyList = result.content;
            // Only page 0 replaces the list. For example, after two load-mores pageNumber is 2 and
            // the reply is appended.
            if (pageNumber == 0) {
                handler.sendEmptyMessage(MSG_REFRESH_DATA);
            } else {
                handler.sendEmptyMessage(MSG_APPEND_DATA);
            }
        }
    }

    /**
     * 网络请求异常的返回
     * @param error 报错信息
     * @param errorType 1提示报错信息 0显示空页面
     */
    @Override
    public void onFailed(final String error, int errorType) {
        dismissProgressDialog();
        // A failed list load gives back the page a load-more had moved forward to, and the refresh
        // flag and footer are reset on the handler.
        if (errorType == 0) {
            // Example: a load-more moved pageNumber from 1 to 2 and then failed, so it returns to
            // 1 and the next load-more asks for page 2 again. A failed refresh or first load, with
            // pageNumber at 0, changes nothing.
            if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading && pageNumber > 0) {
                pageNumber--;
            }
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        // Type 1 only shows the server text. It leaves the refresh indicator and footer as they
        // are. Type 0 shows the empty placeholder even if rows are still listed. Any other type
        // does nothing beyond dismissing the dialog.
        if (errorType == 1) {
            ToastUtil.showToast(error, 2000);
        } else if (errorType == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            //没数据显示没有频道列表
            emptyImage.setImageResource(R.drawable.no_attention);
            emptyText.setText(R.string.no_attention);
        }
    }

    /**
     * The share reply is not used. onClickShare has already raised the local share count when the
     * share dialog reported back.
     */
    @Override
    public void commitCommentShareSuccess(CommentShareResult result) {

    }

    @Override
    public void getCommentLikeSuccess(CommentLikeResult result) {

    }

    /**
     *  删除评论成功之后的回调
     * @param result
     */
    @Override
    public void getAddOrDelCommentSuccess(AddOrDelCommentResult result) {
        // Only a content code of 3003 counts as a successful delete. A null result, null content
        // or any other code shows the failure toast. The row was already removed locally before
        // the request, and this callback does not add it back.
        if (result == null || result.content == null || result.content.code != 3003) {
            ToastUtil.showToast(R.string.delete_comment_fail, 2000);
        } else {
            ToastUtil.showToast(R.string.delete_comment_success, 2000);
        }
    }


    /**
     * Applies list results on the handler's thread. It stops early once the weakly held fragment
     * has been collected.
     */
    private class FragmentHandler extends Handler {
        
        private WeakReference<AttentionFragment> fragmentRef;
        
        private FragmentHandler(AttentionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AttentionFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_APPEND_DATA:
                    // Pending messages of the same kind are dropped. A burst of replies is
                    // therefore applied once, using whatever lobbyList holds at that moment.
                    handler.removeMessages(MSG_APPEND_DATA);
                    // If a refresh is flagged, the old rows are cleared first, so the page
                    // replaces them instead of following them.
                    if (isRefreshing) {
                        adapter.clear();
                    }
                    //获取到新的数据之后给到adapter，用于刷新数据
                    if (lobbyList != null && lobbyList.size() > 0) {
                        adapter.addAll(lobbyList);
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    // Putting the footer back to Normal lets the next load-more through the
                    // Loading check.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                case MSG_LOAD_FAILED:
                    handler.removeMessages(MSG_LOAD_FAILED);
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    // The wrapper is notified so that an empty or unchanged list is redrawn with
                    // the new footer state.
                    refreshAdapter();
                    break;
                //设置刷新
                case MSG_REFRESH_DATA:
                    handler.removeMessages(MSG_REFRESH_DATA);
                    if (isRefreshing) {
                        adapter.cleanData();
                    }
                    // The rows are cleared and the wrapper is notified before the new list is set,
                    // so old and new page-0 rows are never shown together.
                    if (lobbyList != null) {
                        adapter.clear();
                        refreshAdapter();
                        adapter.setDataList(lobbyList);
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    refreshAdapter();
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        recyclerView.setRefreshing(true);
                    }
                    break;
                case MSG_SET_REFRESHING:
                    // Posted by setStick 100 ms after it scrolls to the top.
                    recyclerView.setRefreshing(true);
                    break;
            }
        }
    }

    private void refreshAdapter() {
        // Notifies the LRecyclerViewAdapter wrapper, which is the adapter actually set on the
        // RecyclerView.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 点击头像跳转到用户详情界面
     * @param user_id : 用户评论的用户id
     */
    @Override
    public void onClickUserHead(int user_id) {
        // The action is logged with the user id as text before the network check, so it is logged
        // even when offline.
        VCLogGlobal.getInstance().setActionLog("YP17", "" + user_id);
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            Intent intent = new Intent(getActivity(), FriendsInfoActivity.class);
            intent.putExtra("COMMENT_USER_ID", user_id);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    public void onClickMore(final String commentId, final String user_name, int type, final int position) {
        VCLogGlobal.getInstance().setActionLog("YP13");
        //type：0标识评论不是本人 1标识评论是本人
        if (type == 0) {
            // Someone else's comment gets a report or cancel popup. The user's own comment gets a
            // delete or cancel popup.
            CommentPopupWindow.choiceItem(getActivity(), type, R.string.report_title, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onCancleClick() {
                    //点击取消
                    VCLogGlobal.getInstance().setActionLog("YP16");
                }

                @Override
                public void onConfirmClick() {
                    //进入到举报页面
                    VCLogGlobal.getInstance().setActionLog("YP14", commentId);
                    // The report screen receives the comment id, the author's name and report type
                    // 1.
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("COMMENT_REPORT_ID", commentId);
                    intent.putExtra("COMMENT_REPORT_USER_NAME", user_name);
                    intent.putExtra("COMMENT_REPORT_TYPE", 1);
                    startActivity(intent);
                }
            });
        } else {
            //点击删除按钮
            CommentPopupWindow.choiceItem(getActivity(), type, R.string.delete, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onCancleClick() {
                    VCLogGlobal.getInstance().setActionLog("YP16");
                }

                @Override
                public void onConfirmClick() {
                    //调用接口进行删除
                    VCLogGlobal.getInstance().setActionLog("YP15");
                    if (NetworkUtil.isConnectNetwork(getActivity())) {
                        // The row is removed at the position it had when tapped, before the delete
                        // request is sent. Type 2 in the body is what this screen sends to delete
                        // a comment.
                        adapter.remove(position);
                        refreshAdapter();
                        GetAddOrDelCommentBody commentBody = new GetAddOrDelCommentBody();
                        commentBody._id = commentId;
                        commentBody.type = 2;
                        presenter.addOrDelComment(commentBody);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            });
        }
    }

    @Override
    public void onClickLike(String movie_comment_id, int comment_senduser_id, boolean hasLiked) {
        VCLogGlobal.getInstance().setActionLog("YP12", movie_comment_id);
        // An already-liked comment only shows a toast. Otherwise a like request with type 1 is
        // sent. The row's own like state is not changed here.
        if (hasLiked) {
            ToastUtil.showToast(R.string.already_like_comment, 2000);
        } else {
            GetCommentLikeBody likeBody = new GetCommentLikeBody();
            likeBody.movie_comment_id = movie_comment_id;
            likeBody.type = 1;
            likeBody.movie_comment_user_id = comment_senduser_id;
            likeBody.praise_user_id = userId;
            presenter.commentLike(likeBody);
        }
    }

    /**
     * 点击评论详情跳转到详情界面 显示部分：评论头像、评论用户名、评论内容、评论图片、评论更多回复数据、评论的点赞次数、评论的分享次数
     * @param entity
     */
    @Override
    public void onClickMessage(int pareent_position, LobbyListEntity entity) {
        //跳转到详情界面
        DetailCommentSplendidAndNormalEntity messageEntity = new DetailCommentSplendidAndNormalEntity();
        // Fields are copied one by one into the detail entity. Fields not listed here, such as
        // shareCount, movieType and the movie picture, are not passed to the detail screen.
        messageEntity.movieId = entity.movieId;
        messageEntity.userId = entity.userId;
        messageEntity.commentContent = entity.commentContent;
        messageEntity.auditType = entity.auditType;
        messageEntity.createDate = entity.createDate;
        messageEntity.createDateStr = entity.createDateStr;
        messageEntity.auditStatus = entity.auditStatus;
        messageEntity.informStatus = entity.informStatus;
        messageEntity.responseCount = entity.responseCount;
        messageEntity.auditDate = entity.auditDate;
        messageEntity.commentStatus = entity.commentStatus;
        messageEntity.praiseCount = entity.praiseCount;
        messageEntity.selfStatus = entity.selfStatus;
        messageEntity.userPic = entity.userPic;
        messageEntity.userGender = entity.userGender;
        messageEntity.contentIndex = entity.contentIndex;
        messageEntity.praise = entity.praise;
        messageEntity.follow = entity.follow;
        messageEntity._id = entity._id;
        messageEntity.userNameStr = entity.userNameStr;
        messageEntity.imagesUrl = entity.imagesUrl;
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", messageEntity);
        intent.putExtra("FROM_LOBBY_JUMP", true);//用于判断是从大厅进去的
        //FROM_LOBBY_JUMP_COMMENT_POSITION为详情界面跳转到主界面时候的 传递数据 ，需要得到当前点击的是哪一条数据
        intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", pareent_position);
        intent.putExtra("FROM_PAGE_CODE", "X62");
        startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }
    
    /**
     * activity之间的传递数据的接收回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are told apart by resultCode: 2 means liked, -1 (RESULT_OK) carries a new reply
        // count, 3 carries like state, like count and reply count, and 4 carries the share count.
        // Each looks up the row at parentPosition, which falls back to 0. The index must still
        // point into the adapter's current list.
        if (requestCode == REQUEST_CODE_COMMENT) {
            // A like adds one to the text count. For example, "12" becomes "13", and a null or ""
            // count becomes "1". A count with a W or w suffix is left as it is. Any other
            // non-numeric text makes Integer.valueOf throw.
            if (resultCode == 2) {
                boolean appraiseStatus = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int parentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                if (appraiseStatus) {
                    if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                        LobbyListEntity entity = adapter.getDataList().get(parentPosition);
                        entity.praise = true;
                        if (entity.praiseCount != null) {
                            if ("".equals(entity.praiseCount)) {
                                entity.praiseCount = String.valueOf(1);
                            } else {
                                boolean hasWan = entity.praiseCount.contains("W") || entity.praiseCount.contains("w");
                                if (!hasWan) {
                                    int num = Integer.valueOf(entity.praiseCount);
                                    entity.praiseCount = String.valueOf(num + 1);
                                }
                            }
                        } else {
                            entity.praiseCount = String.valueOf(1);
                        }
                        //刷新界面数据
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == -1) {
                //从详情界面进行改变, resultCode 标识从详情界面返回数据至lobbyfragment的显示数据回调，标识点赞和分享次数没有改变
                int parentPosition = data.getIntExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", 0);
                // The reply count is replaced by the detail screen's string. It is null if that
                // extra was not set.
                String replayCount = data.getStringExtra("comment_num");
                if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                    LobbyListEntity sourceEntity = adapter.getDataList().get(parentPosition);
                    sourceEntity.responseCount = replayCount;
                    //刷新界面数据
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 3) {
                // The row's like state, like count and reply count are all overwritten with the
                // values sent back, without any counting.
                boolean appraiseStatus = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int parentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String replayCount = data.getStringExtra("comment_num");
                String praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
                if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                    LobbyListEntity sourceEntity = adapter.getDataList().get(parentPosition);
                    sourceEntity.praise = appraiseStatus;
                    sourceEntity.praiseCount = praiseCount;
                    sourceEntity.responseCount = replayCount;
                    //刷新界面数据
                    refreshAdapter();
                }
            } else if (resultCode == 4) {
                // Only the share count is overwritten.
                int parentPosition = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String shareCount = data.getStringExtra("COMMENT_SHARE_COUNT");
                if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0)) {
                    LobbyListEntity sourceEntity = adapter.getDataList().get(parentPosition);
                    sourceEntity.shareCount = shareCount;
                    refreshAdapter();
                }
            }
        }
    }

    /**
     * 点击评论列表图片跳转到图片预览界面
     * @param commentContentPic 评论预览图片信息
     * @param position 当前的评论item对应的评论列表的位置
     */
    @Override
    public void onClickPicItem(DetailCommentSplendidAndNormalEntity commentContentPic, int position, int parentPosition) {
        // A null picture entity is ignored without any message.
        if (commentContentPic != null) {
            if (NetworkUtil.isConnectNetwork(getActivity())) {
                String shareCount = "";//点击图片被分享的次数
                String replayCount = "";
                String praiseCount = "";
                boolean isAppraise = false;
                // If the row cannot be read, empty counts and "not liked" are passed to the
                // preview.
                if ((adapter != null) && (adapter.getDataList() != null) && (adapter.getDataList().size() > 0) && (adapter.getDataList().get(parentPosition) != null)) {
                    shareCount = adapter.getDataList().get(parentPosition).shareCount;
                    replayCount = adapter.getDataList().get(parentPosition).responseCount;
                    praiseCount = adapter.getDataList().get(parentPosition).praiseCount;
                    isAppraise = adapter.getDataList().get(parentPosition).praise;
                }
                //跳转到图片预览界面中
                Intent intent = new Intent(getActivity(), CommentImagePreviewActivity.class);
                intent.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", commentContentPic);//评论图片内容
                intent.putExtra("COMMENT_PIC_PREVIEW_POSITION", position);//评论图片内容对应当前的item的位置
                intent.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", parentPosition);//评论图片内容对应父内容的位置
                intent.putExtra("COMMENT_SHARE_COUNT", shareCount);//该评论被分享的次数
                intent.putExtra("COMMENT_RESPONSE_COUNT", replayCount);//该评论应该的回复次数
                intent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);//该评论应该的点赞次数
                intent.putExtra("COMMENT_PRAISE_STATUS", isAppraise);//该评论是否被点赞
                // The same request code is used as for the detail screen, so the preview's reply
                // lands in onActivityResult too.
                startActivityForResult(intent, REQUEST_CODE_COMMENT);
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        }
    } 

    /**
     * 大厅进入电影详情的跳转
     * @param bundle
     */
    @Override
    public void onClickMovieDetail(LobbyListEntity bundle) {
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        // The movie detail screen gets the row's movie id and type. The parameter named bundle is
        // the tapped lobby entity.
        intent.putExtra("MOVIE_ID", bundle.movieId);
        intent.putExtra("MOVIE_TYPE", bundle.movieType);
        intent.putExtra("CATEGORY_ID", "-26");//大厅固定categoryId传-26
        intent.putExtra("FROM_PAGE_CODE", "X62");
        startActivity(intent);
    }

    /**
     * 点击分享按钮的回调
     */
    @Override
    public void onClickShare(final LobbyListEntity entity) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Sharing goes ahead only when a share URL template is stored. With an empty template
            // nothing happens and no toast is shown.
            String shareUrl = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");
            if (!TextUtils.isEmpty(shareUrl)) {
                PumpkinManager.getInstance();
                String channel = AppUtil.getChannelNo(PumpkinManager.mContext);
                String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
                PumpkinManager.getInstance();
                String versionName = AppUtil.getVersion(PumpkinManager.mContext);
                // Each placeholder in the template is replaced in turn. For example, "<user_id>"
                // becomes "42" for user 42, and "<platform_name>" always becomes "APH".
                shareUrl = shareUrl.replace("<user_id>", "" + userId);
                shareUrl = shareUrl.replace("<movie_id>", "" + entity.movieId);
                shareUrl = shareUrl.replace("<comment_id>", entity._id);
                shareUrl = shareUrl.replace("<channel>", channel);
                shareUrl = shareUrl.replace("<device_id>", deviceId);
                shareUrl = shareUrl.replace("<app_version>", versionName);
                shareUrl = shareUrl.replace("<platform>", "" + PumpkinParameters.platform);
                shareUrl = shareUrl.replace("<platform_name>", "APH");
                // The preview image is one third of the screen wide and 16:9. For example, a
                // screen 1080 wide gives 360 by 202, because 3240 / 16 is cut down to 202.
                int picWidth = ScreenUtils.getScreenWidth(getActivity()) / 3;
                int pciHigit = picWidth * 9 / 16;
                String imageUrl;
                if (!TextUtils.isEmpty(entity.moviePicStr)) {
                    imageUrl = entity.moviePicStr.replace("<width>", String.valueOf(picWidth)).replace("<height>", String.valueOf(pciHigit));
                } else {
                    // With no movie picture, the author's avatar at 80 by 80 is used. This branch
                    // needs userPic to be non-null.
                    imageUrl = entity.userPic.replace("<width>", String.valueOf(80)).replace("<height>", String.valueOf(80));
                }

                UMShareUtils.showCommentShareDiaolog(getActivity(), shareUrl, imageUrl, entity.userNameStr, entity.movieNameStr, entity.commentContent, String.valueOf(0), 0);
                // The result listener is registered after the dialog is opened. Its callback
                // reports the share and updates the row.
                UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                    @Override
                    public void onUMResult() {
                        //调用接口进行分享回调
                        CommitCommentShareBody shareBody = new CommitCommentShareBody();
                        // The share is reported to the server and the local count is raised
                        // straight away, without waiting for the reply.
                        shareBody.comment_id = entity._id;
                        shareBody.user_id = UserInfoGlobal.getInstance().getUserId();
                        shareBody.type = 1;
                        presenter.commitCommentShare(shareBody);
                        //调用完接口之后，刷新本地数据
                        if (entity.shareCount != null) {
                            // Example: "41" becomes "42", a null or "" count becomes "1", and
                            // "9999" becomes "10000", which is then shown as "1W". Counts that
                            // already carry a W or w are left as they are.
                            if ("".equals(entity.shareCount)) {
                                entity.shareCount = String.valueOf(1);
                            } else {
                                boolean hasWn = entity.shareCount.contains("W") || entity.shareCount.contains("w");
                                if (!hasWn) {
                                    int num = Integer.valueOf(entity.shareCount);
                                    entity.shareCount = String.valueOf(num + 1);
                                    if (entity.shareCount.equals("10000")) {
                                        entity.shareCount = "1W";
                                    }
                                }
                            }
                        } else {
                            entity.shareCount = String.valueOf(1);
                        }
                        refreshAdapter();
                    }
                });
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }
    
    /**
     *  外部设置对应的点击则需要滑动到固定的位置，并且需要对应的刷新状态
     */
    public void setStick() {
        // Scrolls to the top and, 100 ms later, starts the refresh indicator through the handler.
        // Before the view exists, it does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            handler.sendEmptyMessageDelayed(MSG_SET_REFRESHING, 100);
        }
    }

    /**
     * The image view from the most recent collect tap. The success runnable animates whichever
     * view is stored here when it runs.
     */
    private MovieAnimationImageView animationImage;

    /**
     *  点击评论收藏缩放动画的入口
     * @param bundle
     * @param movieAnimationImageView
     */
    @Override
    public void onCollectMovie(LobbyListEntity bundle, MovieAnimationImageView movieAnimationImageView) {
        VCLogGlobal.getInstance().setActionLog("YP1");
        if (bundle != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                animationImage = movieAnimationImageView;
                try {
                    // The favorite is saved locally, keyed on movie_id = ?, before the MQTT
                    // message is sent, so the local record exists even if sending fails. An
                    // exception from any step is only printed.
                    Favorite favorite = DataUtils.getCommentFavorite(bundle);
                    favorite.saveOrUpdateAsync(new String[]{"movie_id = ?", String.valueOf(favorite.movie_id)});
                    UserFavoriteEntity favoriteEntity = new UserFavoriteEntity();
                    UserFavorite userFavorite = new UserFavorite();
                    userFavorite.movie_id = bundle.movieId;
                    userFavorite.state = 1;
                    userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                    favoriteEntity.content = userFavorite;
                    favoriteEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                    favoriteEntity.msg_type = "collection_movie";
                    // The message is built from the user id, device id, movie id and state 1, each
                    // as a string.
                    String collectMsg = MqttMessageFormat.collectionMovie(String.valueOf(userFavorite.user_id),
                            String.valueOf(favoriteEntity.device_id),
                            String.valueOf(userFavorite.movie_id),
                            String.valueOf(userFavorite.state));
                    // Sent as an OPERATE message. Incoming messages on this listener are ignored,
                    // and only a successful send triggers the animation.
                    PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(collectMsg, MQTT.message_type.OPERATE,
                            new MQTTClient.MQTTReceiveListener() {
                                @Override
                                public void receiveMessage(String namespace, MqttMessage message) {

                                }

                                @Override
                                public void sendMessageSuccess(int msgid, MQTT.message_type messageType) {
                                    //收藏的动画效果
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            handler.post(collectSuccessRunnable);
                                        }
                                    }.start();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        } else {
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
        }

    }

    /**
     * Plays the collect-success animation on the view stored by the latest onCollectMovie call.
     */
    Runnable collectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            animationImage.collectSuccess();
        }
    };
}
