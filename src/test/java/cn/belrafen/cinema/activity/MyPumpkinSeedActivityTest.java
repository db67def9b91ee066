package cn.belrafen.cinema.activity;

import android.view.View;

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
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // Starting from zero shows that the 40 below comes only from the top-up.
        assertEquals(0, LoginUserManager.getInstance().getUserInfo().getUser_seed_int());
        // Set after sign-in, so the mine tab can only show 40 if it fetches the count again.
        app.backend.setSeeds(UserInfoGlobal.getInstance().getUserId(), 40);
        main.findViewById(R.id.layout_4).performClick();
        View seeds = app.untilPage(main, New_SelfPageFragment.class).findViewById(R.id.tv_pumpkin_number);
        // Label and count run together with no space between them.
        assertTrue(app.untilText(seeds, "南瓜种子40"));
        seeds.performClick();
        MyPumpkinSeedActivity page = app.opened(MyPumpkinSeedActivity.class);
        assertTrue(app.until(AppTestSupport.shows(page, "当前南瓜种子：40")));
        page.findViewById(R.id.rl_pumpkin_seed_detail).performClick();
        PumpkinSpeedDetailActivity detail = app.opened(PumpkinSpeedDetailActivity.class);
        assertTrue(app.until(AppTestSupport.shows(detail, "Top-up | 40")));
        // opened waits until the seed page is in front again before its review entry is tapped.
        detail.finish();
        app.opened(MyPumpkinSeedActivity.class);
        page.findViewById(R.id.movie_comment).performClick();
        // The review entry leads back to a main screen, and that screen must land on the
        // recommended comment page.
        MainActivity comments = app.opened(MainActivity.class);
        assertTrue(app.untilText(app.untilPage(comments, RecommentCommentFragment.class), "Best space thriller in years."));
    }
}
