/*
 * Drives the play page's player on top of PumpkinControlVideoView. The constructor finds the extra
 * controls and routes their clicks to onClick, which logs each action through actionLog and hands
 * it to the matching page listener. Showing the controls posts dismissControlTask with a
 * four-second delay, and each post is preceded by removing the pending one, so at most one is
 * queued. A chip-rate pick goes through SelectChipRateWindow to onChanged, which keeps
 * changingChipRate until onPrepared reports the switch done. Episode changes go through
 * ChangeSeriesWindow's grid, whose selection callbacks reach the page through
 * OnSeriesChangeListener.
 */
package cn.welrafen.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;
import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.vd.PumpkinVideoViewUtils;

import java.util.List;

/**
 * The full-screen player of the play page. Around BaseVideoView it holds a top bar (back, title,
 * casting), a bottom bar (play, time, chip rate, next episode, episodes), a lock button, a
 * loading page with a back button until the first play, a seek dialog with an optional preview
 * image, the mobile-data warning, and a front layer where the casting view goes. The controls hide
 * themselves while playing; the page hears of each action through the listeners.
 */
public class PumpkinVideoView extends PumpkinControlVideoView implements
        SelectChipRateWindow.OnChangeChipRateSelectListener, SeriesGridView.OnSelectListener {

    /**
     * Time the controls stay after a tap while playing.
     */
    private static final int DISMISS_CONTROL_DELAY = 4000;

    private View projectScreenButton;
    private TextView chipRateButton;
    private View nextSeriesButton;
    private View changeSeriesButton;
    private ImageView lockButton;
    private View loadingFrame;
    private View progressDialog;
    private ImageView progressThumb;
    private TextView progressTimeText;
    private SelectChipRateWindow selectChipRateWindow;
    private ChangeSeriesWindow changeSeriesWindow;
    /**
     * One instance per view, so removeCallbacks finds the same task that postDelayed queued.
     */
    private final Runnable dismissControlTask = new VideoViewRunnable(this);

    /**
     * Feature switches set by the page, all false at first: until their setters run,
     * updateChipRateButton hides the rate button, showControls hides the lock button and the seek
     * dialog hides the preview image.
     */
    private boolean supportChipRateMode;
    private boolean supportLockScreen;
    private boolean supportThumb;
    private boolean seriesMode;
    /**
     * Set while the next episode is being chosen by playNextSeries, with whether to tell the page
     * to show its tip.
     */
    private boolean playingNextSeries;
    private boolean showNextSeriesTips;
    /**
     * The rate name being switched to, until the new url is prepared.
     */
    private String changingChipRate;

    /**
     * Page listeners; any may stay null, and every call site checks for null before calling.
     */
    private OnClickProjectScreenBtnListener projectScreenBtnListener;
    private OnProgressDialogShowListener progressDialogShowListener;
    private OnSeriesChangeListener seriesChangeListener;
    private OnLoadingFrameBackListener loadingFrameBackListener;
    private OnBackListener backListener;
    private OnChipRateChangeListener chipRateChangeListener;
    private OnProgressChangeListener progressChangeListener;
    private OnInfoListener infoListener;
    private OnBottomControlVisibilityListener bottomControlVisibilityListener;
    private OnMobileTipViewBackListener mobileTipViewBackListener;
    private OnFirstPlayNoNetWork firstPlayNoNetWork;

    public PumpkinVideoView(Context context) {
        super(context);
        initViews();
    }

    public PumpkinVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        projectScreenButton = findViewById(R.id.project_screen);
        chipRateButton = findViewById(R.id.chip_rate);
        nextSeriesButton = findViewById(R.id.next_series);
        changeSeriesButton = findViewById(R.id.change_series);
        lockButton = findViewById(R.id.lock_screen);
        loadingFrame = findViewById(R.id.layout_loading_frame);
        progressDialog = findViewById(R.id.layout_progress_dialog);
        progressThumb = findViewById(R.id.progress_thumb);
        progressTimeText = findViewById(R.id.progress_time);
        // layout_front is an inherited field; this layout supplies the view for it.
        layout_front = findViewById(R.id.layout_front);
        // Each listed id must exist in pumpkin_video_view, or findViewById returns null and the
        // loop throws. The warning's buttons are not listed because PumpkinControlVideoView
        // registers them.
        int[] clickIds = {R.id.back, R.id.loading_back, R.id.project_screen, R.id.chip_rate,
                R.id.next_series, R.id.change_series, R.id.lock_screen};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pumpkin_video_view;
    }

    @Override
    public void setUp(PumpkinDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // The rate button is refreshed for each new source, since its visibility depends on how
        // many urls the source has.
        updateChipRateButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back, loading-back and the warning's back only notify the page; the view itself neither
        // stops nor leaves.
        if (id == R.id.back) {
            if (backListener != null) {
                backListener.backClick();
            }
        } else if (id == R.id.loading_back) {
            if (loadingFrameBackListener != null) {
                loadingFrameBackListener.loadingBackClick();
            }
        } else if (id == R.id.project_screen) {
            if (actionLog != null) {
                actionLog.clickProjectScreenBtn();
            }
            if (projectScreenBtnListener != null) {
                projectScreenBtnListener.clickProjectScreenBtn();
            }
        } else if (id == R.id.chip_rate) {
            if (actionLog != null) {
                actionLog.clickChangeChipRateBtn();
            }
            // The window reads its rates from the current source each time it opens.
            showChipRateWindow();
        } else if (id == R.id.next_series) {
            if (actionLog != null) {
                actionLog.clickNextSeriesBtn();
            }
            playNextSeries(false);
        } else if (id == R.id.change_series) {
            if (actionLog != null) {
                actionLog.clickChangeSeries();
            }
            // changeSeriesWindow exists once setSeriesMode(true) has run, the only mode in which
            // that method makes this button visible.
            changeSeriesWindow.show(this);
        } else if (id == R.id.lock_screen) {
            // The log gets isLockScreen as read after setLockScreen has run, that is, the new
            // value.
            setLockScreen(!isLockScreen);
            if (actionLog != null) {
                actionLog.clickVideoViewLockScreenBtn(isLockScreen);
            }
        } else if (id == R.id.surface_container) {
            // Unlike the small player, a tap flips the controls in any state; while locked,
            // showControls only flashes the lock button.
            if (bottomContainer.isShowing()) {
                hideControls();
            } else {
                showControls();
            }
        } else if (id == R.id.mobile_warning_back) {
            // The warning stays up; it is hidden by resetState or by the go-on button.
            if (mobileTipViewBackListener != null) {
                mobileTipViewBackListener.tipBackClick();
            }
        } else {
            // Go-on play and any other ids fall through to PumpkinControlVideoView.
            super.onClick(v);
        }
    }

    @Override
    protected void logGoOnPlayOverMobileNet() {
        if (actionLog != null) {
            actionLog.clickMobileNetGoOnPlayBtn();
        }
    }

    private void showChipRateWindow() {
        // The window is built on first use and kept; setData refreshes it from the current source
        // on every open, so the listed rates match it.
        if (selectChipRateWindow == null) {
            selectChipRateWindow = new SelectChipRateWindow(PumpkinVideoViewUtils.scanForActivity(getContext()));
            selectChipRateWindow.setOnChangeChipRateSelectListener(this);
        }
        selectChipRateWindow.setData(pumpkinDataSource);
        selectChipRateWindow.show(this);
    }

    /**
     * A chip rate picked in the window: the new url plays from the position reached.
     */
    @Override
    public void onChanged(int newPosition, String newChipRate) {
        // Example: playing index 0 at 95000 ms and picking index 2 calls chipRateStart(0, name)
        // and then changeUrl(2, 95000). The old index and position must be read before changeUrl
        // replaces the url.
        int oldPosition = pumpkinDataSource.currentUrlIndex;
        long position = getCurrentPositionWhenPlaying();
        // Stays set until onPrepared sees the url-changing state and reports completion.
        changingChipRate = newChipRate;
        if (chipRateChangeListener != null) {
            chipRateChangeListener.chipRateStart(oldPosition, newChipRate);
        }
        if (actionLog != null) {
            actionLog.changeChipRate(newChipRate);
        }
        if (playerAction != null) {
            // playerAction receives zero for both leading arguments, with the position and
            // duration at the moment of the switch.
            playerAction.onChangeChipRate(0, 0, position, getDuration());
        }
        selectChipRateWindow.dismiss();
        changeUrl(newPosition, position);
        // Runs after changeUrl, so the label is read from the source's current key at that point.
        updateChipRateButton();
    }

    private void updateChipRateButton() {
        // The button shows only when the feature is on and the source has two or more urls; with
        // one url there is nothing to pick.
        boolean canChange = supportChipRateMode && pumpkinDataSource != null && pumpkinDataSource.urlsMap.size() > 1;
        chipRateButton.setVisibility(canChange ? VISIBLE : GONE);
        if (canChange) {
            // The label is the current key up to its first underscore: a key "a_b" reads "a", and
            // a key with none is shown whole.
            chipRateButton.setText(pumpkinDataSource.getCurrentKey().split("_")[0]);
        }
    }

    @Override
    public void onPrepared() {
        // The state is read before super.onPrepared runs, since that call may change currentState.
        // A url change without changingChipRate, such as one not started from the rate window,
        // reports nothing.
        boolean chipRateChanging = currentState == CURRENT_STATE_PREPARING_CHANGING_URL && changingChipRate != null;
        super.onPrepared();
        if (chipRateChanging) {
            if (chipRateChangeListener != null) {
                chipRateChangeListener.onChipRateComplete(changingChipRate);
            }
            // Cleared so a later prepare that is not a rate switch reports nothing.
            changingChipRate = null;
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (progressChangeListener != null) {
            // The page gets the state at the time of the tick with the position and duration.
            progressChangeListener.onProgress(currentState, position, duration);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (infoListener != null) {
            infoListener.info(what, extra);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (infoListener != null) {
            // After the base handles the error, the page is told without the codes.
            infoListener.error();
        }
    }

    private void showControls() {
        // While locked a tap must not bring the bars back; it only flashes the lock button through
        // touchWindow.
        if (isLockScreen) {
            touchWindow();
            return;
        }
        topContainer.show();
        bottomContainer.show();
        // The lock button follows the feature switch on every show, so turning support off keeps
        // it hidden.
        lockButton.setVisibility(supportLockScreen ? VISIBLE : GONE);
        if (bottomControlVisibilityListener != null) {
            bottomControlVisibilityListener.isVisible(true);
        }
        // Removing first restarts the four-second countdown on each tap instead of stacking tasks.
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    private void hideControls() {
        // Cancelled first so a pending task does not run hideControls again and repeat the
        // listener call.
        removeCallbacks(dismissControlTask);
        topContainer.hide();
        bottomContainer.hide();
        lockButton.setVisibility(GONE);
        if (bottomControlVisibilityListener != null) {
            bottomControlVisibilityListener.isVisible(false);
        }
    }

    /**
     * Hides the controls of a playing view; a paused one keeps them.
     */
    void runDelayedTask() {
        // The task also hides while locked, so the lock button flashed by touchWindow goes away
        // again even when paused.
        if (currentState == CURRENT_STATE_PLAYING || isLockScreen) {
            hideControls();
        }
    }

    /**
     * While locked a touch shows only the lock button, for a while.
     */
    @Override
    protected void touchWindow() {
        // Without lock support a touch while locked does nothing; the bars stay hidden as
        // setLockScreen left them.
        if (supportLockScreen) {
            lockButton.setVisibility(VISIBLE);
            removeCallbacks(dismissControlTask);
            postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
        }
    }

    @Override
    public void setLockScreen(boolean lockScreen) {
        super.setLockScreen(lockScreen);
        // Locking hides both bars but leaves the lock button as it was, so it can be tapped to
        // unlock; unlocking shows nothing until the next tap.
        lockButton.setImageResource(lockScreen ? R.drawable.player_locked : R.drawable.player_unlocked);
        if (lockScreen) {
            topContainer.hide();
            bottomContainer.hide();
            if (bottomControlVisibilityListener != null) {
                bottomControlVisibilityListener.isVisible(false);
            }
        }
    }

    /**
     * The loading page shows until the first play; a url change keeps the picture.
     */
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // Only onStatePlaying hides the loading page again.
        loadingFrame.setVisibility(VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        loadingFrame.setVisibility(GONE);
        // Each start of play shows the controls and starts the hide countdown.
        showControls();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // A paused player keeps its controls, so the pending hide is cancelled.
        removeCallbacks(dismissControlTask);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        progressDialog.setVisibility(VISIBLE);
        // The text is the player_seek_time string filled with the seek time and the total time.
        progressTimeText.setText(getResources().getString(R.string.player_seek_time, seekTime, totalTime));
        progressThumb.setVisibility(supportThumb ? VISIBLE : GONE);
        if (progressDialogShowListener != null) {
            // The page gets the preview image and the target position to load a frame into; it is
            // called even when previews are off and the image is hidden.
            progressDialogShowListener.progressShowDialog(progressThumb, seekTimePosition);
        }
    }

    @Override
    public void dismissProgressDialog() {
        progressDialog.setVisibility(GONE);
    }

    /**
     * With no network before anything played the page is told (it leaves); later a tip shows.
     */
    @Override
    public void showNoNetWork() {
        // Without a first-play listener the toast shows even before anything played.
        if (firstStart && firstPlayNoNetWork != null) {
            firstPlayNoNetWork.action();
        } else {
            Toast.makeText(getContext(), R.string.your_net_is_no_good, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isLoadingViewShowing() {
        return loadingFrame.getVisibility() == VISIBLE;
    }

    /**
     * Lays a view (the casting view) over the player.
     */
    public void addFrontView(View view) {
        // One front view at a time: the old one is removed before the new one is added at full
        // size.
        layout_front.removeAllViews();
        layout_front.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout_front.setVisibility(VISIBLE);
    }

    public void removeFrontView() {
        layout_front.removeAllViews();
        layout_front.setVisibility(GONE);
    }

    /**
     * Back to a stopped, unlocked player, ready for setUp and playVideo.
     */
    public void resetState() {
        // Unlocking first resets the lock image; the warning and seek dialog are cleared before
        // onStateNormal restores the play image and removes the loading circle, and the progress
        // and time go back last.
        setLockScreen(false);
        mobileWarningView.hide();
        dismissProgressDialog();
        onStateNormal();
        resetProgressAndTime();
    }

    public void setSupportProjectScreen(boolean supportProjectScreen) {
        // Set directly on the button; nothing else in this view reads the switch.
        projectScreenButton.setVisibility(supportProjectScreen ? VISIBLE : GONE);
    }

    public void setSupportChipRateMode(boolean supportChipRateMode) {
        this.supportChipRateMode = supportChipRateMode;
        // Applied at once to the current source, and again at each later setUp.
        updateChipRateButton();
    }

    public void setSupportLockScreen(boolean supportLockScreen) {
        this.supportLockScreen = supportLockScreen;
        // Turning support on does not show the button; the next showControls or locked touch does.
        if (!supportLockScreen) {
            lockButton.setVisibility(GONE);
        }
    }

    /**
     * Whether the seek dialog shows a preview image of the seek position.
     */
    public void setSupportThumb(boolean supportThumb) {
        this.supportThumb = supportThumb;
        // The image's visibility is set again each time the seek dialog opens.
        progressThumb.setVisibility(supportThumb ? VISIBLE : GONE);
    }

    /**
     * Turns on the episode controls for a series, with the episode numbered defaultSeriesNum
     * selected.
     */
    public void setSeriesMode(boolean seriesMode, List<PumpkinSeries> seriesList, int defaultSeriesNum) {
        this.seriesMode = seriesMode;
        nextSeriesButton.setVisibility(seriesMode ? VISIBLE : GONE);
        changeSeriesButton.setVisibility(seriesMode ? VISIBLE : GONE);
        // Leaving series mode keeps any existing window and its data; isLastSeries and
        // playNextSeries then ignore it.
        if (!seriesMode) {
            return;
        }
        // The window and its listener are created once; later calls only reload the list and the
        // default selection.
        if (changeSeriesWindow == null) {
            Activity activity = PumpkinVideoViewUtils.scanForActivity(getContext());
            changeSeriesWindow = new ChangeSeriesWindow(activity);
            changeSeriesWindow.getSeriesGridView().setOnSelectListener(this);
        }
        changeSeriesWindow.getSeriesGridView().loadSeriesData(seriesList);
        changeSeriesWindow.getSeriesGridView().setDefaultSelect(defaultSeriesNum);
    }

    /**
     * True for a movie, or for the last episode of a series.
     */
    public boolean isLastSeries() {
        // In series mode the grid decides; the window exists because setSeriesMode(true) creates
        // it.
        return !seriesMode || changeSeriesWindow.getSeriesGridView().isLastSeries();
    }

    /**
     * Chooses the next episode; the page is told through OnSeriesChangeListener.
     */
    public void playNextSeries(boolean showTips) {
        if (!seriesMode) {
            return;
        }
        // The flags are set only around next(), so onSelected can tell an episode chosen here from
        // one the user tapped; this relies on the grid calling onSelected within next().
        playingNextSeries = true;
        showNextSeriesTips = showTips;
        changeSeriesWindow.getSeriesGridView().next();
        playingNextSeries = false;
    }

    /**
     * Selects the episode that played before a change that failed.
     */
    public void resetSeriesViewPosition() {
        if (changeSeriesWindow != null) {
            changeSeriesWindow.getSeriesGridView().resetSeriesPosition();
        }
    }

    /**
     * Forgets the saved position of an episode, so it plays from the start.
     */
    public void clearSeriesPlayRecord(int seriesId) {
        // mPlayerRecorder is inherited; with none set there is nothing to clear.
        if (mPlayerRecorder != null) {
            mPlayerRecorder.clearSavedProgress(seriesId);
        }
    }

    @Override
    public void onItemClick(PumpkinSeries series) {
        // A tap on an episode only closes the window here.
        changeSeriesWindow.dismiss();
    }

    @Override
    public void onSelected(PumpkinSeries series) {
        if (actionLog != null) {
            // The log gets the episode's number from getsNo.
            actionLog.changeSeries(series.getsNo());
        }
        if (seriesChangeListener != null) {
            seriesChangeListener.onSeriesChanged(series);
            // The extra call comes only while playNextSeries drives the selection, carrying its
            // showTips argument.
            if (playingNextSeries) {
                seriesChangeListener.playNextSeriesOk(showNextSeriesTips);
            }
        }
    }

    @Override
    public void onSelectNoCacheNoNetwork(PumpkinSeries series) {
        if (seriesChangeListener != null) {
            // The episode itself is not passed on; the page only learns that it cannot be played.
            seriesChangeListener.onSeriesChangedNoCacheNoNetwork();
        }
    }

    public void setOnClickProjectScreenBtnListener(OnClickProjectScreenBtnListener listener) {
        projectScreenBtnListener = listener;
    }

    public void setOnProgressDialogShowListener(OnProgressDialogShowListener listener) {
        progressDialogShowListener = listener;
    }

    public void setOnSeriesChangeListener(OnSeriesChangeListener listener) {
        seriesChangeListener = listener;
    }

    public void setOnLoadingFrameBackListener(OnLoadingFrameBackListener listener) {
        loadingFrameBackListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        backListener = listener;
    }

    public void setOnChipRateChangeListener(OnChipRateChangeListener listener) {
        chipRateChangeListener = listener;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressChangeListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBottomControlVisibilityListener(OnBottomControlVisibilityListener listener) {
        bottomControlVisibilityListener = listener;
    }

    public void setOnMobileTipViewBackListener(OnMobileTipViewBackListener listener) {
        mobileTipViewBackListener = listener;
    }

    public void setOnFirstPlayNoNetWork(OnFirstPlayNoNetWork listener) {
        firstPlayNoNetWork = listener;
    }

    public interface OnClickProjectScreenBtnListener {
        void clickProjectScreenBtn();
    }

    public interface OnProgressDialogShowListener {
        /**
         * @param ivThumb        the dialog's preview image, to load the frame at the position into
         * @param seekToInAdvance the position the seek goes to
         */
        void progressShowDialog(ImageView ivThumb, long seekToInAdvance);
    }

    public interface OnSeriesChangeListener {
        /**
         * The next episode was chosen by playNextSeries.
         */
        void playNextSeriesOk(boolean showTips);

        void onSeriesChanged(PumpkinSeries series);

        /**
         * An episode not downloaded was chosen while there is no network.
         */
        void onSeriesChangedNoCacheNoNetwork();
    }

    public interface OnLoadingFrameBackListener {
        void loadingBackClick();
    }

    public interface OnBackListener {
        void backClick();
    }

    public interface OnChipRateChangeListener {
        /**
         * @param oldChipRate          index of the chip rate left
         * @param newChipRateIntHeight name of the chip rate chosen, such as "720P"
         */
        void chipRateStart(int oldChipRate, String newChipRateIntHeight);

        void onChipRateComplete(String newChipRateIntHeight);
    }

    public interface OnProgressChangeListener {
        /**
         * @param keepStatus the player state while the progress was read
         */
        void onProgress(int keepStatus, long position, long duration);
    }

    public interface OnInfoListener {
        void info(int what, int extra);

        /**
         * The player failed.
         */
        void error();
    }

    public interface OnBottomControlVisibilityListener {
        void isVisible(boolean isVisible);
    }

    public interface OnMobileTipViewBackListener {
        void tipBackClick();
    }

    public interface OnFirstPlayNoNetWork {
        void action();
    }
}
