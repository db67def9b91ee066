package cn.belrafen.cinema;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import cn.belrafen.cinema.application.PumpkinApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app started on a phone on Wi-Fi whose own shared storage is mounted and has room
 * (Robolectric's device is on mobile data, its storage removed and of size 0): the app's start
 * then finds the place downloads go, and downloads start at once. Tests name it in
 * {@code @Config(application = PhoneOnWifiApplication.class)}.
 */
public class PhoneOnWifiApplication extends PumpkinApplication {

    /** 8 GB in blocks of the stand-in file system, 6 GB of them free. */
    private static final int BLOCKS = 2 * 1024 * 1024;
    /**
     * 3/4 of 2,097,152 is 1,572,864 blocks, used for both the free and the available count.
     */
    private static final int FREE_BLOCKS = 3 * BLOCKS / 4;

    @Override
    public void onCreate() {
        for (File dir : getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
            String path = dir.getAbsolutePath();
            // Stats go on the volume root, the part of the path before /Android/data. A path
            // without that part makes substring throw.
            ShadowStatFs.registerStats(path.substring(0, path.indexOf("/Android/data")), BLOCKS, FREE_BLOCKS, FREE_BLOCKS);
        }
        shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Runs last so the app's own start already sees mounted, roomy storage and a Wi-Fi
        // connection.
        super.onCreate();
    }
}
