/*
 * Runs the steps as a chain of callbacks: checkNetwork starts sendReport, each outcome of the
 * report moves on to findTestUrl, which starts startPlayTest directly or after the test conf
 * arrives; completion, error, timeout or the end of the test time then call endPlayTest. Only a
 * missing network or a missing test address stop the chain early, and every path that finishes
 * ends in showResult. The report built by sendReport is kept in diagnosis and uploaded again by
 * endPlayTest with the test's timings. Player callbacks and the handler's runnables all go through
 * endPlayTest, whose testEnded flag lets only the first of them finish the test.
 */
package cn.belrafen.cinema.activity.unfluencyrepair;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.cdndata.TestCdnResult;
import cn.belrafen.cinema.entity.diagnosisinfo.UploadDiagnosisResult;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.netdiagnosis.DiagnosisPlayInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.DiagnosisProcessHandler;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The playback repair that PlayRepairActivity starts. It runs three steps and shows each one's
 * state: the network; the device's report (brand, model, system, device id, decoder and
 * definition, user) sent with network_analysis_info; and a play test of playUrl, or, when the
 * player gave none (the settings), of the first address get_new_network_test_conf_info names. The
 * test plays for a few seconds and notes when it started, how long it took to prepare, when it
 * ended and why it failed; DiagnosisProcessHandler uploads that with the report.
 *
 * Extras: playUrl and definition, from the player; FROM_PAGE_CODE, the page the repair began on.
 */
public class DiagnosisProcessActivity extends BaseTitleActivity {

    private static final String TAG = "DiagnosisProcessActivity";
    /** The decoder the app's players log ("0"); the play test decodes the same way. */
    private static final String DECODE_TYPE = "0";
    /** How long the play test plays, unless the test conf says otherwise. */
    private static final int PLAY_TEST_MS = 5000;
    /** How long the play test may wait for the address to prepare. */
    private static final int PREPARE_TIMEOUT_MS = 15000;

    private TextView networkState;
    private TextView reportState;
    private TextView playState;
    private TextView resultText;
    private ProgressBar progressBar;
    private Button doneButton;

    private String playUrl;
    private String definition;
    private UploadDiagnosisResult diagnosis;

    private IjkMediaPlayer player;
    private String testUrl;
    /**
     * Replaced by the test conf's test_time in seconds when that is positive: a test_time of 8
     * gives 8000.
     */
    private int playTestMs = PLAY_TEST_MS;
    /**
     * Taken from elapsedRealtime, which keeps counting steadily even if the wall clock is changed;
     * endPlayTest converts it to wall-clock time.
     */
    private long startTime;
    /**
     * Stays 0 when the address never prepares, as after a timeout or an error.
     */
    private long prepareTime;
    /**
     * Set by the first call of endPlayTest; every later call returns at once.
     */
    private boolean testEnded;
    /**
     * Runs the timeout and end-of-test runnables on the main thread, so they can update the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosis_process;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.diagnosis_title));
        networkState = findViewById(R.id.tv_diagnosis_network_state);
        reportState = findViewById(R.id.tv_diagnosis_report_state);
        playState = findViewById(R.id.tv_diagnosis_play_state);
        resultText = findViewById(R.id.tv_diagnosis_result);
        progressBar = findViewById(R.id.pb_diagnosis);
        doneButton = findViewById(R.id.btn_diagnosis_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        playUrl = getIntent().getStringExtra("playUrl");
        definition = getIntent().getStringExtra("definition");
        // FROM_PAGE_CODE is only logged here.
        Log.d(TAG, "repair from " + getIntent().getStringExtra("FROM_PAGE_CODE") + " url " + playUrl);
        checkNetwork();
    }

    private void checkNetwork() {
        // Without a network the chain stops: no report is sent and no play test runs.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            networkState.setText(R.string.diagnosis_state_failed);
            showResult(getString(R.string.diagnosis_result_no_network));
            return;
        }
        // A mobile connection is shown differently but goes on just like any other connection.
        networkState.setText(NetworkUtil.isMobileConnected(this) ? R.string.diagnosis_state_mobile : R.string.diagnosis_state_ok);
        sendReport();
    }

    /** The device and play settings of this diagnosis. */
    private UploadDiagnosisResult buildDiagnosis() {
        UploadDiagnosisResult result = new UploadDiagnosisResult();
        UploadDiagnosisResult.EnvInfoBean env = new UploadDiagnosisResult.EnvInfoBean();
        env.setDevBrand(Build.BRAND);
        env.setDevModel(Build.MODEL);
        env.setDevSystemVersion(Build.VERSION.RELEASE);
        env.setDeviceID(UserInfoGlobal.getInstance().getmDeviceId());
        result.setEnvInfo(env);
        UploadDiagnosisResult.PlayInfoBean play = new UploadDiagnosisResult.PlayInfoBean();
        play.setDecodeType(DECODE_TYPE);
        // A null definition is sent as "".
        play.setDefinition(definition == null ? "" : definition);
        result.setPlayInfo(play);
        result.setUserID(String.valueOf(UserInfoGlobal.getInstance().getUserId()));
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        // A user that is not signed in, or has no phone, gives "".
        result.setUserPhone(userInfo == null || userInfo.user_phone == null ? "" : userInfo.user_phone);
        return result;
    }

