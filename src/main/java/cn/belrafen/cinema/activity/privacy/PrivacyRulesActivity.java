package cn.belrafen.cinema.activity.privacy;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.activity.login.adapter.PrivacyViewPagerAdapter;

import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy rules of the settings: two pages under tabs, the terms of service and the privacy
 * guide, in PrivacyViewPagerAdapter's order. Each page is the web page whose address the config
 * answer stored (TERM_OF_SERVICE_URL, PRIVACY_URL); a page without an address stays empty.
 */
public class PrivacyRulesActivity extends BaseTitleActivity {

    /**
     * Every page made here is kept so that onDestroy can destroy it.
     */
    private final List<WebView> pages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_rules;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.privacy_rules_title));
        List<View> views = new ArrayList<>();
        // The order must match the tab titles in PrivacyViewPagerAdapter: terms first, then
        // privacy.
        views.add(createPage(SPUtils.getInstance().getString("TERM_OF_SERVICE_URL")));
        views.add(createPage(SPUtils.getInstance().getString("PRIVACY_URL")));
        ViewPager viewPager = findViewById(R.id.vp_privacy);
        viewPager.setAdapter(new PrivacyViewPagerAdapter(this, views));
        SlidingTabLayout tabLayout = findViewById(R.id.tab_privacy);
        // This comes after setAdapter, since the tab layout takes its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    /** A page showing the given address; links open in the same page. */
    private WebView createPage(String url) {
        WebView webView = new WebView(this);
        // Without a client, a tapped link would be handed outside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.white_color));
        // A null or empty address loads nothing, leaving a white page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        pages.add(webView);
        return webView;
    }

    @Override
    protected void onDestroy() {
        // Each page is destroyed before the base teardown, and every one made, not only the one
        // shown.
        for (WebView page : pages) {
            page.destroy();
        }
        super.onDestroy();
    }
}
