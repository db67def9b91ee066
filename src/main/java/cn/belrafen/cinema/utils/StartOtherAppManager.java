/*
 * Opens custom-scheme links in another app through an ACTION_VIEW intent. startOtherApp rejects
 * empty strings and http, https or ftp links by calling isSchemeProtocol. It then builds the
 * intent from the parsed URI, asks canResolveIntent whether to launch, and starts the activity. A
 * launch that throws is printed, passed to the error collector and shown as a toast, and the call
 * returns false.
 */
package cn.belrafen.cinema.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.belrafen.cinema.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;

import java.util.List;

public class StartOtherAppManager {
    private static String logTag = "StartOtherAppManager";

    public static final String PROTOCOL_HTTP = "http://";
    public static final String PROTOCOL_HTTPS = "https://";
    public static final String PROTOCOL_OTHER = "other://";
    public static final String PROTOCOL_FTP = "ftp://";


    public static boolean isSchemeProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (url.startsWith(PROTOCOL_HTTP) || url.startsWith(PROTOCOL_HTTPS) || url.startsWith(PROTOCOL_FTP)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean startOtherApp(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        //判断是否scheme协议
        boolean isProtocol = isSchemeProtocol(data);
        if (!isProtocol) {
            Log.i(logTag, "startOtherApp url is http or https or ftp!!!!");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        //检测是否安装
        boolean isInstall = canResolveIntent(context, intent);
        if (isInstall) {
            try {
                // startActivity can throw, for example ActivityNotFoundException when no app
                // handles the URI; the catch turns that into a toast and a false result.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ExceptionErrorCollectManager.getInstance().collectError(e);
                ToastUtil.showToast(context.getString(R.string.app_check_failed), 2000);
                return false;
            }
        } else {
            ToastUtil.showToast(context.getString(R.string.app_check_failed), 2000);
            Log.i(logTag, "startOtherApp isInstall is false");
            return false;
        }
    }


    /**
     * 查询是否有应用能处理该intent，查询不到时只打印日志，仍返回true
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // MATCH_DEFAULT_ONLY limits the query to activities that accept the DEFAULT category,
            // which an implicit startActivity requires.
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                return true;
            }
            Log.i(logTag, "isInstall list isNull!");
        } else {
            Log.i(logTag, "isInstall ps isNull");
        }
        return true;
    }
}
