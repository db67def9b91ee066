/*
 * Shows a movie's comments as a paged list, merging the highlighted (splendid) comments and the
 * normal comments into one list that DetailCommentAdapter renders. The first page comes from the
 * hosting BaseMovieActivity when the fragment attaches. Later pages and reloads go through
 * IDetailCommentPresenter, whose callbacks getDetailCommentDataSuccess and onFailed update
 * pageNumber, isLoading and the adapter. Each adapter click records clickedPosition, which
 * updateMovieComment later uses to refresh or drop that row. A broadcast receiver, registered in
 * onCreateView and removed in onDestroy, reloads from page zero when a comment is posted. Results
 * from the image preview patch like, reply and share counts in place.
 */
package cn.belrafen.cinema.activity.moviedetail.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrafen.view.DispatchTouchRecyclerView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.BaseMovieActivity;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.activity.commentimagepreview.CommentImagePreviewActivity;
import cn.belrafen.cinema.activity.moviedetail.adapter.DetailCommentAdapter;
import cn.belrafen.cinema.activity.moviedetail.presenter.DetailCommentPresenterImpl;
import cn.belrafen.cinema.activity.moviedetail.presenter.IDetailCommentPresenter;
import cn.belrafen.cinema.activity.moviedetail.view.IDetailCommentView;
import cn.belrafen.cinema.activity.report.ReportActivity;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailResult;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentEntity;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.entity.videodetail.NormalListBean;
import cn.belrafen.cinema.entity.videodetail.ResponseCommentsBean;
import cn.belrafen.cinema.entity.videodetail.SplendidListBean;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CommentPopupWindow;
import cn.belrafen.vclog.VCLogGlobal;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片详情评论列表
 */
public class DetailCommentFragment extends Fragment implements DetailCommentAdapter.OnCommentClickListener, IDetailCommentView {


    private static final String TAG = "DetailCommentFragment";
    private static final int REQUEST_CODE_FIRST = 10001;
    private static final int REQUEST_CODE_SECOND = 10002;

    /**
     * 页码
     */
    private static final int FIRST_PAGE_NUMBER = 0;
    /**
     * Sent as page_count with every list request, together with the current pageNumber, so each
     * load-more asks for one block of 10 comments.
     */
    private static final int PAGE_SIZE = 10;


    /**
     * 评论页数
     */
    private int pageNumber = FIRST_PAGE_NUMBER;
    /**
     * 用户评论框点击的position
     */
    private int clickedPosition = -1;
    /**
     * Supplied by the host through setOnClickCommentContentListener; content and message taps are
     * forwarded only while it is set, and otherwise they do nothing beyond the network toast in
     * onClickMessage.
     */
    private OnClickCommentContentListener clickListener;

    private boolean isInitialized = false;
    private boolean isRefreshing = false;
    /**
     * 是否在上拉加载
     */
    private boolean isLoading = false;

    /**
     * 接口操作实例
     */
    private IDetailCommentPresenter presenter;

    /**
     * 注册下拉刷新和加载更多的回调
     */
    private OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {

        // Runs when the footer is pulled; with no activity or no network it shows a toast and
        // closes the footer, leaving pageNumber unchanged.
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            if (getActivity() != null && NetworkUtil.isConnectNetwork(getActivity())) {
                // isLoading is set in loadData and cleared when a page arrives or the request fails.
                // While it is set, a second gesture just closes the footer, so the same page is
                // never requested twice.
                if (!isLoading) {
                    // Halts any fling in progress before the next page is requested.
                    recyclerView.stopScroll();
                    // Advanced before loadData, because buildCommentRequest reads pageNumber;
                    // onFailed steps it back, so going from 0 to 1 and failing leaves it at 0 and
                    // the next gesture asks for page 1 again.
                    pageNumber++;
                    loadData();
                } else {
                    refreshlayout.finishLoadMore();
                }
            } else {
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                refreshlayout.finishLoadMore();
            }
        }

