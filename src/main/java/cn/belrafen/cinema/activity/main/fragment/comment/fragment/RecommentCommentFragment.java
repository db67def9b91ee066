/*
 * Shows the "recommend" tab's comment list in a pull-to-refresh recycler view that loads 30 items
 * per page. Each load goes through the presenter, which calls back getLobbyListSuccess or
 * onFailed. A successful page is kept in pendingList and applied later through FragmentHandler:
 * page 0 replaces the list, later pages are appended, and an empty page marks the end. pageNumber,
 * isRefreshing and hasNoMore are shared by the refresh and load-more listeners, the callbacks and
 * the handler, and they keep requests from overlapping. Item actions forwarded by the adapter open
 * other screens, send likes, shares, deletes or MQTT collect messages, and onActivityResult copies
 * changed counts back into list items by position.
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
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Serves as both the adapter's item-click listener and the presenter's view, so list taps and
 * request results arrive at the same object and share its fields.
 */
public class RecommentCommentFragment extends BaseFragment2 implements RecommendAdapter.OnRecommentCommentClickListener,ICommentView {

    /**
     * log tag
     */
    private static final String TAG = "RecommentCommentFragment";
    /**
     * 每次加载的条数
     */
    private static final int PAGE_SIZE = 30;
    /**
     * 追加数据
     */
    private static final int MSG_APPEND_DATA = 20001;
    /**
     * 显示到底部了
     */
    private static final int MSG_SHOW_END = 20002;
    /**
     * 刷新数据
     */
    private static final int MSG_REFRESH_DATA = 20003;
    /**
     * 置顶下拉刷新
     */
    private static final int MSG_SET_REFRESHING = 20004;
    /**
     * 收藏动画
     */
    private MovieAnimationImageView animationView;
    /**
     * The empty placeholder views below are shown when the first non-pull load returns nothing,
     * and on a type 0 failure.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout emptyLayout ;
    /**
     * The image preview and the comment detail screen are both started with this code, so
     * onActivityResult tells their results apart only by resultCode.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * 推荐(影评)适配器
     */
    private RecommendAdapter adapter;
    private LRecyclerView recyclerView;

    /**
     * Holds the latest page between the success callback and the handler. The handler reads the
     * field when its message runs, so a newer response overwrites it before it is applied.
     */
    private List<LobbyListEntity> pendingList;

    private ICommentPresenter presenter;
    /**
     * Read once in initView and sent with every list, like and share-link request. A later change
     * of user is not picked up.
     */
    private int userId;
    /**
     * 当前页面
     */
    private int pageNumber = 0;
    /**
     * 是否在刷新数据
     */
    private boolean isRefreshing = false;
    /**
     * 是否进行下拉刷新
     */
    private boolean pendingRefresh = false;
    /**
     * 是否加载到底了
     */
    private boolean hasNoMore = false;
    /**
     * 当前模块是否加载
     */
    private boolean isLoaded = false;

