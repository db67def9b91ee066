/*
 * Static helper that shows a bottom dialog for starting a movie download. The dialog shows the
 * free space on the current save location and the number of unfinished download tasks. With
 * several bitrate options it lists them for the user to pick; with a single option it starts that
 * one at once. The dialog reference, the rate-selected flag and the task counter are static and
 * shared, and each showAdmissibilityDialog call replaces the reference and resets the flag.
 * Choices go to the caller's DialogInterface callback. The dialog closes itself three seconds
 * after a choice, using the caller's Handler, or earlier through closeDialog or the cache-list
 * button.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载码率的自定义提示框
 */
public class ReminderDialog {

    /**
     * Last dialog created; replaced on every show call and cleared by closeDialog and by the
     * single-rate timer.
     */
    private static Dialog dialog;
    /**
     * Lets only the first accepted rate tap count; reset each time a new dialog is shown.
     */
    private static boolean rateSelected = false;
    /**
     * Badge count of unfinished download tasks. It is raised locally on each choice, so the badge
     * changes before the task list is re-read.
     */
    private static int cacheCount;

    /**
     * 判断已用存储空间是否达到98%
     */
    private static boolean isStorageFull(Context context) {
        // True when used space on the current save path is at least 98 percent.
        boolean isFull = false;

        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(context);//获取到存储列表上的存储数据
        List<StorageBean> usbList = new ArrayList<StorageBean>();//含有USB的路径数据

        if (storageData != null && storageData.size() > 0) {
            for (StorageBean storage : storageData) {
                if (storage.getPath().toLowerCase().contains("usb") || (storage.getPath().contains("Usb"))) {
                    usbList.add(storage);
                }
            }
            storageData.removeAll(usbList);//移除含有USB的路径
            for (StorageBean item : storageData) {
                if (item.getRemovable()) {
                }
            }
        }
        long totalSize;
        long availableSize;
        // moviePathType 0 selects the internal save path; any other value selects the SD-card
        // path.
        if (LoginUserManager.getInstance().moviePathType == 0) {
            totalSize = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSavePath);
            availableSize = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);
        } else {
            totalSize = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSDSavePath);
            availableSize = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);
        }
        // Integer percent used, truncated. With 100 GB total and 1.5 GB free, 98.5 becomes 98,
        // which counts as full; with 2.1 GB free, 97.9 becomes 97, which does not.
        int memorry = (int) (((totalSize - availableSize) / (float) totalSize * 100));
        if (memorry >= 98) {
            isFull = true;
        }
        return isFull;
    }

    /**
     * Does nothing unless a dialog is showing; otherwise it dismisses the dialog and drops the
     * reference.
     */
    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * data must hold at least one entry: one entry starts that download at once, and two or more
     * build a tappable list. handler runs the three-second auto-close, and callback receives rate
     * choices and the cache-list tap.
     */
    public static void showAdmissibilityDialog(final Context context,final List<MovieDetailEntity.MovieDownloadEntity> data, final ReminderDialog.DialogInterface callback, final Handler handler) {

        dialog = new Dialog(context, R.style.dialog_style);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder_layout, null);

        final LinearLayout sharpnessLayout = (LinearLayout) view.findViewById(R.id.ll_sharpness);
        final LinearLayout rateLayout = (LinearLayout) view.findViewById(R.id.ll_rate);
        LinearLayout cacheLayout = (LinearLayout) view.findViewById(R.id.ll_cache);
        LinearLayout cacheMovieLayout = (LinearLayout) view.findViewById(R.id.ll_cache_movie);
        TextView memoryText = (TextView) view.findViewById(R.id.txt_memory);
        final TextView cacheCounts = (TextView) view.findViewById(R.id.txt_cache_counts);

        // Cleared so the new dialog accepts one rate tap even if an earlier dialog used it up.
        rateSelected = false;
        //获取到内存可用大小
        String sdcardPath = "";
        // Scans non-USB storages; the last mounted removable volume with a nonzero size becomes
        // sdcardPath, while internal paths are only logged.
        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(PumpkinGlobal.getInstance().mContext);//获取到存储列表上的存储数据
        Log.i("HHHH", "  storageData:" + storageData.size());
        if (storageData != null) {
            if (storageData.size() > 0) {
                for (StorageBean storage : storageData) {

                    if (!storage.getPath().toLowerCase().contains("usb") && !storage.getPath().contains("Usb")) {//跳过USB路径
                        boolean isRemovable = storage.getRemovable();//sdCard 手机安装的状态
                        String status = storage.getMounted(); //sdCard 手机存储的状态

                        //sd卡存储大小
                        if (isRemovable && status.equals("mounted") && StorageUtils.getTotalSize(storage.getPath()) > 0) {
                            sdcardPath = storage.getPath();
                            Log.i("HHHH", "  movieSDSavePath:" + sdcardPath);
                        }
                        //手机存储大小
                        if (!isRemovable && status.equals("mounted") && StorageUtils.getTotalSize(storage.getPath()) > 0) {
                            String phonePath = storage.getPath();
                            Log.i("HHHH", "movieSavePath:" + phonePath);
                        }
                    }

                }
            }
        }

        // Without a usable SD card the save location is forced back to internal storage, which
        // changes the shared LoginUserManager setting.
        if(sdcardPath == null || "".equals(sdcardPath)){
            LoginUserManager.getInstance().moviePathType = 0;
        }
        String path = PumpkinGlobal.getInstance().movieSavePath;
        if (LoginUserManager.getInstance().moviePathType == 0) {

            path = PumpkinGlobal.getInstance().movieSavePath;
        } else {
            path = PumpkinGlobal.getInstance().movieSDSavePath;
        }
        // The free space shown is for the path that moviePathType selects after that fallback.
        long availableSize = StorageUtils.getAvailableSize(path);

        memoryText.setText(context.getResources().getString(R.string.available_memory, StorageUtils.fmtSpace(availableSize)));


        //获取到缓存列表的数量
        List tt = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
        if (tt != null && tt.size() > 0) {
            cacheCount = tt.size();
            cacheCounts.setText(cacheCount + "");
            cacheCounts.setVisibility(View.VISIBLE);
        } else {
            cacheCounts.setVisibility(View.GONE);
            cacheCount = 0;
        }
        // Each option becomes a TextView tagged with its index in data; the tag is used to pick
        // the entry and to highlight the row when tapped.
        if (data.size() > 1) {
            //显示可选择的码率数据

            for (int i = 0; i < data.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (NetworkUtil.isConnectNetwork(context)) {
                            // After the first accepted tap, further taps are ignored until the
                            // next show call. A tap refused for full storage or no network does
                            // not set the flag, so the user can try again.
                            if (!rateSelected) {//当没有操作时监听点击事件，有操作时则不监听点击事件
                                if (isStorageFull(context)) {
                                    ToastUtil.showToast(R.string.memory_not_enough, 2000);
                                    return;
                                }
                                cacheCount++;
                                cacheCounts.setText(cacheCount + "");
                                cacheCounts.setVisibility(View.VISIBLE);
                                rateSelected = true;

                                int tag = (Integer) view.getTag();

                                // Rows are added in data order, so the child index matches the
                                // tag; the tapped row gets color_f42c2c and the others
                                // color_efefef.
                                for (int i = 0; i < rateLayout.getChildCount(); i++) {
                                    if (i == tag) {
                                        ((TextView) (rateLayout.getChildAt(i))).setTextColor(context.getResources().getColor(R.color.color_f42c2c));
                                    } else {
                                        ((TextView) (rateLayout.getChildAt(i))).setTextColor(context.getResources().getColor(R.color.color_efefef));
                                    }
                                }
                                if (null != callback) {
                                    // false marks a choice made from the multi-rate list.
                                    callback.OnRateClick(data.get(tag), false);
                                }
                                //延时3秒
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 3000);
                            }
                        } else {
                            ToastUtil.cancelToast();
                            ToastUtil.showToast(R.string.text_no_network, 2000);
                        }

                    }
                });
                textView.setTextColor(context.getResources().getColor(R.color.color_efefef));
                textView.setTextSize(14);
                textView.setText(data.get(i).media_name);
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 16 dp gap goes above every row except the first.
                vp.topMargin = (i == 0) ? 0 : DipUtil.dip2px(context, 16);
                rateLayout.addView(textView, vp);
            }
        } else {
            //只有一个码率时直接下载，不弹出码率选择框
            cacheCount++;
            cacheCounts.setVisibility(View.VISIBLE);
            cacheCounts.setText(cacheCount + "");
            if (null != callback) {
                callback.OnRateClick(data.get(0), true);
            }
            sharpnessLayout.setVisibility(View.GONE);
            cacheLayout.setVisibility(View.VISIBLE);

        }
        // Closes the dialog and asks the caller to open the cache list.
        cacheMovieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.OnAffirmClick();
            }
        });
        dialog.setContentView(view);
        // Full width and bottom gravity, set after setContentView and before show.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        //延时3秒
        if (data.size() > 1) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Also clears the static reference, so a later closeDialog finds nothing to close.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, 3000);

    }

    /**
     * Callbacks to the caller; within this class the name hides android.content.DialogInterface.
     */
    public interface DialogInterface {
        /**
         * @param downloadEntity 下载实体类
         * @param isFirst        是否单码率影片
         */
        void OnRateClick(MovieDetailEntity.MovieDownloadEntity downloadEntity, boolean isFirst);

        /**
         * Called when the cache-list button is tapped, after the dialog is dismissed.
         */
        void OnAffirmClick();
    }


}