        // Left empty because pull-to-refresh is switched off with setEnableRefresh(false) in
        // onCreateView.
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
        }
    };


    /**
     * 监听评论输入框发送的广播
     */
    private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent may carry no action, hence the null guard before the string compare.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The action string must match the one added to the IntentFilter in
            // registerCommentReceiver, or this branch never runs.
            if (action.equals("issue_comment_success")) {
                Log.d(TAG, "receiver : issue_comment_success");
                // Resetting to page zero makes getDetailCommentDataSuccess take its first-page
                // path: it re-reads host data, rebuilds the whole list and pushes the new comment
                // count to the activity.
                pageNumber = 0;
                loadData();
            }
        }
    };

    /**
     * Read once in onCreateView and sent as the liker's id in onClickLike; the other request
     * bodies read UserInfoGlobal again each time.
     */
    private int userId;
    private SmartRefreshLayout refreshLayout;
    private DispatchTouchRecyclerView recyclerView;
    /**
     * A GridLayoutManager with a span count of 1, so rows stack as a plain vertical list.
     */
    private GridLayoutManager layoutManager;
    private DetailCommentAdapter adapter;
    /**
     * 从activity获取到的评论数据
     */
    private DetailCommentResult mDetailCommentResult;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Merged list built by fillEntityList, with the splendid entries first and the normal ones
     * after; onActivityResult indexes it by the parent position returned from the image preview.
     */
    private List<DetailCommentSplendidAndNormalEntity> entityList = new ArrayList<>();
    //评论列表实体类
    private DetailCommentEntity mDetailCommentEntity;


    /**
     * Taken from the host in readActivityData and stamped onto an entity before it goes to the
     * message listener or to the image preview.
     */
    private String moviePosterUrl;

    /**
     * Builds views and adapter, then shows the first page that readActivityData took from the host
     * during onAttach, or the empty state if there was none.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration needs an attached activity; it is paired with unregisterReceiver in
        // onDestroy.
        registerCommentReceiver();
        View view = inflater.inflate(R.layout.fragment_detail_comment, null);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        emptyImage = (ImageView) view.findViewById(R.id.image_empty);
        emptyText = (TextView) view.findViewById(R.id.text_empty);
        emptyText.setText(getResources().getString(R.string.no_movie_comments_text));
        presenter = new DetailCommentPresenterImpl(this);
        userId = UserInfoGlobal.getInstance().getUserId();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);//禁用下拉刷新
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        recyclerView = (DispatchTouchRecyclerView) view.findViewById(R.id.comment_recyclerview);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DetailCommentAdapter(getActivity());
        adapter.setOnCommentClickListener(this);
        recyclerView.setAdapter(adapter);
        // mDetailCommentResult was filled in onAttach, which runs before onCreateView, so the
        // first page appears here without a network call.
        if (null != mDetailCommentResult && null != mDetailCommentResult.content) {
            mDetailCommentEntity = mDetailCommentResult.content;
            Log.d(TAG, "null != mDetailCommentResult");
            //组装数据（把集锦评论和普通评论放到同一个列表）
            fillEntityList();
        } else {
            // With no first page, load-more stays off, so no request is made until the
            // comment-posted broadcast calls loadData.
            refreshLayout.setEnableLoadMore(false);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_detail_comment);
        }

        return view;
    }

    /**
     * Handles only request code 0, which onClickPicItem uses to open the image preview. Result 2
     * marks the comment liked and adds one to its count. Result 3 replaces the like state and the
     * like and reply counts. Result 4 replaces the share count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            //大图预览返回
            if (resultCode == 2) {
                //取出互动的返回数据
                boolean appraiseStatus = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                // Defaults to 0 when the extra is missing; the index must still point at the entry
                // the preview was opened from.
                int parentPos = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                // A false status changes nothing, so an entry is never un-liked by this result
                // code.
                if (appraiseStatus) {
                    //点赞后刷新UI
                    if (entityList != null && entityList.size() > 0) {
                        DetailCommentSplendidAndNormalEntity entity = entityList.get(parentPos);
                        //已赞
                        entity.praise = true;
                        if (entity.praiseCount != null) {
                            // A null or empty count becomes "1", since this is the first like.
                            if ("".equals(entity.praiseCount)) {
                                //点赞数量
                                entity.praiseCount = String.valueOf(1);
                            } else {
                                // Only counts without a W or w are parsed and incremented, so "12"
                                // becomes "13"; other text is kept as is while praise still turns
                                // true.
                                if (!entity.praiseCount.contains("W") && !entity.praiseCount.contains("w")) {
                                    int likeCount = Integer.valueOf(entity.praiseCount) + 1;
                                    entity.praiseCount = String.valueOf(likeCount);
                                }
                            }
                        } else {
                            //点赞数量
                            entity.praiseCount = String.valueOf(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == 3) {
                //取出互动的返回数据
                boolean appraiseStatus = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", false);
                int parentPos = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                // getStringExtra returns null for a missing extra, and that null is written to the
                // entity unchanged.
                String commentNum = data.getStringExtra("comment_num");
                String likeNum = data.getStringExtra("COMMENT_PRAISE_COUNT");
                if (entityList != null && entityList.size() > 0) {
                    DetailCommentSplendidAndNormalEntity entity = entityList.get(parentPos);
                    //点赞状态
                    entity.praise = appraiseStatus;
                    entity.praiseCount = likeNum;
                    entity.responseCount = commentNum;
                    notifyAdapterChanged();
                }
            } else if (resultCode == 4) {
                //取出互动的返回数据
                int parentPos = data.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
                // As in the branch above, a missing extra leaves shareCount null.
                String shareNum = data.getStringExtra("COMMENT_SHARE_COUNT");
                if (entityList != null && entityList.size() > 0) {
                    DetailCommentSplendidAndNormalEntity detailEntity = entityList.get(parentPos);
                    //分享数量
                    detailEntity.shareCount = shareNum;
                    notifyAdapterChanged();
                }
            }
        }
    }


    /**
     * Reads the host's data here so that it already exists when onCreateView runs.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        readActivityData(context);
    }

    private String movieName;

    /**
     * activity页面获取相应数据
     *
     * @param context
     */
    private void readActivityData(Activity context) {
        // The host must be a BaseMovieActivity, or this cast throws; getDetailCommentDataSuccess
        // calls this again on every first-page load, so the movie fields below are refreshed each
        // time.
        BaseMovieActivity movieActivity = (BaseMovieActivity) context;
        mDetailCommentResult = movieActivity.getCommentData();
        moviePosterUrl = movieActivity.getMoviePosterUrl();
        //剧荐id
        fromSplendidMovieId = movieActivity.getmFromSplendidMovieId();
        //影片id
        movieId = movieActivity.getmMovieId();
        //影片类型
        movieType = movieActivity.getmMovieType();
        //所属类型ID
        categoryId = movieActivity.getmCategoryId();
        //分类页面类型
        categoryPageType = movieActivity.getmCategoryPageType();
        //分类外部ID
        categoryOutsideId = movieActivity.getmCategoryOutsideId();
        //电影位置
        moviePosition = movieActivity.getmMoviePosition();
        //来源页面码
        fromPageCode = movieActivity.getmFromPageCode();
        //是否从启动页进入
        isFromSplash = movieActivity.getisFromSplash();
        //是否从热搜进入
        isFromHotSearch = movieActivity.getisFromHotSearch();
        //是否从全地域搜索进入
        isFromCountryAllSearch = movieActivity.getisFromCountryAllSearch();
        //剧荐影片名字
        movieName = movieActivity.getMovieName();
    }

    /**
     * 加载响应评论列表
     *
     * @param commentId
     */
    private void loadResponseComments(String commentId, final DetailCommentSplendidAndNormalEntity entity) {
        // Asks for the first 10 replies of one comment and copies them field by field into
        // entity.responseComments; a failed, null or empty result leaves the existing replies
        // untouched.
        GetCommentDetailBody commentDetailBody = new GetCommentDetailBody();
        commentDetailBody.comment_id = commentId;
        commentDetailBody.page_count = 10;
        commentDetailBody.page_number = 0;
        commentDetailBody.user_id = UserInfoGlobal.getInstance().getUserId();
        // The callback holds the entity object itself, not its row index, so the replies land on
        // that comment even if rows move before the response arrives.
        RequestManager.get_criticism_detail(commentDetailBody, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                onCommentDetailResult((CommentDetailResult) result);
            }

            @Override
            public void onFailed(String message) {
            }

            // Called only from onSuccess; the cast there assumes the response is a
            // CommentDetailResult.
            public void onCommentDetailResult(CommentDetailResult commentDetailResult) {
                if (null == commentDetailResult || null == commentDetailResult.content || commentDetailResult.content.size() == 0) {
                    return;
                }

                //响应内容集合
                int size = commentDetailResult.content.size();
                // The list is cleared only after a non-empty result has arrived, so an empty
                // response never wipes replies already shown.
                entity.responseComments.clear();
                for (int i = 0; i < size; i++) {
                    ResponseCommentsBean responseCommentsEntity = new ResponseCommentsBean();
                    //响应标识
                    responseCommentsEntity._id = commentDetailResult.content.get(i)._id;
                    //审核时间
                    responseCommentsEntity.auditDate = commentDetailResult.content.get(i).auditDate;
                    //审核状态
                    responseCommentsEntity.auditStatus = commentDetailResult.content.get(i).auditStatus;
                    //审核类型
                    responseCommentsEntity.auditType = commentDetailResult.content.get(i).auditType;
                    //评论标识
                    responseCommentsEntity.commentId = commentDetailResult.content.get(i).commentId;
                    //评论者用户标识
                    responseCommentsEntity.commentUserId = commentDetailResult.content.get(i).commentUserId;
                    //创建时间
                    responseCommentsEntity.createDate = commentDetailResult.content.get(i).createDate;
                    //视频评论中的回复时间
                    responseCommentsEntity.createDateStr = commentDetailResult.content.get(i).createDateStr;
                    //关注状态
                    responseCommentsEntity.follow = commentDetailResult.content.get(i).follow;
                    //是否举报状态
                    responseCommentsEntity.informStatus = commentDetailResult.content.get(i).informStatus;
                    //是否点赞状态
                    responseCommentsEntity.praise = commentDetailResult.content.get(i).praise;
                    //点赞用户数量
                    responseCommentsEntity.praiseCount = commentDetailResult.content.get(i).praiseCount;
                    //响应内容
                    responseCommentsEntity.responseContent = commentDetailResult.content.get(i).responseContent;
                    //自我回复状态
                    responseCommentsEntity.selfStatus = commentDetailResult.content.get(i).selfStatus;
                    //用户性别
                    responseCommentsEntity.userGender = commentDetailResult.content.get(i).userGender;
                    //用户标识
                    responseCommentsEntity.userId = commentDetailResult.content.get(i).userId;
                    //用户昵称
                    responseCommentsEntity.userNameStr = commentDetailResult.content.get(i).userNameStr;
                    //用户图片信息
                    responseCommentsEntity.userPic = commentDetailResult.content.get(i).userPic;
                    entity.responseComments.add(responseCommentsEntity);
                }
                // Refreshes the whole list, because the entity's row position is not tracked here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载评论数据
     */
    private void loadData() {
        // Shared by onLoadMore, the comment-posted receiver and updateMovieComment; isLoading is
        // set first and is cleared again in getDetailCommentDataSuccess or onFailed.
        Log.d(TAG, " : getData");
        isLoading = true;
        presenter.getDetailCommentData(buildCommentRequest());
    }

    /**
     * 组装请求参数
     *
     * @return
     */
    private GetDetailCommentBody buildCommentRequest() {
        // The int movieId is turned into text by concatenation, so 123 becomes "123", and the user
        // id is read fresh for every request.
        GetDetailCommentBody getDetailCommentBody = new GetDetailCommentBody();
        getDetailCommentBody.user_id = UserInfoGlobal.getInstance().getUserId();
        getDetailCommentBody.movie_id = movieId + "";
        getDetailCommentBody.page_count = PAGE_SIZE;
        getDetailCommentBody.page_number = pageNumber;
        return getDetailCommentBody;
    }

    /**
     * Rebuilds entityList from mDetailCommentEntity, which must be non-null. Splendid comments go
     * first and their count is passed to the adapter through setSplendidListSize. For example, 2
     * splendid and 3 normal comments give 5 rows with a splendid size of 2.
     */
    private void fillEntityList() {
        int splendidListSize = 0;
        if (null != entityList) {
            entityList.clear();
        }
        List<SplendidListBean> splendid_list = mDetailCommentEntity.splendid_list;
        //组装集锦评论
        if (null != splendid_list && splendid_list.size() > 0) {
            splendidListSize = splendid_list.size();
            for (int i = 0; i < splendid_list.size(); i++) {
                DetailCommentSplendidAndNormalEntity detailCommentEntity = new DetailCommentSplendidAndNormalEntity();
                //影片标识
                detailCommentEntity.movieId = splendid_list.get(i).movieId;
                //用户标识
                detailCommentEntity.userId = splendid_list.get(i).userId;
                //评论内容
                detailCommentEntity.commentContent = splendid_list.get(i).commentContent;
                //审核类型
                detailCommentEntity.auditType = splendid_list.get(i).auditType;
                //创建时间
                detailCommentEntity.createDate = splendid_list.get(i).createDate;
                //视频评论中的时间
                detailCommentEntity.createDateStr = splendid_list.get(i).createDateStr;
                //审核状态
                detailCommentEntity.auditStatus = splendid_list.get(i).auditStatus;
                //是否举报状态
                detailCommentEntity.informStatus = splendid_list.get(i).informStatus;
                //回复数量
                detailCommentEntity.responseCount = splendid_list.get(i).responseCount;
                //审核时间
                detailCommentEntity.auditDate = splendid_list.get(i).auditDate;
                //评论状态
                detailCommentEntity.commentStatus = splendid_list.get(i).commentStatus;
                //赞数量
                detailCommentEntity.praiseCount = splendid_list.get(i).praiseCount;
                //自我回复状态
                detailCommentEntity.selfStatus = splendid_list.get(i).selfStatus;
                //用户图片信息
                detailCommentEntity.userPic = splendid_list.get(i).userPic;
                //用户性别
                detailCommentEntity.userGender = splendid_list.get(i).userGender;
                //内容下标
                detailCommentEntity.contentIndex = splendid_list.get(i).contentIndex;
                //是否点赞状态
                detailCommentEntity.praise = splendid_list.get(i).praise;
                //是否关注状态
                detailCommentEntity.follow = splendid_list.get(i).follow;
                //评论标识
                detailCommentEntity._id = splendid_list.get(i)._id;
                //图片url
                detailCommentEntity.imagesUrl = splendid_list.get(i).imagesUrl;
                //回复内容
                detailCommentEntity.responseComments = splendid_list.get(i).responseComments;
                //用户昵称
                detailCommentEntity.userNameStr = splendid_list.get(i).userNameStr;
                detailCommentEntity.shareCount = splendid_list.get(i).shareCount;
                // The movie name comes from the host through readActivityData, not from the
                // response.
                detailCommentEntity.movieName = movieName;
                entityList.add(detailCommentEntity);
            }
        }

        //组装普通评论
        List<NormalListBean> normal_list = mDetailCommentEntity.normal_list;
        if (null != normal_list && normal_list.size() > 0) {
            for (int i = 0; i < normal_list.size(); i++) {
                DetailCommentSplendidAndNormalEntity detailCommentEntity = new DetailCommentSplendidAndNormalEntity();
                //影片标识
                detailCommentEntity.movieId = normal_list.get(i).movieId;
                //用户标识
                detailCommentEntity.userId = normal_list.get(i).userId;
                //评论内容
                detailCommentEntity.commentContent = normal_list.get(i).commentContent;
                //审核类型
                detailCommentEntity.auditType = normal_list.get(i).auditType;
                //创建时间
                detailCommentEntity.createDate = normal_list.get(i).createDate;
                //视频评论中的时间
                detailCommentEntity.createDateStr = normal_list.get(i).createDateStr;
                //审核状态
                detailCommentEntity.auditStatus = normal_list.get(i).auditStatus;
                //是否举报状态
                detailCommentEntity.informStatus = normal_list.get(i).informStatus;
                //回复数量
                detailCommentEntity.responseCount = normal_list.get(i).responseCount;
                //审核时间
                detailCommentEntity.auditDate = normal_list.get(i).auditDate;
                //评论状态
                detailCommentEntity.commentStatus = normal_list.get(i).commentStatus;
                //赞数量
                detailCommentEntity.praiseCount = normal_list.get(i).praiseCount;
                //自我回复状态
                detailCommentEntity.selfStatus = normal_list.get(i).selfStatus;
                //用户图片信息
                detailCommentEntity.userPic = normal_list.get(i).userPic;
                //用户性别
                detailCommentEntity.userGender = normal_list.get(i).userGender;
                //内容下标
                detailCommentEntity.contentIndex = normal_list.get(i).contentIndex;
                //是否点赞状态
                detailCommentEntity.praise = normal_list.get(i).praise;
                //是否关注状态
                detailCommentEntity.follow = normal_list.get(i).follow;
                //评论标识
                detailCommentEntity._id = normal_list.get(i)._id;
                //图片url
                detailCommentEntity.imagesUrl = normal_list.get(i).imagesUrl;
                //回复内容
                detailCommentEntity.responseComments = normal_list.get(i).responseComments;
                //用户昵称
                detailCommentEntity.userNameStr = normal_list.get(i).userNameStr;
                detailCommentEntity.shareCount = normal_list.get(i).shareCount;
                detailCommentEntity.movieName = movieName;
                entityList.add(detailCommentEntity);
            }
        }
        // The non-empty branch below does not hide emptyLayout; getDetailCommentDataSuccess does
        // that after a first-page load.
        if (null == entityList || entityList.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.no_detail_comment);
        } else {
            // Turns load-more back on and clears the no-more-data flag, so paging can resume after
            // a reset to page zero.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            // Clearing first makes a rebuild replace the rows instead of adding to them.
            adapter.clear();
            adapter.setSplendidListSize(splendidListSize).setDataList(entityList);
            notifyAdapterChanged();
        }
    }

    /**
     * 更新影片的评论数量
     */
    private void updateCommentCount() {
        //触发更新数据
        if (getActivity() == null || !(getActivity() instanceof BaseMovieActivity)) {
            return;
        }
        // Subtracts one from criticism_number_str of the last first-page response and clamps at
        // zero, so "5" gives "4" and "0" stays "0"; Integer.parseInt throws if the text is not a
        // plain integer.
        BaseMovieActivity movieActivity = (BaseMovieActivity) getActivity();
        int criticismNumber = Integer.parseInt(mDetailCommentEntity.criticism_number_str) - 1;
        if (criticismNumber < 0) {
            criticismNumber = 0;
        }
        movieActivity.updateMovieCommentCount(String.valueOf(criticismNumber));
    }

    /**
     * The null check lets onActivityResult call this whatever the view state.
     */
    private void notifyAdapterChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the receiver added in onCreateView; when the fragment is already detached the call
     * is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(commentReceiver);
        }
    }

    /**
     * 注册发表评论的广播
     */
    private void registerCommentReceiver() {
        // Registers only while attached; the single action here is the one onReceive checks.
        Log.d(TAG, " : registerReceiver");
        IntentFilter commentFilter = new IntentFilter();
        commentFilter.addAction("issue_comment_success");
        if (getActivity() != null) {
            Log.d(TAG, "getActivity : registerReceiver");
            getActivity().registerReceiver(commentReceiver, commentFilter);
        }
    }

    /**
     * 设置列表是否启用嵌套滚动
     */
    public void setRecyclerViewEventOnly(boolean isCanScroll) {
        // Does nothing before onCreateView has created the list; otherwise the flag is passed to
        // DispatchTouchRecyclerView.setNestedEnable.
        if (recyclerView != null) {
            recyclerView.setNestedEnable(isCanScroll);
        }

    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    public void deleteMovieComment(String commentId) {
        // Scans the adapter's rows for the first one whose _id equals commentId, removes it and
        // lowers the host's comment count; if no row matches, nothing changes.
        if (null == adapter) {
            return;
        }
        int size = adapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            DetailCommentSplendidAndNormalEntity entity = adapter.getDataList().get(i);
            if (entity != null) {
                if (entity._id.equals(commentId)) {
                    adapter.remove(i);
                    updateCommentCount();
                    return;
                }
            }
        }
    }

    /**
     * 更新评论数据
     *
     * @param commentId
     */
    public void updateMovieComment(final String commentId) {
        // Works on the row at clickedPosition from the last click, so it returns when nothing has
        // been clicked yet (-1) or the list is empty.
        if (adapter.getDataList().size() == 0 || clickedPosition < 0) {
            return;
        }

        //更新单条数据
        GetCommentDetailHeadBody getCommentDetailHeadBody = new GetCommentDetailHeadBody();
        getCommentDetailHeadBody.comment_id = commentId;
        //这里的请求需要评论的用户id
        getCommentDetailHeadBody.user_id = adapter.getDataList().get(clickedPosition).userId;
        getCommentDetailHeadBody.page_number = pageNumber;
        getCommentDetailHeadBody.page_number = PAGE_SIZE;
        // Fetches the single comment again to find out whether it still exists and to read its
        // current counts.
        RequestManager.get_comment_by_comment_id(getCommentDetailHeadBody, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                onCommentHeadResult((CommentDetailHeadResult) result);
            }

            @Override
            public void onFailed(String message) {
            }

            public void onCommentHeadResult(CommentDetailHeadResult commentDetailHeadResult) {
                //内容为空标识已经被删除评论
                if (null == commentDetailHeadResult.content._id) {
                    // Removes the row at clickedPosition as it is when the response arrives; if
                    // that empties the list, page zero is reloaded to show fresh data or the empty
                    // state.
                    adapter.remove(clickedPosition);
                    if (adapter.getDataList().size() == 0) {
                        pageNumber = FIRST_PAGE_NUMBER;
                        loadData();
                    }
                } else {
                    DetailCommentSplendidAndNormalEntity entity = adapter.getDataList().get(clickedPosition);
                    entity.shareCount = commentDetailHeadResult.content.shareCount;
                    entity.responseCount = commentDetailHeadResult.content.responseCount;
                    entity.praiseCount = commentDetailHeadResult.content.praiseCount;
                    entity.praise = commentDetailHeadResult.content.praise;
                    // The counts written above become visible only when this reply request returns
                    // a non-empty result and calls notifyDataSetChanged.
                    loadResponseComments(commentId, entity);
                }
            }
        });
    }

    /**
     * Returns at once unless PumpkinGlobal's vipStatus equals 2; otherwise it logs action "A26"
     * with the user id and opens FriendsInfoActivity only when online.
     */
    @Override
    public void onClickHead(int userId) {
        if (PumpkinGlobal.getInstance().vipStatus != 2) {
            return;
        }
        VCLogGlobal.getInstance().setActionLog("A26", userId + "");
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            Intent intent = new Intent(getActivity(), FriendsInfoActivity.class);
            intent.putExtra("COMMENT_USER_ID", userId);
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    @Override
    public void onClickCommentContent(int adapterPosition, DetailCommentSplendidAndNormalEntity mDetailCommentDataBean) {
        // NoFastClickUtils drops rapid repeat taps; clickedPosition is recorded only when the tap
        // passes and a listener is set, so updateMovieComment later targets this row.
        if (NoFastClickUtils.noFastClick()) {
            if (clickListener != null) {
                clickedPosition = adapterPosition;
                clickListener.onClickCommentContent(adapterPosition, mDetailCommentDataBean);
            }
        }
    }

    @Override
    public void onClickMessage(DetailCommentSplendidAndNormalEntity detailCommentDataBeanEntity, int position) {
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            if (clickListener != null) {
                if (detailCommentDataBeanEntity != null) {
                    clickedPosition = position;
                    // The poster URL is attached to the entity before it is handed to the host's
                    // listener.
                    detailCommentDataBeanEntity.moviePosterUrl = moviePosterUrl;
                    clickListener.onClickMessage(detailCommentDataBeanEntity);
                } else {
                    ToastUtil.showToast(R.string.text_wrong_data, 2000);
                }
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }

    }

    /**
     * clickedPosition is set before the popup opens; an anonymous value of 0 offers reporting, and
     * any other value offers deletion.
     */
    @Override
    public void onClickMore(final String commentId, final String commentAuthor, int anonymous, final int position) {
        clickedPosition = position;
        if (anonymous == 0) {
            //举报
            CommentPopupWindow.choiceItem(getActivity(), anonymous, R.string.report_title, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    // Opens the report screen with the comment id, the author name and a report
                    // type of 1.
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("COMMENT_REPORT_ID", commentId);
                    intent.putExtra("COMMENT_REPORT_USER_NAME", commentAuthor);
                    intent.putExtra("COMMENT_REPORT_TYPE", 1);
                    startActivity(intent);
                }

                @Override
                public void onCancleClick() {

                }
            });
        } else {
            //删除
            CommentPopupWindow.choiceItem(getActivity(), anonymous, R.string.delete, R.string.cacel, new CommentPopupWindow.OnItemClickListener() {
                @Override
                public void onConfirmClick() {
                    //删除
                    if (NetworkUtil.isConnectNetwork(getActivity())) {
                        // Sends a delete request with type 2 through the presenter, then lowers
                        // the count and removes the row at once without waiting for a reply;
                        // getAddOrDelCommentSuccess only shows a toast.
                        GetAddOrDelCommentBody body = new GetAddOrDelCommentBody();
                        body._id = commentId;
                        body.type = 2;
                        presenter.addOrDelComment(body);
                        //触发更新数据
                        updateCommentCount();
                        // Removes by the position captured when the menu opened, then refreshes
                        // the whole list.
                        adapter.getDataList().remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }

                @Override
                public void onCancleClick() {

                }
            });
        }
    }

    /**
     * Opens the image preview and passes the row's share, reply and like counts and its like
     * state; with an empty adapter these stay "" and false.
     */
    @Override
    public void onClickPicItem(DetailCommentSplendidAndNormalEntity detailCommentDataBeanEntity, int contentPos, int parentPosition) {
        if (NetworkUtil.isConnectNetwork(getActivity())) {
            if (detailCommentDataBeanEntity != null) {
                // Here clickedPosition gets contentPos, the image index, not the row position
                // parentPosition.
                clickedPosition = contentPos;
                //分享数量 shareNum
                String shareCount = "";
                String commentCount = "";
                String likeCount = "";
                boolean appraiseStatus = false;
                if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    if (adapter.getDataList().get(parentPosition) != null) {
                        shareCount = adapter.getDataList().get(parentPosition).shareCount;
                        commentCount = adapter.getDataList().get(parentPosition).responseCount;
                        likeCount = adapter.getDataList().get(parentPosition).praiseCount;
                        appraiseStatus = adapter.getDataList().get(parentPosition).praise;
                    }
                }
                detailCommentDataBeanEntity.moviePosterUrl = moviePosterUrl;
                Intent startCommentImagePreview = new Intent(getActivity(), CommentImagePreviewActivity.class);
                startCommentImagePreview.putExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE", detailCommentDataBeanEntity);
                startCommentImagePreview.putExtra("COMMENT_PIC_PREVIEW_POSITION", contentPos);
                startCommentImagePreview.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", parentPosition);
                startCommentImagePreview.putExtra("COMMENT_SHARE_COUNT", shareCount);
                startCommentImagePreview.putExtra("COMMENT_RESPONSE_COUNT", commentCount);
                startCommentImagePreview.putExtra("COMMENT_PRAISE_COUNT", likeCount);
                startCommentImagePreview.putExtra("COMMENT_PRAISE_STATUS", appraiseStatus);
                // Request code 0 is the only one onActivityResult acts on, and the preview's
                // result codes 2 to 4 decide which fields get updated.
                startActivityForResult(startCommentImagePreview, 0);
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * An already-liked comment only shows a toast; otherwise a like of type 1 is sent with the
     * author id and the userId read in onCreateView.
     */
    @Override
    public void onClickLike(String commentId, int commentAuthorId, boolean hasLike, int adapterPosition) {
        clickedPosition = adapterPosition;
        if (hasLike) {
            ToastUtil.showToast(R.string.already_like_comment, 2000);
        } else {
            GetCommentLikeBody commentLikeBody = new GetCommentLikeBody();
            commentLikeBody.movie_comment_id = commentId;
            commentLikeBody.type = 1;
            commentLikeBody.movie_comment_user_id = commentAuthorId;
            commentLikeBody.praise_user_id = userId;
            presenter.commentLike(commentLikeBody);
        }
    }

    /**
     * Empty, so a successful like does not change any row from here.
     */
    @Override
    public void getCommentLikeSuccess(CommentLikeResult body) {
    }

    /**
     * Only a content code of 3003 counts as success; a null result, null content or any other code
     * shows the failure toast.
     */
    @Override
    public void getAddOrDelCommentSuccess(AddOrDelCommentResult addOrDelCommentResult) {
        if (null != addOrDelCommentResult && addOrDelCommentResult.content != null && addOrDelCommentResult.content.code == 3003) {
            ToastUtil.showToast(R.string.delete_comment_success, 2000);
        } else {
            ToastUtil.showToast(R.string.delete_comment_fail, 2000);
        }

    }

    /**
     * isLoading is cleared and the footer closed first, so even the early returns below unlock
     * load-more. Page zero replaces the whole list and updates the host's count; later pages only
     * add normal comments.
     */
    @Override
    public void getDetailCommentDataSuccess(DetailCommentResult detailCommentResult) {
        isLoading = false;
        refreshLayout.finishLoadMore();
        if (pageNumber == 0) {
            // Re-reads the host fields such as movieId and movieName, so the rebuilt entries carry
            // current values.
            readActivityData(getActivity());
            // A null response on page zero keeps the list already shown.
            if (null == detailCommentResult || null == detailCommentResult.content) {
                return;
            }
            mDetailCommentEntity = detailCommentResult.content;
            //组装数据（把集锦评论和普通评论放到同一个列表）
            fillEntityList();
            if (getActivity() instanceof BaseMovieActivity) {
                BaseMovieActivity movieActivity = (BaseMovieActivity) getActivity();
                movieActivity.updateMovieCommentCount(mDetailCommentEntity.criticism_number_str);
            }
            // Hides the empty view only when the rebuilt list has rows; fillEntityList does not
            // hide it itself.
            if (adapter.getDataList() != null && adapter.getDataList().size() != 0) {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            if (null == detailCommentResult || null == detailCommentResult.content) {
                refreshLayout.setNoMoreData(true);
                return;
            }
            List<NormalListBean> normal_list = detailCommentResult.content.normal_list;
            // This local list hides the field of the same name; later pages reach only the adapter
            // through addAll, while the field keeps what fillEntityList built.
            List<DetailCommentSplendidAndNormalEntity> entityList = new ArrayList<>();
            //组装普通评论
            if (null != normal_list && normal_list.size() > 0) {
                for (int i = 0; i < normal_list.size(); i++) {
                    DetailCommentSplendidAndNormalEntity detailCommentEntity = new DetailCommentSplendidAndNormalEntity();
                    //影片标识
                    detailCommentEntity.movieId = normal_list.get(i).movieId;
                    //用户标识
                    detailCommentEntity.userId = normal_list.get(i).userId;
                    //评论内容
                    detailCommentEntity.commentContent = normal_list.get(i).commentContent;
                    //审核类型
                    detailCommentEntity.auditType = normal_list.get(i).auditType;
                    //创建时间
                    detailCommentEntity.createDate = normal_list.get(i).createDate;
                    //视频评论中的时间
                    detailCommentEntity.createDateStr = normal_list.get(i).createDateStr;
                    //审核状态
                    detailCommentEntity.auditStatus = normal_list.get(i).auditStatus;
                    //是否举报状态
                    detailCommentEntity.informStatus = normal_list.get(i).informStatus;
                    //回复数量
                    detailCommentEntity.responseCount = normal_list.get(i).responseCount;
                    //审核时间
                    detailCommentEntity.auditDate = normal_list.get(i).auditDate;
                    //评论状态
                    detailCommentEntity.commentStatus = normal_list.get(i).commentStatus;
                    //赞数量
                    detailCommentEntity.praiseCount = normal_list.get(i).praiseCount;
                    //自我回复状态
                    detailCommentEntity.selfStatus = normal_list.get(i).selfStatus;
                    //用户图片信息
                    detailCommentEntity.userPic = normal_list.get(i).userPic;
                    //用户性别
                    detailCommentEntity.userGender = normal_list.get(i).userGender;
                    //内容下标
                    detailCommentEntity.contentIndex = normal_list.get(i).contentIndex;
                    //是否点赞状态
                    detailCommentEntity.praise = normal_list.get(i).praise;
                    //是否关注状态
                    detailCommentEntity.follow = normal_list.get(i).follow;
                    //评论标识
                    detailCommentEntity._id = normal_list.get(i)._id;
                    //图片url
                    detailCommentEntity.imagesUrl = normal_list.get(i).imagesUrl;
                    //回复内容
                    detailCommentEntity.responseComments = normal_list.get(i).responseComments;
                    //用户昵称
                    detailCommentEntity.userNameStr = normal_list.get(i).userNameStr;
                    detailCommentEntity.shareCount = normal_list.get(i).shareCount;
                    detailCommentEntity.movieName = movieName;
                    entityList.add(detailCommentEntity);
                }
                adapter.addAll(entityList);
            } else {
                // An empty page ends paging, and the footer then shows that there is no more data.
                refreshLayout.setNoMoreData(true);
            }
        }
    }


    /**
     * Steps pageNumber back so the next load-more asks for the same page again, for example 3 goes
     * back to 2; page zero stays at zero.
     */
    @Override
    public void onFailed(String message) {
        if (pageNumber > 0) {
            pageNumber--;
        }
        isLoading = false;
        refreshLayout.finishLoadMore();
        ToastUtil.showToast(message, 2000);
    }

    /**
     * Returns the field list built by fillEntityList, not the adapter's rows.
     */
    public List<DetailCommentSplendidAndNormalEntity> getDetailCommentSplendidAndNormalEntityList() {
        return entityList;
    }

    //影片id
    private int movieId;
    //影片类型
    private int movieType;
    //剧荐id
    private String fromSplendidMovieId;
    //所属类型ID
    private String categoryId;
    //分类页面类型
    private String categoryPageType;
    //分类外部ID
    private String categoryOutsideId;
    //电影位置
    private String moviePosition = "";
    //来源页面码
    private String fromPageCode = "XX";
    private boolean isFromSplash;
    //是否热搜搜索
    private boolean isFromHotSearch;
    //是否全地域搜索
    private boolean isFromCountryAllSearch;


    /**
     * 设置事件监听器
     *
     * @param profileItemListener
     */
    public void setOnClickCommentContentListener(
            OnClickCommentContentListener profileItemListener) {
        // Replaces any earlier listener; it is read at click time, so it may be set before or
        // after onCreateView.
        clickListener = profileItemListener;
    }

    /**
     * Implemented by the host to handle taps on a comment's content and on its message button.
     */
    public interface OnClickCommentContentListener {
        void onClickCommentContent(int adapterPosition, DetailCommentSplendidAndNormalEntity mDetailCommentDataBean);

        /**
         * Receives the entity with moviePosterUrl already set by onClickMessage.
         */
        void onClickMessage(DetailCommentSplendidAndNormalEntity detailCommentDataBeanEntity);
    }
}
