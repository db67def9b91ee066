/*
 * Shows a bottom-docked episode picker for a series as a six-column grid. An optional caching area
 * lets the user choose a resolution, see storage use and queue every remaining episode. onCreate
 * runs init, which inflates the layout, builds the rate buttons, reads storage sizes through
 * StorageUtils and the global save paths, wires the click handlers and sizes the window. The
 * episode list is shared by reference between the dialog and its EpisodeAdapter, so state changes
 * made by the download-all flow appear when the adapter is refreshed. Work outside the dialog goes
 * to the ClickListenerInterface set through setClicklistener, and user actions are recorded as
 * VCLogGlobal action codes.
 */
package cn.belrafen.cinema.view.customdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.sina.sinavideo.sdk.utils.VDUtility;
import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

// movie_download_state: 0 不可缓存, 1 可缓存, 2 下载中, 3 已完成
public class TeleplayEpisodeDialog extends Dialog {

    /**
     * Shared by reference with EpisodeAdapter. The download-all confirm path changes
     * movie_download_state on these entries in place, and the grid is then redrawn from the same
     * list.
     */
    private List<MovieDetailEntity.MovieSeriesEntity> seriesList;
    private Context context;
    private int titleResId;
    /**
     * Pixels subtracted from the screen height, together with the status bar and a further 10, to
     * give the dialog window height in init.
     */
    private int offsetHeight;
    private List<MovieDetailEntity.MovieDownloadRate> rateList;
    private boolean showDownloadArea;
    /**
     * Resolution key sent with each download request. init sets it to the first rate's
     * media_resolution, and it stays empty when no rates are given.
     */
    private String selectedRate = "";
    private ClickListenerInterface clickListener;
    /**
     * memoryProgressBar and memoryRemindText are assigned in init and read by updateMemoryInfo, so
     * that method may only run after these views are found.
     */
    private ProgressBar memoryProgressBar;
    private TextView memoryRemindText;
    private static final String TAG = "TeleplayEpisodeDialog";
    /**
     * Passed to listener callbacks so the caller can update the unfinished-task badge after
     * queueing downloads.
     */
    private TextView cacheCountText;
    /**
     * Starts true and is kept across download-all taps; only the nothing-to-queue case in that
     * handler sets it back to true.
     */
    private boolean isAllDownloaded = true;
    /**
     * Only download-all taps recompute it, so it stays false until the first such tap; cache-mode
     * episode taps also check it.
     */
    private boolean hasNotDownloading = false;
    /**
     * Set after a confirmed download all. From then on the adapter draws state icons on every
     * cell, even when cache status display is off.
     */
    private boolean downloadStarted;
    /**
     * Cleared in init when every episode is finished or every episode is uncachable. It gates both
     * download all and cache-mode episode taps.
     */
    private boolean canDownload = true;

    /**
     * Only stores the arguments; no view work happens until onCreate calls init. seriesList must
     * be non-null by then because init reads its size.
     */
    public TeleplayEpisodeDialog(Context context, int titleResId, int offsetHeight, List<MovieDetailEntity.MovieSeriesEntity> seriesList, boolean showDownloadArea, List<MovieDetailEntity.MovieDownloadRate> rateList) {
        super(context, R.style.dialog_activity_style);
        this.context = context;
        this.titleResId = titleResId;
        this.offsetHeight = offsetHeight;
        this.seriesList = seriesList;
        this.showDownloadArea = showDownloadArea;
        this.rateList = rateList;
    }

    /**
     * 内存容量计算
     */
    private void updateMemoryInfo() {
        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(context);
        List<StorageBean> USBStorageBeanList = new ArrayList<StorageBean>();
        if (storageData != null && storageData.size() > 0) {

            for (StorageBean storageBean : storageData) {
                if (storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) || storageBean.getPath().contains("Usb")) {
                    USBStorageBeanList.add(storageBean);
                }

            }

            storageData.removeAll(USBStorageBeanList);
            for (StorageBean storageBean : storageData) {
                storageBean.getRemovable();
            }
        }

