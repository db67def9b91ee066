package cn.belrafen.cinema.activity.prevuemovie;

import android.widget.LinearLayout;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.MediaHeadersUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * Base of the title-bar screens that play a coming movie's clip (a prevue or a trailer) in a
 * small player (id pumpkinSmallVideoView, in a LinearLayout) across the top: 16:9, the width of
 * the screen's shorter side, never full screen. The player pauses and resumes with the screen and
 * is released when it closes.
 */
public abstract class BasePrevuePlayerActivity extends BaseTitleActivity {

    protected PumpkinSmallVideoView videoView;

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    /** The screen's content comes from a request; retry() asks it again. */
    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    /** Finds and sets up the player; call from initView. */
    protected void initPlayer() {
        videoView = findViewById(R.id.pumpkinSmallVideoView);
        // The shorter side keeps the player at the portrait width even in landscape. For example,
        // 1080x1920 gives 1080 wide and 1080 * 9 / 16 = 607 high, since integer division drops the
        // .5.
        int width = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        videoView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
        videoView.addPlayerActionManager(PlayerActionLogger.getInstance());
        // The player never goes full screen, so the layout above is the only size it takes.
        videoView.unUseFullScreen();
    }

    /**
     * Shows the clip's picture, asks its addresses (a prevue's by its prevue id, else a trailer's
     * by clip.trailler_id) and plays it once they come.
     */
    protected void playClip(BaseRenewVideoEntity clip, String prevueId) {
        // The picture is asked at 1280x720, the same 16:9 as the player.
        GlideUtils.loadImageViewLoadingFitCenter(this, GlideUtils.getHandleWHUrl(clip.movie_image_url, 1280, 720),
                videoView.thumbImageView, R.drawable.img_small_video_default, R.drawable.img_small_video_default);
        // The spinner shows until the addresses answer; both outcomes below hide it.
        videoView.loadingProgressBar.show();
        DataManager.VideoDataContent content = new DataManager.VideoDataContent();
        content.setCla(BaseRenewVideoEntity.class);
        content.setObj(clip);
        DataManager.AbstractGetPlaySourceCallback callback = new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceReady(PumpkinDataInterface item) {
                videoView.loadingProgressBar.hide();
                videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                videoView.setUp(item.getPumpkinDataSource(), 1);
                videoView.playVideo();
            }

            @Override
            public void onPlaySourceError(int movieId, String message, int errorCode) {
                // On an error only the spinner goes. The picture stays and nothing plays.
                videoView.loadingProgressBar.hide();
            }
        };
        // A null prevueId means a trailer, asked by clip.trailler_id.
        if (prevueId != null) {
            DataManager.getInstance().getPreviewPlayUrl(prevueId, this, content, callback);
        } else {
            DataManager.getInstance().getTrailerPlayUrl(clip.trailler_id, this, content, callback);
        }
    }

    /** The answer of the screen's content request: a failed one offers the retry notice. */
    protected abstract class LoadCallback<T extends BaseEntity> extends ObserverCallback<T> {

        @Override
        public void onFailed(String message) {
            dismissProgressDialog();
            // The notice's retry calls retry(), which each screen points at its own request.
            stateView.showRetry();
        }

        @Override
        public void onNetError(String message) {
            // A network error ends the same way as a failed answer: the dialog closes and the
            // retry notice shows.
            super.onNetError(message);
            onFailed(message);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and resumed only while it is the manager's current one, so another
        // screen's player is left alone.
        if (PumpkinVideoViewManager.getCurrentJzvd() == videoView) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PumpkinVideoViewManager.getCurrentJzvd() == videoView) {
            videoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // This releases every player, not only this screen's, before the base teardown.
        BaseVideoView.releaseAllVideos();
        super.onDestroy();
    }
}