    private void sendReport() {
        diagnosis = buildDiagnosis();
        reportState.setText(R.string.diagnosis_state_doing);
        // Success, a failure and a network error all go on to findTestUrl, so a failed report only
        // changes its state line and the play test still runs.
        RequestManager.network_analysis_info(diagnosis, new ObserverCallback<DiagnosisPlayInfo>() {
            @Override
            public void onSuccess(DiagnosisPlayInfo entity) {
                reportState.setText(R.string.diagnosis_state_ok);
                findTestUrl();
            }

            @Override
            public void onFailed(String message) {
                reportState.setText(R.string.diagnosis_state_failed);
                findTestUrl();
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                reportState.setText(R.string.diagnosis_state_failed);
                findTestUrl();
            }
        });
    }

    /** The address to test: the player's, else the first of the network test conf. */
    private void findTestUrl() {
        playState.setText(R.string.diagnosis_state_doing);
        // The player's address is used when it is given; a null or empty playUrl falls back to the
        // test conf.
        if (!TextUtils.isEmpty(playUrl)) {
            startPlayTest(playUrl);
            return;
        }
        RequestManager.get_new_network_test_conf_info(new ObserverCallback<TestCdnResult>() {
            @Override
            public void onSuccess(TestCdnResult entity) {
                // A missing conf or an empty address list takes the failure path: the no-test
                // result is shown and no play test runs.
                if (entity == null || entity.content == null || entity.content.test_url_list == null
                        || entity.content.test_url_list.isEmpty()) {
                    onFailed("no test address");
                    return;
                }
                // A test_time of 0 or less keeps the default of 5000 ms.
                if (entity.content.test_time > 0) {
                    playTestMs = entity.content.test_time * 1000;
                }
                startPlayTest(entity.content.test_url_list.get(0));
            }

            @Override
            public void onFailed(String message) {
                playState.setText(R.string.diagnosis_state_failed);
                showResult(getString(R.string.diagnosis_result_no_test));
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                // A network error shows the same no-test result as a failure.
                onFailed(message);
            }
        });
    }

    private void startPlayTest(String url) {
        testUrl = url;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Once prepared, the pending timeout is cancelled; otherwise it would still fire
                // at 15 s and end a test that is playing.
                handler.removeCallbacks(prepareTimeout);
                // With startTime 1000 and preparation finishing at 3400, prepareTime is 2400 ms.
                prepareTime = SystemClock.elapsedRealtime() - startTime;
                player.start();
                // The test time counts from the start of playback, not from startTime.
                handler.postDelayed(playFinished, playTestMs);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Reaching the end of the stream before the test time is up still counts as a good
                // play.
                endPlayTest(true, "");
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The cause is written as "error <what>/<extra>" from the player's two codes.
                endPlayTest(false, "error " + what + "/" + extra);
                return true;
            }
        });
        // Set before setDataSource, so the prepare time also covers opening the address.
        startTime = SystemClock.elapsedRealtime();
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // The timeout is posted only after prepareAsync is called without an exception; an
            // exception ends the test at once instead.
            handler.postDelayed(prepareTimeout, PREPARE_TIMEOUT_MS);
        } catch (Exception e) {
            endPlayTest(false, String.valueOf(e));
        }
    }

    /**
     * Initialised when the screen is created, so it already exists when startPlayTest posts it.
     */
    private final Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            endPlayTest(false, "prepare timeout");
        }
    };

    private final Runnable playFinished = new Runnable() {
        @Override
        public void run() {
            endPlayTest(true, "");
        }
    };

    /** Ends the play test once, uploads its report and shows how it went. */
    private void endPlayTest(boolean playOk, String failureCause) {
        if (testEnded) {
            return;
        }
        testEnded = true;
        // Clears both runnables, so a timeout or end-of-test that is still pending cannot run
        // after the test has ended.
        handler.removeCallbacksAndMessages(null);
        long endTime = SystemClock.elapsedRealtime();
        // The duration is read before release, while the player can still report it.
        long duration = player.getDuration();
        player.release();
        player = null;
        long now = System.currentTimeMillis();
        // The report's times are wall-clock milliseconds.
        long startWall = now - (endTime - startTime);
        // The upload happens on every ending, good or failed, with the failure cause "" for a good
        // play.
        DiagnosisProcessHandler.upload(diagnosis, failureCause, duration, startWall, now,
                prepareTime, testUrl, playOk);
        playState.setText(playOk ? R.string.diagnosis_state_ok : R.string.diagnosis_state_failed);
        showResult(getString(playOk ? R.string.diagnosis_result_ok : R.string.diagnosis_result_failed));
    }

    private void showResult(String result) {
        // The progress bar is hidden and the result and done button appear for every ending,
        // including the early ones.
        progressBar.setVisibility(View.GONE);
        resultText.setText(result);
        resultText.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnables so none of them runs after the screen is gone, and
        // releases a player whose test is still running.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
