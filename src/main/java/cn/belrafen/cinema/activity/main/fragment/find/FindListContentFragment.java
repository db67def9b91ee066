/*
 * Shows one category's items as a vertically snapping, paged list in which each row can play a
 * short video inline and offers share, detail and full-screen actions. Pull-to-refresh and
 * load-more call loadCategory with the shared page counter. Results reach handleLoadedEntity
 * directly, through cacheAndShow, which also rewrites the LitePal cache, or through showLocalData
 * when the first page is empty or fails. The adapter's now-playing position is shared state that
 * releaseChildPlayer, stopVideo, onResume and loadCategory read and reset to -1. setType and
 * bindTouchControlViewPager only take effect if called before initData and initView, and
 * tinyVideoView carries the player from the full-screen launch into onActivityResult.
 */
package cn.belrafen.cinema.activity.main.fragment.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.welrafen.view.DispatchTouchLayoutManager;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.welrafen.view.ScrollViewPager;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseRecyclerViewFragment;
import cn.belrafen.cinema.activity.main.fragment.find.adapter.BaseFindListAdapter;
import cn.belrafen.cinema.activity.main.fragment.find.adapter.BaseFindListServiceAdapter;
import cn.belrafen.cinema.activity.main.fragment.find.adapter.FindListContentAdapter;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetailEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryType;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NetworkUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.snaphelper.CustomSnapHelper;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 所有栏目的二级相同样式界面样式
 */
public class FindListContentFragment extends BaseRecyclerViewFragment {

    /**
     * Tag for every log line of this fragment, taken from the class name.
     */
    private static final String logTag = FindListContentFragment.class.getSimpleName();

    /**
     * Category whose items are listed, set through setType; its category_id keys both the request
     * and the cached rows. Only initData and the refresh listeners check it for null, while
     * shareDetail, retry, setStick, cacheAndShow and showLocalData read it directly.
     */
    protected RenewCategoryType categoryType;
    /**
     * Pager handed to the adapter in initView so list touches can control it; it is only handed
     * over if bound before initView runs.
     */
    protected ScrollViewPager viewPager;
    /**
     * Created in initView; the snap listener, lazyLoad and setStick cast it to
     * BaseFindListServiceAdapter, so it has to be a subtype of that class.
     */
    protected BaseFindListAdapter findListAdapter;
    /**
     * Player of the row whose comment button last opened the full-screen activity;
     * onActivityResult restores that player from the returned state.
     */
    private PumpkinSmallVideoView tinyVideoView;

    protected CustomSnapHelper snapHelper;
    protected RelativeLayout layout_sub_parent;
    /**
     * Last page index reported by the snap helper, starting at 0; each new selection is compared
     * with it to tell backward from forward swipes and to skip repeats.
     */
    private int scrollPosition;

    //绑定viewpager的滑动
    public void bindTouchControlViewPager(ScrollViewPager viewPager) {
        // Only stores the pager; initView forwards it to the adapter, so a call made after
        // initView does not reach the adapter.
        this.viewPager = viewPager;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The snap helper attached in initView turns this layout manager's list into one-item
        // pages.
        return new DispatchTouchLayoutManager(getActivity());
    }

    @Override
    protected int getItemDecorationHeightDp() {
        // No gap between items, so snapped pages sit flush against each other.
        return 0;
    }

    @Override
    protected View getStateViewRetryView() {
        // The retry view is shown inside layout_sub_parent, which stays null until initView finds
        // it.
        return layout_sub_parent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_find_list_content;
    }