        //方法用来获取指定路径所在硬盘内存的总共空间
        long totalMemory = 0;
        //方法用来获取指定路径所在硬盘内存的可用空间
        long avaimemory = 0;
        // moviePathType 0 reads movieSavePath and any other value reads movieSDSavePath. init may
        // force the type to 0 before this runs when no SD card is found.
        if (LoginUserManager.getInstance().moviePathType == 0) {
            //取剩余内存用于提示
            totalMemory = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSavePath);
            avaimemory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);

        } else {
            totalMemory = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSDSavePath);
            avaimemory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);

        }

        long usedmemory = totalMemory - avaimemory;
        // The percentage is truncated, not rounded: 50 GB used of 64 GB gives 0.78125, shown as
        // 78. If the total is 0, 0f/0 is NaN and the int cast yields 0.
        float num = (float) usedmemory / totalMemory;
        int result = (int) (num * 100);

        // Up to 90 percent keeps memory_show_progress_bg; 91 and above switch to
        // play_seekbar_background.
        if (result <= 90) {
            memoryProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.memory_show_progress_bg));
        } else {
            memoryProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.play_seekbar_background));
        }

        memoryProgressBar.setProgress(result);
        // memory_reminder is filled with two values, used space then available space, each
        // formatted by fmtSpace.
        memoryRemindText.setText(context.getResources().getString(R.string.memory_reminder, StorageUtils.fmtSpace(usedmemory), StorageUtils.fmtSpace(avaimemory)));
    }

    /**
     * 判断内存是否已满
     */
    private boolean isMemoryFull() {
        boolean is_memory_full;
        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(context);
        List<StorageBean> usbStorageBeanList = new ArrayList<StorageBean>();
        if (storageData != null && storageData.size() > 0) {

            for (StorageBean storageBean : storageData) {
                if (storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) || storageBean.getPath().contains("Usb")) {
                    usbStorageBeanList.add(storageBean);
                }

            }

            storageData.removeAll(usbStorageBeanList);
            for (StorageBean storageBean : storageData) {
                storageBean.getRemovable();
            }
        }

        //方法用来获取指定路径所在硬盘内存的总共空间
        long totalMemory = 0;
        //方法用来获取指定路径所在硬盘内存的可用空间
        long avaimemory = 0;
        // Uses the same path choice as updateMemoryInfo, so both measure the same volume.
        if (LoginUserManager.getInstance().moviePathType == 0) {
            //取剩余内存用于提示
            totalMemory = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSavePath);
            avaimemory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);

        } else {
            //取剩余内存用于提示
            totalMemory = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSDSavePath);
            avaimemory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);

        }

        long usedmemory = totalMemory - avaimemory;//已使用的内存
        float num = (float) usedmemory / totalMemory;
        int result = (int) (num * 100);

        // Full means at least 98 percent after truncation. 31.5 GB used of 32 GB is 0.984, which
        // gives 98 and true; 31.3 GB gives 97 and false.
        is_memory_full = (result >= 98);

        return is_memory_full;
    }

    @SuppressLint("ResourceAsColor")
    public void init() {
        // The back key is consumed here by returning true, so the dialog logs A10 and dismisses
        // instead of taking the default cancel. Every other key falls through to default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        VCLogGlobal.getInstance().setActionLog(
                                "A10"
                        );
                        dialog.dismiss();
                        return true;
                }
                return false;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout params are not applied; the window size
        // is set explicitly at the end of init instead.
        View v = inflater.inflate(R.layout.popul_teleplay_layout, null);
        setContentView(v);

        LinearLayout closeLayout = v.findViewById(R.id.ll_close);
        TextView titleTextView = v.findViewById(R.id.dialog_title);
        final LinearLayout rateLayout = v.findViewById(R.id.ll_rate);

        RecyclerView recyclerView = v.findViewById(R.id.teleplay_episode_recyclerview);
        // Six columns here match the cell width of screen width / 6 computed in onBindViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        // The adapter receives the same list object, not a copy. showDownloadArea decides whether
        // it draws cache icons and how taps behave.
        final EpisodeAdapter adapter = new EpisodeAdapter(context, seriesList, showDownloadArea);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        LinearLayout memoryLayout = v.findViewById(R.id.ll_memory);
        LinearLayout downloadLayout = v.findViewById(R.id.ll_cache_movie);
        TextView memoryText = v.findViewById(R.id.txt_memory);
        cacheCountText = v.findViewById(R.id.txt_cache_counts);
        memoryProgressBar = v.findViewById(R.id.download_memory_progressBar);
        memoryRemindText = v.findViewById(R.id.txt_download_memory_remind);
        final TextView download_all_textView_th = v.findViewById(R.id.download_all);

        // Adds to the finishedCount and uncachableCount fields, which start at zero and are never
        // reset. The totals are right only because init runs once, from onCreate.
        for (int i = 0; i < seriesList.size(); i++) {
            if (seriesList.get(i).movie_download_state == 3) {
                finishedCount++;
            } else if (seriesList.get(i).movie_download_state == 0) {
                uncachableCount++;
            }
        }

        //全部已下载或全部不可缓存
        if (finishedCount == seriesList.size() || uncachableCount == seriesList.size()) {
            canDownload = false;
            download_all_textView_th.setTextColor(context.getResources().getColor(R.color.color_313131));
        }

        // Unfinished tasks from the global download operator; the size of this list becomes the
        // badge on cacheCountText.
        List<?> noFinishedTaskList = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();

        if (showDownloadArea) {
            if (rateList != null && rateList.size() > 0) {
                // The first rate is preselected, which matches the red colour given to index 0
                // below.
                selectedRate = rateList.get(0).media_resolution;

                for (int i = 0; i < rateList.size(); i++) {
                    final TextView rateTextView = new TextView(context);
                    // The index is stored as the tag and parsed back in onClick to find which rate
                    // was tapped.
                    rateTextView.setTag(i);
                    rateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = Integer.parseInt(String.valueOf(v.getTag()));
                            // Tapping the rate that is already selected, compared
                            // case-insensitively, does nothing: no recolour and no A20 log.
                            if (!selectedRate.equalsIgnoreCase(rateList.get(index).media_resolution)) {

                                // Recolours by child position. This lines up with rate indexes
                                // because the views are added to rateLayout in rateList order.
                                for (int j = 0; j < rateLayout.getChildCount(); j++) {
                                    if (index == j) {
                                        ((TextView) rateLayout.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.color_f42c2c));
                                    } else {
                                        ((TextView) rateLayout.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.color_9f9f9f));
                                    }
                                }

                                selectedRate = rateList.get(index).media_resolution;

                                VCLogGlobal.getInstance().setActionLog(
                                        "A20",
                                        rateList.get(index).media_resolution

                                );
                            }
                        }
                    });
                    rateTextView.setTextColor(context.getResources().getColor(R.color.color_9f9f9f));
                    rateTextView.setGravity(Gravity.CENTER);
                    rateTextView.setTextSize(14);
                    rateTextView.setText(rateList.get(i).media_name);
                    // The initial selection is logged as A20 too, and it carries its resolution
                    // only when there is more than one rate to choose from.
                    if (i == 0) {
                        rateTextView.setTextColor(context.getResources().getColor(R.color.color_f42c2c));
                        if (rateList.size() > 1) {
                            VCLogGlobal.getInstance().setActionLog("A20", (rateList.get(0).media_resolution));
                        } else {
                            VCLogGlobal.getInstance().setActionLog("A20");
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The first button sits flush, and each later one gets a 15 dp gap.
                    layoutParams.leftMargin = i == 0 ? 0 : DipUtil.dip2px(context, 15);
                    rateLayout.addView(rateTextView, layoutParams);
                }
            }
            memoryLayout.setVisibility(View.VISIBLE);
            // The badge shows the count as text, so 3 unfinished tasks give "3". With no tasks or
            // a null list it is hidden.
            if (null != noFinishedTaskList && noFinishedTaskList.size() > 0) {

                int size = noFinishedTaskList.size();
                cacheCountText.setText(size + "");
                cacheCountText.setVisibility(View.VISIBLE);
            } else {
                cacheCountText.setVisibility(View.GONE);
            }
        } else {
            // Without the download area the rate row and storage section are hidden, although
            // storage values are still computed below.
            rateLayout.setVisibility(View.GONE);
            memoryLayout.setVisibility(View.GONE);
        }

        String sdPath = "";
        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(PumpkinGlobal.getInstance().mContext);
        Log.i("HHHH", "  storageData:" + storageData.size());
        if (storageData != null && storageData.size() > 0) {

            // Scans the non-USB volumes. A removable, mounted volume with a nonzero total size
            // becomes the SD path, and if several qualify the last one in the list wins.
            for (StorageBean storageBean : storageData) {
                // USB 存储不参与判断
                if (!storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) && !storageBean.getPath().contains("Usb")) {

                    if (storageBean.getRemovable() && storageBean.getMounted().equals("mounted") && StorageUtils.getTotalSize(storageBean.getPath()) > 0) {
                        sdPath = storageBean.getPath();
                        Log.i("HHHH", "  movieSDSavePath:" + sdPath);
                    }

                    // Non-removable mounted volumes are only logged; their path is not stored.
                    if (!storageBean.getRemovable() && storageBean.getMounted().equals("mounted") && StorageUtils.getTotalSize(storageBean.getPath()) > 0) {
                        String path = storageBean.getPath();
                        Log.i("HHHH", "movieSavePath:" + path);
                    }
                }
            }

        }

        // With no usable SD card the global SD path is cleared and moviePathType is forced to 0.
        // This and every later size lookup then use movieSavePath.
        if (sdPath == null || "".equals(sdPath)) {
            PumpkinGlobal.getInstance().movieSDSavePath = "";
            LoginUserManager.getInstance().moviePathType = 0;
        }


        long availablememory = 0;

        // This path choice comes after the reset above, so a missing SD card never leads to
        // reading movieSDSavePath here.
        if (LoginUserManager.getInstance().moviePathType == 0) {
            availablememory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);
        } else {
            availablememory = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);
        }

        memoryText.setText(context.getResources().getString(R.string.available_memory, StorageUtils.fmtSpace(availablememory)));

        // Needs memoryProgressBar and memoryRemindText, which were found earlier in this method.
        updateMemoryInfo();

        titleTextView.setText(context.getString(titleResId));

        // doConfirm is called before dismissing, so the listener runs while the dialog is still
        // showing.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doConfirm();
                }
                dismiss();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close is logged as A18 in download mode and as A10 otherwise; A10 is the same
                // code the back key logs.
                if (showDownloadArea) {
                    VCLogGlobal.getInstance().setActionLog("A18");
                } else {
                    VCLogGlobal.getInstance().setActionLog("A10");
                }

                dismiss();
            }
        });

        download_all_textView_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A23 is logged before any check, so it is recorded even when the tap is then
                // rejected.
                VCLogGlobal.getInstance().setActionLog("A23");

                if (seriesList == null) {
                    return;
                }

                // An offline tap only shows a two-second toast and changes no state.
                if (!NetworkUtil.isConnectNetwork(context)) {
                    ToastUtil.showToast(R.string.text_no_network, 2 * 1000);
                } else {
                    int i = 0;
                    // The checks below run in a fixed order. A list that is all finished reports
                    // already-downloading before the uncachable and storage checks are reached.
                    hasNotDownloading = true;
                    for (MovieDetailEntity.MovieSeriesEntity movieSeriesEntity : seriesList) {
                        Log.e(TAG, "movieSeriesEntity.movie_download_state:" + movieSeriesEntity.movie_download_state);
                        if (movieSeriesEntity.movie_download_state == 2) {
                            if (movieSeriesEntity.movie_download_state != 3) {
                                isAllDownloaded = false;
                            }
                        } else {
                            isAllDownloaded = false;
                        }

                        // hasNotDownloading is recomputed on every tap and stays set only when
                        // every episode is uncachable (state 0).
                        if (movieSeriesEntity.movie_download_state != 0){
                            hasNotDownloading = false;
                        }

                        if (movieSeriesEntity.movie_download_state == 3){
                            i++;
                        }
                    }

                    // i counts finished episodes. An empty list also matches here, since 0 == 0,
                    // and returns with this toast.
                    if (i == seriesList.size()) {
                        Toast.makeText(context, R.string.video_already_downloading_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // canDownload was fixed in init, while hasNotDownloading comes from the loop
                    // above.
                    if (hasNotDownloading || !canDownload) {
                        Toast.makeText(context, R.string.video_has_not_downloading_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Storage is measured again at tap time rather than reused from init, so space
                    // used or freed since the dialog opened counts.
                    if (isMemoryFull()) {
                        ToastUtil.showToast(R.string.memory_not_enough, 2 * 1000);
                        return;
                    }

                    Log.e(TAG, "mIsAllDownload:" + isAllDownloaded);

                    if (isAllDownloaded) {
                        Toast.makeText(context, R.string.video_already_downloading_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e(TAG, "list.size():" + seriesList.size());
                    // size_num is nonzero here because an empty list already returned at the
                    // finished check above.
                    int size_num =seriesList.size();
                    if (size_num > 0) {

                        int finihsedCount_sign = 0;
                        int downloadingCount_sign = 0;
                        int uncachableCount_sign = 0;
                        for (int j = 0; j < seriesList.size(); j++) {
                            if (seriesList.get(j).movie_download_state == 3) {
                                finihsedCount_sign++;
                            } else if (seriesList.get(j).movie_download_state == 0) {
                                uncachableCount_sign++;
                            } else if (seriesList.get(j).movie_download_state == 2) {
                                downloadingCount_sign++;
                            }
                        }

                        // Counts whatever is not finished, downloading or uncachable, which in
                        // practice means state 1. Example: 12 episodes with 3 finished, 2
                        // downloading and 1 uncachable give 12 - 3 - 2 - 1 = 6.
                        int needToDownLoadNumber = size_num - finihsedCount_sign
                                - downloadingCount_sign - uncachableCount_sign;

                        // With nothing left to queue, the flag is set and the already-downloading
                        // tip is shown.
                        if (needToDownLoadNumber == 0){
                            isAllDownloaded = true;
                            Toast.makeText(context, R.string.video_already_downloading_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The count fills the confirm_download_video_num message shown in
                        // ConfirmDialog.
                        String needToDownLoad = context.getResources().getString(R.string.confirm_download_video_num,String.valueOf(needToDownLoadNumber));
                        final ConfirmDialog confirmDialog = new ConfirmDialog(context, needToDownLoad, R.string.sure_all_download, R.string.cancel_all_download);
                        confirmDialog.show();
                        // The listener is attached after show(). Its callbacks read clickListener,
                        // seriesList and selectedRate when the user answers, not when the dialog
                        // opens.
                        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {

                                VCLogGlobal.getInstance().setActionLog(
                                        "A24"
                                );

                                Log.e(TAG, "doConfirm");

                                if (clickListener != null) {
                                    // Called before the local states change below, so the listener
                                    // still sees state 1 on the episodes to queue.
                                    clickListener.doDownloadAllVideo(seriesList, selectedRate, cacheCountText);
                                }

                                // Only cachable episodes move to downloading. This updates the
                                // shared list so the grid shows start icons without reloading
                                // data.
                                for (int i = 0; i < seriesList.size(); i++) {
                                    if (seriesList.get(i).movie_download_state == 1) {
                                        seriesList.get(i).movie_download_state = 2;
                                    }
                                }
                                download_all_textView_th.setTextColor(context.getResources().getColor(R.color.color_313131));
                                // From now on the adapter draws state icons on every cell.
                                downloadStarted = true;
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void doCancel() {
                                // Cancel and back both log A25, but only onBack dismisses the
                                // confirm dialog here.
                                VCLogGlobal.getInstance().setActionLog(
                                        "A25"
                                );
                                Log.e(TAG, "doCancel");
                            }

                            @Override
                            public void onBack() {
                                VCLogGlobal.getInstance().setActionLog(
                                        "A25"
                                );
                                confirmDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        int statusBarHeight = ScreenUtils.getStatusHeight(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // Example: a 1920 screen with a 60 status bar and offsetHeight 600 gives 1920 - 60 - 600 -
        // 10 = 1250 pixels of window height.
        int contentHeight = screenHeight - statusBarHeight - offsetHeight - 10;

        if (VDUtility.isMeizuM351()) {
            //去掉导航栏高度
            contentHeight -= DeviceUtils.getSmartBarHeight(context);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full display width with bottom gravity docks the window to the bottom edge, so the area
        // above its computed height stays uncovered.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = contentHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Filled by the counting loop in init and read only there.
     */
    int finishedCount;
    int uncachableCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs here, so all views and handlers exist once the dialog is created on its first
        // show. setClicklistener may be called before or after, because the handlers read the
        // field at click time.
        init();
    }

    /**
     * Callbacks for the dialog's owner. doOnItemClick runs for each permitted episode tap and
     * doDownloadAllVideo after the user confirms download all. doConfirm runs when the cache entry
     * area is tapped, just before the dialog dismisses; each call receives the current
     * selectedRate and the badge view where relevant.
     */
    public interface ClickListenerInterface {

        void doOnItemClick(MovieDetailEntity.MovieSeriesEntity entity, String selectedRate, TextView cacheCountText);

        void doDownloadAllVideo(List<MovieDetailEntity.MovieSeriesEntity> entities, String selectedRate, TextView cacheCountText);

        void doConfirm();
    }

    /**
     * Can be set at any time; with a null listener every callback is skipped.
     */
    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 剧集列表的适配器
     */
    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<MovieDetailEntity.MovieSeriesEntity> seriesList;
        private boolean showCacheStatus;
        private LayoutInflater inflater;

        /**
         * Holds the dialog's list by reference. show_cache_status chooses between play-selection
         * and caching behaviour for both taps and icons.
         */
        public EpisodeAdapter(Context context, List<MovieDetailEntity.MovieSeriesEntity> seriesList, boolean show_cache_status) {
            this.context = context;
            this.seriesList = seriesList;
            showCacheStatus = show_cache_status;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of failing.
            return seriesList == null ? 0 : seriesList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final EpisodeViewHolder selfHolder = (EpisodeViewHolder) holder;
            final MovieDetailEntity.MovieSeriesEntity entity = seriesList.get(position);
            // The label is 1-based: position 0 shows 1.
            selfHolder.numberText.setText((position + 1) + "");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int width = 0;
            // Square cells sized to a sixth of the screen width, e.g. 1080 / 6 = 180 pixels per
            // side, to match the six-column grid.
            width = ScreenUtils.getScreenWidth(context) / 6;
            layoutParams.width = width;
            layoutParams.height = width;
            layoutParams.gravity = Gravity.CENTER;
            selfHolder.numberLayout.setLayoutParams(layoutParams);

            // isPlay marks the current episode, drawn red on the selected background. Each bind
            // sets both branches so recycled cells do not keep old colours.
            if (entity.isPlay) {
                selfHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_f42c2c));
                selfHolder.numberLayout.setBackgroundResource(R.drawable.teleplay_text_select_bg);
            } else {
                selfHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                selfHolder.numberLayout.setBackgroundResource(R.drawable.teleplay_text_normal_bg);
            }

            if (showCacheStatus) {
                if (entity.movie_download_state == 0) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_canot_cache);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                } else if (entity.movie_download_state == 1) {
                    // A cachable episode with no download URLs is still drawn with the
                    // cannot-cache icon.
                    if (entity.movie_download_url_list == null || entity.movie_download_url_list.size() == 0) {
                        selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_canot_cache);
                        selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        selfHolder.cacheStatusIcon.setVisibility(View.GONE);
                    }
                } else if (entity.movie_download_state == 2) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_cache_start);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                } else if (entity.movie_download_state == 3) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_cache_finish);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                selfHolder.cacheStatusIcon.setVisibility(View.GONE);
            }

            // The VIP badge is hidden on every cell.
            selfHolder.vipIcon.setVisibility(View.GONE);

            // After a confirmed download all, this repeats the state-to-icon mapping. It does not
            // check showCacheStatus, so icons appear even in play mode.
            if (downloadStarted) {
                if (entity.movie_download_state == 0) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_canot_cache);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                } else if (entity.movie_download_state == 1) {
                    if (entity.movie_download_url_list == null || entity.movie_download_url_list.size() == 0) {
                        selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_canot_cache);
                        selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        selfHolder.cacheStatusIcon.setVisibility(View.GONE);
                    }
                } else if (entity.movie_download_state == 2) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_cache_start);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                } else if (entity.movie_download_state == 3) {
                    selfHolder.cacheStatusIcon.setImageResource(R.drawable.icon_cache_finish);
                    selfHolder.cacheStatusIcon.setVisibility(View.VISIBLE);
                }
            }

            // The handler captures this bind's position and entity; notifyDataSetChanged rebinds
            // them after the list changes.
            selfHolder.numberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In cache mode, episode taps are blocked by the same flags as "download all".
                    if (showCacheStatus && (hasNotDownloading || !canDownload)) {
                        Toast.makeText(context, R.string.video_has_not_downloading_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The listener gets the rate chosen at tap time and the badge view, so it can
                    // queue the episode and update the count.
                    if (clickListener != null) {
                        clickListener.doOnItemClick(entity, selectedRate, cacheCountText);
                    }

                    // In play mode only the tapped episode is marked isPlay, and the dialog closes
                    // after the refresh.
                    if (!showCacheStatus) {
                        for (int i = 0; i < seriesList.size(); i++) {
                            if (i == position) {
                                seriesList.get(i).isPlay = true;
                            } else {
                                seriesList.get(i).isPlay = false;
                            }
                        }
                        notifyDataSetChanged();
                        dismiss();
                    } else {
                        // In cache mode the dialog stays open, and the refresh picks up any state
                        // the listener changed on the entity.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the item keeps its layout
            // params while RecyclerView attaches it itself.
            return new EpisodeViewHolder(inflater.inflate(R.layout.dialog_teleplay_episode_item, parent, false));
        }

        /**
         * Looks up the item's views once per holder so each bind only sets their content.
         */
        private class EpisodeViewHolder extends RecyclerView.ViewHolder {
            FrameLayout numberLayout;
            TextView numberText;
            ImageView cacheStatusIcon;
            ImageView vipIcon;
            View rightView;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                numberLayout = itemView.findViewById(R.id.fl_teleplay_num);
                numberText = itemView.findViewById(R.id.text_teleplay_num);
                cacheStatusIcon = itemView.findViewById(R.id.img_is_load);
                vipIcon = itemView.findViewById(R.id.img_vip);
                rightView = itemView.findViewById(R.id.rightView);
            }
        }
    }
}
