/*
 * Drives the on-screen controller shown while a video is cast to a remote device through
 * LelinkHelper. It shows the title, device name, playback state, progress and quality, and
 * forwards play/pause, seek, volume, quality, episode, device-switch and stop actions to the
 * helper. Shared session data lives in the ProjectScreenManager singleton: this view reads the
 * current movie, data source and chosen quality index from it, and writes back position, quality
 * and episode choices. Playback starts with setData, which fills the labels and loads the episode
 * list, followed by playNew, which resolves the address through PumpkinPcdnManager and asks the
 * helper to play from the stored position. The host reports remote state back through
 * updateViewStatusByTvTransportState and updateProgress. Status text is posted to the main thread
 * and kept in a static field so that reloadData can restore it.
 */
package cn.belrafen.cinema.projectscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.service.IActionLog;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.view.ChangeSeriesWindow;
import cn.welrafen.view.SelectChipRateWindow;
import cn.welrafen.view.SeriesGridView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.projectscreen.entity.ProjectScreenParams;
import cn.belrafen.cinema.projectscreen.lebo.LelinkHelper;
import cn.belrafen.cinema.pumpkincling.BaseProjectScreenActivity;
import cn.belrafen.cinema.pumpkincling.ProjectScreenManager;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayRecordManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.popup_window.ProjectScreenActionPopupWindow;
import cn.belrafen.vclog.VCLogGlobal;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.belrafen.vcinemalibrary.pumpkin_network.NetObserver;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.TimeUtil;

import java.util.List;
import java.util.Timer;

/**
 * 投屏播放view
 */

public class ProjectScreenView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, NetObserver {

    /**
     * Status codes accepted by setViewStatus. Each code selects one show*Status method that
     * updates the tip icon and message.
     */
    public static final int DOING = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int PAUSE = 3;
    public static final int COMPLETE = 4;
    public static final int NET_ERROR = 5;
    public static final int NET_MOBILE = 6;

    /**
     * The log tag joins the host activity's simple name and this view's simple name, so this
     * view's lines can be filtered alongside the player's.
     */
    private static final String TAG = HorizontalActivity.class.getSimpleName() + "-" + ProjectScreenView.class.getSimpleName();
    /**
     * Static, so every instance shares one play/pause flag. Only
     * updateViewStatusByTvTransportState writes it, and the play button reads it to choose between
     * pause and resume.
     */
    private static boolean isPlaying = false;
    /**
     * Static copy of the last status message. The doing, success, fail and pause paths and
     * exitProjectScreen write it, and reloadData puts it back into tvTipMsg on a recreated view.
     * Complete, no-wifi and net-changed messages are not stored here.
     */
    private static String tipText;
    /**
     * Position scaled by 1000 from the progress units given to updateProgress; for example, 90
     * becomes 90000. It is saved to play records, used as the start point of rebuilt params, and
     * divided by 1000 again in playNew.
     */
    private int currentPosition = 0;
    /**
     * Total length in the unscaled units of updateProgress. It stays zero until the first progress
     * update, and onStopTrackingTouch does not seek while it is zero.
     */
    private long totalDuration = 0;
    /**
     * Built only when an episode is picked in the series grid. It is passed to the exit listener,
     * so it stays null until the first such pick.
     */
    private InitParams initParams;
    /**
     * Params of the current cast session. setData replaces them, reset writes them back to
     * ProjectScreenManager, and playNew refuses to play while they are null.
     */
    private ProjectScreenParams projectScreenParams;
    /**
     * Whether the current session plays a local cached file. It is reused when switching devices
     * so the new device gets the same kind of source.
     */
    private boolean isPlayCache;
    private IActionLog actionLog;
    private Timer timer;
    /**
     * Bound to the main looper, so the Runnables posted by the show*Status methods run on the UI
     * thread whichever thread reports the remote state.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };
    private OnExitProjectScreenListener onExitProjectScreenListener;
    private OnBackListener onBackListener;
    private OnProjectScreenProgressDialogShowListener progressDialogShowListener;
    private LinearLayout rootLayout;
    /**
     * Host activity, set by setData and reloadData and cleared on detach. It is passed to
     * PumpkinGlobal to get the LelinkHelper and to the popup windows.
     */
    private BaseProjectScreenActivity activity;
    private RelativeLayout layoutBack;
    private TextView tvError;
    private TextView tvVideoName;
    private TextView tvConnectWifiName;
    private TextView tvTipMsg;
    private TextView tvPlayTime;
    private TextView tvChangeStream;
    private TextView tvChangeSeries;
    private TextView tvServicePhone;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView imgTip;
    private ImageView imgPlay;
    private ImageView imgNextEpisode;
    private ImageView imgVolumeAdd;
    private ImageView imgVolumeReduce;
    private LinearLayout layoutCenterControl;
    private LinearLayout layoutBottomControl;
    private LinearLayout layoutTip;
    private RelativeLayout layoutVolume;
    private SeekBar seekBar;
    private ProjectScreenActionPopupWindow actionPopupWindow;
    private SelectChipRateWindow chipRateWindow;
    protected int mScreenWidth;

    protected ChangeSeriesWindow changeSeriesWindow;
    protected SeriesGridView seriesGridView;
    protected Dialog mProgressDialog;
    protected ImageView imgSmallThumb;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ImageView mDialogIcon;
    /**
     * Gesture-seek fields for the progress dialog shown by showProgressDialog.
     */
    protected boolean mChangePosition;
    protected long mSeekTimePosition;
    protected float mDownX;
    protected float mDownY;
    protected long mGestureDownPosition;
    public static final int THRESHOLD = 80;


