/*
 * Base fragment for a vertically snapping list of renewal items, where each row can hold a small
 * inline video player. initView takes the adapter that the subclass builds in initRenewAdapter and
 * wires it to a snap helper, a scroll listener that pauses image loading, and a detach listener
 * that releases the player when its row leaves the window. The adapter's now-play position is the
 * shared state. Row detach, stopLoad and an onResume that finds no small player all release the
 * video and set that position back to -1. A pager passed to bindTouchControlViewPager reaches the
 * adapter only if the call comes before initView.
 */
package cn.belrafen.cinema.activity.renew.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.welrafen.view.DispatchTouchLayoutManager;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.welrafen.view.ScrollViewPager;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseRecyclerViewFragment;
import cn.belrafen.cinema.activity.renew.adapter.BaseRenewAdapter;
import cn.belrafen.cinema.activity.renew.adapter.BaseRenewServiceAdapter;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.view.snaphelper.CustomSnapHelper;

import com.bumptech.glide.Glide;
import com.belrafen.vcinemalibrary.utils.SPUtils;

public abstract class AbsRenewFragment extends BaseRecyclerViewFragment {
    /**
     * Subclasses create this in initRenewAdapter. Several methods here cast it to
     * BaseRenewServiceAdapter, so any other adapter type throws ClassCastException.
     */
    protected BaseRenewAdapter renewAdapter;
    private static final String TAG = "AbsRenewFragment";
    protected CustomSnapHelper snapHelper;
    /**
     * Among the methods shown, only initView reads this field, so binding a pager after initView
     * leaves the adapter unaware of it.
     */
    protected ScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_renew;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        snapHelper = new CustomSnapHelper();
        // Pull-to-refresh and over-scroll drag are turned off, which leaves only load-more for
        // subclasses to use.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableOverScrollDrag(false);
        // This must run before bindToRecyclerView, because renewAdapter stays null until the
        // subclass assigns it.
        initRenewAdapter();
        renewAdapter.bindToRecyclerView(recyclerView);
        if (viewPager != null) {
            renewAdapter.bindTouchControlViewPager(viewPager);
        }
        recyclerView.setAdapter(renewAdapter);
        snapHelper.attachToRecyclerView(recyclerView);
        // Each time the list snaps to a page, that position becomes the top position, its player
        // UI is reset, and every row is rebound so the other rows redraw against the new top.
        snapHelper.setOnPageSelectListener(new CustomSnapHelper.OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected = " + position);
                ((BaseRenewServiceAdapter) renewAdapter).setTopPosition(position);
                //点击切换的时候，修改player的状态
                renewAdapter.resetPlayerUI(position, true);
                renewAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list is dragging or settling and resumed
                // only once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(AbsRenewFragment.this).resumeRequests();
                } else {
                    Glide.with(AbsRenewFragment.this).pauseRequests();
                }
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int nowPlayPosition = renewAdapter.getNowPlayPosition();
                int adapterPosition = recyclerView.getChildViewHolder(view).getAdapterPosition();
                // The player is released only when the detached row is the one playing and is not
                // the last item. For example, with 5 items and now-play position 4, detaching row
                // 4 keeps its player.
                if (adapterPosition == nowPlayPosition && adapterPosition != renewAdapter.getData().size() - 1) {
                    Log.d(TAG, "释放播放器，子类对象 ");
                    PumpkinSmallVideoView smallVideoView = view.findViewById(R.id.pumpkinSmallVideoView);
                    Log.d(TAG, "resetPlayerUI current_state = " + smallVideoView.currentState);
                    // A scroll-close event, with the current playback position and duration, is
                    // logged only if the video was actually playing at detach.
                    if (smallVideoView.isPlaying()) {
                        PlayerActionLogger.getInstance().
                                onSmallVideoScrollClose(0,
                                        0,
                                        PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration()
                                );
                    }
                    // After release, the row's overlays are put back to their idle look: the play
                    // logo is shown, and the blur background, thumbnail, replay label and right
                    // action label are hidden.
                    smallVideoView.release();

                    ImageView logo = view.findViewById(R.id.img_short_play);
                    logo.setVisibility(View.VISIBLE);
                    ImageView bottomGs = view.findViewById(R.id.img_gs_bg);
                    ImageView smallThumb = view.findViewById(R.id.img_small_thumb);
                    TextView tvRePlay = view.findViewById(R.id.tv_re_play);
                    TextView tvAppFullScreen = view.findViewById(R.id.tv_right_action);
                    bottomGs.setVisibility(View.GONE);
                    smallThumb.setVisibility(View.GONE);
                    tvRePlay.setVisibility(View.GONE);
                    tvAppFullScreen.setVisibility(View.GONE);
                    // The value -1 means no row is playing, and getNowPlayPosition below checks
                    // for it.
                    renewAdapter.setNowPlayPosition(-1);
                }

            }
        });
    }

    /**
     * 绑定viewPager
     * @param viewPager
     */
    public void bindTouchControlViewPager(ScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new DispatchTouchLayoutManager(getActivity());
    }

    protected abstract void initRenewAdapter();

    @Override
    protected void lazyLoad() {
        // Each lazy load asks the adapter to refresh its view source.
        super.lazyLoad();
        ((BaseRenewServiceAdapter) renewAdapter).refreshViewSource();
    }

    @Override
    protected int getItemDecorationHeightDp() {
        return 0;
    }

    /**
     * 跳转到订购页面
     *
     * @param payWebMovieId       电影id
     * @param payWebMovieImageUrl 电影图片地址
     */
    protected void jumpPayWeb(String payWebMovieId, String payWebMovieImageUrl) {
        Log.d(TAG, "movieId = " + payWebMovieId + " &imageUrl = " + payWebMovieImageUrl);
        // The movie id and image URL go into the app-wide singleton, not the intent. Only the pay
        // URL, read from SPUtils, and the page code travel as extras.
        PumpkinAppGlobal.getInstance().payWebMovieId = payWebMovieId;
        PumpkinAppGlobal.getInstance().payWebMovieImageUrl = payWebMovieImageUrl;
        Intent intent = new Intent(getActivity(), PayWebActivity.class);
        intent.putExtra("PAY_H5_URL", SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL"));
        intent.putExtra("FROM_PAGE_CODE", "X20");
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause...");
        // Pauses whichever video is currently registered with the manager, if there is one.
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerActionLogger.getInstance().log_type = "5";
        Log.d(TAG, "onResume ");
        if (renewAdapter != null) {
            // When the current player is a small video view, it is resumed and tagged with this
            // list's view source. Otherwise all videos are released and the rows are reset in the
            // same way stopLoad does it.
            if (PumpkinVideoViewManager.getCurrentJzvd() != null && PumpkinVideoViewManager.getCurrentJzvd() instanceof PumpkinSmallVideoView) {
                PumpkinVideoViewManager.getCurrentJzvd().onResume();
                PumpkinVideoViewManager.getCurrentJzvd().fromSource = renewAdapter.getViewSource();
            } else {
                BaseVideoView.releaseAllVideos();
                renewAdapter.resetImageViewPlayBtn(-100);
                renewAdapter.resetPlayerUI(renewAdapter.getNowPlayPosition(), false);
                renewAdapter.setNowPlayPosition(-1);
            }
            Log.d(TAG, "onResume bindViewSource " + renewAdapter.getViewSource());
            // This runs on every resume, so the logger is rebound to this list's view source in
            // both branches.
            PlayerActionLogger.getInstance().bindViewSource(renewAdapter.getViewSource());
        }
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        Log.d(TAG, "stopLoad:: " + renewAdapter.getNowPlayPosition());
        // Releasing happens before the UI reset, so resetPlayerUI sees the now-play position that
        // was in effect before it is cleared to -1.
        BaseVideoView.releaseAllVideos();
        renewAdapter.resetImageViewPlayBtn(-100);
        renewAdapter.resetPlayerUI(renewAdapter.getNowPlayPosition(), false);
        renewAdapter.setNowPlayPosition(-1);
    }

    /**
     * 获取当前正在播放的小视频控件，没有则返回 null
     *
     * @return
     */
    private PumpkinSmallVideoView getNowPlayVideoView() {
        if (renewAdapter != null) {
            // When the now-play position is -1, null is returned without looking up any view.
            if (renewAdapter.getNowPlayPosition() != -1) {
                return (PumpkinSmallVideoView) renewAdapter.getViewByPosition(renewAdapter.getNowPlayPosition(), R.id.pumpkinSmallVideoView);
            }
        }
        return null;
    }
}
