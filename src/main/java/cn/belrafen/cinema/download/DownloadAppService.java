package cn.belrafen.cinema.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.belrafen.cinema.entity.AppInfo;
import cn.belrafen.cinema.utils.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Downloads a new version of the app (the apk AppInfo names) in the background and, if asked,
 * hands it to the system installer once it is whole.
 */
public class DownloadAppService extends IntentService {

    private static final String TAG = "DownloadAppService";
    private static final String EXTRA_APP_INFO = "APP_INFO";
    private static final String EXTRA_INSTALL = "INSTALL";
    /** The FileProvider the manifest declares, which lends the apk to the installer. */
    private static final String FILE_PROVIDER_AUTHORITY = "cn.belrafen.cinema.fileprovider";
    /** Under the files directory; res/xml/download_app_paths.xml shares it. */
    private static final String APK_DIR = "update";

    private final OkHttpClient httpClient = new OkHttpClient();

    public DownloadAppService() {
        // The name labels the IntentService's worker thread.
        super(TAG);
    }

    /** Starts downloading the version appInfo describes; install: open the installer when done. */
    public static void startDownLoadAppService(Context context, AppInfo appInfo, boolean install) {
        Intent intent = new Intent(context, DownloadAppService.class);
        intent.putExtra(EXTRA_APP_INFO, appInfo);
        intent.putExtra(EXTRA_INSTALL, install);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The system may deliver a null intent when it restarts the service.
        if (intent == null) {
            return;
        }
        AppInfo appInfo = (AppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
        if (appInfo == null || TextUtils.isEmpty(appInfo.download_url)) {
            Log.e(TAG, "no download address for the new version");
            return;
        }
        File dir = new File(getFilesDir(), APK_DIR);
        // mkdirs also returns false when the directory already exists, so its result is not
        // checked.
        dir.mkdirs();
        // The file is named by species, so the same version downloads over the same file.
        File apk = new File(dir, "pumpkin_" + appInfo.species + ".apk");
        try {
            FileFetcher.fetch(httpClient, appInfo.download_url, apk);
        } catch (IOException e) {
            Log.e(TAG, "download of " + appInfo.download_url + " failed: " + e);
            // A failed download never reaches the installer.
            return;
        }
        Log.i(TAG, "new version saved in " + apk);
        if (intent.getBooleanExtra(EXTRA_INSTALL, false)) {
            // The apk is handed over as a content Uri because newer Android refuses file Uris
            // between apps. The authority must match the provider declared in the manifest.
            Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a service, and the read grant lets
            // the installer open the content Uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
    }
}
