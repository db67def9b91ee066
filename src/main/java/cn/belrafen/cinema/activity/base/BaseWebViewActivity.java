package cn.belrafen.cinema.activity.base;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrafen.cinema.R;

/**
 * Base of the title-bar screens that show a web page in mWebView (id webView). The screen gives
 * the page's clients and its JavaScript bridge, and loads its address in loadUrl, which the retry
 * notice calls again.
 */
public abstract class BaseWebViewActivity extends BaseTitleActivity {

    protected WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        // Scripts are needed for the bridge below, and DOM storage for pages that use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // These getters are called from the base onCreate via initView, so they must not rely on
        // state a subclass sets later.
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        // The bridge is registered before the first loadUrl, so the page's scripts can reach it
        // from the start.
        mWebView.addJavascriptInterface(getJavaScriptInterface(), getJavaScriptInterfaceTag());
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    protected void retry() {
        loadUrl();
    }

    protected abstract WebViewClient getWebViewClient();

    protected abstract WebChromeClient getWebChromeClient();

    /** The object the page's scripts reach under getJavaScriptInterfaceTag(). */
    protected abstract Object getJavaScriptInterface();

    protected abstract String getJavaScriptInterfaceTag();

    /** Loads (again) the page this screen shows. */
    protected abstract void loadUrl();

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
