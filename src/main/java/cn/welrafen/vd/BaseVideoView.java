/*
 * Implements a FrameLayout video player that inflates a layout chosen by the subclass, wires its
 * start button, seek bar, fullscreen button and texture container, and drives one media engine
 * shared through PumpkinMediaManager's singleton and static texture view. Playback state lives in
 * currentState; the onState* methods change it and report it to an optional status listener, and a
 * Timer posts progress updates every 300 ms while playing or paused. Static helpers coordinate the
 * view registered as first floor with a second-floor copy built for fullscreen or tiny mode, and
 * the one shared texture view is moved from container to container. Touch drags on the texture
 * container seek, or in fullscreen change brightness and volume. Progress is saved either to an
 * IPlayerRecorder or to the in-memory seekMap, and onStatePrepared reads it back to choose the
 * start position.
 */
package cn.welrafen.vd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;
import cn.welrafen.service.IActionLog;
import cn.welrafen.service.IPlayerRecorder;
import cn.welrafen.service.IVideoInfoManager;
import cn.welrafen.service.PcdnHandler;
import cn.welrafen.service.PlayerAction;
import cn.welrafen.utils.PumpkinStaticManager;
import cn.welrafen.view.BottomControlLinearLayout;
import cn.welrafen.view.DispatchTouchLayoutManager;
import cn.welrafen.view.DispatchTouchRecyclerView;
import cn.welrafen.view.LoadingCircleProgressBar;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.welrafen.view.ScrollViewPager;
import cn.welrafen.view.TopControlRelativeLayout;

import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the layout id, the online check and the no-URL check. The inflated layout must
 * contain every view id that init looks up, because init calls setOnClickListener on them directly
 * and a missing view throws NullPointerException during construction.
 */
