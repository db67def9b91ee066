/*
 * Shows the page named by the "activity_url" intent extra in a WebView with JavaScript turned on,
 * and keeps the top title in step with the page's title. Links on the same host as that URL load
 * in place, and links to other hosts go to an external viewer through ACTION_VIEW. Page scripts
 * can read the current user id through the deviceToJs bridge. The back arrow and the back key step
 * back through the WebView history before leaving.
 */
package cn.belrafen.cinema.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

public class Activity_Activity extends PumpkinBaseActivity {
	
	private WebView webView;
	private ImageView backButton;
	private TextView titleView;

	@Override
	protected boolean isNeedProjectScreenDoingBtn() {
		return false;
	}
	

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		// This must run after setContentView, because it looks up views in that layout.
		initContentFrame();
	}
	
	private void initContentFrame() {
		titleView = (TextView)findViewById(R.id.top_title_content);
		backButton = (ImageView)findViewById(R.id.left_button);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back one page while history exists; otherwise it leaves the screen.
				if( webView.canGoBack() ) {
					webView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		
		// The back arrow's listener reads webView only when tapped, so assigning it here, after
		// the listener is set, still works.
		webView = (WebView)findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public void onProgressChanged(WebView view, int newProgress) {
		        super.onProgressChanged(view, newProgress);
		    }

		    @Override
		    public void onReceivedTitle(WebView view, String title) {
		        super.onReceivedTitle(view, title);

		        // A null title is ignored, so the header keeps its previous text.
		        if (title == null) {
		            return;
		        }
		        titleView.setText(title);
		    }

		});
		webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When loading finishes, the title is set again from the WebView's current title,
                // with the same null check.
                String title = view.getTitle();
                if (title == null) {
                    return;
                }
                titleView.setText(title);
            }

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				// Only the activity's own site opens here, with the bridge; other links open in the browser.
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("activity_url")).getHost())) {
					// For example, when activity_url is on host A and the link points to host B,
					// the hosts differ and the link opens outside this screen.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Same-host links are loaded explicitly, and returning true stops the WebView's
				// own handling of the request.
				webView.loadUrl(url);
				return true;
			}
		});
		// Page scripts reach DeviceToJs as deviceToJs, and only its @JavascriptInterface methods
		// are exposed.
		webView.addJavascriptInterface(new DeviceToJs(),"deviceToJs");
		webView.loadUrl(getIntent().getStringExtra("activity_url"));
	}

	public class DeviceToJs{
		@JavascriptInterface
		public String getUserId(){
			// The numeric id is turned into text for JavaScript with String.valueOf.
			return String.valueOf(UserInfoGlobal.getInstance().getUserId());
		}

		@JavascriptInterface
		public void showShareWindow(String title, String description, String imageUrl, String url){
		}
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		
		// A back press with history moves back one page and consumes the event.
		if( (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() ) {
			webView.goBack();
			return true;
		} else {
			//在webView 无GoBack的情况下，手机回退键作用和界面左上角的退出键作用一致
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
}
