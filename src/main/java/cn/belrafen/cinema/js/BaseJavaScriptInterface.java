package cn.belrafen.cinema.js;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The base of the objects a web screen hands to its page's JavaScript: it keeps the screen and
 * the web view the page's calls act on.
 */
public class BaseJavaScriptInterface {

    /**
     * Kept for the page's calls, which WebView makes on a thread other than the UI thread.
     */
    protected final Activity activity;
    protected final WebView webView;

    public BaseJavaScriptInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