public abstract class BaseVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private static final String logTag = BaseVideoView.class.getSimpleName() + "TEST_TOUCH";

    /**
     * Screen modes stored in currentScreen. FULLSCREEN and TINY make onMeasure skip aspect-ratio
     * sizing, and they mark the second-floor copies built by startWindowFullscreen and
     * startWindowTiny.
     */
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;
    /**
     * Distance in pixels a finger must travel from its down point before onTouch picks a gesture.
     * Horizontal wins once X reaches it: with dx = 50 and dy = 60 the Y test opens the branch, and
     * absDeltaX >= 50 then selects seeking rather than brightness or volume.
     */
    public static final int THRESHOLD = 50;

    /**
     * Values for currentState. PLAYING and PAUSE are the only states in which
     * getCurrentPositionWhenPlaying queries the engine, onStopTrackingTouch seeks, and
     * ProgressTimerTask posts updates.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /**
     * Initial state of a new view, before setUp moves it to NORMAL. onPause returns early while
     * the view is still in this state.
     */
    public static final int CURRENT_STATE_IDLE = -1;
    /**
     * Global switches read by hideSupportActionBar and showSupportActionBar: TOOL_BAR_EXIST gates
     * toggling the window's FLAG_FULLSCREEN, and ACTION_BAR_EXIST gates hiding or showing the
     * support action bar.
     */
    public static boolean TOOL_BAR_EXIST = true;
    public static boolean ACTION_BAR_EXIST = true;
    /**
     * Orientation requested on entering fullscreen, and on completion when openHorizontalMode is
     * set. NORMAL_ORIENTATION is restored by clearFloatScreen and on completion otherwise, and
     * init can overwrite it with the activity's requested orientation.
     */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Time in milliseconds of the last fullscreen enter or exit. backPress, releaseAllVideos and
     * release ignore calls within FULL_SCREEN_NORMAL_DELAY of it: stamped at t = 1000, a backPress
     * at t = 1200 returns false, and one at t = 1400 is handled.
     */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    public static long lastAutoFullscreenTime = 0;
    /**
     * Display mode set through setVideoImageDisplayType, taking one of the
     * VIDEO_IMAGE_DISPLAY_TYPE_* values below; it is static, so one setting applies to every view.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    // 切后台的临时变量
    public static int ON_PLAY_PAUSE_TMP_STATE = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;
    /**
     * Window in milliseconds after a fullscreen switch during which back presses and releases are
     * ignored.
     */
    public static final int FULL_SCREEN_NORMAL_DELAY = 300;
    /**
     * One static listener is shared by every instance: startVideo registers it and onCompletion
     * abandons it. Permanent loss releases every video. Transient loss clicks the start button of
     * the current view if it is playing, which goes through onClick and playCheckCondition and
     * pauses it. Gain and ducking are ignored.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAllVideos();
                    Log.d(logTag, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        BaseVideoView jzvd = PumpkinVideoViewManager.getCurrentJzvd();
                        if (jzvd != null && jzvd.currentState == BaseVideoView.CURRENT_STATE_PLAYING) {
                            jzvd.startButton.performClick();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d(logTag, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };
    /**
     * Engine positions captured when a seek starts and ends. Comparing them tells actionLog
     * whether the seek went forward or back, and both are reset to 0 once that is logged.
     */
    private long seekEndPosition;
    private long seekStartPosition;
    /**
     * When true and a recorder is attached, progress is saved to mPlayerRecorder; otherwise it
     * goes to seekMap under the current URL string.
     */
    private boolean supportPlayerRecord;
    private OnStartListener startListener;
    private OnFirstRenderOkListener firstRenderOkListener;
    private OnFirstStartListener firstStartListener;
    private OnActionListener actionListener;
    public OnCompleteListener onCompleteListener;
    private OnAlreadyFullScreenListener alreadyFullScreenListener;
    private OnPlayerStatusChangedListener playerStatusChangedListener;
    public int currentState = CURRENT_STATE_IDLE;       // 当前实例的播放状态
    /**
     * Stays -1 until setUp assigns a SCREEN_WINDOW_* mode.
     */
    public int currentScreen = -1;
    public PumpkinDataSource pumpkinDataSource;
    /**
     * Position in milliseconds to seek to after preparing. A nonzero value takes priority over
     * errorPosition and saved progress in onStatePrepared. releaseAllVideos and onError reset it
     * to 0, and changeUrl sets it.
     */
    public long seekToInAdvance = 0;
    /**
     * When both ratios are nonzero, onMeasure derives the height from the width; see onMeasure for
     * a worked example.
     */
    public int widthRatio = 0;
    public int heightRatio = 0;
    /**
     * Copied into PumpkinMediaManager.positionInList by startVideo; releaseAllVideos resets the
     * manager's copy to -1.
     */
    public int positionInList = -1;
    /**
     * When nonzero, onVideoSizeChanged applies it as the rotation of the shared texture view.
     */
    public int videoRotation = 0;
    public FrameLayout textureViewContainer;
    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public TopControlRelativeLayout topContainer;
    public BottomControlLinearLayout bottomContainer;
    /**
     * startProgressTimer replaces both on every start, because a cancelled java.util.Timer cannot
     * schedule again; cancelProgressTimer cancels them but keeps the references.
     */
    protected Timer UPDATE_PROGRESS_TIMER;
    protected ProgressTimerTask mProgressTimerTask;
    public LoadingCircleProgressBar loadingProgressBar;
    public DispatchTouchRecyclerView dispatchTouchRecyclerView;
    public ScrollViewPager viewPager;
    /**
     * Maps a URL string to the last position in milliseconds. It serves as a fallback store when
     * no recorder is in use, and in onStatePrepared any entry for the current URL overrides the
     * position read from the recorder.
     */
    public HashMap<String, Long> seekMap = new HashMap<>();
    /**
     * Playback position when a horizontal drag was chosen; the seek target is this plus the drag
     * offset.
     */
    protected long mGestureDownPosition;
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mChangeBrightness;
    protected long mSeekTimePosition;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mGestureDownVolume;
    protected float mGestureDownBrightness;
    /**
     * Divisor that slows drag seeking. With duration 600000 ms, a screen 1080 px wide and a drag
     * of 540 px, the offset is 540 * 600000 / 1080 / 10 = 30000 ms.
     */
    protected int factor = 10;
    /**
     * Set on touch down over the texture container and cleared on up. While it is set, onProgress
     * leaves the seek bar alone, so timer ticks do not overwrite the drag preview.
     */
    protected boolean mTouchingProgressBar;
    protected AudioManager mAudioManager;
    /**
     * Set by setUp when another current view in tiny mode is playing the URL being set up.
     */
    protected boolean tmp_test_back = false;
    protected IActionLog actionLog;
    protected PlayerAction playerAction;
    /**
     * One-shot flags: firstStart fires the first-start callbacks once, from onStatePrepared or on
     * the first buffering start in onInfo, and firstRenderOk fires the first-render listener on
     * the first buffering end.
     */
    public boolean firstStart = true;
    protected boolean firstRenderOk = true;
    public String fromSource;
    protected Map<String, String> headers;
    protected IPlayerRecorder mPlayerRecorder;
    /**
     * Position saved by onError, or -1 for none. onStatePrepared seeks to it once and resets it to
     * -1; releaseAllVideos also resets it.
     */
    protected long errorPosition = -1;
    /**
     * Seek-bar percent set by a manual seek, or -1 for none. onProgress keeps the bar from moving
     * until playback reaches this percent, so the thumb does not jump back while the seek is under
     * way.
     */
    public int seekToManulPosition = -1;
    /**
     * Last seek-bar progress seen during a drag; the difference from the previous value is passed
     * to showProgressDialog as a signed direction.
     */
    protected long dxDuration = 0;
    /**
     * While set, onTouch passes every touch to touchWindow and runs no gestures.
     */
    protected boolean isLockScreen;
    /**
     * When PumpkinStaticManager.isProjectScreenDoing is set and this layout has children, onPause
     * and onResume return without doing anything.
     */
    protected RelativeLayout layout_front;
    /**
     * When true, completion requests FULLSCREEN_ORIENTATION instead of NORMAL_ORIENTATION. setUp
     * with SCREEN_WINDOW_FULLSCREEN forces it on.
     */
    private boolean openHorizontalMode;
    /**
     * When true, drag gestures on the texture container stop as soon as the player is not playing.
     */
    protected boolean touchControlOnlyWhenPlaying;

    /**
     * init calls the abstract getLayoutId from the superclass constructor, so a subclass's
     * getLayoutId runs before that subclass's own field initializers and must not rely on them.
     */
    public BaseVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns true when the back press was used to leave fullscreen or tiny mode. With a second
     * floor present, playback goes back to the first floor if its source holds the URL now
     * playing; otherwise everything is quit. If only the first floor is itself fullscreen or tiny,
     * it is quit. Presses within 300 ms of the last switch return false.
     */
    public static boolean backPress() {
        Log.i(logTag, "backPress");
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < FULL_SCREEN_NORMAL_DELAY)
            return false;
        if (PumpkinVideoViewManager.getSecondFloor() != null) {

            // 小窗播放的是同一地址时回到小窗继续播放，否则直接退出
            PumpkinVideoViewManager.getSecondFloor().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            if (PumpkinVideoViewManager.getFirstFloor().pumpkinDataSource.containsTheUrl(PumpkinMediaManager.instance().getPumpkinDataSource().getCurrentUrl())) {
                PumpkinVideoViewManager.getFirstFloor().playOnThisJzvd();
            } else {
                quitFullscreenOrTinyWindow();
            }
            return true;
        } else if (PumpkinVideoViewManager.getFirstFloor() != null &&
                (PumpkinVideoViewManager.getFirstFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN ||
                        PumpkinVideoViewManager.getFirstFloor().currentScreen == SCREEN_WINDOW_TINY)) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            quitFullscreenOrTinyWindow();
            return true;
        }
        return false;
    }

    /**
     * Pauses the current view unless it is in AUTO_COMPLETE, NORMAL or ERROR. The previous state
     * is stored first, so a playing view leaves 3 in ON_PLAY_PAUSE_TMP_STATE and an already paused
     * one leaves 5.
     */
    public static void goOnPlayOnPause() {
        Log.d(logTag, "goOnPlayOnPause");
        if (PumpkinVideoViewManager.getCurrentJzvd() == null) return;
        BaseVideoView baseVideoView = PumpkinVideoViewManager.getCurrentJzvd();
        if (baseVideoView.currentState == CURRENT_STATE_AUTO_COMPLETE ||
                baseVideoView.currentState == CURRENT_STATE_NORMAL ||
                baseVideoView.currentState == CURRENT_STATE_ERROR) {
            Log.d(logTag, "baseVideoView pause1 ..." + baseVideoView.currentState);
        } else {
            ON_PLAY_PAUSE_TMP_STATE = baseVideoView.currentState;
            baseVideoView.onStatePause();
            PumpkinMediaManager.instance().pause();
            Log.d(logTag, "baseVideoView pause2 ...");
        }
    }

    /**
     * Acts only when the current view is in PAUSE. A saved state of 5 means the user had paused
     * before, so the view stays paused; any other value, including 0 when nothing was saved,
     * resumes playback. The saved state is cleared afterwards.
     */
    public static void goOnPlayOnResume() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            BaseVideoView baseVideoView = PumpkinVideoViewManager.getCurrentJzvd();
            Log.d(logTag, "goOnPlayOnResume " + ON_PLAY_PAUSE_TMP_STATE);
            if (baseVideoView.currentState == BaseVideoView.CURRENT_STATE_PAUSE) {
                if (ON_PLAY_PAUSE_TMP_STATE == BaseVideoView.CURRENT_STATE_PAUSE) {
                    baseVideoView.onStatePause();
                    PumpkinMediaManager.instance().pause();
                } else {
                    baseVideoView.onStatePlaying();
                    PumpkinMediaManager.instance().start();
                }
                ON_PLAY_PAUSE_TMP_STATE = 0;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public static void hideSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST && PumpkinVideoViewUtils.getAppCompActivity(context) != null) {
            ActionBar ab = PumpkinVideoViewUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        if (TOOL_BAR_EXIST) {
            PumpkinVideoViewUtils.getWindow(context).
                    setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Order matters: clearFloatScreen detaches the second-floor views and the shared texture view,
     * then the engine is released and every view is completed. A first floor must be registered.
     */
    public static void quitFullscreenOrTinyWindow() {
        Log.d(logTag, "quitFullscreenOrTinyWindow()");
        PumpkinVideoViewManager.getFirstFloor().clearFloatScreen();
        PumpkinMediaManager.instance().releaseMediaPlayer();
        PumpkinVideoViewManager.completeAll();
    }

    /**
     * Calls within 300 ms of a fullscreen switch are dropped. Otherwise the current view's
     * seekToInAdvance and errorPosition are reset, so the next prepare falls back to saved
     * progress, then every view is completed and the shared engine is released.
     */
    public static void releaseAllVideos() {
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            Log.d(logTag, "releaseAllVideos");
            if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
                Log.d(logTag, "releaseAllVideos 重置seekToInAdvance = 0");
                PumpkinVideoViewManager.getCurrentJzvd().seekToInAdvance = 0;
                PumpkinVideoViewManager.getCurrentJzvd().errorPosition = -1;
            }
            PumpkinVideoViewManager.completeAll();
            PumpkinMediaManager.instance().positionInList = -1;
            PumpkinMediaManager.instance().releaseMediaPlayer();
        }
    }

    /**
     * Replaces the engine interface on the shared manager, so the change applies to every view.
     */
    public static void setMediaInterface(PumpkinMediaInterface mediaInterface) {
        PumpkinMediaManager.instance().pumpkinMediaInterface = mediaInterface;
    }

    /**
     * Does nothing until a texture view has been created by initTextureView.
     */
    public static void setTextureViewRotation(int rotation) {
        if (PumpkinMediaManager.textureView != null)
            PumpkinMediaManager.textureView.setRotation(rotation);
    }

    /**
     * Stores the mode globally and asks the current texture view, if any, to lay out again.
     */
    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (PumpkinMediaManager.textureView != null)
            PumpkinMediaManager.textureView.requestLayout();
    }

    /**
     * 显示上方的状态条
     */
    @SuppressLint("RestrictedApi")
    public static void showSupportActionBar(Context context) {
        if (ACTION_BAR_EXIST && PumpkinVideoViewUtils.getAppCompActivity(context) != null) {
            ActionBar ab = PumpkinVideoViewUtils.getAppCompActivity(context).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        if (TOOL_BAR_EXIST) {
            PumpkinVideoViewUtils.getWindow(context).clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Builds a fresh instance of the given class through its public (Context) constructor,
     * replaces any older fullscreen view in the activity's content, sets the new one up as
     * fullscreen and clicks its start button. Reflection or setup failures are only printed, and
     * the action-bar and orientation changes made before the try remain.
     */
    public static void startFullscreen(Context context, Class _newInstance, PumpkinDataSource jzDataSource) {
        hideSupportActionBar(context);
        PumpkinVideoViewUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);

        ViewGroup vp = (PumpkinVideoViewUtils.scanForActivity(context)).findViewById(Window.ID_ANDROID_CONTENT);
        final View oldF = vp.findViewById(R.id.jz_fullscreen_id);
        if (oldF != null) {
            vp.removeView(oldF);
        }
        try {
            Constructor<BaseVideoView> constructor = _newInstance.getConstructor(Context.class);
            BaseVideoView BaseVideoView = constructor.newInstance(context);
            BaseVideoView.setId(R.id.jz_fullscreen_id);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            vp.addView(BaseVideoView, lp);
            BaseVideoView.setUp(jzDataSource, SCREEN_WINDOW_FULLSCREEN);
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            // The new view is in NORMAL after setUp, so the click goes through onClick, playVideo
            // and playCheckCondition and starts playback.
            BaseVideoView.startButton.performClick();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFullscreen(Context context, Class _newInstance, String url, String title) {
        startFullscreen(context, _newInstance, new PumpkinDataSource(url, title));
    }

    public void addActionLog(IActionLog actionLog) {
        this.actionLog = actionLog;
    }

    /**
     * The handler is attached to the shared media manager, not to this view, so it applies to
     * playback from any view.
     */
    public void addPcdnHandler(PcdnHandler pcdnHandler) {
        PumpkinMediaManager.instance().addPcdnHandler(pcdnHandler);
    }

    /**
     * A recorder is used only when setSupportPlayerRecord(true) is also called.
     */
    public void addPlayRecorder(IPlayerRecorder playerRecorder) {
        mPlayerRecorder = playerRecorder;
    }

    public void addPlayerActionManager(PlayerAction playerAction) {
        this.playerAction = playerAction;
    }

    /**
     * Attaches the shared texture view, centred and filling the container. The texture view must
     * not have a parent at this point, since Android throws IllegalStateException when a view with
     * a parent is added; initTextureView and the window switches detach it first.
     */
    public void addTextureView() {
        Log.d(logTag, "addTextureView [" + this.hashCode() + "] ");
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
        textureViewContainer.addView(PumpkinMediaManager.textureView, layoutParams);
    }

    /**
     * Also stored on the shared manager; onStopTrackingTouch and the drag-seek path notify it when
     * a seek happens.
     */
    public void addVideoInfoManager(IVideoInfoManager iVideoInfoManager) {
        PumpkinMediaManager.instance().addVideoInfoManager(iVideoInfoManager);
    }

    /**
     * Only the first binding is kept; later calls leave the existing RecyclerView in place.
     */
    public void bindTouchingControlRecyclerView(DispatchTouchRecyclerView dispatchTouchRecyclerView) {
        if (this.dispatchTouchRecyclerView == null) {
            this.dispatchTouchRecyclerView = dispatchTouchRecyclerView;
        }
    }

    /**
     * Only the first binding is kept; many methods then release its touch interception when state
     * changes.
     */
    public void bindTouchingControlViewPager(ScrollViewPager viewPager) {
        Log.d(logTag, "bindTouchingControlViewPager");
        if (this.viewPager == null) {
            this.viewPager = viewPager;
        }
    }

    /**
     * Can be called repeatedly and before any timer exists; the fields are not cleared.
     */
    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }

        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * Switches to another URL of the same data source by index. State becomes
     * PREPARING_CHANGING_URL, the seek target is stored, and the engine is prepared again;
     * onStatePrepared then seeks to seekToInAdvance if it is nonzero.
     */
    public void changeUrl(int position, long seekToInAdvance) {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.d(logTag, " === changeUrl === " + "URL INDEX = " + position);
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_PREPARING_CHANGING_URL);
        }
        this.seekToInAdvance = seekToInAdvance;
        pumpkinDataSource.currentUrlIndex = position;
        PumpkinMediaManager.instance().setDataSource(pumpkinDataSource, headers);
        PumpkinMediaManager.instance().prepare();
    }

    /**
     * 切换播放地址，准备完成后seek到 seekToInAdvance
     */
    public void changeUrl(PumpkinDataSource jzDataSource, long seekToInAdvance) {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;

        this.seekToInAdvance = seekToInAdvance;
        this.pumpkinDataSource = jzDataSource;
        if (PumpkinVideoViewManager.getSecondFloor() != null && PumpkinVideoViewManager.getFirstFloor() != null) {
            PumpkinVideoViewManager.getFirstFloor().pumpkinDataSource = jzDataSource;
        }

        PumpkinMediaManager.instance().setDataSource(pumpkinDataSource, headers);
        PumpkinMediaManager.instance().prepare();
    }

    /**
     * Wraps the URL and title in a new PumpkinDataSource.
     */
    public void changeUrl(String url, String title, long seekToInAdvance) {
        changeUrl(new PumpkinDataSource(url, title), seekToInAdvance);
    }

    /**
     * Restores orientation and the action bar, removes the fullscreen and tiny copies from the
     * content view, takes the shared texture view out of their containers so it can be attached
     * elsewhere, and clears the second floor. The view with jz_fullscreen_id must be a
     * PumpkinSmallVideoView, or the lookup cast fails.
     */
    public void clearFloatScreen() {
        Log.d(logTag, "clearFloatScreen()");
        PumpkinVideoViewUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        showSupportActionBar(getContext());

        ViewGroup vp = (PumpkinVideoViewUtils.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT);
        final PumpkinSmallVideoView fullJzvd = vp.findViewById(R.id.jz_fullscreen_id);
        final BaseVideoView tiny = vp.findViewById(R.id.jz_tiny_id);

        if (fullJzvd != null) {
            // The removed copy's network observer and progress timer are stopped first, so it no
            // longer reacts or posts updates once detached.
            fullJzvd.openNetObserver(false);
            fullJzvd.cancelProgressTimer();
            vp.removeView(fullJzvd);
            if (fullJzvd.textureViewContainer != null) {
                fullJzvd.textureViewContainer.removeView(PumpkinMediaManager.textureView);
            }
        }
        if (tiny != null) {
            vp.removeView(tiny);
            if (tiny.textureViewContainer != null) {
                tiny.textureViewContainer.removeView(PumpkinMediaManager.textureView);
            }
        }
        PumpkinVideoViewManager.setSecondFloor(null);
    }

    /**
     * Unlike clearFloatScreen, this removes the fullscreen and tiny views only; it neither
     * detaches the texture view from them nor clears the second floor.
     */
    public void clearFullscreenLayout() {
        Log.d(logTag, "clearFullscreenLayout() " + openHorizontalMode);
        ViewGroup vp = (PumpkinVideoViewUtils.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT);
        View fb = vp.findViewById(R.id.jz_fullscreen_id);
        View fc = vp.findViewById(R.id.jz_tiny_id);

        if (fb != null) {
            vp.removeView(fb);
        }
        if (fc != null) {
            vp.removeView(fc);
        }
    }

    /**
     * Dialog hooks do nothing here; subclasses can override them. The gesture and completion code
     * calls them whatever the current state.
     */
    public void dismissBrightnessDialog() {
    }

    /**
     * Hides the loading spinner; showProgressBar and onStateError show it.
     */
    public void dismissProgressBar() {
        loadingProgressBar.hide();
    }

    public void dismissProgressDialog() {
    }

    public void dismissVolumeDialog() {
    }

    public IActionLog getActionLog() {
        return actionLog;
    }

    /**
     * Prefers the application context and falls back to the view's own context when none is
     * returned.
     */
    public Context getApplicationContext() {
        Context context = getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
        }
        return context;
    }

    /**
     * Returns 0 unless the state is PLAYING or PAUSE, and also returns 0 when the engine throws
     * IllegalStateException.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (currentState == CURRENT_STATE_PLAYING ||
                currentState == CURRENT_STATE_PAUSE) {
            try {
                position = PumpkinMediaManager.instance().getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position;
    }

    /**
     * @return 当前的播放地址
     */
    public Object getCurrentUrl() {
        return pumpkinDataSource.getCurrentUrl();
    }

    /**
     * Returns 0 when the engine throws IllegalStateException, so callers that divide by the
     * duration replace 0 with 1 first.
     */
    public long getDuration() {
        long duration = 0;
        try {
            duration = PumpkinMediaManager.instance().getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return duration;
        }
        return duration;
    }

    /**
     * Called from the constructor through init, before the subclass's fields are initialized.
     */
    public abstract int getLayoutId();

    public OnActionListener getOnActionListener() {
        return actionListener;
    }

    public PumpkinDataSource getPumpkinDataSource() {
        return pumpkinDataSource;
    }

    /**
     * Inflates the layout into this view, finds the controls by id and registers this object as
     * their listener; the screen size and audio manager are captured for the gestures.
     */
    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        loadingProgressBar = findViewById(R.id.loading);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        bottomContainer = findViewById(R.id.layout_bottom);
        textureViewContainer = findViewById(R.id.surface_container);
        topContainer = findViewById(R.id.layout_top);

        // 拦截顶部栏的点击
        topContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        // onTouch always returns false, so the container's click handling still runs after a
        // gesture; onClick has no branch for this id.
        textureViewContainer.setOnTouchListener(this);

        // Screen size is read once at construction and scales every drag gesture.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The context is cast to AppCompatActivity; any exception, including a failed cast, is
        // printed and ignored.
        try {
            if (isCurrentPlay()) {
                NORMAL_ORIENTATION = ((AppCompatActivity) context).getRequestedOrientation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The old texture view is detached before a new one replaces the static reference, because
     * removeTextureView can only find it through that reference. The new view uses the application
     * context and sends its surface callbacks to the media manager.
     */
    public void initTextureView() {
        Log.d(logTag, "initTextureView()");
        removeTextureView();
        PumpkinMediaManager.textureView = new PumpkinTextureView(getContext().getApplicationContext());
        PumpkinMediaManager.textureView.setSurfaceTextureListener(PumpkinMediaManager.instance());
    }

    /**
     * Compares by identity with the view that PumpkinVideoViewManager reports as current.
     */
    public boolean isCurrentJZVD() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null
                && PumpkinVideoViewManager.getCurrentJzvd() == this)
            return true;
        else
            return false;
    }

    /**
     * True only when this is the current view and its data source contains the URL the engine is
     * playing; pumpkinDataSource must be set whenever this view is current.
     */
    public boolean isCurrentPlay() {
        if (isCurrentJZVD()
                && pumpkinDataSource.containsTheUrl(PumpkinMediaManager.instance().getCurrentUrl())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOpenHorizontalMode() {
        return openHorizontalMode;
    }

    /**
     * When false, onInfo ignores every info event and playCheckCondition starts without any
     * network check.
     */
    public abstract boolean isPlayOnlineVideo();

    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    /**
     * When true, playVideo shows a toast and does nothing else.
     */
    protected abstract boolean noUrlCondition();

    /**
     * Moves to AUTO_COMPLETE (bar at 100), releases the engine, stops keeping the screen on and
     * resets orientation. The recorder receives the duration as both position and total. Without a
     * recorder, seekMap receives getCurrentPositionWhenPlaying, which is 0 because the state is
     * already AUTO_COMPLETE, so the next prepare finds 0 and does not seek.
     */
    public void onAutoCompletion() {
        Runtime.getRuntime().gc();
        Log.i(logTag, "onAutoCompletion" + "  [" + this.hashCode() + "] ");
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissProgressBar();
        dismissBrightnessDialog();
        onStateAutoComplete();
        PumpkinMediaManager.instance().releaseMediaPlayer();
        PumpkinVideoViewUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setKeepScreenOn(false);
        PumpkinVideoViewUtils.setRequestedOrientation(getContext(), openHorizontalMode ?
                FULLSCREEN_ORIENTATION : NORMAL_ORIENTATION);
        if (mPlayerRecorder != null && supportPlayerRecord) {  //保存结束时的进度
            Log.d(logTag, " onAutoCompletion  SAVEPROGRESS " + (getDuration()));
            mPlayerRecorder.saveProgress(getDuration(), getDuration());
        } else {
            Log.d(logTag, "mPlayerRecorder == null ");
            seekMap.put(pumpkinDataSource.getCurrentUrl().toString(), getCurrentPositionWhenPlaying());
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
            Log.d(logTag, "onCompleteListener == onComplete ");
        } else {
            Log.d(logTag, "onCompleteListener == NULL ");
        }
        if (playerAction != null) {
            playerAction.onComplete(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        }
    }

    /**
     * The start button logs a play event when resuming from PAUSE, using trailerId when idFlag is
     * -99 and the numeric id otherwise; in any other state it logs a pause. Both paths then toggle
     * through playVideo. The fullscreen button does nothing after auto-completion, leaves
     * fullscreen through backPress, or otherwise notifies and opens a fullscreen copy.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            if (currentState == CURRENT_STATE_PAUSE) {
                if (actionLog != null) {
                    if (pumpkinDataSource.idFlag == -99) {
                        actionLog.clickPlay(pumpkinDataSource.trailerId);
                    } else {
                        actionLog.clickPlay(String.valueOf(pumpkinDataSource.idFlag));
                    }
                }
            } else if (actionLog != null) {
                actionLog.clickPause();
            }
            playVideo();
        } else if (i == R.id.fullscreen) {
            if (currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            if (currentScreen == BaseVideoView.SCREEN_WINDOW_FULLSCREEN) {
                if (actionLog != null) {
                    actionLog.clickGoOutFullScreen();
                }
                backPress();
            } else {
                if (alreadyFullScreenListener != null) {
                    alreadyFullScreenListener.willStartFullScreen();
                }
                if (actionLog != null) {
                    actionLog.clickGoInFullScreen();
                }
                startWindowFullscreen();
            }
        }
    }

    /**
     * Tears playback down on this view: it returns to NORMAL, hides the controls, detaches and
     * drops the texture view, zeroes the stored video size, gives up audio focus, removes
     * fullscreen and tiny layouts, and releases the surface and surface texture. The static
     * references are cleared so the next startVideo builds fresh ones.
     */
    public void onCompletion() {
        Log.i(logTag, "onCompletion" + "  [" + this.hashCode() + "] ");
        // Progress is saved before onStateNormal below, because after the state becomes NORMAL the
        // position read would return 0.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            if (mPlayerRecorder != null && supportPlayerRecord) {
                Log.d(logTag, " onCompletion   SAVEPROGRESS " + position);
                mPlayerRecorder.saveProgress(position, getDuration());
            } else {
                seekMap.put(pumpkinDataSource.getCurrentUrl().toString(), getCurrentPositionWhenPlaying());
                Log.d(logTag, "mPlayerRecorder == null ");
            }
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissProgressBar();
        onStateNormal();
        bottomContainer.hide();
        textureViewContainer.removeView(PumpkinMediaManager.textureView);
        PumpkinMediaManager.instance().currentVideoWidth = 0;
        PumpkinMediaManager.instance().currentVideoHeight = 0;

        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        PumpkinVideoViewUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setKeepScreenOn(false);
        clearFullscreenLayout();
        PumpkinVideoViewUtils.setRequestedOrientation(getContext(), openHorizontalMode ?
                FULLSCREEN_ORIENTATION : NORMAL_ORIENTATION);
        if (PumpkinMediaManager.surface != null) PumpkinMediaManager.surface.release();
        if (PumpkinMediaManager.savedSurfaceTexture != null)
            PumpkinMediaManager.savedSurfaceTexture.release();
        PumpkinMediaManager.textureView = null;
        PumpkinMediaManager.savedSurfaceTexture = null;
    }

    /**
     * seekToInAdvance is cleared so that errorPosition decides the restart point in
     * onStatePrepared. The position is read before onStateError changes the state; afterwards the
     * read would return 0. The error is reported to playerAction as action 6, with trailerId used
     * when idFlag is -99.
     */
    public void onError(int what, int extra) {
        seekToInAdvance = 0;
        Log.e(logTag, "onError " + what + " - " + extra + " [" + this.hashCode() + "] " + seekToInAdvance + "   " + getCurrentPositionWhenPlaying());
        errorPosition = getCurrentPositionWhenPlaying();
        Log.d(logTag, "播放出错，保存进度 errorPosition = " + errorPosition);
        seekMap.put(pumpkinDataSource.getCurrentUrl().toString(), getCurrentPositionWhenPlaying());
        onStateError();
        if (playerAction != null) {
            String id = String.valueOf(pumpkinDataSource.idFlag);
            if (!TextUtils.isEmpty(id) && id.equals("-99")) {
                id = pumpkinDataSource.trailerId;
            }
            playerAction.setActionLog(pumpkinDataSource.getCurrentUrl().toString(), id, 6,
                    getCurrentPositionWhenPlaying(), getDuration());
            playerAction.onError(0, what, extra, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        }
        // For the what and extra values listed here, the call to goOnPlayOnPause is skipped.
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19 && extra != -1000) {
            if (isCurrentPlay()) {
                goOnPlayOnPause();
            }
        }
    }

    /**
     * Non-online playback ignores info events. BUFFERING_START shows the spinner on the view that
     * is current, which may be a second floor rather than this view, and warns when the network is
     * down. Any other event except rendering start hides it, and the first BUFFERING_END fires the
     * first-render listener once.
     */
    public void onInfo(int what, int extra) {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.d(logTag, "onInfo what = " + what + " && extra = " + extra);
        if (!isPlayOnlineVideo()) {
            return;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            PumpkinVideoViewManager.getCurrentJzvd().showProgressBar();
            if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                Toast.makeText(getContext(), R.string.your_net_is_no_good, Toast.LENGTH_SHORT).show();
            }
        } else if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            PumpkinVideoViewManager.getCurrentJzvd().dismissProgressBar();
            // 第一次缓冲结束时通知首次渲染
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && firstRenderOk) {
                if (firstRenderOkListener != null)
                    firstRenderOkListener.onFirstRender();
                firstRenderOk = false;
            }
        }
        // Every event is forwarded to playerAction. Buffering start can also send the one-shot
        // first start, since firstStart is shared with onStatePrepared. Buffer start and end are
        // reported only for non-cached films, and rendering start reports onStart only while
        // PLAYING.
        if (playerAction != null) {
            playerAction.onInfo(0, what, extra, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (firstStart) {
                        Log.d(logTag, "发送  playerAction.onFirstStart ");
                        playerAction.onFirstStart(0, MediaPlayer.MEDIA_INFO_BUFFERING_END,
                                PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                        firstStart = false;
                    }
                    if (pumpkinDataSource != null && !pumpkinDataSource.isCacheFilm) {
                        playerAction.onBufferStart(0, extra, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (pumpkinDataSource != null && !pumpkinDataSource.isCacheFilm) {
                        playerAction.onBufferEnd(0, extra, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (startListener != null) {
                        startListener.onStart();
                    }
                    if (currentState == CURRENT_STATE_PLAYING) {
                        playerAction.onStart(0, extra, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                    }
                    break;
            }
        }
    }

    /**
     * Fullscreen and tiny copies measure normally. Otherwise, with ratios set, height = width *
     * heightRatio / widthRatio: width 1080 at 16:9 gives 1080 * 9 / 16 = 607.5, truncated to 607.
     * Only child 0, the root of the inflated layout, is measured with these exact sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (widthRatio != 0 && heightRatio != 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = (int) ((specWidth * (float) heightRatio) / widthRatio);
            setMeasuredDimension(specWidth, specHeight);
            int childWidthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
            int childheightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);
            getChildAt(0).measure(childWidthMeasureSpec, childheightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Saves progress to the recorder or to seekMap, skipping seekMap when the URL is null, and
     * then pauses whichever view is current through goOnPlayOnPause, which may be a different view
     * from this one.
     */
    public void onPause() {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        if (PumpkinStaticManager.isProjectScreenDoing
                && layout_front != null
                && layout_front.getChildCount() > 0) {
            return;
        }
        Log.d(logTag, "TEST_LIFE $$onPause ---> " + currentState + " %%% ON_PLAY_PAUSE_TMP_STATE = " + ON_PLAY_PAUSE_TMP_STATE);
        if (currentState == CURRENT_STATE_IDLE) return;
        if (mPlayerRecorder != null && supportPlayerRecord) {
            Log.d(logTag, "暂停 保存一下播放进度 防止强杀 " + (getCurrentPositionWhenPlaying()));
            mPlayerRecorder.saveProgress(getCurrentPositionWhenPlaying(), getDuration());
        } else {
            if (pumpkinDataSource != null) {
                if (pumpkinDataSource.getCurrentUrl() != null) {
                    seekMap.put(pumpkinDataSource.getCurrentUrl().toString(), getCurrentPositionWhenPlaying());
                }
            }
            Log.d(logTag, "mPlayerRecorder == null ");
        }
        goOnPlayOnPause();
    }

    /**
     * onStatePrepared seeks to the restart position first; onStatePlaying then sets PLAYING and
     * starts the progress timer.
     */
    public void onPrepared() {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.i(logTag, "onPrepared" + "  [" + this.hashCode() + "] ");
        onStatePrepared();
        onStatePlaying();
    }

    /**
     * After a manual seek to 40%, a tick reporting 38 returns early and leaves both the bar and
     * the time text unchanged; a tick reporting 40 clears the marker without moving the bar, and
     * later ticks update it normally. A progress of 0 is never applied to the bar, and a position
     * of 0 is never written to the time text.
     */
    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar) {
            if (seekToManulPosition != -1) {
                if (seekToManulPosition > progress) return;
                else {
                    seekToManulPosition = -1;
                }
            } else {
                if (progress != 0) progressBar.setProgress(progress);
            }
        }
        if (position != 0) currentTimeTextView.setText(PumpkinVideoViewUtils.stringForTime(position));
        totalTimeTextView.setText(PumpkinVideoViewUtils.stringForTime(duration));
    }

    /**
     * Handles user drags only; the actual seek happens in onStopTrackingTouch. The preview time is
     * progress * duration / 100: 25% of 200000 ms gives 50000 ms. The change since the previous
     * value is passed to the dialog as a signed step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long tmp = dxDuration;
            dxDuration = progress;
            long duration = getDuration();
            mSeekTimePosition = seekBar.getProgress() * getDuration() / 100;
            if (mSeekTimePosition > duration) {
                mSeekTimePosition = duration;
            }
            String seekTime = PumpkinVideoViewUtils.stringForTime(mSeekTimePosition);
            String totalTime = PumpkinVideoViewUtils.stringForTime(duration);
            showProgressDialog(dxDuration - tmp, seekTime, mSeekTimePosition, totalTime, duration);
            long currentPositionWhenPlaying = (getDuration() * progress) / 100;
            currentTimeTextView.setText(PumpkinVideoViewUtils.stringForTime(currentPositionWhenPlaying));
        }
    }

    /**
     * From NORMAL, playback starts at once for a null source, for local paths beginning with
     * "file" or "/", or on Wi-Fi; otherwise the Wi-Fi dialog is shown, or playback starts with the
     * mobile tip when isShowMobileTip is set. PLAYING reports a start and resumes the current
     * view. PAUSE follows the same local and Wi-Fi rules through goOnPlayOnResume, showing a toast
     * instead when there is no network. AUTO_COMPLETE starts the video again.
     */
    public void onResume() {
        if (PumpkinStaticManager.isProjectScreenDoing
                && layout_front != null
                && layout_front.getChildCount() > 0) {
            return;
        }
        Log.d(logTag, "TEST_LIFE $$onResume ---> " + currentState + " %%% ON_PLAY_PAUSE_TMP_STATE = " + ON_PLAY_PAUSE_TMP_STATE);
        if (currentState == CURRENT_STATE_NORMAL) {
            if (pumpkinDataSource == null
                    || pumpkinDataSource.getCurrentUrl().toString().startsWith("file")
                    || pumpkinDataSource.getCurrentUrl().toString().startsWith("/")) {
                startVideo();
            } else {
                if (PumpkinVideoViewUtils.isWifiConnected(getContext())) {
                    startVideo();
                } else {
                    if (!PumpkinStaticManager.isShowMobileTip) {
                        showWifiDialog();
                    } else {
                        startVideo();
                        showMobileTip();
                    }
                }
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            if (playerAction != null) {
                playerAction.onStart(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            }
            goOnPlayOnResume();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (pumpkinDataSource == null
                    || pumpkinDataSource.getCurrentUrl().toString().startsWith("file")
                    || pumpkinDataSource.getCurrentUrl().toString().startsWith("/")) {
                goOnPlayOnResume();
            } else {
                if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                    Toast.makeText(getContext(), R.string.your_net_is_no_good, Toast.LENGTH_SHORT).show();
                } else {
                    if (PumpkinVideoViewUtils.isWifiConnected(getContext())) {
                        goOnPlayOnResume();
                    } else {
                        if (!PumpkinStaticManager.isShowMobileTip) {
                            showWifiDialog();
                        } else {
                            goOnPlayOnResume();
                            showMobileTip();
                        }
                    }
                }
            }
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    /**
     * Empty hook for the engine's seek-complete event.
     */
    public void onSeekComplete() {
    }

    /**
     * The timer is stopped so it does not move the thumb under the finger. Every ancestor is asked
     * not to intercept, so scrolling parents cannot take the drag; onStopTrackingTouch lifts this
     * again. The engine position is stored to judge the seek direction later.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(true);
        }
        dxDuration = seekBar.getProgress();
        cancelProgressTimer();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
        if (playerAction != null) {
            playerAction.onSeekStart(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        }
        seekStartPosition = PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition();
    }

    /**
     * Fills the bar and copies the total-time text into the current-time text, so the display
     * shows the end.
     */
    public void onStateAutoComplete() {
        Log.i(logTag, "onStateAutoComplete" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_AUTO_COMPLETE);
        }
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
    }

    /**
     * Shows the loading spinner and stops progress updates.
     */
    public void onStateError() {
        Log.i(logTag, "onStateError" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_ERROR;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_ERROR);
        }
        loadingProgressBar.show();
        cancelProgressTimer();
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
    }

    /**
     * Stops the progress timer as well as setting the state; onCompletion, setUp and the window
     * switches all come through here.
     */
    public void onStateNormal() {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.i(logTag, "onStateNormal" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_NORMAL;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_NORMAL);
        }
        cancelProgressTimer();
    }

    /**
     * The timer keeps running while paused, so the bar follows seeks made in PAUSE.
     */
    public void onStatePause() {
        Log.i(logTag, "onStatePause" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PAUSE;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_PAUSE);
        }
        startProgressTimer();
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
    }

    /**
     * startProgressTimer cancels any earlier timer, so calling this repeatedly still leaves one
     * timer per view.
     */
    public void onStatePlaying() {
        Log.i(logTag, "onStatePlaying" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PLAYING;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_PLAYING);
        }
        startProgressTimer();
    }

    /**
     * The seek target is chosen in priority order: a nonzero seekToInAdvance, then errorPosition,
     * then the recorder value, which any seekMap entry for the current URL overrides.
     * seekToInAdvance is not cleared here. The first-start callbacks fire only on the paths that
     * do not use seekToInAdvance.
     */
    public void onStatePrepared() {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.d(logTag, "onStatePrepared");
        if (seekToInAdvance != 0) {
            // 上层设置的需要seek的位置
            Log.d(logTag, "本地 seekToInAdvance = " + (seekToInAdvance));
            PumpkinMediaManager.instance().seekTo(seekToInAdvance);
        } else {
            Log.d(logTag, "本地 errorPosition = " + (errorPosition));
            long seekPosition;
            // 播放出错时已经保存了播放位置，就直接使用保存的播放位置，并重置
            if (errorPosition != -1) {
                seekPosition = errorPosition;
                errorPosition = -1;
            } else {
                if (mPlayerRecorder != null && supportPlayerRecord) {
                    // 取得上次保存的播放位置，如果位置不小于总时长，就从0开始播放
                    seekPosition = mPlayerRecorder.getSavedProgress(pumpkinDataSource.idFlag, false);
                    Log.d(logTag, "mPlayerRecorder position = " + seekPosition + " duration = " + getDuration());
                    // With duration 600000, a saved 600000 becomes 0, and 600000 - 0 is over 10 s,
                    // so playback starts from the beginning. A saved 595000 leaves 5 s, at most
                    // 10, so it becomes 590000.
                    if (seekPosition >= getDuration()) {
                        seekPosition = 0;
                    }
                    // 剩余不足10秒时，从结束前10秒开始播放
                    if ((getDuration() > 0) && ((getDuration() - seekPosition) / 1000 <= 10)) {
                        seekPosition = getDuration() - 10000;
                    }
                    Log.d(logTag, "本地数据库获取到的 播放位置 = " + seekPosition + " && duration = " + getDuration());
                } else {
                    seekPosition = 0;
                    Log.d(logTag, "mPlayerRecorder == null ");
                }
                if (seekMap.get(pumpkinDataSource.getCurrentUrl().toString()) != null) {
                    // 取得最后一次保存的播放进度
                    seekPosition = seekMap.get(pumpkinDataSource.getCurrentUrl().toString());
                }
            }
            // A position of 0 needs no seek, and the engine starts from the beginning.
            if (seekPosition != 0) {
                // seek到对应的播放位置
                PumpkinMediaManager.instance().seekTo(seekPosition);
            }
            if (firstStart) {
                Log.d(logTag, "发送  playerAction.onFirstStart ");
                if (firstStartListener != null) firstStartListener.onFirstStart();
                if (playerAction != null) {
                    playerAction.onFirstStart(0, MediaPlayer.MEDIA_INFO_BUFFERING_END,
                            PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                            PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                }
                firstStart = false;
            }
        }
    }

    /**
     * Clears the bar, the buffered progress and both time labels before new media loads.
     */
    public void onStatePreparing() {
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        Log.i(logTag, "onStatePreparing" + "  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PREPARING;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(CURRENT_STATE_PREPARING);
        }
        resetProgressAndTime();
    }

    /**
     * The spinner dialog is dismissed, the timer restarted and parent interception allowed again
     * whatever the state, but the seek itself happens only in PLAYING or PAUSE. Progress 30 with
     * duration 600000 seeks to 180000 ms, and seekToManulPosition = 30 holds the bar until
     * playback reaches 30%. The engine position read right after seekTo is compared with the start
     * to log forward or back.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dismissProgressDialog();
        if (viewPager != null) {
            viewPager.setNeedInterceptOnTouch(false);
        }
        if (PumpkinMediaManager.instance().getVideoInfoManager() != null) {
            PumpkinMediaManager.instance().getVideoInfoManager().onSeekHappen();
        }
        startProgressTimer();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        if (currentState != CURRENT_STATE_PLAYING &&
                currentState != CURRENT_STATE_PAUSE) return;
        long time = seekBar.getProgress() * getDuration() / 100;
        seekToManulPosition = seekBar.getProgress();
        Log.i(logTag, "seekTo " + time + " && getDuration() = " + getDuration());
        PumpkinMediaManager.instance().seekTo(time);
        if (playerAction != null) {
            playerAction.onSeekEnd(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        }
        seekEndPosition = PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition();
        if (actionLog != null) {
            if (seekEndPosition > seekStartPosition) {
                actionLog.happenSeekGoIn();
            } else {
                actionLog.happenSeekGoBack();
            }
        }
        seekEndPosition = 0;
        seekStartPosition = 0;
    }

    /**
     * 触摸播放界面控制类
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        if (isLockScreen) {
            touchWindow();
        } else {
            if (id == R.id.surface_container) {
                if (viewPager != null) {
                    viewPager.setNeedInterceptOnTouch(isPlaying());
                }
                switch (event.getAction()) {
                    // The drag origin is recorded and all gesture flags are cleared; setting
                    // mTouchingProgressBar stops timer ticks from moving the bar during the
                    // gesture.
                    case MotionEvent.ACTION_DOWN:
                        mTouchingProgressBar = true;
                        mDownX = x;
                        mDownY = y;
                        mChangeVolume = false;
                        mChangePosition = false;
                        mChangeBrightness = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Returns before any gesture is chosen or applied when the option is on
                        // and the player is not playing.
                        if (touchControlOnlyWhenPlaying) {
                            if (!isPlaying()) {
                                return false;
                            }
                        }
                        float deltaX = x - mDownX;
                        float deltaY = y - mDownY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // A gesture is chosen once per touch. Once a flag is set it stays set
                        // until the next ACTION_DOWN, so a drag that starts horizontally keeps
                        // seeking even if it turns vertical.
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                            if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                                // A bound RecyclerView stops scrolling while playing, so the drag
                                // seeks instead of scrolling the list. In ERROR the position read
                                // would be 0, so the start point is taken from the bar: 40% of
                                // 600000 ms gives 240000.
                                if (absDeltaX >= THRESHOLD) {
                                    if (dispatchTouchRecyclerView != null) {
                                        RecyclerView.LayoutManager layoutManager = dispatchTouchRecyclerView.getLayoutManager();
                                        if (layoutManager instanceof DispatchTouchLayoutManager) {
                                            DispatchTouchLayoutManager dispatchTouchLayoutManager = ((DispatchTouchLayoutManager) layoutManager);
                                            dispatchTouchLayoutManager.setScrollEnabled(!isPlaying());
                                        }
                                    }
                                    cancelProgressTimer();
                                    mChangePosition = true;
                                    // 播放出错时按进度条的位置计算
                                    if (currentState != CURRENT_STATE_ERROR) {    //播放器其他情况，加载播放位置
                                        mGestureDownPosition = getCurrentPositionWhenPlaying();
                                        if (playerAction != null) {
                                            playerAction.onSeekStart(0, 0, getCurrentPositionWhenPlaying(),
                                                    PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                                        }
                                        seekStartPosition = getCurrentPositionWhenPlaying();
                                    } else {
                                        mGestureDownPosition = progressBar.getProgress() * getDuration() / 100;
                                    }
                                } else {
                                    // Vertical drags work only in fullscreen. Elsewhere no flag is
                                    // set, so each later MOVE re-evaluates, and the touch can
                                    // still turn into a horizontal seek.
                                    if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                                        // 全屏时左半屏调节亮度，右半屏调节音量
                                        cancelProgressTimer();
                                        if (mDownX < mScreenWidth * 0.5f) {
                                            mChangeBrightness = true;
                                            WindowManager.LayoutParams lp = PumpkinVideoViewUtils.getWindow(getContext()).getAttributes();
                                            // A negative window brightness means the window
                                            // follows the system setting, so the system value, on
                                            // a 0 to 255 scale, is read instead; otherwise the
                                            // window's 0 to 1 value is scaled to 0 to 255. A
                                            // missing setting leaves the previous value.
                                            if (lp.screenBrightness < 0) {
                                                try {
                                                    mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                                } catch (Settings.SettingNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                mGestureDownBrightness = lp.screenBrightness * 255;
                                            }
                                        } else {
                                            mChangeVolume = true;
                                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        }
                                    }
                                }
                            }
                        }
                        // The target is clamped to the duration only. The bar shows it as a
                        // percent: 300000 of 600000 gives 50.
                        if (mChangePosition) {
                            long duration = getDuration();
                            mSeekTimePosition = (int) (mGestureDownPosition + deltaX * duration / mScreenWidth / factor);
                            if (mSeekTimePosition > duration) {
                                mSeekTimePosition = duration;
                            }
                            String seekTime = PumpkinVideoViewUtils.stringForTime(mSeekTimePosition);
                            String totalTime = PumpkinVideoViewUtils.stringForTime(duration);

                            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, duration);

                            progressBar.setProgress((int) (mSeekTimePosition / (float) duration * 100));
                            currentTimeTextView.setText(seekTime);
                        }
                        // An upward drag, once negated, is positive, and a third of the screen
                        // height spans the full range. With max 15 and height 1920, a 640 px
                        // upward drag adds 15 * 640 * 3 / 1920 = 15 steps.
                        if (mChangeVolume) {
                            deltaY = -deltaY;
                            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            int deltaVolume = (int) (max * deltaY * 3 / mScreenHeight);
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaVolume, 0);
                            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);

                            showVolumeDialog(-deltaY, volumePercent);
                        }
                        // The value is clamped between 0.01 and 1. From 128 with a 320 px upward
                        // drag on a 1920 px screen, the change is 255 * 320 * 3 / 1920 = 127.5,
                        // truncated to 127; 128 + 127 = 255, and 255 / 255 = 1 gives full
                        // brightness. The params are kept in PumpkinVideoViewUtils.params so
                        // onWindowFocusChanged can apply them again.
                        if (mChangeBrightness) {
                            deltaY = -deltaY;
                            int deltaBrightness = (int) (255 * deltaY * 3 / mScreenHeight);
                            WindowManager.LayoutParams params = PumpkinVideoViewUtils.getWindow(getContext()).getAttributes();
                            if (((mGestureDownBrightness + deltaBrightness) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                                params.screenBrightness = 1;
                            } else if (((mGestureDownBrightness + deltaBrightness) / 255) <= 0) {
                                params.screenBrightness = 0.01f;
                            } else {
                                params.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255;
                            }
                            PumpkinVideoViewUtils.params = params;
                            PumpkinVideoViewUtils.getWindow(getContext()).setAttributes(params);
                            int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight);
                            showBrightnessDialog(brightnessPercent);
                        }
                        break;
                    // A seek preview is committed here. With duration 0 the divisor becomes 1, so
                    // the bar percent cannot divide by zero. A paused current view resumes through
                    // goOnPlayOnResume. The timer, the ViewPager and the list scrolling are
                    // restored after any gesture.
                    case MotionEvent.ACTION_UP:
                        mTouchingProgressBar = false;
                        dismissProgressDialog();
                        dismissVolumeDialog();
                        dismissBrightnessDialog();
                        if (mChangePosition) {
                            if (PumpkinMediaManager.instance().getVideoInfoManager() != null) {
                                PumpkinMediaManager.instance().getVideoInfoManager().onSeekHappen();
                            }
                            PumpkinMediaManager.instance().seekTo(mSeekTimePosition);
                            long duration = getDuration();
                            if (duration == 0) duration = 1;
                            int progress = (int) (mSeekTimePosition * 100 / duration);
                            progressBar.setProgress(progress);
                            if (currentState == CURRENT_STATE_PAUSE) {
                                goOnPlayOnResume();
                            }
                            if (playerAction != null) {
                                playerAction.onSeekEnd(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
                            }
                            seekEndPosition = PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition();
                            if (actionLog != null) {
                                if (seekEndPosition > seekStartPosition) {
                                    actionLog.happenSeekGoIn();
                                } else {
                                    actionLog.happenSeekGoBack();
                                }
                            }
                            seekEndPosition = 0;
                            seekStartPosition = 0;
                        }
                        startProgressTimer();
                        if (viewPager != null) {
                            viewPager.setNeedInterceptOnTouch(false);
                        }
                        if (dispatchTouchRecyclerView != null) {
                            RecyclerView.LayoutManager layoutManager = dispatchTouchRecyclerView.getLayoutManager();
                            if (layoutManager instanceof DispatchTouchLayoutManager) {
                                DispatchTouchLayoutManager dispatchTouchLayoutManager = ((DispatchTouchLayoutManager) layoutManager);
                                dispatchTouchLayoutManager.setScrollEnabled(true);
                            }
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a texture view; otherwise it applies any rotation and passes on the
     * size stored on the manager.
     */
    public void onVideoSizeChanged() {
        if (PumpkinMediaManager.textureView != null) {
            if (videoRotation != 0) {
                PumpkinMediaManager.textureView.setRotation(videoRotation);
            }
            PumpkinMediaManager.textureView.setVideoSize(PumpkinMediaManager.instance().currentVideoWidth,
                    PumpkinMediaManager.instance().currentVideoHeight);
        }
    }

    /**
     * When focus returns, the brightness set by the last gesture is written back to the window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && PumpkinVideoViewUtils.params != null) {
            PumpkinVideoViewUtils.getWindow(getContext()).setAttributes(PumpkinVideoViewUtils.params);
        }
    }

    /**
     * Always true in this class; subclasses can override it.
     */
    public boolean openSeekToInAdvance() {
        return true;
    }

    /**
     * ERROR is first moved to NORMAL so the start branch handles it. In NORMAL, online playback
     * starts directly for net type "1"; net type "0" shows the Wi-Fi dialog unless isShowMobileTip
     * is set; with no network it calls showNoNetWork, and any other case does nothing. PLAYING
     * pauses, PAUSE plays, and AUTO_COMPLETE starts the video again.
     */
    public void playCheckCondition() {
        Log.d(logTag, "playCheckCondition");
        if (currentState == CURRENT_STATE_ERROR) {
            onStateNormal();
        }
        if (currentState == CURRENT_STATE_NORMAL) {
            if (isPlayOnlineVideo()) {
                if (PumpkinNetObserved.getInstance().getNowNetType().equals("1")) {
                    startVideo();
                } else if (PumpkinNetObserved.getInstance().getNowNetType().equals("0")) {
                    if (!PumpkinStaticManager.isShowMobileTip) {
                        showWifiDialog();
                    } else {
                        startVideo();
                        showMobileTip();
                    }
                } else if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                    showNoNetWork();
                }
            } else {
                startVideo();
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            Log.d(logTag, "pauseVideo [" + this.hashCode() + "] ");
            PumpkinMediaManager.instance().pause();
            onStatePause();
            if (playerAction != null) {
                playerAction.onPause(false, 0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            PumpkinMediaManager.instance().start();
            onStatePlaying();
            if (playerAction != null) {
                playerAction.onStart(0, 0, PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                        PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
            }
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
        } else if (currentState == CURRENT_STATE_ERROR) {
            if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                Toast.makeText(getContext(), R.string.your_net_is_no_good, Toast.LENGTH_SHORT).show();
            } else {
                startVideo();
            }
        }
    }

    /**
     * The second floor's state must be read before clearFloatScreen, which clears the second
     * floor. The texture view is attached after it has been detached from the removed copy.
     * setState then applies the state here, so a playing state restarts the timer.
     */
    public void playOnThisJzvd() {
        Log.d(logTag, "playOnThisJzvd()");
        currentState = PumpkinVideoViewManager.getSecondFloor().currentState;
        if (playerStatusChangedListener != null) {
            playerStatusChangedListener.nowStatusIs(PumpkinVideoViewManager.getSecondFloor().currentState);
        }
        clearFloatScreen();
        setState(currentState);
        addTextureView();
    }

    /**
     * Shows a toast and stops when the subclass reports no URL; otherwise it toggles through
     * playCheckCondition.
     */
    public void playVideo() {
        Log.d(logTag, "调用了 playVideo 方法 ");
        if (noUrlCondition()) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        playCheckCondition();

    }

    /**
     * Releases every video only when this view's URL is the one the engine is playing and no
     * fullscreen switch happened in the last 300 ms. The two empty branches keep playback alive
     * while a fullscreen view is showing, either as a second floor or as the first floor itself.
     */
    public void release() {
        if (pumpkinDataSource != null && pumpkinDataSource.getCurrentUrl().equals(PumpkinMediaManager.instance().getCurrentUrl()) &&
                (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) > FULL_SCREEN_NORMAL_DELAY) {
            if (PumpkinVideoViewManager.getSecondFloor() != null &&
                    PumpkinVideoViewManager.getSecondFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN) {//退出全屏
            } else if (PumpkinVideoViewManager.getSecondFloor() == null &&
                    PumpkinVideoViewManager.getFirstFloor() != null &&
                    PumpkinVideoViewManager.getFirstFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN) {//直接使用home退出全屏
            } else {
                Log.d(logTag, "releaseMediaPlayer [" + this.hashCode() + "]");
                if (viewPager != null) {
                    viewPager.setNeedInterceptOnTouch(false);
                }
                releaseAllVideos();
            }
        }
    }

    /**
     * 移除已有的textureview
     */
    public void removeTextureView() {
        Log.d(logTag, "removeTextureView()");
        PumpkinMediaManager.savedSurfaceTexture = null;
        if (PumpkinMediaManager.textureView != null && PumpkinMediaManager.textureView.getParent() != null) {
            ((ViewGroup) PumpkinMediaManager.textureView.getParent()).removeView(PumpkinMediaManager.textureView);
        }
    }

    /**
     * Resets both the played and buffered progress along with the time labels.
     */
    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(PumpkinVideoViewUtils.stringForTime(0));
        totalTimeTextView.setText(PumpkinVideoViewUtils.stringForTime(0));
    }

    /**
     * A value of 0 is ignored, so the buffered mark never drops back to zero here.
     */
    public void setBufferProgress(int bufferProgress) {
        if (bufferProgress != 0)
            progressBar.setSecondaryProgress(bufferProgress);
    }

    /**
     * Passed to the engine with the data source by startVideo and changeUrl.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 设置是否锁屏
     */
    public void setLockScreen(boolean lockScreen) {
        isLockScreen = lockScreen;
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setOnAlreadyFullScreenListener(OnAlreadyFullScreenListener alreadyFullScreenListener) {
        this.alreadyFullScreenListener = alreadyFullScreenListener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnFirstRenderOkListener(OnFirstRenderOkListener listener) {
        firstRenderOkListener = listener;
    }

    public void setOnFirstStartListener(OnFirstStartListener listener) {
        this.firstStartListener = listener;
    }

    public void setOnPlayerStatusChangedListener(OnPlayerStatusChangedListener playerStatusChangedListener) {
        this.playerStatusChangedListener = playerStatusChangedListener;
    }

    public void setOnStartListener(OnStartListener startListener) {
        this.startListener = startListener;
    }

    /**
     * Decides which orientation completion requests.
     */
    public void setOpenHorizontalMode(boolean openHorizontalMode) {
        this.openHorizontalMode = openHorizontalMode;
    }

    /**
     * Uses index 0 and seek 0 if the state is PREPARING_CHANGING_URL.
     */
    public void setState(int state) {
        setState(state, 0, 0);
    }

    /**
     * Maps a state value to its onState* method. PREPARING_CHANGING_URL instead calls changeUrl,
     * which prepares the engine again with the given index and seek target. IDLE and unknown
     * values do nothing.
     */
    public void setState(int state, int urlMapIndex, int seekToInAdvance) {
        Log.d(logTag, " === setState === ");
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PREPARING_CHANGING_URL:
                changeUrl(urlMapIndex, seekToInAdvance);
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
        }
    }

    /**
     * Without this set to true, an attached recorder is neither written to nor read from.
     */
    public void setSupportPlayerRecord(boolean supportPlayerRecord) {
        this.supportPlayerRecord = supportPlayerRecord;
    }

    /**
     * Checked on each ACTION_MOVE in onTouch.
     */
    public void setTouchControlOnlyWhenPlaying(boolean touchControlOnlyWhenPlaying) {
        this.touchControlOnlyWhenPlaying = touchControlOnlyWhenPlaying;
    }

    /**
     * Setting up a URL this source already contains returns at once, leaving state and screen
     * unchanged. When this view is current and the engine plays the new URL, the position is
     * stored in seekMap if the engine reports 0, and the engine is released. Otherwise the source
     * and screen are replaced and the state reset to NORMAL, and a fullscreen setup also forces
     * horizontal mode.
     */
    public void setUp(PumpkinDataSource jzDataSource, int screen) {
        // 同一个地址重复设置时不做处理
        if (this.pumpkinDataSource != null &&
                (jzDataSource.getCurrentUrl() != null &&
                        this.pumpkinDataSource.containsTheUrl(jzDataSource.getCurrentUrl()))) {
            return;
        }
        if (isCurrentJZVD() && jzDataSource.containsTheUrl(PumpkinMediaManager.instance().getCurrentUrl())) {
            long position = 0;
            try {
                position = PumpkinMediaManager.instance().getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (position == 0) {
                seekMap.put(jzDataSource.getCurrentUrl().toString(), getCurrentPositionWhenPlaying());
                Log.d(logTag, "mPlayerRecorder == null ");
            }
            PumpkinMediaManager.instance().releaseMediaPlayer();
        } else if (isCurrentJZVD() && !jzDataSource.containsTheUrl(PumpkinMediaManager.instance().getCurrentUrl())) {
        } else if (!isCurrentJZVD() && jzDataSource.containsTheUrl(PumpkinMediaManager.instance().getCurrentUrl())) {
            if (PumpkinVideoViewManager.getCurrentJzvd() != null && PumpkinVideoViewManager.getCurrentJzvd().currentScreen == BaseVideoView.SCREEN_WINDOW_TINY) {
                tmp_test_back = true;
            }
        } else if (!isCurrentJZVD() && !jzDataSource.containsTheUrl(PumpkinMediaManager.instance().getCurrentUrl())) {
        }
        this.pumpkinDataSource = jzDataSource;
        this.currentScreen = screen;
        if (screen == SCREEN_WINDOW_FULLSCREEN) openHorizontalMode = true;
        onStateNormal();
    }

    /**
     * Wraps the URL and title in a new PumpkinDataSource.
     */
    public void setUp(String url, String title, int screen) {
        setUp(new PumpkinDataSource(url, title), screen);
    }

    /**
     * Passes fromSource to the PumpkinDataSource constructor as well.
     */
    public void setUp(String url, String title, String fromSource, int screen) {
        setUp(new PumpkinDataSource(url, title, fromSource), screen);
    }

    public void showBrightnessDialog(int brightnessPercent) {
    }

    /**
     * Called right after playback starts off Wi-Fi when PumpkinStaticManager.isShowMobileTip is
     * set.
     */
    public void showMobileTip() {
    }

    /**
     * Called by playCheckCondition when online playback is requested without a network.
     */
    public void showNoNetWork() {
    }

    /**
     * Also used by onInfo on the current view when buffering starts.
     */
    public void showProgressBar() {
        loadingProgressBar.show();
    }

    /**
     * Receives a signed step, the drag offset or the seek-bar change, together with the formatted
     * and raw target and total times.
     */
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    /**
     * Called instead of starting or resuming when the network is not Wi-Fi and the mobile tip is
     * not enabled.
     */
    public void showWifiDialog() {
    }

    /**
     * Cancels first so that only one timer per view runs. The task runs at once and then every 300
     * ms on the Timer's own thread.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * Every view is completed first, and then a new texture view is created and attached to this
     * container. Audio focus is requested as transient with the shared listener, the screen is
     * kept on, the data source and list position are handed to the engine, and this view becomes
     * the first floor.
     */
    public void startVideo() {
        PumpkinVideoViewManager.completeAll();
        Log.d(logTag, "startVideo [" + this.hashCode() + "] ");
        initTextureView();
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        setKeepScreenOn(true);
        PumpkinMediaManager.instance().setDataSource(pumpkinDataSource, headers);
        PumpkinMediaManager.instance().positionInList = positionInList;
        onStatePreparing();
        PumpkinVideoViewManager.setFirstFloor(BaseVideoView.this);
    }

    /**
     * Builds a copy of this view's runtime class, which must be a PumpkinSmallVideoView with a
     * (Context) constructor; any failure is only logged. The texture view leaves this container
     * before the copy attaches it. The copy takes over the source, the state, the listeners, the
     * buffered progress and the timer, while this view drops to NORMAL; playOnThisJzvd later
     * restores it from the copy.
     */
    public void startWindowFullscreen() {
        Log.i(logTag, "startWindowFullscreen" + "  [" + this.hashCode() + "] ");
        hideSupportActionBar(getContext());

        ViewGroup vp = (PumpkinVideoViewUtils.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        textureViewContainer.removeView(PumpkinMediaManager.textureView);

        try {
            Constructor<BaseVideoView> constructor = (Constructor<BaseVideoView>) BaseVideoView.this.getClass().getConstructor(Context.class);
            PumpkinSmallVideoView pumpkinSmallVideoView = (PumpkinSmallVideoView) constructor.newInstance(getContext());
            pumpkinSmallVideoView.setId(R.id.jz_fullscreen_id);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            vp.addView(pumpkinSmallVideoView, lp);
            pumpkinSmallVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            pumpkinSmallVideoView.setUp(pumpkinDataSource, SCREEN_WINDOW_FULLSCREEN);
            // A state of PREPARING_CHANGING_URL here makes the copy call changeUrl and prepare the
            // engine again.
            pumpkinSmallVideoView.setState(currentState);
            pumpkinSmallVideoView.addTextureView();
            pumpkinSmallVideoView.openNetObserver(true);
            pumpkinSmallVideoView.setOnActionListener(actionListener);
            PumpkinVideoViewManager.setSecondFloor(pumpkinSmallVideoView);
            PumpkinVideoViewUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            onStateNormal();
            pumpkinSmallVideoView.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            pumpkinSmallVideoView.startProgressTimer();
            if (onCompleteListener != null) {
                pumpkinSmallVideoView.setOnCompleteListener(onCompleteListener);
            }
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            Log.d(logTag, String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Works only while media is active, that is not in NORMAL, ERROR or AUTO_COMPLETE. It adds a
     * 400 x 400 px copy at the bottom right of the content view, moves the texture view and state
     * into it, and registers it as second floor; unlike fullscreen, it does not stamp the switch
     * time or copy listeners.
     */
    public void startWindowTiny() {
        if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            ViewGroup vp = (PumpkinVideoViewUtils.scanForActivity(getContext()))
                    .findViewById(Window.ID_ANDROID_CONTENT);
            final View old = vp.findViewById(R.id.jz_tiny_id);
            if (old != null) {
                vp.removeView(old);
            }

            textureViewContainer.removeView(PumpkinMediaManager.textureView);

            BaseVideoView JZVideo = null;
            try {
                Constructor<BaseVideoView> constructor = (Constructor<BaseVideoView>) BaseVideoView.this.getClass().getConstructor(Context.class);
                JZVideo = constructor.newInstance(getContext());
                JZVideo.setId(R.id.jz_tiny_id);
                LayoutParams lp = new LayoutParams(400, 400);
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                vp.addView(JZVideo, lp);
                JZVideo.setUp(pumpkinDataSource, SCREEN_WINDOW_TINY);
                JZVideo.setState(currentState);
                JZVideo.addTextureView();
                PumpkinVideoViewManager.setSecondFloor(JZVideo);
                onStateNormal();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 锁屏时触摸播放区域的回调，由子类实现
     */
    protected void touchWindow() {
    }

    /**
     * 不使用全屏
     */
    public void unUseFullScreen() {
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(GONE);
        }
    }

    /**
     * Runs on the Timer thread and touches no views there: while PLAYING or PAUSE it posts a
     * ProgressUpdateRunnable holding this task to the view, so the work runs on the UI thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                BaseVideoView.this.post(new ProgressUpdateRunnable(this));
            }
        }

        /**
         * Converts the position to a percent, with 0 duration replaced by 1: 90000 of 600000 gives
         * 15, and with duration 0 the percent equals the position times 100.
         */
        final void updateProgress() {
            long position = getCurrentPositionWhenPlaying();
            long duration = getDuration();
            long divisor = duration;
            if (divisor == 0) divisor = 1;
            int progress = (int) (position * 100 / divisor);
            onProgress(progress, position, duration);
        }
    }

    /**
     * Set through setOnActionListener and handed on to the fullscreen copy in
     * startWindowFullscreen.
     */
    public interface OnActionListener {
        void onLeftBack();
    }

    /**
     * Called from onClick just before a fullscreen copy is created.
     */
    public interface OnAlreadyFullScreenListener {
        void willStartFullScreen();
    }

    /**
     * Called at the end of onAutoCompletion and handed on to the fullscreen copy.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Fired once, on the first BUFFERING_END seen by onInfo during online playback.
     */
    public interface OnFirstRenderOkListener {
        void onFirstRender();
    }

    /**
     * Fired once from onStatePrepared, and only when no seekToInAdvance target was set.
     */
    public interface OnFirstStartListener {
        void onFirstStart();
    }

    /**
     * Receives the new state value from the onState* methods, changeUrl by index and
     * playOnThisJzvd.
     */
    public interface OnPlayerStatusChangedListener {
        void nowStatusIs(int nowState);
    }

    /**
     * Fired by onInfo when video rendering starts during online playback.
     */
    public interface OnStartListener {
        void onStart();
    }
}
