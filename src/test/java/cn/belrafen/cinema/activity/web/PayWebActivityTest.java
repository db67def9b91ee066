package cn.belrafen.cinema.activity.web;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.FilmSteps;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The membership pay page the mine tab opens, after the app's start: WeChat pay, which its stand-in answers cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The page's WeChat pay comes back cancelled: the app says so and the user stays unpaid. */
    @Test
    public void aCancelledWeChatPayLeavesTheUserUnpaid() {
        // A package under WeChat's name, so the app finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.app.getPackageManager()).installPackage(weChat);
        app.launch();
        Activity main = app.signIn("13800000000");
        // layout_4 is the mine tab; 500 ms lets its page show.
        main.findViewById(R.id.layout_4).performClick();
        app.runFor(500);
        main.findViewById(R.id.vip_login).performClick();
        final PayWebActivity pay = (PayWebActivity) FilmSteps.next(app, main);
        // the page's address, with the user's id after it
        String address = shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(address, address.startsWith(app.backend.baseUrl() + "pages/pay/" + UserInfoGlobal.getInstance().getUserId() + "/"));

        // the pay page's WeChat button, as its script calls the app
        PayWebActivity.JsInterface page = (PayWebActivity.JsInterface) shadowOf((WebView) pay.findViewById(R.id.webView)).getJavascriptInterface("jsObj");
        // Called with an order id, an amount and a nonce, as the page's script would pass them.
        page.wxpay("order-1", "3000", "nonce-1");
        // The pay result comes back as a second PayWebActivity in front of the first.
        assertTrue(app.until(() -> app.current() instanceof PayWebActivity && app.current() != pay));
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        // 1000 ms for any state refresh to land; 1, the unpaid state, must hold in both globals.
        app.runFor(1000);
        assertEquals(1, PumpkinGlobal.getInstance().vipStatus);
        assertEquals(1, LoginUserManager.getInstance().getUserInfo().user_vip_state);
    }
}
