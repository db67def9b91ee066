package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jzvd.R;
import cn.welrafen.utils.PumpkinStaticManager;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.welrafen.vd.WarningInterface;

import com.belrafen.vcinemalibrary.pumpkin_network.NetObserver;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;

/**
 * The small player of the find and renew lists and of the trailer page: a cover until it plays,
 * a play button, a bottom bar that hides itself while playing, and a full-screen copy (made by
 * BaseVideoView.startWindowFullscreen) with a back button on top. While its network observer is
 * open, a switch to mobile data pauses it behind the mobile-data warning.
 */
public class PumpkinSmallVideoView extends PumpkinControlVideoView implements NetObserver {

    /**
     * Time the bottom bar stays after a tap while playing.
     */
    private static final int DISMISS_CONTROL_DELAY = 3000;

    public ImageView thumbImageView;
    private OnClickThumbListener clickThumbListener;
    /**
     * The task is posted on this view, and it is removed before each new post so that only one
     * hide is pending.
     */
    private final Runnable dismissControlTask = new SmallVideoRunnable(this);

    public PumpkinSmallVideoView(Context context) {
        super(context);
        initViews();
    }

    public PumpkinSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The pumpkin_small_video_view layout must hold thumb and back.
        thumbImageView = findViewById(R.id.thumb);
        thumbImageView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pumpkin_small_video_view;
    }

    @Override
    public void setUp(PumpkinDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // The top bar with the back button belongs to the full-screen copy.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            topContainer.setVisibility(VISIBLE);
            fullscreenButton.setImageResource(R.drawable.player_shrink);
        } else {
            topContainer.setVisibility(GONE);
            fullscreenButton.setImageResource(R.drawable.player_enlarge);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumb) {
            // When a listener is set it takes over the thumb tap, and the view does not start
            // playing by itself.
            if (clickThumbListener != null) {
                clickThumbListener.clickThumb();
            } else {
                playVideo();
            }
        } else if (id == R.id.surface_container) {
            // Taps on the picture do something only while the video is playing or paused.
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                if (bottomContainer.isShowing()) {
                    // A tap on a bar that is showing hides it at once through the timer's own
                    // routine. A paused view keeps the bar.
                    runDelayedTask();
                } else {
                    showControls();
                }
            }
        } else if (id == R.id.back) {
            // The listener is told before backPress runs.
            if (getOnActionListener() != null) {
                getOnActionListener().onLeftBack();
            }
            backPress();
        } else if (id == R.id.mobile_warning_back) {
            mobileWarningView.hide();
            // Back on the warning also leaves full screen. A small view stays where it is behind
            // the hidden warning.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void logGoOnPlayOverMobileNet() {
        if (actionLog != null) {
            actionLog.click4GPlay();
        }
    }

    /**
     * Shows the controls and hides them again after DISMISS_CONTROL_DELAY.
     */
    private void showControls() {
        bottomContainer.show();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            topContainer.show();
        }
        // Dropping the pending hide first restarts the delay, so the bar stays 3 seconds after the
        // last show.
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    /**
     * Hides the controls of a playing view; a paused one keeps them.
     */
    void runDelayedTask() {
        // This also runs from the timer. A view that was paused in the meantime keeps its bar.
        if (currentState == CURRENT_STATE_PLAYING) {
            bottomContainer.hide();
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                topContainer.hide();
            }
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        startButton.setVisibility(GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
        // Playing shows the bar, and the timer hides it 3 seconds later.
        showControls();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // The pending hide is cancelled, so a paused view keeps its bar.
        removeCallbacks(dismissControlTask);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.player_play);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        // At the end the cover and the play button return, and the bar goes.
        bottomContainer.hide();
    }

    @Override
    public void showNoNetWork() {
        Toast.makeText(getContext(), R.string.your_net_is_no_good, Toast.LENGTH_SHORT).show();
    }

    public WarningInterface getDefaultMobileWarningView() {
        return mobileWarningView;
    }

    public void setOnClickThumbListener(OnClickThumbListener listener) {
        clickThumbListener = listener;
    }

    /**
     * Opens or closes the view's watch on the network.
     */
    public void openNetObserver(boolean open) {
        // Each time the observer is opened, it should be closed again later through
        // removeNetListener.
        if (open) {
            PumpkinNetObserved.getInstance().addNetObserver(this);
        } else {
            PumpkinNetObserved.getInstance().removeNetObserver(this);
        }
    }

    public void removeNetListener() {
        openNetObserver(false);
    }

    @Override
    public void netChange(boolean available) {
        // A lost network only shows a tip, and only while the video is playing; playback is not
        // touched.
        if (!available && isPlaying()) {
            showNoNetWork();
        }
    }

    @Override
    public void nowNetIsWifi() {
        // Coming back to Wi-Fi only hides the warning. A paused video waits for the user's tap.
        mobileWarningView.hide();
    }

    /**
     * Playing on mobile data needs the user's consent once: until then the view pauses behind the
     * warning; afterwards only a tip shows.
     */
    @Override
    public void nowNetIsMobile() {
        // A view that is not playing ignores the switch.
        if (!isPlaying()) {
            return;
        }
        if (PumpkinStaticManager.isShowMobileTip) {
            showMobileTip();
        } else {
            // The shared player is paused first. The view then takes the paused state, so go-on
            // resumes it instead of starting over.
            PumpkinMediaManager.instance().pause();
            onStatePause();
            showWifiDialog();
        }
    }

    public interface OnClickThumbListener {
        void clickThumb();
    }
}