    @Override
    public void initView(View rootView) {
        // super.initView must run first because it sets up refresh_layout, recyclerView and the
        // state view used below.
        super.initView(rootView);
        snapHelper = new CustomSnapHelper();
        layout_sub_parent = rootView.findViewById(R.id.layout_sub_parent);
        // Over-scroll drag is off and content touches are disabled during a refresh, so taps
        // cannot act on rows that are about to be replaced.
        refresh_layout.setEnableOverScrollDrag(false);
        refresh_layout.setDisableContentWhenRefresh(true);
        findListAdapter = new FindListContentAdapter(R.layout.item_find_list_base);
        // Binding lets the adapter look up row views by position, which getViewByPosition relies
        // on in the click handler, loadCategory and getPlayingVideoView.
        findListAdapter.bindToRecyclerView(recyclerView);
        if (viewPager != null) {
            findListAdapter.bindTouchControlViewPager(viewPager);
        }
        recyclerView.setAdapter(findListAdapter);
        findListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so the detail is the item bound to the
                // tapped row.
                RenewCategoryDetail detail = (RenewCategoryDetail) findListAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        shareDetail(detail);
                        break;
                    case R.id.tv_action:
                        // Both action buttons log the same action code and open the movie detail
                        // screen with the fixed category id "-55".
                        VCLogGlobal.getInstance().setActionLog("F19");
                        startActivity(new Intent(getActivity(), MovieDetailAndCommentActivity.class)
                                .putExtra("MOVIE_ID", detail.movie_id)
                                .putExtra("CATEGORY_ID", "-55"));
                        break;
                    case R.id.tv_right_action:
                        VCLogGlobal.getInstance().setActionLog("F19");
                        startActivity(new Intent(getActivity(), MovieDetailAndCommentActivity.class)
                                .putExtra("MOVIE_ID", detail.movie_id)
                                .putExtra("CATEGORY_ID", "-55"));

                        break;
                    case R.id.tv_comments:
                        // The full-screen player needs the network, so with no activity or no
                        // connection only a toast is shown.
                        if (getActivity() == null || !NetworkUtil.isConnectNetwork(getActivity())) {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            return;
                        }
                        // Kept in the field because onActivityResult needs the same player back;
                        // when the row's video view is not laid out this is null and nothing
                        // opens.
                        tinyVideoView = (PumpkinSmallVideoView) findListAdapter.getViewByPosition(position, R.id.pumpkinSmallVideoView);
                        if (tinyVideoView != null) {
                            // The full-screen activity receives the buffered (secondary) progress,
                            // player state and data source so it can continue from the inline
                            // player; request code 1 routes the result to onActivityResult.
                            VCLogGlobal.getInstance().setActionLog("F15");
                            //小视频全屏的视频栏位的连接对象
                            startActivityForResult(new Intent(getActivity(), FindListTinyPlayActivity.class)
                                            .putExtra("MOVIE_ID", detail.movie_id)
                                            .putExtra("TRAILLER_ID", detail.trailler_id)
                                            .putExtra("object", detail)
                                            .putExtra("progress", tinyVideoView.progressBar.getSecondaryProgress())
                                            .putExtra("state", tinyVideoView.currentState)
                                            .putExtra("datasource", tinyVideoView.pumpkinDataSource)
                                    , 1);

                            if (getActivity() != null) {
                                // Slides the new activity in from the bottom.
                                getActivity().overridePendingTransition(R.anim.player_bottom_in, R.anim.player_top_out);
                            }

                            // CURRENT_STATE_IDLE and CURRENT_STATE_NORMAL mean no frame has been
                            // rendered. In any other state the last frame becomes the thumbnail and
                            // the shared texture view is detached so the full-screen activity can
                            // take it over.
                            if (tinyVideoView.currentState != BaseVideoView.CURRENT_STATE_IDLE && tinyVideoView.currentState != BaseVideoView.CURRENT_STATE_NORMAL) {
                                // 设置首帧封面
                                tinyVideoView.thumbImageView.setImageBitmap(PumpkinMediaManager.textureBitmap);

                                // The shared texture view is detached here because the full-screen
                                // player adds it to its own container, and Android refuses to add
                                // a view that still has a parent.
                                tinyVideoView.textureViewContainer.removeView(PumpkinMediaManager.textureView);
                                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.player_bottom_in);
                                animation.setFillAfter(true);
                                PumpkinMediaManager.textureView.startAnimation(animation);
                                // The inline player is reset after handing over its texture, while
                                // the thumbnail set above keeps the last frame visible in the row.
                                tinyVideoView.onStateNormal();        //重置播放器的状态
                            }
                            Log.d(logTag, "now_play_state = " + tinyVideoView.currentState);
                        }
                        break;
                }
            }
        });
        //添加滑动停止
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setOnPageSelectListener(new CustomSnapHelper.OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(logTag, "onPageSelected position = " + position + ", scrollPosition = " + scrollPosition);
                // Any selection not below the previous one, including the same page, logs F17;
                // only moving back logs F16. Example: with scrollPosition 3, position 2 logs F16
                // and position 3 or 4 logs F17.
                if (position < scrollPosition) {
                    VCLogGlobal.getInstance().setActionLog("F16");
                } else {
                    VCLogGlobal.getInstance().setActionLog("F17");
                }
                // Selecting the current page again stops here, so the top marker and players are
                // not reset for nothing.
                if (position == scrollPosition) {
                    return;
                }
                // The new page is stored, then the adapter's top marker moves to it and its player
                // UI is reset before all rows are redrawn.
                scrollPosition = position;
                //设置头部位置
                ((BaseFindListServiceAdapter) findListAdapter).setTopPosition(position);
                //重置播放器属性
                findListAdapter.resetPlayerUI(position, true);
                // Every row is rebound so the new top position and reset player state become
                // visible.
                findListAdapter.notifyDataSetChanged();
            }
        });
        //图片加载监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list moves and resumed once it is idle, so
                // images load only for rows that settle on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(FindListContentFragment.this).resumeRequests();
                } else {
                    Glide.with(FindListContentFragment.this).pauseRequests();
                }
            }
        });
        //销毁播放窗口
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row leaving the window releases its player when it is the playing one.
                releaseChildPlayer(view);
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Without a category there is nothing to request, so the footer is finished at
                // once to stop its spinner.
                if (categoryType == null) {
                    refresh_layout.finishLoadMore();
                    return;
                }
                // The page is raised before the request; the failure and empty-result paths step
                // it back down.
                page++;
                loadCategory(categoryType.category_id);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The header is finished at once for the same reason when no category is set.
                if (categoryType == null) {
                    refresh_layout.finishRefresh();
                    return;
                }
                // Refresh restarts from page 0, which makes the success path replace the list
                // instead of appending.
                page = 0;
                loadCategory(categoryType.category_id);

            }
        });

    }

    /**
     * 释放其它的孩子播放器
     *
     * @param view
     */
    private void releaseChildPlayer(View view) {
        // Releases the inline player only for a row that is both detaching and currently playing.
        if (findListAdapter == null) {
            return;
        }
        int nowPlayPosition = findListAdapter.getNowPlayPosition();//当前播放的位置
        // A missing view or holder just clears the now-playing position, since there is no row to
        // reset.
        if (view == null || recyclerView.getChildViewHolder(view) == null) {
            findListAdapter.setNowPlayPosition(-1);
            return;
        }
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        // Rows other than the playing one are ignored, and so is the last row of the data, whose
        // player is left running.
        if (position != nowPlayPosition
                || position == findListAdapter.getData().size() - 1) {
            return;
        }
        Log.d(logTag, "释放播放器，子类对象 ");
        /**
         * 释放播放器
         */
        PumpkinSmallVideoView videoView = view.findViewById(R.id.pumpkinSmallVideoView);
        Log.d(logTag, "resetPlayerUI current_state = " + videoView.currentState);
        // A player that is still playing reports its playback position and duration to the action
        // logger before it is released.
        if (videoView.isPlaying()) {
            PlayerActionLogger.getInstance().onSmallVideoScrollClose(
                    0,
                    0,
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration()
            );
        }
        // After release the row shows its play icon again and hides the background and completion
        // layouts, so it looks unplayed when it scrolls back.
        videoView.release();
        view.findViewById(R.id.img_short_play).setVisibility(View.VISIBLE);

        view.findViewById(R.id.img_gs_bg).setVisibility(View.GONE);
        view.findViewById(R.id.layout_complete).setVisibility(View.GONE);

        // -1 marks that no row is playing, which getPlayingVideoView, loadCategory and stopVideo
        // check.
        findListAdapter.setNowPlayPosition(-1);
    }

    // 当前正在播放的小视频播放器
    private PumpkinSmallVideoView getPlayingVideoView() {
        // Looks the player up by the now-playing position; returns null when nothing plays or that
        // row view is not laid out.
        if (findListAdapter != null && findListAdapter.getNowPlayPosition() != -1) {
            return (PumpkinSmallVideoView) findListAdapter.getViewByPosition(findListAdapter.getNowPlayPosition(),
                    R.id.pumpkinSmallVideoView);
        }
        return null;
    }

    @Override
    protected void lazyLoad() {
        // After the base lazy load, the adapter refreshes its view source.
        super.lazyLoad();
        ((BaseFindListServiceAdapter) findListAdapter).refreshViewSource();
    }

    @Override
    public void initData() {
        super.initData();
        // Nothing loads until setType has supplied a category.
        if (categoryType != null) {
            loadCategory(categoryType.category_id);
        }
    }

    //分享作品
    private void shareDetail(final RenewCategoryDetail detail) {
        // A null item gives a wrong-data toast and a missing network gives the network toast;
        // neither opens the share dialog.
        if (detail == null) {
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        if (getActivity() == null || !NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
        // F5 is logged before the URL check, so it is recorded even when no share URL is stored
        // and the method then returns without any message.
        VCLogGlobal.getInstance().setActionLog("F5", detail.trailler_id);
        //分享
        String api_shareurl = SPUtils.getInstance().getString("SHORT_MOVIE_URL_KEY");
        if (api_shareurl == null || "".equals(api_shareurl)) {
            return;
        }
        // The stored template has "<id>" replaced by the trailer id, then platform, channel,
        // category and page type are appended as query parameters.
        String shareUrl = api_shareurl.replace("<id>", detail.trailler_id + "") + "&platform=1" +
                "&channels=" + LoginUserManager.getInstance().channel + "&category_id=" + categoryType.category_id + "&type=RECOMMEND_PAGE";
        com.belrafen.vcinemalibrary.utils.Log.i("ssss", "splendidEntity.short_video_image:" + detail.movie_horizontal_pic_str);
        // The share image is asked for at a third of the screen width with a 16:9 height; a 1080
        // px wide screen gives 360 by 202, because 360 * 9 / 16 = 202.5 is truncated by integer
        // division.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity()) / 3;
        int screenHeight = screenWidth * 9 / 16;
        String shareImgUrl = detail.movie_horizontal_pic_str.replace("<width>", screenWidth + "")
                .replace("<height>", screenHeight + "");
        UMShareUtils.showShareDiaolog(getActivity(), shareUrl, shareImgUrl,
                detail.movie_name, detail.movie_title, String.valueOf(detail.movie_duration), 0, "|X9");
        // The share record is committed only when the share utility reports a result through this
        // listener.
        UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
            @Override
            public void onUMResult() {
                commitShareRecord(detail.trailler_id);
            }
        });
    }

    // 加载栏目数据
    private void loadCategory(String categoryId) {

        // A running inline player is released before any reload, because its row may be replaced.
        // If getViewByPosition returns null here, releaseChildPlayer only clears the now-playing
        // position.
        if (findListAdapter != null && findListAdapter.getNowPlayPosition() != -1) {
            releaseChildPlayer(findListAdapter.getViewByPosition(findListAdapter.getNowPlayPosition(), R.id.layout_parent));
        }
        // Marks a page load as running; onFailed, onComplete and onNetError clear it again.
        pageDataIsLoading = true;
        //能展示数据之前，需要对数据进行loading
        if (page == 0 && findListAdapter != null && findListAdapter.getData().size() == 0) {
            // The progress dialog appears only for a first page with an empty list, so refreshing
            // or paging over rows already shown does not cover them.
            showProgressDialog(getContext());
        }
        // Requests the RECOMMEND_PAGE listing of this category at the current page, 30 items per
        // page; the callbacks read the page field as it is when they run.
        RequestManager.get_category_value_by_id("RECOMMEND_PAGE", categoryId, page, 30, 0, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                RenewCategoryDetailEntity renewCategoryDetailEntity = (RenewCategoryDetailEntity) entity;
                // An empty first page with nothing already shown falls back to the local cache
                // instead of showing the retry view straight away; any other empty result, such as an
                // empty later page, is handled without touching the cache, and the rest goes through
                // cacheAndShow.
                if (page == 0 && findListAdapter.getData().size() == 0 && (renewCategoryDetailEntity == null || renewCategoryDetailEntity.content == null || renewCategoryDetailEntity.content.size() == 0)) {
                    showLocalData();
                } else if (renewCategoryDetailEntity == null || renewCategoryDetailEntity.content == null || renewCategoryDetailEntity.content.size() == 0) {
                    // Only handleLoadedEntity's empty handling is reached here: the retry view for
                    // page 0 with rows already shown, or no-more-data and a page step-back for
                    // later pages.
                    handleLoadedEntity(renewCategoryDetailEntity);
                } else {
                    cacheAndShow(renewCategoryDetailEntity);
                }
            }

            @Override
            public void onFailed(String errorDesc) {
                Log.d(logTag, "onFailed... " + errorDesc);
                // Both header and footer are finished because the callback does not know whether a
                // refresh or a load-more started the request.
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // Load-more increments page before the request, so a failed later page steps it
                // back and the next attempt asks for the same page again; page 0 is never
                // decremented and falls back to the local cache.
                if (page != 0) {
                    page--;
                } else {
                    showLocalData();
                }
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Clears the dialog and the loading flag once the request completes.
                dismissProgressDialog();
                pageDataIsLoading = false;
            }

            @Override
            public void onNetError(String errorDesc) {
                super.onNetError(errorDesc);
                ToastUtil.showToast(R.string.net_error_check_net, 0);
                dismissProgressDialog();
                pageDataIsLoading = false;
                // As in onFailed, a later page is stepped back so it is requested again, but only
                // the footer is finished here; a first page falls back to the cache.
                if (page != 0) {
                    page--;
                    refresh_layout.finishLoadMore();
                } else {
                    showLocalData();
                }
            }
        });
    }

    /**
     * Applies a loaded result: page 0 either replaces the list or shows the retry view, and later
     * pages either append or stop paging. All videos are released first, since the rows they play
     * in may be rebound.
     */
    private void handleLoadedEntity(RenewCategoryDetailEntity renewCategoryDetailEntity) {
        BaseVideoView.releaseAllVideos();
        // showContent runs first and is replaced by showRetry when page 0 came back empty.
        stateView.showContent();
        if (page == 0) {
            if (renewCategoryDetailEntity == null || renewCategoryDetailEntity.content == null || renewCategoryDetailEntity.content.size() == 0) {
                stateView.showRetry();
                if (getActivity() != null) {
                    NetworkUtils.isNetworkConnected(getActivity());
                }
                Log.d(logTag, "renewCategoryDetailEntity == null || renewCategoryDetailEntity.content == null || renewCategoryDetailEntity.content.size() == 0");
                return;
            }

            // On page 0 the adapter data is replaced only when there is no activity, no network
            // connection, or the result has extended_content; otherwise the current rows stay
            // while the refresh still finishes and the list scrolls to the top.
            if (getActivity() == null || !NetworkUtils.isNetworkConnected(getActivity())
                    || renewCategoryDetailEntity.extended_content != null) {
                findListAdapter.setNewData(renewCategoryDetailEntity.content);
            }

            refresh_layout.finishRefresh();
            // Returns to the first item after a page-0 load.
            recyclerView.scrollToPosition(0);

        } else {
            if (renewCategoryDetailEntity == null || renewCategoryDetailEntity.content == null || renewCategoryDetailEntity.content.size() == 0) {
                // An empty later page stops further load-more and steps the page back, so the
                // counter names the last page that had items.
                refresh_layout.setNoMoreData(true);
                page--;//需要原来的页数
            } else {
                // Non-empty later pages are appended after the rows already shown.
                findListAdapter.addData(renewCategoryDetailEntity.content);

            }
            refresh_layout.finishLoadMore();
        }
    }

    /**
     * Shows the result at once and, separately, replaces this category's cached rows with it.
     */
    private void cacheAndShow(RenewCategoryDetailEntity renewCategoryDetailEntity) {
        Log.d(logTag, "showOnlineData");
        // Old rows of this category are deleted first, and only once the delete finishes are the
        // new items tagged and saved, so the delete cannot remove them.
        LitePal.deleteAllAsync(RenewCategoryDetail.class, "categoryid=?",
                categoryType.category_id).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                for (int i = 0; i < renewCategoryDetailEntity.content.size(); i++) {
                    // Each item is tagged with the category id, which showLocalData filters on.
                    renewCategoryDetailEntity.content.get(i).categoryId = categoryType.category_id;
                }
                LitePal.saveAllAsync(renewCategoryDetailEntity.content)
                        .listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                // The save outcome is only logged.
                                Log.d(logTag, "showOnlineData saveAllAsync onFinish " + renewCategoryDetailEntity.content.size());
                            }
                        });
                //无论存没存成功，都加载数据进去
            }
        });
        // Runs without waiting for the cache work, so the list shows the data whether or not it
        // gets stored.
        handleLoadedEntity(renewCategoryDetailEntity);
    }

    // 展示本地缓存的当前栏目数据
    private void showLocalData() {
        Log.d(logTag, "showLocalDbData");
        // Reads every cached row of every category and filters them in memory.
        LitePal.findAllAsync(RenewCategoryDetail.class).listen(new FindMultiCallback<RenewCategoryDetail>() {
            @Override
            public void onFinish(List<RenewCategoryDetail> list) {
                Log.d(logTag, "showLocalDbData " + list.size());
                RenewCategoryDetailEntity localEntity = new RenewCategoryDetailEntity();
                localEntity.content = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String categoryId = list.get(i).categoryId;
                    // Rows with no category id or another category's id are skipped.
                    if (!TextUtils.isEmpty(categoryId) && categoryId.equals(categoryType.category_id)) {
                        localEntity.content.add(list.get(i));
                    }
                }
                Log.d(logTag, "showLocalDbData screen end " + localEntity.content.size());
                // An empty filtered list is treated as an empty result, which shows the retry view
                // on page 0.
                handleLoadedEntity(localEntity);
            }
        });
    }

    public FindListContentFragment setType(RenewCategoryType type) {
        // Returns this so the call can be chained onto construction.
        categoryType = type;
        return this;
    }

    // 提交分享记录
    private void commitShareRecord(String trailler_id) {
        // Sends a share record of type 3 for the trailer id as the current user; the response is
        // not used.
        CommitCommentShareBody commitCommentShareBody = new CommitCommentShareBody();
        commitCommentShareBody.comment_id = trailler_id + "";
        commitCommentShareBody.user_id = UserInfoGlobal.getInstance().getUserId();
        commitCommentShareBody.type = 3;
        RequestManager.add_share_record(commitCommentShareBody, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                CommentShareResult commentShareResult = (CommentShareResult) baseEntity;
            }

            @Override
            public void onFailed(String errorDesc) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "Look Video onActivityResult");
        // The request code is not checked, so any result delivered to this fragment takes this
        // path.
        try {
            if (tinyVideoView != null && data != null) {
                Log.d(logTag, "Look Video onActivityResult video state : " + data.getIntExtra("state", 0));
                int state = data.getIntExtra("state", 0);
                // States -1, 0 and 6 only rebind the rows; any other returned state is put back on
                // the inline player, which takes the texture back and becomes the manager's
                // first-floor player.
                if (state == -1
                        || state == 0
                        || state == 6) {
                    findListAdapter.notifyDataSetChanged();
                } else {
                    tinyVideoView.currentState = state;
                    tinyVideoView.setState(tinyVideoView.currentState);
                    tinyVideoView.addTextureView();
                    PumpkinVideoViewManager.setFirstFloor(tinyVideoView);
                }
            } else {
                // Without a stored player or result data, all videos are released and the rows are
                // rebound.
                BaseVideoView.releaseAllVideos();
                findListAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            // addTextureView can throw this when the texture view still has a parent; the
            // exception is logged and the result is otherwise dropped.
            Log.d(logTag, "The specified child already has a parent. You must call removeView() on the child's parent first.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause...");
        // The current player is paused only while this fragment is visible to the user.
        if (getUserVisibleHint() && findListAdapter != null) {
            if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
                PumpkinVideoViewManager.getCurrentJzvd().onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerActionLogger.getInstance().log_type = "5";
        long its = System.currentTimeMillis();
        Log.d(logTag, "onResume " + its);

        if (getUserVisibleHint() && findListAdapter != null) {
            // A current small-video player is resumed and given the adapter's view source; any
            // other player, or none, leads to releasing all videos and resetting the playing row
            // to its idle look.
            if (PumpkinVideoViewManager.getCurrentJzvd() != null && (PumpkinVideoViewManager.getCurrentJzvd() instanceof PumpkinSmallVideoView)) {
                Log.d(logTag, "onResume onResume ");
                PumpkinVideoViewManager.getCurrentJzvd().onResume();
                PumpkinVideoViewManager.getCurrentJzvd().fromSource = findListAdapter.getViewSource();
            } else {
                Log.d(logTag, "onResume releaseAllVideos ");
                BaseVideoView.releaseAllVideos();
                findListAdapter.resetImageViewPlayBtn(-100);
                findListAdapter.resetPlayerUI(findListAdapter.getNowPlayPosition(), false);
                findListAdapter.notifyItemChanged(findListAdapter.getNowPlayPosition());
                findListAdapter.setNowPlayPosition(-1);

            }
            Log.d(logTag, "onResume bindViewSource " + findListAdapter.getViewSource());
            // The logger is bound to this list's view source on each visible resume.
            PlayerActionLogger.getInstance().bindViewSource(findListAdapter.getViewSource());
        }
        Log.d(logTag, "onResume end" + (System.currentTimeMillis() - its));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop...");
    }


    @Override
    protected void retry() {
        // Only a known lack of network shows the retry view; with no activity attached the reload
        // is tried anyway.
        if (getActivity() != null && (!NetworkUtils.isNetworkConnected(getActivity()))) {
            stateView.showRetry();
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        } else {
            page = 0;
            loadCategory(categoryType.category_id);
        }
    }

    public void setStick() {

        // Clears the no-more-data state left from earlier paging so load-more works again after
        // the list restarts.
        if (refresh_layout != null) {
            refresh_layout.setEnableFooterFollowWhenLoadFinished(false);
            refresh_layout.setNoMoreData(false);
            refresh_layout.finishLoadMore();
        }
        if (recyclerView != null) {
            // Restarting at page 0 with the top marker at 0 reloads the first page, and only once
            // the list view exists.
            page = 0;
            ((BaseFindListServiceAdapter) findListAdapter).setTopPosition(0);
            loadCategory(categoryType.category_id);
        }
    }

    @Override
    protected void stopLoad() {
        // Leaving the lazy-loaded state stops any inline playback.
        super.stopLoad();
        Log.d(logTag, "stopLoad:: " + findListAdapter.getNowPlayPosition());
        stopVideo();
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        if (findListAdapter == null) {
            return;
        }
        // Playback is stopped first; the back event is logged only if a row was marked as playing.
        BaseVideoView.releaseAllVideos();
        if (findListAdapter.getNowPlayPosition() != -1) {
            Log.d(logTag, "send stop player log " + PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition()
                    + "," + PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            PlayerActionLogger.getInstance().onBack(
                    0,
                    0,
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration()
            );
        }
        // Resets the play button and the playing row's UI, then clears the now-playing position.
        findListAdapter.resetImageViewPlayBtn(-100);
        findListAdapter.resetPlayerUI(findListAdapter.getNowPlayPosition(), false);
        findListAdapter.setNowPlayPosition(-1);
    }

}