    /**
     * Constructor for creation from code. Like the XML constructor, it inflates the layout and
     * wires every listener at once.
     */
    public ProjectScreenView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Constructor used when inflated from XML. It performs the same setup as the single-argument
     * one.
     */
    public ProjectScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shows a seek preview dialog. x picks the direction icon, lableInfo and totalText are shown
     * as "seek / total", and seekTime against totalTimeDuration sets the percentage bar.
     */
    private void showProgressDialog(float x, String lableInfo, long seekTime, String totalText, long totalTimeDuration) {
        Log.d(TAG, " ---- ONTOUCH showProgressDialog ---- ");
        // The dialog is inflated once and kept. Later calls only refresh its texts and bar, so the
        // child views looked up here stay valid.
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.jz_dialog_progress, null);
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar);
            mDialogSeekTime = localView.findViewById(R.id.tv_current);
            mDialogTotalTime = localView.findViewById(R.id.tv_duration);
            imgSmallThumb = localView.findViewById(R.id.img_thumb);
            mDialogIcon = localView.findViewById(R.id.duration_image_tip);
            mProgressDialog = createDialogWithView(localView);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(lableInfo);
        mDialogTotalTime.setText(" / " + totalText);
        // Percentage of seekTime in the total: seek 30000 of 120000 gives 25. A total of zero or
        // less shows 0 instead of dividing by zero.
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (int) (seekTime * 100 / totalTimeDuration));
        // A positive x shows the forward icon. Zero or a negative x shows the backward icon.
        if (x > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.jz_forward_icon);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.jz_backward_icon);
        }
        // 通过回调显示小窗口的图片吧
        if (progressDialogShowListener != null) {
            // The thumbnail image is filled by the listener for the given seek time, because this
            // view has no frame source of its own.
            progressDialogShowListener.projectScreenProgressShowDialog(imgSmallThumb, seekTime);
        }
    }


    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // Screen width in pixels, read once at construction. It is not refreshed on rotation.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Inflating with this view as the root attaches the layout's children to it. All later
        // findViewById calls run on that attached tree.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_project_screen, this);
        layoutBack = rootLayout.findViewById(R.id.layout_back);
        tvError = rootLayout.findViewById(R.id.tv_error);
        tvVideoName = rootLayout.findViewById(R.id.tv_video_name);
        tvConnectWifiName = rootLayout.findViewById(R.id.tv_connect_wifi_name);
        tvTipMsg = rootLayout.findViewById(R.id.tv_tip_msg);
        tvPlayTime = rootLayout.findViewById(R.id.tv_play_time);
        tvChangeStream = rootLayout.findViewById(R.id.tv_change_stream);
        tvChangeSeries = rootLayout.findViewById(R.id.tv_change_series);
        tvServicePhone = rootLayout.findViewById(R.id.tv_service_phone);
        tvLeft = rootLayout.findViewById(R.id.tv_left);
        tvRight = rootLayout.findViewById(R.id.tv_right);
        imgTip = rootLayout.findViewById(R.id.img_tip);
        imgPlay = rootLayout.findViewById(R.id.img_play);
        imgNextEpisode = rootLayout.findViewById(R.id.img_next_episode);
        imgVolumeAdd = rootLayout.findViewById(R.id.img_volume_add);
        imgVolumeReduce = rootLayout.findViewById(R.id.img_volume_reduce);
        layoutCenterControl = rootLayout.findViewById(R.id.layout_center_control);
        layoutTip = rootLayout.findViewById(R.id.layout_tip);
        layoutBottomControl = rootLayout.findViewById(R.id.layout_bottom_control);
        layoutVolume = rootLayout.findViewById(R.id.layout_volume);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or construction fails.
        changeSeriesWindow = new ChangeSeriesWindow((Activity) getContext());
        // The grid comes from the episode window, so episode selection and the next-episode button
        // share one selection state.
        seriesGridView = changeSeriesWindow.getSeriesGridView();
        seekBar = rootLayout.findViewById(R.id.seekbar);

        // Listeners are wired only after every view above is found, since setListeners
        // dereferences each of them.
        setListeners();
    }

    // 继续播放
    private void resumeAction(LelinkHelper lelinkHelper) {
        // Resumes on the remote device. The play icon changes later, when the device reports its
        // new state.
        lelinkHelper.resume();
    }

    // 拖动播放
    private void seekTo(LelinkHelper lelinkHelper, int position) {
        // position is in the seek bar's units, the same unscaled units as updateProgress, not the
        // ×1000 currentPosition.
        lelinkHelper.seekTo(position);
    }

    // 暂停播放
    private void pausePlayback(LelinkHelper lelinkHelper) {
        Log.d(TAG, "pauseAction");
        lelinkHelper.pause();
    }

    /**
     * 设置事件监听
     */
    private void setListeners() {
        tvError.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        imgVolumeAdd.setOnClickListener(this);
        imgVolumeReduce.setOnClickListener(this);
        tvChangeSeries.setOnClickListener(this);
        imgNextEpisode.setOnClickListener(this);
        tvChangeStream.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Registers for network callbacks at construction. The matching removal is in
        // onDetachedFromWindow.
        PumpkinNetObserved.getInstance().addNetObserver(this);
        // The root consumes all touches through onTouch, so touches do not fall through to views
        // behind the controller.
        rootLayout.setOnTouchListener(this);
    }

    /**
     * 退出投屏
     */
    private void exitProjectScreen(LelinkHelper lelinkHelper) {
        // 退出投屏
        lelinkHelper.stop();
        // The helper stops playback first, then every device it has connected to is dropped.
        disconnectAll(lelinkHelper);
        // The manager reset, position save and callback below run only when an exit listener is
        // set. Without one, the device is still stopped and disconnected.
        if (onExitProjectScreenListener != null) {
            ProjectScreenManager.getInstance().setProjectScreenDoing(false);
            ProjectScreenManager.getInstance().setProjectScreenChipRateIndex(-1);
            // 退出投屏 修改退出当前位置
            PlayRecordManager.getInstance().savePlayPosition(currentPosition, totalDuration * 1000, true);
            // The stored tip is reset to the start message, so a later reloadData does not show
            // the old session's status.
            tipText = getResources().getString(R.string.projectioning_screen_start);
            tvTipMsg.setText(tipText);
            // Reports the last position and the episode InitParams, which are null unless an
            // episode was picked here.
            onExitProjectScreenListener.onExitProjectScreen(currentPosition, initParams);
        }
    }

    /**
     * 加载剧集列表
     */
    private void loadSeriesList() {
        // isSeries and the current episode number are read before the async list load, so the
        // callback uses the values from call time.
        boolean isSeries = ProjectScreenManager.getInstance().getProjectScreenData().isSeries();
        PumpkinSeries nowPlaySeries = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries();
        int seriesNo = 0;
        if (nowPlaySeries != null) {
            seriesNo = nowPlaySeries.getsNo();
        }
        // Saves the latest params to the manager before it loads the list, presumably so the
        // loader sees the current session.
        if (projectScreenParams != null) {
            ProjectScreenManager.getInstance().setProjectScreenParams(projectScreenParams);
        }
        // Effectively final copy for use inside the anonymous callback.
        int finalSeriesNo = seriesNo;
        ProjectScreenManager.getInstance().instancePumpkinSeriesList(new ProjectScreenManager.PumpkinSeriesCallback() {
            @Override
            public void onSeriesDataCallback(List<PumpkinSeries> list, int position) {
                // An empty or null list returns without touching the episode buttons, so their
                // earlier visibility stays.
                if (list == null || list.size() == 0) {
                    return;
                }
                int currentSeriesPosition = finalSeriesNo;
                // Zero means no episode number is known here, so the number of the item at the
                // callback's position is used. For example, with position 2 the third item's sNo
                // is taken.
                if (finalSeriesNo == 0) {
                    currentSeriesPosition = list.get(position).getsNo();
                }

                setSeriesMode(isSeries, list, currentSeriesPosition);
            }
        });
    }

    /**
     * 断开所有已经连接成功过的设备
     */
    private void disconnectAll(LelinkHelper lelinkHelper) {
        // Walks every connection the helper reports and disconnects each one.
        List<LelinkServiceInfo> listInfo = lelinkHelper.getConnectInfos();
        for (int i = 0; i < listInfo.size(); i++) {
            lelinkHelper.disConnect(listInfo.get(i));
        }
    }

    /**
     * 显示码率选择window
     */
    private void showChipRateWindow() {
        // The data source is looked up once and captured by the change callback below, which reads
        // URLs from it.
        final PumpkinDataSource dataSource = ProjectScreenManager.getInstance().getProjectScreenData()
                .getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId())
                .getPumpkinDataSource();
        // The window is created lazily and set to null after a choice, so each pick leads to a
        // fresh window on the next open.
        if (chipRateWindow == null) {
            chipRateWindow = new SelectChipRateWindow((Activity) getContext());
        }
        // -1 means no quality has been chosen in this cast session. Otherwise the chosen index is
        // written into the data source so the window preselects it.
        if (ProjectScreenManager.getInstance().getCurrentChipRateIndex() != -1) {
            dataSource.currentUrlIndex = ProjectScreenManager.getInstance().getCurrentChipRateIndex();
        }
        chipRateWindow.setData(dataSource);
        chipRateWindow.setOnChangeChipRateSelectListener(new SelectChipRateWindow.OnChangeChipRateSelectListener() {
            @Override
            public void onChanged(int position, String name) {
                // Logs the chosen quality name with its action code.
                VCLogGlobal.getInstance().setActionLog("B17|" + name);
                // 修改投屏码率的position
                ProjectScreenManager.getInstance().setProjectScreenChipRateIndex(position);
                // The index is stored in both the manager and the data source, so setData,
                // reloadData and episode switches all read the same quality.
                ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().
                        getMovieId()).getPumpkinDataSource().currentUrlIndex = position;
                // 历史记录修改当前播放位置
                PlayRecordManager.getInstance().savePlayPosition(currentPosition, totalDuration * 1000, true);
                // 设置最新的Params地址
                String seriesUrl = dataSource.getValueFromLinkedMap(position).toString();
                // The new params keep the current device and currentPosition, so playback on the
                // new URL continues from the same point.
                ProjectScreenParams params = new ProjectScreenParams(ProjectScreenManager.getInstance().getProjectScreenInitParams(), String.valueOf(System.currentTimeMillis()),
                        ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId()).getMovieName(),
                        seriesUrl, String.valueOf(ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId()).getMovieDuration()),
                        ProjectScreenManager.getInstance().getClingDevice(),
                        currentPosition);
                // setData refreshes the labels and reloads the episode list. playNew then sends
                // the new URL to the device as a network source, not a cached file.
                setData(params, activity, false, false);
                playNew(PumpkinGlobal.getInstance().
                        getLelinkHelper(activity), false);
                tvChangeStream.setText(name);

                // The window is dismissed and dropped so the next open rebuilds it with fresh
                // data.
                if (chipRateWindow != null && chipRateWindow.isShowing()) {
                    chipRateWindow.dismiss();
                    chipRateWindow = null;
                }
            }
        });
        chipRateWindow.show(this);
    }

    // 显示连接dialog
    private void showActionPopupWindow() {
        // The connect button is disabled while the popup is open and enabled again in its dismiss
        // callback, which stops a second popup from opening.
        tvLeft.setClickable(false);

        // The activity's popup is reused when it has one. Otherwise a new popup is created for
        // this view.
        actionPopupWindow = activity.getProjectScreenActionPopupWindow();
        if (actionPopupWindow == null) {
            Log.d(TAG, "createPopupWindow()  projectScreenActionPopupWindow == null");
            actionPopupWindow = new ProjectScreenActionPopupWindow(activity);
        }
        // The popup is shown before its listener is attached, so the listener must be set before
        // any item is picked.
        actionPopupWindow.show(this);
        actionPopupWindow.setOnActionListener(new ProjectScreenActionPopupWindow.OnActionListener() {
            @Override
            public void onSameWifiItemSelect(final LelinkServiceInfo lelinkServiceInfo) {
                // 重新连接另外的设备
                PumpkinGlobal.getInstance().getLelinkHelper(activity).stop();
                // The old session is stopped and every connection dropped before connecting the
                // chosen device.
                disconnectAll(PumpkinGlobal.getInstance().getLelinkHelper(activity));
                PumpkinGlobal.getInstance().getLelinkHelper(activity).connect(lelinkServiceInfo);
                // 切换其他投屏设备 会播放当前正在播放的内容
                // 保存当前的播放位置
                PlayRecordManager.getInstance().savePlayPosition(currentPosition, totalDuration * 1000, true);

                // 获取播放内容
                final PumpkinDataInterface dataInterface = ProjectScreenManager.getInstance().getProjectScreenData()
                        .getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId());

                // The current URL is resolved again for the new device, with a zero duration. On
                // failure the switch only logs, leaving the new device connected but idle.
                PumpkinPcdnManager.getInstance().getHandleSafetyChainUrl(dataInterface.getPumpkinDataSource().getCurrentUrl().toString(), dataInterface.getPumpkinDataSource().isCacheFilm, true, 0, new PumpkinPcdnManager.OnHandleUrlResultListener() {
                    @Override
                    public void success(String currentUrl) {
                        Log.d(TAG, "onSameWifiItemSelect - getHandleSafetyChainUrl - success - " + currentUrl);

                        // The new params carry the chosen device and the saved currentPosition, so
                        // the new device resumes where the old one was.
                        ProjectScreenParams params = new ProjectScreenParams(ProjectScreenManager.getInstance().getProjectScreenInitParams(), String.valueOf(System.currentTimeMillis()),
                                dataInterface.getMovieName(), currentUrl, String.valueOf(dataInterface.getMovieDuration()), lelinkServiceInfo, currentPosition);
                        // isPlayCache is the value from the last setData, so a cached-file session
                        // stays cached on the new device.
                        setData(params, activity, false, isPlayCache);
                        playNew(PumpkinGlobal.getInstance().getLelinkHelper(activity), isPlayCache);
                    }

                    @Override
                    public void fail(String url) {
                        Log.d(TAG, "onSameWifiItemSelect - getHandleSafetyChainUrl - fail - " + url);
                    }
                });
            }

            @Override
            public void onSameAccountItemSelect(AccountProjectScreen accountProjectScreen, DeviceEntity deviceEntity) {

            }

            @Override
            public void refresh() {

            }

            @Override
            public void postShow() {

            }

            @Override
            public void dismiss() {
                // Re-enables the connect button that showActionPopupWindow disabled, and drops the
                // reference so the next open fetches the popup again.
                tvLeft.setClickable(true);
                if (actionPopupWindow != null) {
                    actionPopupWindow = null;
                }
            }
        });
    }


    // 投屏开始
    private void showDoingStatus() {
        Log.d(TAG, "viewDoing()");
        // The "doing" status is skipped when the window lacks focus. The tip text then stays as it
        // was.
        if (!hasWindowFocus()) {
            return;
        }
        // Posted to the main thread, since status changes can be reported from non-UI threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imgTip.setVisibility(View.INVISIBLE);
                tipText = getResources().getString(R.string.projectioning_screen_start);
                tvTipMsg.setText(tipText);
            }
        });
    }

    /***
     * 获取当前的播放位置
     */
    private int getSeekBarPosition() {
        // Returns the ×1000-scaled position, not the seek bar's progress.
        return currentPosition;
    }

    // 投屏成功,暂停按钮变成暂停状态
    private void showSuccessStatus() {
        Log.d(TAG, "viewSuccess()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the pause icon because the device is playing, so the next tap pauses.
                imgPlay.setImageResource(R.drawable.icon_pause_normal);
                imgTip.setVisibility(View.INVISIBLE);
                tipText = getResources().getString(R.string.projectioning_screen_success_playing);
                tvTipMsg.setText(tipText);
            }
        });
    }

    // 播放失败处理
    private void showFailStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the fail status shows the tip icon. Every other status hides it.
                imgTip.setVisibility(View.VISIBLE);
                tipText = getResources().getString(R.string.projectioning_screen_failed);
                tvTipMsg.setText(tipText);
            }
        });
    }

    // 暂停，播放按钮变成播放状态
    private void showPauseStatus() {
        Log.d(TAG, "viewPause()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the play icon because the device is paused, so the next tap resumes.
                imgPlay.setImageResource(R.drawable.icon_play_nomal);
                imgTip.setVisibility(View.INVISIBLE);
                tipText = getResources().getString(R.string.projectioning_screen_success_pause);
                tvTipMsg.setText(tipText);
            }
        });
    }

    // 投屏完成处理
    private void showCompleteStatus() {
        Log.d(TAG, "viewComplete()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                imgTip.setVisibility(View.INVISIBLE);
                // The complete message is not copied into tipText, so reloadData restores the
                // status before completion.
                tvTipMsg.setText(getResources().getString(R.string.projection_screen_complete));
            }
        });
    }

    /**
     * 没有wifi连接
     */
    private void showNoWifiStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                imgTip.setVisibility(View.INVISIBLE);
                // Used for the NET_ERROR status. The text is not stored in tipText.
                tvTipMsg.setText(getResources().getString(R.string.no_wifi_devices));
            }
        });
    }

    /**
     * 正在使用移动网络
     */
    private void showMobileStatus() {

    }

    // 网络切换错误处理
    private void showNetChangedError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                imgTip.setVisibility(View.INVISIBLE);
                // Shown when the network becomes unavailable. The text is not stored in tipText.
                tvTipMsg.setText(getResources().getString(R.string.projection_screen_net_changed_error));
            }
        });
    }

    /**
     * 网络切换到数据流量
     */
    private void handleMobileNetwork() {

    }

    // 最后一集时隐藏下一集按钮
    private void updateNextEpisodeVisibility() {
        // The button is removed from the layout (GONE) on the last episode, so no gap is left.
        if (seriesGridView.isLastSeries()) {
            imgNextEpisode.setVisibility(GONE);
        } else {
            imgNextEpisode.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the action log handler passed in by the host.
     */
    public void addActionLog(IActionLog actionLog) {
        this.actionLog = actionLog;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the activity reference, cancels the timer and unregisters the network callback
        // when the view leaves the window. Registration happens only at construction.
        activity = null;
        cancelTimer();
        PumpkinNetObserved.getInstance().removeNetObserver(this);
    }

    // 取消计时器
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键退出投屏控制
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back dismisses the device popup if it is open and drops its reference.
            if (actionPopupWindow != null) {
                if (actionPopupWindow.isShowing()) {
                    actionPopupWindow.dismiss();
                }
                actionPopupWindow = null;
            }
            // The back key is consumed even when no popup is open, so it never reaches the parent
            // here. All other keys use default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // The network type is read once per click. Play, volume, quality, episode and next-episode
        // actions return at once unless it equals "1".
        String networkType = PumpkinNetObserved.getInstance().getNowNetType();
        switch (v.getId()) {
            case R.id.layout_back: // 返回
                if (onBackListener != null) {
                    onBackListener.onProjectScreenBack();
                }
                break;
            case R.id.img_play: // 播放
                // isPlaying reflects the last reported remote state, so the tap sends pause or
                // resume to match it.
                if (!networkType.equals("1")) {
                    return;
                }
                if (isPlaying) {
                    pausePlayback(PumpkinGlobal.getInstance().getLelinkHelper(activity));
                } else {
                    resumeAction(PumpkinGlobal.getInstance().getLelinkHelper(activity));
                }
                break;
            case R.id.tv_left: // 连接
                // Each action code is logged before its action runs. For the volume and
                // next-episode buttons, the code is logged even when the network check then blocks
                // the action.
                VCLogGlobal.getInstance().setActionLog("B12");
                showActionPopupWindow();
                break;
            case R.id.tv_right: // 停止投屏
                VCLogGlobal.getInstance().setActionLog("B11");
                // Stops the device and tears down the session even when no exit listener is set.
                exitProjectScreen(PumpkinGlobal.getInstance().getLelinkHelper(activity));
                break;
            case R.id.tv_error: // 打开服务
                VCLogGlobal.getInstance().setActionLog("B48");
                // The web page address comes from shared preferences. It is read before the
                // activity check, and nothing opens after a detach.
                String webH5Url = SPUtils.getInstance().getString("SCREEN_PROJECTION_STR_LEBO");
                if (activity == null) {
                    return;
                }
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("WEB_H5", webH5Url));
                break;
            case R.id.img_volume_add:
                // Volume steps go through setVolumeAction, which accepts only +1 and -1.
                VCLogGlobal.getInstance().setActionLog("B9");
                if (!networkType.equals("1")) {
                    return;
                }
                setVolumeAction(1);
                break;
            case R.id.img_volume_reduce:
                VCLogGlobal.getInstance().setActionLog("B10");
                if (!networkType.equals("1")) {
                    return;
                }
                setVolumeAction(-1);
                break;
            case R.id.tv_change_stream: // 切换码率
                if (!networkType.equals("1")) {
                    return;
                }
                showChipRateWindow();
                break;
            case R.id.tv_change_series: // 切换剧集
                if (!networkType.equals("1")) {
                    return;
                }

                // Opens the episode window anchored to this view. A pick in it is handled by the
                // listener set in setSeriesMode.
                changeSeriesWindow.show(this);
                break;
            case R.id.img_next_episode:

                VCLogGlobal.getInstance().setActionLog("B2");

                if (!networkType.equals("1")) {
                    return;
                }
                // Moves the grid to the next episode and then refreshes the next-episode button.
                playNextSeries();
                break;
        }
    }

    public Dialog createDialogWithView(View localView) {
        // The dialog uses the progress dialog style and is sized to its content.
        Dialog dialog = new Dialog(getContext(), R.style.jz_style_dialog_progress);
        dialog.setContentView(localView);
        Window window = dialog.getWindow();
        if (window != null) {
            // These flags stop the dialog from taking focus or touches, so gestures keep reaching
            // the views beneath it while it is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.gravity = 17;
            window.setAttributes(localLayoutParams);
        }
        return dialog;
    }

    public void playNextSeries() {
        // next() advances the shared grid, so the episode itself changes through the grid's select
        // listener. The button is then hidden if the last episode is now selected.
        seriesGridView.next();
        updateNextEpisodeVisibility();
    }

    /**
     * 生命周期已关闭 重新拉起
     */
    public void reloadData(BaseProjectScreenActivity activity) {
        // Rebinds a recreated view to the running session. It takes the params saved in the
        // manager and restores labels, quality and the episode list without starting playback.
        this.activity = activity;
        projectScreenParams = ProjectScreenManager.getInstance().getProjectScreenParams();
        // With no network the no-wifi status is shown. With a network whose type is not "1" the
        // NET_MOBILE status is shown. In both cases nothing is restored.
        if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
            setViewStatus(NET_ERROR);
            return;
        } else if (!PumpkinNetObserved.getInstance().getNowNetType().equals("1")) {
            setViewStatus(NET_MOBILE);
            return;
        }
        Log.d(TAG, "reloadData() setSelectedDevice 在setOnServiceConnected之后执行");
        PumpkinDataInterface pumpkinDataInterface = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId());
        // A missing movie entry ends the cast through the exit listener with the last position,
        // because there is nothing to restore.
        if (pumpkinDataInterface == null) {
            if (onExitProjectScreenListener != null) {
                onExitProjectScreenListener.onExitProjectScreen(getSeekBarPosition(), initParams);
            }
            return;
        }
        // Puts back the last stored status message, which tipText keeps across instances because
        // it is static.
        tvTipMsg.setText(tipText); // 页面恢复后重置投屏状态
        String movieName = pumpkinDataInterface.getMovieName();
        Log.d(TAG, " reload data MOVIE NAME = " + movieName);
        // Episode titles are movie + season + episode when the season flag is 1, otherwise movie +
        // episode. If the season or episode is null, the title is left as it was.
        if (ProjectScreenManager.getInstance().getProjectScreenData().isSeries()) {
            if (ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeason() != null) {
                String seasonName = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeason().getName();
                if (ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries() != null) {
                    String seriesName = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries().getName();

                    int seasonIsShow = 0;
                    // The season flag comes from the movie detail when it is loaded, otherwise
                    // from cached data, and defaults to 0 when both are missing.
                    if (ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() == null) {
                        if (ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinCacheData() != null) {
                            seasonIsShow = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinCacheData().getMovie_season_is_show();
                        }
                    } else {
                        seasonIsShow = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail().movie_season_is_show;
                    }

                    if (seasonIsShow == 1) {
                        tvVideoName.setText(String.valueOf(movieName + seasonName + seriesName));
                    } else {
                        tvVideoName.setText(String.valueOf(movieName + seriesName));
                    }
                }
            }
        } else {
            tvVideoName.setText(String.valueOf(movieName));
        }
        // The device name is read from the manager's params, which must already hold a device.
        tvConnectWifiName.setText(ProjectScreenManager.getInstance().getProjectScreenParams().getClingDevice().getName());

        // 码率的问题
        PumpkinDataSource pumpkinDataSource = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId()).getPumpkinDataSource();

        Log.d(TAG, "=== 投屏 reloadData 清晰度 " + ProjectScreenManager.getInstance().getCurrentChipRateIndex());
        // -1 means no quality was picked in this session, so the data source's own current index
        // is used.
        int chipRateIndex = ProjectScreenManager.getInstance().getCurrentChipRateIndex();
        if (chipRateIndex == -1) {
            chipRateIndex = pumpkinDataSource.currentUrlIndex;
        }
        // Only the part before the first underscore is shown, so a key of the form A_B shows A.
        tvChangeStream.setText(pumpkinDataSource.getKeyFromDataSource(chipRateIndex).split("_")[0]);
        tvChangeStream.setVisibility(VISIBLE);
        // Reloads the episode list, which also re-saves the params to the manager.
        loadSeriesList();
    }

    public boolean isShowing() {
        // Visibility alone decides whether the controller counts as showing.
        return getVisibility() == VISIBLE;
    }

    /**
     * 重置页面
     */
    public void reset() {
        Log.d(TAG, "reset projectScreenParams = NULL " + (projectScreenParams == null));
        // The params are written back to the manager first, so a later reloadData on a new view
        // can read them.
        ProjectScreenManager.getInstance().setProjectScreenParams(projectScreenParams);
        tvTipMsg.setText("");
        tvPlayTime.setText("");
        tvConnectWifiName.setText("");
        tvVideoName.setText("");
        // Clearing the labels and the timer leaves the session and the device connection
        // untouched.
        cancelTimer();
    }

    /**
     * 设置投屏对象进入正式播放流程
     *
     * @param params
     * @param isSeriesTvPlay
     */
    public void setData(ProjectScreenParams params, BaseProjectScreenActivity activity, boolean isSeriesTvPlay,
                        boolean isPlayCache) {
        // Entry point for a new or changed session. params must not be null past the position
        // read, since its name, device and movie id are read below.
        Log.d(TAG, "setData " + (params == null ? "null" : params.toString()));
        this.activity = activity;
        // The activity and cache flag are stored for the later playNew call and for device
        // switches.
        projectScreenParams = params;
        this.isPlayCache = isPlayCache;
        // The start position from the params becomes currentPosition, in the same ×1000 units.
        if (projectScreenParams != null) {
            currentPosition = projectScreenParams.getPosition();
        }
        // Builds the title with the same season rule as reloadData, but starts from the params'
        // name instead of the data interface's name.
        if (ProjectScreenManager.getInstance().getProjectScreenData().isSeries()) {
            if (ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeason() != null) {
                String seasonName = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeason().getName();
                if (ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries() != null) {
                    String seriesName = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries().getName();
                    Log.d(TAG, "setData seriesName " + ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries().toString());
                    int seasonIsShow = 0;
                    if (ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() == null) {
                        if (ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinCacheData() != null) {
                            seasonIsShow = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinCacheData().getMovie_season_is_show();
                        }
                    } else {
                        seasonIsShow = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail().movie_season_is_show;
                    }
                    if (seasonIsShow == 1) {
                        tvVideoName.setText(String.valueOf(params.getName() + seasonName + seriesName));
                    } else {
                        tvVideoName.setText(String.valueOf(params.getName() + seriesName));
                    }
                }
            }
        } else {
            tvVideoName.setText(String.valueOf(params.getName()));
        }
        // The device name comes from the passed params, which may differ from the manager's params
        // until loadSeriesList saves them.
        tvConnectWifiName.setText(params.getClingDevice().getName());

        // The data source is looked up by the params' movie id, so the quality label follows the
        // movie being cast.
        PumpkinDataSource pumpkinDataSource = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(params.getInitParams().getMovieId()).getPumpkinDataSource();

        // A quality chosen in this session (not -1) takes priority over the data source's default
        // index.
        int chipRateIndex = ProjectScreenManager.getInstance().getCurrentChipRateIndex();
        if (chipRateIndex == -1) {
            chipRateIndex = pumpkinDataSource.currentUrlIndex;
        }
        Log.d(TAG, "=== 投屏 setData 清晰度 " + chipRateIndex);
        // Shows the part of the quality key before its first underscore.
        tvChangeStream.setText(pumpkinDataSource.getKeyFromDataSource(chipRateIndex).split("_")[0]);
        tvChangeStream.setVisibility(VISIBLE);
        // Saves the params to the manager and refreshes the episode list for the new session.
        loadSeriesList();
    }

    public void setOnExitProjectScreenListener(OnExitProjectScreenListener onExitProjectScreenListener) {
        this.onExitProjectScreenListener = onExitProjectScreenListener;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnProjectScreenProgressDialogShowListener(OnProjectScreenProgressDialogShowListener projectScreenProgressDialogShowListener) {
        progressDialogShowListener = projectScreenProgressDialogShowListener;
    }

    /**
     * 设置剧集数据
     *
     * @param seriesList
     * @param selectedSeries
     */
    public void setSeriesData(List<PumpkinSeries> seriesList, int selectedSeries) {
        // The list is loaded before the default selection is set, so the selection indexes into
        // the new data.
        seriesGridView.loadSeriesData(seriesList);
        seriesGridView.setDefaultSelect(selectedSeries);
    }

    /**
     * 设置是否是电视剧视频
     *
     * @param isSeries
     */
    public void setSeriesMode(boolean isSeries, List<PumpkinSeries> seriesList, int seriesNum) {
        // For episodic content the episode controls depend on the list. For other content both
        // buttons are hidden.
        if (isSeries) {
            // An empty list hides both episode buttons, but the select listener below is still
            // installed.
            if (seriesList == null || seriesList.size() == 0) {
                imgNextEpisode.setVisibility(View.GONE);
                tvChangeSeries.setVisibility(View.GONE);
            } else {
                tvChangeSeries.setVisibility(View.VISIBLE);
                setSeriesData(seriesList, seriesNum);
                updateNextEpisodeVisibility();
            }
            // The listener is replaced on each call, so only the latest session's handler reacts
            // to grid picks.
            seriesGridView.setOnSelectListener(new SeriesGridView.OnSelectListener() {
                @Override
                public void onSelected(final PumpkinSeries item) {

                    VCLogGlobal.getInstance().setActionLog("B2");

                    // The next-episode button is refreshed at once, before the play URL of the
                    // picked episode has loaded.
                    updateNextEpisodeVisibility();
                    // 获取视频地址 （投屏切换电视有的是用本地的，有的是用PCDN的,有的没有缓存没有网络需要改变ProjectScreenParams Url）
                    DataManager.getInstance().getMoviePlayUrl(item.getsId(), activity, new DataManager.AbstractGetPlaySourceCallback() {
                        @Override
                        public void onPlaySourceReady(PumpkinDataInterface dataInterface) {
                            Log.d(TAG, "投屏切换电视剧... " + item.toString() + " && movieName " + dataInterface.getMovieName());
                            String movieUrl = null;
                            // A cached episode plays its current local URL. Otherwise the URL is
                            // chosen by quality index.
                            if (dataInterface.getPumpkinDataSource().isCacheFilm) {
                                movieUrl = dataInterface.getPumpkinDataSource().getCurrentUrl().toString();
                            } else {
                                // The index comes from the manager, or else from the current
                                // movie's data source, not from the new episode's source.
                                int chipRateIndex = ProjectScreenManager.getInstance().getCurrentChipRateIndex();
                                if (chipRateIndex == -1) {
                                    chipRateIndex = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinDataInterface(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId()).getPumpkinDataSource().currentUrlIndex;
                                }
                                Log.d(TAG, "投屏切换电视剧... onSelected 清晰度 = " + chipRateIndex);

                                PumpkinDataSource pumpkinDataSource = dataInterface.getPumpkinDataSource();
                                // A source with a single URL always uses index 0, so a quality
                                // index from a richer source cannot go past it.
                                if (pumpkinDataSource.urlsMap.size() == 1) {
                                    movieUrl = pumpkinDataSource.getValueFromLinkedMap(0).toString();
                                } else {
                                    movieUrl = pumpkinDataSource.getValueFromLinkedMap(chipRateIndex).toString();
                                }
                            }

                            // New InitParams copy the movie-level fields from the session and take
                            // the picked episode's number and id. The params built from them start
                            // at position 0, so the new episode plays from the beginning.
                            initParams = new InitParams();
                            initParams.setMovieId(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieId());
                            initParams.setMovieDownloadState(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieDownloadState());
                            initParams.setMovieNum(item.getsNo());
                            initParams.setMovieSeasonId(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieSeasonId());
                            initParams.setMovieSeriesId(item.getsId());
                            initParams.setMovieType(ProjectScreenManager.getInstance().getProjectScreenInitParams().getMovieType());

                            // 重置新的params
                            ProjectScreenParams params = new ProjectScreenParams(initParams, String.valueOf(System.currentTimeMillis()),
                                    dataInterface.getMovieName(), movieUrl, String.valueOf(dataInterface.getMovieDuration()), ProjectScreenManager.getInstance().getClingDevice(),
                                    0);
                            Log.d(TAG, "投屏切换电视剧 查看新的params " + initParams.toString());
                            // 修改全局 pumpkinDataInterface
                            ProjectScreenManager.getInstance().getProjectScreenData().setNowPlaySeries(item);
                            // The now-playing episode is updated before setData, so the title it
                            // builds shows the picked episode's name.
                            setData(params, activity, true, false);
                            // Plays the new episode as a network source.
                            playNew(PumpkinGlobal.getInstance().getLelinkHelper(activity), false);
                            // The episode window closes only after the new episode has been sent
                            // to the device.
                            if (changeSeriesWindow != null) {
                                if (changeSeriesWindow.isShowing()) {
                                    changeSeriesWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onPlaySourceError(int status, String containerId, int throwableCode) {

                        }
                    }, true, false);
                }

                @Override
                public void onSelectNoCacheNoNetwork(PumpkinSeries item) {

                }

                @Override
                public void onItemClick(PumpkinSeries item) {

                }
            });
        } else {
            tvChangeSeries.setVisibility(View.GONE);
            imgNextEpisode.setVisibility(GONE);
        }
    }

    public boolean isPlayCacheFile() {
        return isPlayCache;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "开始拖动");
        // Cancels the timer while dragging.
        cancelTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "结束拖动");
        int max = seekBar.getMax();
        int process = seekBar.getProgress();
        // Seeks only after a duration is known. The target is the seek bar progress in unscaled
        // units.
        if (totalDuration != 0) {
            seekTo(PumpkinGlobal.getInstance().getLelinkHelper(activity), seekBar.getProgress());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "" + seekBar.getProgress() + " - " + progress + " - " + fromUser);
    }

    @Override
    public void nowNetIsWifi() {

    }

    @Override
    public void nowNetIsMobile() {
        // A switch to the mobile network is passed to handleMobileNetwork.
        handleMobileNetwork();
    }

    @Override
    public void netChange(boolean netAva) {
        // Only a loss of network changes the view. Regaining it leaves the error message until the
        // next status.
        if (!netAva) {
            showNetChangedError();
        }
    }

    /**
     * 根据电视端播放状态更新view
     *
     * @param startState
     */
    public void updateViewStatusByTvTransportState(int startState) {
        // Maps the device's transport state codes to view statuses and the shared isPlaying flag.
        // Codes not listed leave both unchanged.
        switch (startState) {
            case 20:
                // 播放成功状态
                setViewStatus(SUCCESS);
                isPlaying = true;
                break;
            case 21:
                // 播放暂停状态
                setViewStatus(PAUSE);
                isPlaying = false;
                break;
            case 22:
                // 播放完成状态
                setViewStatus(COMPLETE);
                isPlaying = false;
                break;
            case 23:
                // State 23 shows the complete status only while a network is connected, but it
                // clears isPlaying in both cases.
                if (NetworkUtil.isConnectNetwork(getContext())) {
                    setViewStatus(COMPLETE);
                }
                isPlaying = false;
                break;
            case 26:
                // 播放失败状态
                setViewStatus(FAIL);
                isPlaying = false;
                break;
        }
    }

    // 更新投屏播放进度
    public void updateProgress(Object o) {
        // Expects a long array of {total, current} in the same units. For example, {3600, 90} sets
        // max 3600, progress 90 and currentPosition 90000.
        long[] objs = (long[]) o;
        long total = objs[0];
        totalDuration = total;
        long currentPlay = objs[1];

        // The int casts keep the bar in the reported units. currentPosition fits an int only while
        // current×1000 stays within Integer.MAX_VALUE.
        seekBar.setMax((int) total);
        seekBar.setProgress((int) currentPlay);
        long mmP = (currentPlay * 1000);
        currentPosition = (int) mmP;
        // Both times are scaled by 1000 before formatting: {3600, 90} formats 90000 and 3600000.
        tvPlayTime.setText(String.valueOf(TimeUtil.formatTimeToColon(mmP) + "/" + TimeUtil.formatTimeToColon(total * 1000)));
    }

    // 设置投屏状态展现view
    private void setViewStatus(int status) {
        // Codes other than the seven constants are ignored.
        switch (status) {
            case DOING:
                showDoingStatus();
                break;
            case SUCCESS:
                showSuccessStatus();
                break;
            case FAIL:
                showFailStatus();
                break;
            case PAUSE:
                showPauseStatus();
                break;
            case COMPLETE:
                showCompleteStatus();
                break;
            case NET_ERROR:
                showNoWifiStatus();
                break;
            case NET_MOBILE:
                showMobileStatus();
                break;
        }
    }

    // 设置音量处理
    public void setVolumeAction(int num) {
        // -1 lowers and 1 raises the remote volume by one step. Other values do nothing.
        switch (num) {
            case -1:
                PumpkinGlobal.getInstance().getLelinkHelper(activity).voulumeDown();
                break;
            case 1:
                PumpkinGlobal.getInstance().getLelinkHelper(activity).voulumeUp();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true consumes every touch on the root, so nothing behind the controller
        // receives it.
        return true;
    }

    public void playNew(LelinkHelper lelinkHelper, boolean isPlayCacheFilm) {
        // Without params there is no URL or position, so a toast asks the user to cast again and
        // nothing is sent.
        if (projectScreenParams == null) {
            ToastUtil.showToast("投屏失败，请重新播放影片并投屏", 3000);
            return;
        }

        // The asset carries the name to the device for network playback. Local playback does not
        // pass it.
        final MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName(projectScreenParams.getName());

        // The duration string is parsed as a long here, so it must be numeric. The params built in
        // this class take it from String.valueOf of the movie duration.
        PumpkinPcdnManager.getInstance().getHandleSafetyChainUrl(projectScreenParams.getUrl(), isPlayCacheFilm, true, Long.parseLong(projectScreenParams.getDuration()), new PumpkinPcdnManager.OnHandleUrlResultListener() {
            @Override
            public void success(String currentUrl) {
                Log.d(TAG, "onSameWifiItemSelect - getHandleSafetyChainUrl - success - " + currentUrl);
                Log.d(TAG, "投屏 参数 name = " + projectScreenParams.getName());

                // The params field is read when the callback runs, so a setData that lands before
                // the URL resolves changes what plays.
                if (isPlayCacheFilm) {
                    // Positions are divided by 1000 back to the progress units: 90000 becomes 90.
                    lelinkHelper.playLocalMedia(currentUrl, 102, "", projectScreenParams.getPosition() / 1000);
                } else {
                    Log.d(TAG, "投屏position = " + projectScreenParams.getPosition());
                    lelinkHelper.playNetMediaAndPassthMediaAsset(currentUrl, 102, projectScreenParams.getPosition() / 1000, mediaAssetBean);
                }
            }

            @Override
            public void fail(String url) {
                Log.d(TAG, "onSameWifiItemSelect - getHandleSafetyChainUrl - fail - " + url);

                // A failed resolution only shows a toast. The device keeps whatever it was
                // playing.
                ToastUtil.showToast("播放地址错误", 2000);
            }
        });
    }

    public boolean isLastSeries() {
        // Delegates to the shared episode grid.
        return seriesGridView.isLastSeries();
    }

    /**
     * Receives the last ×1000 position and the episode InitParams when the cast ends or the movie
     * data is missing.
     */
    public interface OnExitProjectScreenListener {
        void onExitProjectScreen(int currentPostion, InitParams initParams);
    }

    public interface OnBackListener {
        void onProjectScreenBack();
    }

    public interface OnProjectScreenProgressDialogShowListener {
        void projectScreenProgressShowDialog(ImageView px, long progress);
    }
}
