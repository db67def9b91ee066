/*
 * Shared base of the app's players, built on BaseVideoView. After the base constructor runs, the
 * title and warning views are looked up and this view listens to the warning's two buttons. Each
 * state callback calls the base first, then sets the play button's image and the loading circle;
 * subclasses add their own handling on top. The go-on button sets the shared
 * PumpkinStaticManager.isShowMobileTip flag, which later mobile-network switches read to show a
 * toast instead of the warning.
 */
package cn.welrafen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;
import cn.welrafen.utils.PumpkinStaticManager;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinDataSource;

/**
 * What the app's two video views share: the title, the play button that shows the state, the
 * loading circle, and the mobile-data warning that holds playback until the user goes on (after
 * which only a short tip shows). A source is online unless it is a downloaded film.
 */
public abstract class PumpkinControlVideoView extends BaseVideoView {

    protected TextView titleTextView;
    protected DefaultMobileWarningView mobileWarningView;

    public PumpkinControlVideoView(Context context) {
        super(context);
        initControlViews();
    }

    public PumpkinControlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControlViews();
    }

    private void initControlViews() {
        titleTextView = findViewById(R.id.title);
        mobileWarningView = findViewById(R.id.mobile_warning);
        // Both warning buttons route to this view's onClick; only go-on is handled here, so each
        // subclass handles mobile_warning_back itself.
        mobileWarningView.getCancelOrBackView().setOnClickListener(this);
        mobileWarningView.getGoOnPlayView().setOnClickListener(this);
    }

    @Override
    public boolean isPlayOnlineVideo() {
        // A null source counts as not online, and so does a source marked as a downloaded film.
        return pumpkinDataSource != null && !pumpkinDataSource.isCacheFilm;
    }

    @Override
    protected boolean noUrlCondition() {
        // No url when there is no source, or when its current url is null or empty, both of which
        // TextUtils.isEmpty covers.
        return pumpkinDataSource == null || TextUtils.isEmpty(pumpkinDataSource.getCurrentUrl());
    }

    @Override
    public void setUp(PumpkinDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // Reads pumpkinDataSource after super.setUp has run, relying on the base to have stored
        // the passed source in that field.
        titleTextView.setText(pumpkinDataSource.title);
    }

    @Override
    public void onClick(View v) {
        // The shared flag is set first, so later mobile switches skip the warning; a paused player
        // resumes where it was, and any other state starts anew through startVideo.
        if (v.getId() == R.id.mobile_warning_go_on_play) {
            PumpkinStaticManager.isShowMobileTip = true;
            logGoOnPlayOverMobileNet();
            mobileWarningView.hide();
            if (currentState == CURRENT_STATE_PAUSE) {
                goOnPlayOnResume();
            } else {
                startVideo();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Reports that the user chose to play over mobile data.
     */
    protected abstract void logGoOnPlayOverMobileNet();

    @Override
    public void showWifiDialog() {
        // The base's wifi dialog is shown as the warning page.
        mobileWarningView.show(null);
    }

    @Override
    public void showMobileTip() {
        Toast.makeText(getContext(), R.string.player_mobile_net_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        startButton.setImageResource(R.drawable.player_play);
        // Normal state shows the play image and removes any loading circle left from preparing.
        dismissProgressBar();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // The circle stays until onStatePlaying or onStateNormal dismisses it.
        showProgressBar();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setImageResource(R.drawable.player_pause);
        dismissProgressBar();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Pause changes only the button image and leaves the loading circle as it is.
        startButton.setImageResource(R.drawable.player_play);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        startButton.setImageResource(R.drawable.player_play);
    }
}