    /**
     * Set by the first pull refresh and never set back to false in this class. After any pull, an
     * empty page no longer brings up the placeholder from getLobbyListSuccess.
     */
    private boolean isPullRefresh = false;//是否为下来刷新，给空状态加的标记
    /**
     * Built during field initialisation, before initView runs, so it exists for callbacks and for
     * setStick.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    //封装的adapter
    private LRecyclerViewAdapter wrapperAdapter = null;

    /**
     * Built in initView with a span count of 1.
     */
    private GridLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recomment;
    }

    /**
     * Must run before any load, because it creates the presenter and the views that the callbacks
     * and handler use.
     */
    @Override
    public void initView(View view) {
        this.presenter = new CommentPresenterImpl(this);
        userId = UserInfoGlobal.getInstance().getUserId();
        emptyImage = (ImageView) view.findViewById(R.id.image_empty);
        emptyText = (TextView) view.findViewById(R.id.text_empty);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recomment_recycler);
        // A grid with one column lays items out as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        adapter = new RecommendAdapter(getActivity());
        adapter.setOnRecommentCommentClickListener(this);
        // The wrapper adds the header and footer rows, so change notifications go through it and
        // not through the inner adapter.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Shows the refresh spinner before initData sends the first request.
        recyclerView.setRefreshing(true);
        // A pull is dropped while a load-more or another refresh is in flight. Only the spinner is
        // closed, so two requests never race for pageNumber.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading || isRefreshing) {
                    recyclerView.refreshComplete();

                } else {
                    // Clears any footer state, such as the end marker, before the list is reloaded
                    // from the start.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    if (NetworkUtil.isNetworkValidate(getActivity())) {

                        // Clearing hasNoMore lets load-more work again after a refresh. A
                        // pageNumber of 0 routes the reply to MSG_REFRESH_DATA, which replaces the
                        // list.
                        hasNoMore = false;
                        wrapperAdapter.notifyDataSetChanged();
                        isRefreshing = true;
                        pageNumber = 0;
                        GetLobbyListBody body = new GetLobbyListBody();
                        body.page_count=PAGE_SIZE;
                        body.page_number = pageNumber;
                        body.user_id = userId;
                        body.tab_type = "recommend";
                        presenter.getLobbyList(body);
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        // Offline pulls end the spinner at once, since no reply will arrive to end
                        // it.
                        recyclerView.refreshComplete();
                    }
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer state serves as the "page request pending" flag. onFailed reads the
                // same state to undo the page increment.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading || isRefreshing) {
                    return;
                }
                // After an empty page, the end footer is shown and no request is sent. The size
                // argument is the loaded count, e.g. pageNumber 2 gives (2 + 1) * 30 = 90.
                if (hasNoMore) {
                    RecyclerViewStateUtils.setPayRecordFooterViewState(getActivity(), recyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    return;
                } else if (!NetworkUtil.isNetworkValidate(getActivity())) {
                    if (state == LoadingFooter.State.Loading || isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                        notifyAdapterChanged();
                    }
                    // Offline: the footer is removed and a toast is shown, and pageNumber is left
                    // unchanged so the next attempt asks for the same page.
                    recyclerView.removeFooter();
                    ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    return;
                } else {
                    // The footer is set to Loading before the page is advanced. This order lets
                    // onFailed see Loading and step back. For example, on page 1 this requests
                    // page 2, and a failure sets pageNumber back to 1.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, (pageNumber + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                    pageNumber = pageNumber + 1;
                    GetLobbyListBody body = new GetLobbyListBody();
                    body.page_count=PAGE_SIZE;
                    body.page_number = pageNumber;
                    body.tab_type = "recommend";
                    body.user_id = userId;
                    presenter.getLobbyList(body);
                }
            }
        });
    }

    /**
     *  通知适配器改变了
     */
    private void notifyAdapterChanged() {
        // Goes through the wrapper so its header and footer rows stay in step with the inner data.
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the state view's retry button. It reloads from page 0 and shows the progress
     * dialog while the request runs.
     */
    @Override
    protected void retry() {
        if (!NetworkUtil.isConnectNetwork(getActivity())) {
            stateView.showRetry();
        } else {
            pageNumber = 0;
            showProgressDialog(getActivity());
            GetLobbyListBody body = new GetLobbyListBody();
            body.page_count=PAGE_SIZE;
            body.page_number = pageNumber;
            body.user_id = userId;
            body.tab_type = "recommend";
            presenter.getLobbyList(body);
        }
    }


    /**
     * The state view's retry overlay is placed over the recycler view.
     */
    @Override
    protected View getStateViewRetryView() {
        return recyclerView;
    }

    /**
     * First load. It uses the current pageNumber, which is still 0 unless something advanced it
     * earlier, so the reply is treated as a full replacement.
     */
    @Override
    protected void initData() {
        if (!NetworkUtil.isConnectNetwork(getActivity())) {
            stateView.showRetry();
        } else {
            showProgressDialog(getActivity());
            GetLobbyListBody body = new GetLobbyListBody();
            body.page_count=PAGE_SIZE;
            body.page_number = pageNumber;
            body.user_id = userId;
            body.tab_type = "recommend";
            presenter.getLobbyList(body);
        }
    }

    /**
     * Runs on whatever thread the presenter uses. The list change is passed to the handler instead
     * of touching the adapter here.
     */
    @Override
    public void getLobbyListSuccess(LobbyListResult result) {
        dismissProgressDialog();
        stateView.showContent();
        // A null result, null content or zero items all count as "nothing more".
        if (result != null && result.content != null && result.content.size() != 0){
            recyclerView.requestLayout();
            emptyLayout.setVisibility(View.GONE);
            pendingList = result.content;
            //清除数据，替换为新数据，刷新数据
            if (pageNumber == 0) {
                // The branch is decided by pageNumber when the reply arrives, not when the request
                // was sent.
                handler.sendEmptyMessage(MSG_REFRESH_DATA);
            } else {
                //追加数据
                handler.sendEmptyMessage(MSG_APPEND_DATA);
            }
        } else {
            // The placeholder is shown only for an empty first page that did not come from a pull.
            // An empty later page only marks the end.
            if (!isPullRefresh && pageNumber == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.lobby_no_recommend);
                emptyText.setText(R.string.no_recommend);
            }
            // The next load-more attempt will then show the end footer without sending a request.
            hasNoMore = true;
            //加载到底，显示到底提示
            handler.sendEmptyMessage(MSG_SHOW_END);
        }

    }

    /**
     * The like, share and delete results are not used here. The share count and removed rows are
     * already changed locally when the action is taken.
     */
    @Override
    public void getCommentLikeSuccess(CommentLikeResult result) {

    }

    @Override
    public void commitCommentShareSuccess(CommentShareResult result) {

    }

    @Override
    public void getAddOrDelCommentSuccess(AddOrDelCommentResult result) {

    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Only type 0 undoes the list-loading state. It ends a running refresh and, if a page request
     * was pending, steps pageNumber back so the same page is asked for again.
     */
    @Override
    public void onFailed(String error,int type) {
        dismissProgressDialog();
        if (type == 0) {
            if (isRefreshing) {
                isRefreshing = false;
                recyclerView.refreshComplete();
            }
            if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                // Example: pageNumber 3 with the footer Loading goes back to 2, and the footer
                // returns to Normal so load-more can fire again.
                pageNumber = pageNumber - 1;
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            }
        }
        // Type 1 errors only show a toast. Type 0 also shows the empty placeholder. Other types only
        // dismiss the dialog.
        if(type == 1){
            // The error text from the presenter is shown as a toast for 2000 ms.
            ToastUtil.showToast(error, 2000);
        }else if(type == 0){
            dismissProgressDialog();
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.lobby_no_recommend);
            emptyText.setText(R.string.no_recommend);
        }

    }

    /**
     * UI Hanlder
     */
    private class FragmentHandler extends Handler {

        /**
         * A weak reference lets the fragment be collected while messages are still queued. A null
         * referent makes handleMessage do nothing.
         */
        private WeakReference<RecommentCommentFragment> fragmentRef;

        private FragmentHandler(RecommentCommentFragment fragment) {
            this.fragmentRef = new WeakReference<RecommentCommentFragment>(fragment);
        }

        /**
         * Runs on the thread the handler was created with, so adapter and recycler changes happen
         * there.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommentCommentFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    // Drops queued duplicates of this message, so pendingList is applied once even
                    // if several replies posted the same code.
                    handler.removeMessages(MSG_REFRESH_DATA);
                    // On a pull refresh, the adapter's old data is cleared first so no stale rows
                    // stay behind.
                    if (isRefreshing) {
                        adapter.cleanData();
                    }
                    // The adapter is cleared and notified before the new list is set, so the
                    // wrapper never shows the old and new rows together.
                    if (pendingList != null) {
                        adapter.clear();
                        notifyAdapterChanged();
                        adapter.setDataList(pendingList);
                    }
                    // Closes the spinner only if this fragment opened it. The footer then returns
                    // to Normal so load-more is possible.
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    notifyAdapterChanged();
                    // When pendingRefresh is set, a new pull refresh starts as soon as this page
                    // has been shown.
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        recyclerView.setRefreshing(true);
                    }
                    break;
                case MSG_APPEND_DATA:
                    // Adds the pending page to the end of the list. It does not notify the wrapper
                    // here. An empty pendingList adds nothing.
                    handler.removeMessages(MSG_APPEND_DATA);
                    if (isRefreshing) {
                        adapter.clear();
                    }
                    if (pendingList != null && pendingList.size() > 0) {
                        adapter.addAll(pendingList);
                    }
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                // Ends any refresh and resets the footer to Normal. The end footer itself appears
                // on the next load-more attempt, through the hasNoMore check.
                case MSG_SHOW_END:
                    handler.removeMessages(MSG_SHOW_END);
                    if (isRefreshing) {
                        isRefreshing = false;
                        recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    notifyAdapterChanged();
                    break;
                // Posted by setStick after a short delay so the scroll to the top comes first.
                case MSG_SET_REFRESHING:
                    recyclerView.setRefreshing(true);
                    break;
            }

        }
    }


    /**
     * Runs the collect animation on the handler's thread. It uses whichever view was last stored
     * in animationView.
     */
    Runnable collectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            animationView.collectSuccess();
        }
    };
    /**
     * 收藏影片
     * @param item
     * @param movieAnimationImageView
     */
    @Override
    public void onCollectMovie(LobbyListEntity item, MovieAnimationImageView movieAnimationImageView) {
        // The collect is stored locally first and then sent over MQTT. The animation plays only
        // when the send callback reports success.
        VCLogGlobal.getInstance().setActionLog("YP1"); //影评收藏
        // A null item shows an error toast and stores nothing.
        if(item==null){
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Kept in a field because the send callback only reaches it through
            // collectSuccessRunnable. A second collect before the first callback replaces the view
            // to be animated.
            animationView = movieAnimationImageView;
            try {
                // The condition "movie_id = ?" makes the local save update an existing row for the
                // same movie instead of adding a second one.
                Favorite commentFavorite = DataUtils.getCommentFavorite(item);
                commentFavorite.saveOrUpdateAsync("movie_id = ?", String.valueOf(commentFavorite.movie_id));
                //进行收藏服务器上传
                UserFavoriteEntity collectionMovie = new UserFavoriteEntity();
                UserFavorite userFavorite = new UserFavorite();
                userFavorite.movie_id = item.movieId;
                // A state of 1 is the value this collect action sends for the movie.
                userFavorite.state = 1;
                userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                collectionMovie.content = userFavorite;
                collectionMovie.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                collectionMovie.msg_type = "collection_movie";
                String mqttMessage = MqttMessageFormat.collectionMovie(String.valueOf(userFavorite.user_id), String.valueOf(collectionMovie.device_id), String.valueOf(userFavorite.movie_id), String.valueOf(userFavorite.state));
                //发送mqtt发布push消息命令
                PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(mqttMessage, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                    @Override
                    public void sendMessageSuccess(int messageId, MQTT.message_type message_type) {//发送成功了 执行UI操作
                        // The success callback may come on the MQTT client's thread. Posting to
                        // the handler moves the animation to the handler's thread.
                        new Thread() {
                            @Override
                            public void run() {
                                handler.post(collectSuccessRunnable);
                            }
                        }.start();
                    }

                    @Override
                    public void receiveMessage(String messageId, MqttMessage mqttMessage) {

                    }
                });
            } catch (Exception e1) {
                // Failures in the local save or the MQTT send are only printed, so the user sees
                // no toast and no animation.
                e1.printStackTrace();
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
    }

    /**
     * 查看大图
     * @param commentInfo
     * @param picPostion
     * @param itemPostion
     */
    @Override
    public void onClickPicItem(DetailCommentSplendidAndNormalEntity commentInfo, int picPostion, int itemPostion) {
        // A null comment does nothing. Going offline shows the network toast instead of opening
        // the preview.
        if (commentInfo != null) {
            if (NetworkUtil.isConnectNetwork(getActivity())) {
                String shareUrlCount = "";
                String commentCount = "";
                String praiseCount = "";//点赞数量
                boolean praise = false;//我是否点过赞 true 是 false 否
                // The counts come from the adapter row at itemPostion and default to empty strings
                // and false when the list is empty. They let the preview show the same numbers as
                // the list.
                if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0 && adapter.getDataList().get(itemPostion) != null) {
                    shareUrlCount = adapter.getDataList().get(itemPostion).shareCount;//分享数量
                    commentCount = adapter.getDataList().get(itemPostion).responseCount;//评论数量 回复人数
                    praiseCount = adapter.getDataList().get(itemPostion).praiseCount;//点赞数量
                    praise = adapter.getDataList().get(itemPostion).praise;//我是否点过赞 true 是 false 否
                }
                Intent mIntent = new Intent(getActivity(), CommentImagePreviewActivity.class);
                mIntent.putExtra("FROM_LOBBY_JUMP", true);
                mIntent.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", commentInfo);
                mIntent.putExtra("COMMENT_PIC_PREVIEW_POSITION", picPostion);
                // The row position goes with the request and comes back in the result, so
                // onActivityResult can update the same row.
                mIntent.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", itemPostion);
                mIntent.putExtra("COMMENT_SHARE_COUNT", shareUrlCount);
                mIntent.putExtra("COMMENT_RESPONSE_COUNT", commentCount);
                mIntent.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
                mIntent.putExtra("COMMENT_PRAISE_STATUS", praise);
                startActivityForResult(mIntent, REQUEST_CODE);
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        }
    }
    /**
     * 跳转到详情
     * @param position
     */
    @Override
    public void onClickMessage(int position,LobbyListEntity item) {
        // Copies the list entity's fields into the detail entity that the detail screen expects.
        // Fields not copied here stay at their defaults.
        DetailCommentSplendidAndNormalEntity commentInfo = new DetailCommentSplendidAndNormalEntity();
        commentInfo.movieId = item.movieId;
        commentInfo.userId = item.userId;
        commentInfo.commentContent = item.commentContent;
        commentInfo.auditType = item.auditType;
        commentInfo.createDate = item.createDate;
        commentInfo.createDateStr = item.createDateStr;
        commentInfo.auditStatus = item.auditStatus;
        commentInfo.informStatus = item.informStatus;
        commentInfo.responseCount = item.responseCount;
        commentInfo.auditDate = item.auditDate;
        commentInfo.commentStatus = item.commentStatus;
        commentInfo.praiseCount = item.praiseCount;
        commentInfo.selfStatus = item.selfStatus;
        commentInfo.userPic = item.userPic;
        commentInfo.userGender = item.userGender;
        commentInfo.contentIndex = item.contentIndex;
        commentInfo.praise = item.praise;
        commentInfo.follow = item.follow;
        commentInfo._id = item._id;
        commentInfo.userNameStr = item.userNameStr;
        commentInfo.imagesUrl = item.imagesUrl;
        Intent mIntent = new Intent(getActivity(), CommentDetailActivity.class);
        mIntent.putExtra("JUMP_COMMENT_DETAIL_PAGE", commentInfo);
        mIntent.putExtra("FROM_LOBBY_JUMP", true);
        // The returned position tells the RESULT_OK branch of onActivityResult which row to
        // update.
        mIntent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", position);
        mIntent.putExtra("FROM_PAGE_CODE", "X62");
        startActivityForResult(mIntent, REQUEST_CODE);
    }

    /**
     * 查看影片
     * @param item
     */
    @Override
    public void onClickMovieDetail(LobbyListEntity item) {
        // Starts without waiting for a result, so changes made on the movie screen are not copied
        // back into this list.
        Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", item.movieId);//电影id
        intent.putExtra("MOVIE_TYPE", item.movieType);
        intent.putExtra("CATEGORY_ID", "-26");//类别id
        intent.putExtra("FROM_PAGE_CODE", "X62");
        startActivity(intent);
    }

    /**
     * A comment the user has already liked only shows a toast. Otherwise a like request with type
     * 1 goes to the presenter, and the row's like state is left unchanged here.
     */
    @Override
    public void onClickLike(String commentId, int movie_comment_user_id,boolean praise) {
        VCLogGlobal.getInstance().setActionLog("YP12", commentId); //推荐点赞
        if(praise){
            ToastUtil.showToast(R.string.already_like_comment, 2000);
        }else {
            /****************点赞 ********************/
            GetCommentLikeBody body = new GetCommentLikeBody();
            //评论ID
            body.movie_comment_id = commentId;
            //评论类型
            body.type = 1;
            //评论者id
            body.movie_comment_user_id = movie_comment_user_id;
            //点赞用户id
            body.praise_user_id = userId;
            presenter.commentLike(body);
        }
    }

    /**
     * The type decides the menu: 0 offers a report, and any other value offers delete. Both
     * choices log the action before they act.
     */
    @Override
    public void onClickMore(String commentId, String userName,int type,int position) {
        //打开popWindow
        VCLogGlobal.getInstance().setActionLog("YP13"); //推荐点个人影评弹出框
        if(type==0){//举报
            CommentPopupWindow.choiceItem(getActivity(), type, R.string.report_title, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    VCLogGlobal.getInstance().setActionLog("YP14", commentId); //推荐举报影评
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("COMMENT_REPORT_ID", commentId);
                    intent.putExtra("COMMENT_REPORT_USER_NAME", userName);
                    // The report screen is given the comment id and author name, with a report
                    // type of 1.
                    intent.putExtra("COMMENT_REPORT_TYPE", 1);
                    startActivity(intent);
                }

                @Override
                public void onCancleClick() {
                    VCLogGlobal.getInstance().setActionLog("YP16"); //推荐弹出框的取消按钮
                }
            });
        }else{//删除
            CommentPopupWindow.choiceItem(getActivity(), type, R.string.delete, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    VCLogGlobal.getInstance().setActionLog("YP15"); //推荐弹出框的删除
                    // Offline: the row stays and a toast is shown. Online: the row is removed and
                    // the list redrawn before the delete request (type 2) is sent.
                    if (NetworkUtil.isConnectNetwork(getActivity())) {
                        adapter.remove(position);
                        notifyAdapterChanged();
                        GetAddOrDelCommentBody body = new GetAddOrDelCommentBody();
                        body._id = commentId;
                        body.type = 2;
                        presenter.addOrDelComment(body);

                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                }

                @Override
                public void onCancleClick() {
                    VCLogGlobal.getInstance().setActionLog("YP16"); //推荐弹出框的取消按钮
                }
            });
        }
    }

    /**
     * Opens the commenter's profile only when a network connection is present.
     */
    @Override
    public void onClickUserHead(int userId) {
        VCLogGlobal.getInstance().setActionLog("YP17", userId+""); //推荐点击的头像
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            Intent intent = new Intent(getActivity(), FriendsInfoActivity.class);
            intent.putExtra("COMMENT_USER_ID", userId);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * Builds a share link from a stored URL template and opens the share dialog. If no template is
     * stored, nothing happens and no toast is shown.
     */
    @Override
    public void onClickShare(final LobbyListEntity item) {
        //分享
        if (NetworkUtil.isNetworkAvailable(getActivity())) {//用户的网络是否可用
            String shareUrl = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");//得到分享影评的分享URL
            if (!TextUtils.isEmpty(shareUrl)) {
                String thisChannel = AppUtil.getChannelNo(PumpkinManager.getInstance().mContext);
                String device_id = UserInfoGlobal.getInstance().getmDeviceId();
                String deviceInfo = DeviceUtils.getDeviceInfo();
                String version = AppUtil.getVersion(PumpkinManager.getInstance().mContext);
                // Each placeholder in the template is replaced with the current value.
                // Placeholders missing from the template are simply left alone.
                final String commentSahreUrl = shareUrl.replace("<user_id>", userId + "")
                        .replace("<movie_id>", item.movieId + "")
                        .replace("<comment_id>", item._id)
                        .replace("<channel>", thisChannel)
                        .replace("<device_id>", device_id)
                        .replace("<device_info>", deviceInfo)
                        .replace("<app_version>", version)
                        .replace("<platform>", String.valueOf(PumpkinParameters.platform))
                        .replace("<platform_name>", "APH");
                String commentPic = null;//图片的URL
                // The thumbnail is a third of the screen width at a 16:9 ratio. For example, a
                // 1080 px screen gives a width of 360 and a height of 360 * 9 / 16 = 202 after
                // integer division.
                int width = (ScreenUtils.getScreenWidth(getActivity())) / 3;
                int height = (width * 9) / 16;
                if (!TextUtils.isEmpty(item.moviePicStr)){
                    commentPic = item.moviePicStr.replace("<width>", String.valueOf(width))
                            .replace("<height>", String.valueOf(height));
                }else{
                    // Without a movie picture, the user's picture is used at a fixed 80 by 80.
                    commentPic = item.userPic.replace("<width>", String.valueOf(80))
                            .replace("<height>", String.valueOf(80));

                }
                UMShareUtils.showCommentShareDiaolog(getActivity(), commentSahreUrl, commentPic,item.userNameStr, item.movieNameStr, item.commentContent, String.valueOf(0), 0);
                UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
                    @Override
                    public void onUMResult() {

                        // On a share result, the share is reported to the server with type 1, and
                        // the row's count is then raised locally without waiting for a reply.
                        CommitCommentShareBody commitCommentBody = new CommitCommentShareBody();
                        commitCommentBody.comment_id = item._id;
                        commitCommentBody.user_id = UserInfoGlobal.getInstance().getUserId();
                        commitCommentBody.type = 1;
                        presenter.commitCommentShare(commitCommentBody);
                        int shareCount;
                        // Count rules: null or empty becomes "1", and a value containing W or w is
                        // left as it is. A plain number gains 1, so "41" becomes "42" and "9999"
                        // becomes "10000", which is then written as "1W".
                        if(item.shareCount != null){
                            if(!"".equals(item.shareCount)){
                                if (item.shareCount.contains("W")||item.shareCount.contains("w")){
                                }else {
                                    shareCount = ((int) Integer.valueOf(item.shareCount));
                                    shareCount = shareCount + 1;
                                    item.shareCount = String.valueOf(shareCount);
                                    if (item.shareCount.equals("10000")){
                                        item.shareCount = "1W";
                                    }
                                }
                            }else {
                                item.shareCount = String.valueOf(1);
                            }
                        }else{
                            item.shareCount = String.valueOf(1);
                        }
                        notifyAdapterChanged();
                    }

                });

            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * Both request paths use REQUEST_CODE, so resultCode picks the update: 2 is a like from the
     * preview, RESULT_OK returns detail counts, 3 returns preview counts and 4 returns a share
     * count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 2) {
                // A missing position extra defaults to 0, so the first row would be updated.
                boolean praise = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int position = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                // Only a true like result changes anything. The row is marked liked and its count
                // is raised with the same rules as shares, minus the "1W" rewrite, so "7" becomes
                // "8".
                if (praise && adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    LobbyListEntity item = adapter.getDataList().get(position);
                    item.praise = true;
                    if(item.praiseCount != null){
                        if(!"".equals(item.praiseCount)){
                            if (item.praiseCount.contains("W")||item.praiseCount.contains("w")){
                            }else {
                                int responseCount = ((int) Integer.valueOf(item.praiseCount));
                                responseCount = responseCount + 1;
                                item.praiseCount = String.valueOf(responseCount);
                            }
                        }else {
                            item.praiseCount = String.valueOf(1);
                        }
                    }else{
                        item.praiseCount = String.valueOf(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // The detail screen's reply and like counts replace the row's values as given,
                // even when they are null.
                int position = data.getIntExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", 0);
                String responseCount = data.getStringExtra("comment_num");
                String praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
                boolean praise = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    LobbyListEntity item = adapter.getDataList().get(position);
                    item.responseCount = responseCount;
                    item.praiseCount = praiseCount;
                    item.praise = praise;
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 3) {
                // The preview screen's like state and counts replace the row's values.
                boolean praise = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int position = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String responseCount = data.getStringExtra("comment_num");
                String praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
                if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    LobbyListEntity item = adapter.getDataList().get(position);
                    item.praise = praise;
                    item.praiseCount = praiseCount;
                    item.responseCount = responseCount;
                    notifyAdapterChanged();
                }
            } else if (resultCode == 4) {
                // The share count from the preview replaces the row's value as given.
                int position = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                String shareCount = data.getStringExtra("COMMENT_SHARE_COUNT");
                if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    adapter.getDataList().get(position).shareCount = shareCount;
                    notifyAdapterChanged();
                }
            }
        }
    }

    /**
     * 设置置顶下拉刷新
     */
    public void setStick() {
        // Before initView, recyclerView is null and the call does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // The 100 ms delay lets the scroll to position 0 finish before the handler turns on
            // the refresh spinner.
            handler.sendEmptyMessageDelayed(MSG_SET_REFRESHING, 100);
        }
    }
}
