package cn.belrafen.cinema.activity.web;

import android.content.Intent;
import android.text.TextUtils;

import cn.belrafen.cinema.activity.TestWebActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;

/**
 * The app's screen for its web pages: activity banners, the pumpkin seed rules, the casting help,
 * the pick-the-films-you-like page (CHOICE_MOVIE 1, whose submitSuccess leads to the main screen),
 * the page after a payment (PAY_COMPLETE) and the pages a push names. It is TestWebActivity (the
 * title bar that takes the page's title, the jsObj bridge, the reload after a sign-in, and the
 * back key going back through the page's history before it closes with result code 3, which the
 * screens that start it for a result take as "refresh the user") loading the page WEB_H5 names.
 * Without an address or a network it shows the retry notice.
 *
 * PAY_COMPLETE: leaving the page after a payment leads a member whose term had ended to the main
 * screen, as leaving the pay page does. fromActivity only names the starter.
 */
public class WebViewActivity extends TestWebActivity {

    private boolean payComplete;

    @Override
    public void initData() {
        // This is set before super.initData runs, so it already holds whenever the page loads or
        // the screen closes.
        payComplete = getIntent().getBooleanExtra("PAY_COMPLETE", false);
        super.initData();
    }

    @Override
    protected void loadUrl() {
        String url = getIntent().getStringExtra("WEB_H5");
        // A missing address is handled like a missing network: the retry notice shows, and nothing
        // is loaded.
        if (TextUtils.isEmpty(url) || !NetworkUtil.isNetworkValidate(this)) {
            dismissProgressDialog();
            stateView.showRetry();
            return;
        }
        showProgressDialog(this);
        stateView.showContent();
        mWebView.loadUrl(url);
    }

    @Override
    public void finish() {
        // This is checked on every close, not only on the back key. Status 3 is the member whose
        // term had ended.
        if (payComplete && PumpkinGlobal.tmpVipStatus == 3) {
            // The main screen is started before super.finish, so it opens as this screen closes.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
