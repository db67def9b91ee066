package cn.belrafen.cinema.router.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.alipush.AliExtBean;
import cn.belrafen.cinema.notice.activity.MessageActivity;
import cn.belrafen.cinema.router.callback.ParseErrorCallback;
import cn.belrafen.cinema.utils.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The app's router: opens the page a message names. A message is a web address (http or https),
 * opened in the app's web screen, or the app's jump form {"t": type, "v": value} that pushes also
 * use: t 1 or 2 a movie (v its id), 3 the message list, 41 or 42 a web page (v its address), 5 a
 * subject (v its category id).
 */
public class PumpkinHandleServiceManager {

    private static final String TAG = "PumpkinHandleServiceManager";
    /** The FROM_PAGE_CODE of the pages the router opens. */
    private static final String FROM_PAGE_CODE = "ROUTER";

    public void jumpPage(Activity activity, String message) {
        jumpPage(activity, message, null);
    }

    /** Opens the page message names; callback, if any, hears when it names none. */
    public void jumpPage(Activity activity, String message, ParseErrorCallback callback) {
        // parse gives null for any message it cannot map to a page, so no half-built intent gets
        // started.
        Intent intent = parse(activity, message);
        if (intent == null) {
            Log.e(TAG, "no page in " + message);
            if (callback != null) {
                callback.onErrorCallback();
            }
            return;
        }
        activity.startActivity(intent);
    }

    private Intent parse(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // Only http and https count as web addresses. Anything else, the jump form included, goes
        // on to Gson.
        String scheme = Uri.parse(message).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return webPage(context, message);
        }
        AliExtBean jump;
        try {
            // Malformed JSON makes Gson throw JsonParseException or a subclass of it. That is
            // taken as "no page".
            jump = new Gson().fromJson(message, AliExtBean.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (jump == null || jump.getT() == null) {
            return null;
        }
        // t is matched as text, so "01" or " 1" name no page.
        switch (jump.getT()) {
            case "1":
            case "2":
                int movieId;
                try {
                    // A missing v or a non-numeric one such as "12a" also throws
                    // NumberFormatException here, so it gives no page.
                    movieId = Integer.parseInt(jump.getV());
                } catch (NumberFormatException e) {
                    return null;
                }
                return new Intent(context, MovieDetailAndCommentActivity.class)
                        .putExtra("MOVIE_ID", movieId)
                        .putExtra("MOVIE_TYPE", "")
                        .putExtra("FROM_PAGE_CODE", FROM_PAGE_CODE);
            case "3":
                // Type 3 ignores v.
                return new Intent(context, MessageActivity.class);
            case "41":
            case "42":
                // v is opened as given, with no check of its scheme.
                return TextUtils.isEmpty(jump.getV()) ? null : webPage(context, jump.getV());
            case "5":
                if (TextUtils.isEmpty(jump.getV())) {
                    return null;
                }
                return new Intent(context, MovieClassifyActivity.class)
                        .putExtra("CATEGORY_ID", jump.getV())
                        .putExtra("CATEGORY_NAME", "")
                        .putExtra("FROM_PAGE_CODE", FROM_PAGE_CODE);
            // An unknown type returns null, so the caller's ParseErrorCallback fires.
            default:
                return null;
        }
    }

    private Intent webPage(Context context, String url) {
        return new Intent(context, WebViewActivity.class)
                .putExtra("WEB_H5", url)
                .putExtra("CHOICE_MOVIE", 0);
    }
}
