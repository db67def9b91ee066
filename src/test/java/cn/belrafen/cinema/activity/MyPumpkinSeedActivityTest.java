package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.RecommentCommentFragment;
import cn.belrafen.cinema.activity.main.fragment.self.New_SelfPageFragment;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seeds of the mine tab, after the app's start: the app's own seed page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that lists lay out all their rows
public class MyPumpkinSeedActivityTest extends SignedInAppTest {

    /**
     * A new user holds no seeds until the test tops some up; the mine tab shows them and opens the
     * seed page, whose 明细 lists the top-up and whose 写影评 opens the comment tab.
     */
    @Test
    public void theMineTabsSeedsOpenTheSeedPageWhoseReviewOpensTheCommentTab() {
        assertEquals(0, LoginUserManager.getInstance().getUserInfo().getUser_seed_int());
        app.backend.setSeeds(UserInfoGlobal.getInstance().getUserId(), 40);
        main.findViewById(R.id.layout_4).performClick();
        View seeds = app.untilPage(main, New_SelfPageFragment.class).findViewById(R.id.tv_pumpkin_number);
        assertTrue(app.untilText(seeds, "南瓜种子40"));
        seeds.performClick();
        MyPumpkinSeedActivity page = app.opened(MyPumpkinSeedActivity.class);
        assertTrue(app.until(AppTestSupport.shows(page, "当前南瓜种子：40")));
        page.findViewById(R.id.rl_pumpkin_seed_detail).performClick();
        PumpkinSpeedDetailActivity detail = app.opened(PumpkinSpeedDetailActivity.class);
        assertTrue(app.until(AppTestSupport.shows(detail, "Top-up | 40")));
        detail.finish();
        app.opened(MyPumpkinSeedActivity.class);
        page.findViewById(R.id.movie_comment).performClick();
        MainActivity comments = app.opened(MainActivity.class);
        assertTrue(app.untilText(app.untilPage(comments, RecommentCommentFragment.class), "Best space thriller in years."));
    }

    /** The seed rules page opens the links of its own site itself and hands others to the browser. */
    @Test
    public void theSeedRulesPageHandsLinksToOtherSitesToTheBrowser() {
        main.findViewById(R.id.layout_4).performClick();
        app.untilPage(main, New_SelfPageFragment.class).findViewById(R.id.tv_pumpkin_number).performClick();
        app.opened(MyPumpkinSeedActivity.class).findViewById(R.id.txt_right).performClick();
        WebViewActivity rules = app.opened(WebViewActivity.class);
        WebView page = rules.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        String rulesUrl = rules.getIntent().getStringExtra("WEB_H5");

        assertFalse(client.shouldOverrideUrlLoading(page, Uri.parse(rulesUrl).buildUpon().path("pages/seed_faq").toString()));
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/offer"));
        Intent browser = shadowOf(rules).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/offer", browser.getDataString());
    }
}
