package cn.belrafen.cinema.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.utils.Log;

import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;

/**
 * About the app: its name and version, and below them the contact page whose address the config
 * answer stored (CONTACT_US_URL), which is left out when there is none. The settings, the pay
 * page and the pay records open it; FROM_PAGE_CODE names the page it was opened from.
 */
public class AboutActivity extends BaseTitleActivity {

    private static final String TAG = "AboutActivity";

    private WebView contactView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.about_title));
        TextView versionText = findViewById(R.id.tv_about_version);
        versionText.setText(getString(R.string.about_version, AppUtil.getVersion(this)));
        contactView = findViewById(R.id.web_about_contact);
        // With a WebViewClient set, links load inside this view instead of leaving the app.
        contactView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // The extra may be absent; it is only logged.
        Log.d(TAG, "from page " + getIntent().getStringExtra("FROM_PAGE_CODE"));
        // Read each time the screen opens. Null and empty both hide the view.
        String contactUrl = SPUtils.getInstance().getString("CONTACT_US_URL");
        if (TextUtils.isEmpty(contactUrl)) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.loadUrl(contactUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity goes; nothing may touch contactView afterwards.
        contactView.destroy();
        super.onDestroy();
    }
}
