package com.belrafen.vcinemalibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.belrafen.vcinemalibrary.entity.StorageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The device's storage volumes (internal storage, SD cards, USB drives) and their space.
 */
public class StorageUtils {

    /**
     * Each volume the app may keep files on: the root of its app-specific directory (the part
     * before "/Android/data"), whether it is removable, and its state.
     */
    public static ArrayList<StorageBean> getStorageData(Context context) {
        ArrayList<StorageBean> list = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int appData = path.indexOf("/Android/data");
            if (appData > 0) {
                path = path.substring(0, appData);
            }
            // A volume Android does not know has the state MEDIA_UNKNOWN, never none.
            String state = Environment.getExternalStorageState(dir);
            list.add(new StorageBean(path, Environment.isExternalStorageRemovable(dir), state == null ? Environment.MEDIA_UNKNOWN : state));
        }
        return list;
    }

    /** The size of the volume holding path, in bytes; 0 when it cannot be read. */
    public static long getTotalSize(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The free bytes the app may use on the volume holding path; 0 when it cannot be read. */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A byte count for people: "512B", "3.4KB", "1.2MB", "15.6GB". */
    public static String fmtSpace(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
