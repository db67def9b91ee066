/*
 * Binds each trailer row's small video player, cover, text and tag chips, and lets one row play at
 * a time. A tap on the play button or the thumbnail first resets the previous row through
 * resetImageViewPlayBtn and resetPlayerUI. Then playTrailer records the tapped row in playPosition
 * and asks DataManager for a play URL, and its callback starts playback only if playPosition still
 * names that row. Completion shows the cover, replay and right-action views, and replay restarts
 * the same player. topPosition, set from outside, decides which row keeps its play button and has
 * no mask.
 */
package cn.belrafen.cinema.activity.renew.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.service.IActionLog;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.view.DispatchTouchRecyclerView;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkinplayer.service.UserActionLog;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.MediaHeadersUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.view.BaseRenewItemMovieTypeView;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.request.RequestQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseRenewServiceAdapter extends BaseRenewAdapter<BaseRenewVideoEntity, BaseViewHolder> {

    /**
     * Read by convert and handleMb only while a row binds, so a new value shows only after rows
     * are rebound.
     */
    protected int topPosition = 0;//最顶部的position
    protected IActionLog userAction;

    {
        initUserAction();
    }

    private void initUserAction() {
        // One logger with page code X20 is shared by every player this adapter binds.
        userAction = new UserActionLog().setPageCode("X20");
    }

    public BaseRenewServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 获取预告片播放地址并播放
     *
     * @param requestFlag    用来获取播放地址的请求标识
     * @param item           当前item的数据封装
     * @param baseViewHolder
     */
    private void playTrailer(String requestFlag, BaseRenewVideoEntity item, final BaseViewHolder baseViewHolder) {
        // The spinner shows and the central play button hides for the length of the request; the
        // error path puts both back.
        final PumpkinSmallVideoView smallVideoView = (PumpkinSmallVideoView) baseViewHolder.getView(R.id.pumpkinSmallVideoView);
        smallVideoView.loadingProgressBar.show();
        final ImageView img_short_play = (ImageView) baseViewHolder.getView(R.id.img_short_play);
        img_short_play.setVisibility(View.GONE);

        DataManager.VideoDataContent videoData = new DataManager.VideoDataContent();
        videoData.setCla(BaseRenewVideoEntity.class);
        videoData.setObj(item);

        // Tracked from the click so that a later click resets this row and cancels its request.
        playPosition = baseViewHolder.getAdapterPosition();
        // Callers pass the trailer id as requestFlag, which is the same value resetPlayerUI passes
        // to RequestQueue.cancelRequest for that row.
        Log.d(TAG, "request flag = " + requestFlag);
        DataManager.getInstance().getTrailerPlayUrl(requestFlag, (Activity) mContext, videoData, new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceError(int state, String error, int isNeedToHandle) {
                smallVideoView.loadingProgressBar.hide();
                img_short_play.setVisibility(View.VISIBLE);
                // The claim is cleared only if this row still owns it, so an error from an
                // abandoned request cannot wipe out a newer row's claim.
                if (playPosition == baseViewHolder.getAdapterPosition()) {
                    playPosition = -1;
                }
            }

            @Override
            public void onPlaySourceReady(PumpkinDataInterface item) {
                // The spinner is hidden before the ownership check, so a discarded result still
                // stops the spinner on the abandoned row.
                smallVideoView.loadingProgressBar.hide();
                // Another row was tapped, or the list let this one go, while the request ran.
                if (playPosition != baseViewHolder.getAdapterPosition()) {
                    return;
                }
                smallVideoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                smallVideoView.setUp(item.getPumpkinDataSource(), 1);
                smallVideoView.playVideo();
                Log.d(TAG, "playPosition = " + playPosition);
            }
        });
    }

    /**
     * Runs on every bind, including rebinding a recycled holder, so every listener and visibility
     * below is set again rather than carried over from the row the holder showed before.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final BaseRenewVideoEntity item) {
        // For masked rows, handleMb also hides the player's mobile-warning view and bottom bar.
        handleMb(helper);
        //毛玻璃
        final ImageView imgBlurCover = (ImageView) helper.getView(R.id.img_gs_bg);
        //大视频封面
        final ImageView imgSmallThumb = (ImageView) helper.getView(R.id.img_small_thumb);
        //视频播放view
        final PumpkinSmallVideoView smallVideoView = (PumpkinSmallVideoView) helper.getView(R.id.pumpkinSmallVideoView);

        smallVideoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
        smallVideoView.addPlayerActionManager(PlayerActionLogger.getInstance());
        smallVideoView.addActionLog(userAction);
        smallVideoView.fromSource = getViewSource();
        // A recycled player that is not playing must not show a leftover spinner, while a playing
        // one keeps it.
        if (!smallVideoView.isPlaying()) {
            smallVideoView.dismissProgressBar();
        }
        //中间的播放按钮
        final ImageView img_short_play = (ImageView) helper.getView(R.id.img_short_play);
        // The order matters. The old row's button is restored while playPosition still names it,
        // then the old row is released and its request cancelled, and only then does playTrailer
        // claim this row. Example: row 2 is playing and row 5 is tapped, so row 2's button shows,
        // player 2 is released and playPosition becomes 5. Tapping row 2 again releases and
        // restarts row 2.
        img_short_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallVideoView.openNetObserver(true);
                resetImageViewPlayBtn(helper.getAdapterPosition());
                resetPlayerUI(playPosition, false);
                GlideUtils.loadBlurImage(smallVideoView.getContext(), GlideUtils.getHandleWHUrl(item.getMovie_image_url(), 1280, 720), imgBlurCover);
                GlideUtils.loadImageViewLoadingFitCenter(smallVideoView.getContext(), GlideUtils.getHandleWHUrl(item.getMovie_image_url(),
                        1280, 720), imgSmallThumb, 0, 0);

                playTrailer(item.getTrailler_id(), item, helper);
            }
        });
        //处理重用问题
        if (playPosition == helper.getAdapterPosition()) {
            img_short_play.setVisibility(View.GONE);
        } else {
            img_short_play.setVisibility(View.VISIBLE);
            smallVideoView.bottomContainer.hide();
        }
        //最顶部的条目显示播放按钮
        if (topPosition == helper.getAdapterPosition()) {
            img_short_play.setVisibility(View.VISIBLE);
        }
        // A tap on the thumbnail runs the same steps as the play button.
        smallVideoView.setOnClickThumbListener(new PumpkinSmallVideoView.OnClickThumbListener() {
            @Override
            public void clickThumb() {
                smallVideoView.openNetObserver(true);

                resetImageViewPlayBtn(helper.getAdapterPosition());
                resetPlayerUI(playPosition, false);
                GlideUtils.loadBlurImage(smallVideoView.getContext(), GlideUtils.getHandleWHUrl(item.getMovie_image_url(), 1280, 720), imgBlurCover);
                GlideUtils.loadImageViewLoadingFitCenter(smallVideoView.getContext(), GlideUtils.getHandleWHUrl(item.getMovie_image_url(),
                        1280, 720), imgSmallThumb, 0, 0);
                playTrailer(item.getTrailler_id(), item, helper);
            }
        });

        //和recyclerview滑动冲突控制
        RecyclerView recyclerView = getRecyclerView();
        // The player is bound to the list only when the list is a DispatchTouchRecyclerView; any
        // other list leaves it unbound.
        if (recyclerView != null && recyclerView instanceof DispatchTouchRecyclerView) {
            Log.d(TAG, "onFirstStart... bindTouchingControlRecyclerView");
            smallVideoView.bindTouchingControlRecyclerView((DispatchTouchRecyclerView) recyclerView);
        }
        //pumpkinSmallVideoView 和viewPager的处理
        if (viewPager != null) {
            smallVideoView.bindTouchingControlViewPager(viewPager);
        }
        final TextView tvRightAction = (TextView) helper.getView(R.id.tv_right_action);
        // Clicks here go to the adapter's child-click listener instead of a handler in this class.
        helper.addOnClickListener(R.id.tv_right_action);
        //重新播放
        final TextView tvRePlay = (TextView) helper.getView(R.id.tv_re_play);
        tvRePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VCLogGlobal.getInstance().setActionLog("P34|" + item.getTrailler_id());

                imgBlurCover.setVisibility(View.GONE);
                imgSmallThumb.setVisibility(View.GONE);
                tvRePlay.setVisibility(View.GONE);
                tvRightAction.setVisibility(View.GONE);

                img_short_play.setVisibility(View.GONE);

                // Replay takes back playPosition directly and calls playVideo on this player; it
                // resets no other row and makes no new URL request.
                playPosition = helper.getAdapterPosition();
                smallVideoView.playVideo();
            }
        });

        //加载封面
        GlideUtils.loadImageViewLoadingFitCenter(mContext, GlideUtils.getHandleWHUrl(item.getMovie_image_url(),
                1280, 720), smallVideoView.thumbImageView, R.drawable.img_small_video_default, R.drawable.img_small_video_default);

        //标题
        TextView tvMovieName = (TextView) helper.getView(R.id.tv_movie_name);
        // String.valueOf turns a null field into the text "null" instead of throwing.
        tvMovieName.setText(String.valueOf(item.getMovie_name()));
        //条目上的message
        TextView tvAction = (TextView) helper.getView(R.id.tv_action);
        tvAction.setText(String.valueOf(item.getNeed_seed_desc_str()));
        helper.addOnClickListener(R.id.tv_action);
        //介绍信息
        TextView tvMovieDescription = (TextView) helper.getView(R.id.tv_movie_description);
        tvMovieDescription.setText(String.valueOf(item.getMovie_desc()));
        //类型
        BaseRenewItemMovieTypeView itemView = (BaseRenewItemMovieTypeView) helper.getView(R.id.item_movie_type_view);
        String category = item.getMovie_category();
        // Chips go in this order: degree, each comma-separated category, country, then the year if
        // it is set. Example: category "Drama,Crime" and year "1994" give [degree, Drama, Crime,
        // country, 1994].
        List<String> movieTypes = new ArrayList<>();
        movieTypes.add(String.valueOf(item.getMovie_degree()));
        if (!TextUtils.isEmpty(category)) {
            if (category.contains(",")) {
                movieTypes.addAll(Arrays.asList(category.split(",")));
            } else {//只有一个类型
                movieTypes.add(category);
            }
        }
        movieTypes.add(String.valueOf(item.getMovie_country()));
        //年份
        if (!TextUtils.isEmpty(item.getMovie_year())) {
            movieTypes.add(item.getMovie_year());
        }
        itemView.setData(movieTypes);

        smallVideoView.setOnCompleteListener(new BaseVideoView.OnCompleteListener() {
            @Override
            public void onComplete() {
                // The player is released and the end screen shows the blur, the cover, replay and
                // the right action, with the central play button hidden so that replay is the way
                // back.
                smallVideoView.seekToInAdvance = 0;
                smallVideoView.release();
                // The empty listener makes the blur cover consume taps so they do not reach the
                // player underneath.
                imgBlurCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                imgBlurCover.setVisibility(View.VISIBLE);
                imgSmallThumb.setVisibility(View.VISIBLE);
                tvRePlay.setVisibility(View.VISIBLE);
                tvRightAction.setVisibility(View.VISIBLE);
                img_short_play.setVisibility(View.GONE);
                Log.d(TAG, "onComplete().... position = " + helper.getAdapterPosition());
            }
        });
    }

    /**
     * Every row except topPosition and the last row gets a mask. Example: with 5 rows and
     * topPosition 1, rows 0, 2 and 3 are masked while rows 1 and 4 are clear.
     */
    protected void handleMb(BaseViewHolder helper) {
        Log.d(TAG, "topPosition = " + topPosition + "POSITION = " + helper.getAdapterPosition());
        final LinearLayout layout_mb = (LinearLayout) helper.getView(R.id.layout_mb);
        if (topPosition == helper.getAdapterPosition() || helper.getAdapterPosition() == getData().size() - 1) {
            layout_mb.setVisibility(View.GONE);
        } else {
            layout_mb.setVisibility(View.VISIBLE);
            // The empty listener makes the mask swallow taps so the controls under it cannot be
            // reached.
            layout_mb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //吞噬
                }
            });
            PumpkinSmallVideoView pumpkinSmallVideoView = (PumpkinSmallVideoView) helper.getView(R.id.pumpkinSmallVideoView);
            if (pumpkinSmallVideoView.getDefaultMobileWarningView() != null) {
                pumpkinSmallVideoView.getDefaultMobileWarningView().hide();
            }
            pumpkinSmallVideoView.bottomContainer.hide();
        }

    }

    /**
     * Rebinding every row copies getViewSource into each player's fromSource again and reapplies
     * topPosition and playPosition.
     */
    public void refreshViewSource() {
        PlayerActionLogger.getInstance().bindViewSource(getViewSource());
        notifyDataSetChanged();
    }

    @Override
    public void resetImageViewPlayBtn(int position) {
        Log.d(TAG, "resetImageViewPlayBtn");
        //将原来的播放位置还原,需要额外的处理
        if (position != playPosition && playPosition != -1) {
            ImageView oldPlayBtn = (ImageView) this.getViewByPosition(playPosition, R.id.img_short_play);
            if (oldPlayBtn != null) {
                oldPlayBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resetPlayerUI(int position, boolean isSmallWindow) {
        Log.d(TAG, "resetPlayerUI");
        // A negative position means no row is playing, so there is nothing to reset.
        if (position < 0) return;
        PumpkinSmallVideoView smallVideoView = (PumpkinSmallVideoView) getViewByPosition(position, R.id.pumpkinSmallVideoView);
        if (smallVideoView != null) {
            smallVideoView.removeNetListener();
            smallVideoView.release();
        }
        //复位请求
        RequestQueue.getInstance().cancelRequest(getData().get(position).getTrailler_id());

        ImageView imgGsBg = (ImageView) getViewByPosition(position, R.id.img_gs_bg);
        if (imgGsBg != null) {
            imgGsBg.setVisibility(View.GONE);
        }
        ImageView imgSmallThumb = (ImageView) getViewByPosition(position, R.id.img_small_thumb);
        if (imgSmallThumb != null) {
            imgSmallThumb.setVisibility(View.GONE);
        }
        TextView tvRePlay = (TextView) getViewByPosition(position, R.id.tv_re_play);
        if (tvRePlay != null) {
            tvRePlay.setVisibility(View.GONE);
        }
        TextView tvRightAction = (TextView) getViewByPosition(position, R.id.tv_right_action);
        if (tvRightAction != null) {
            tvRightAction.setVisibility(View.GONE);
        }
    }

    /**
     * Rows already bound keep their old play button and mask until they are bound again.
     */
    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }
}
