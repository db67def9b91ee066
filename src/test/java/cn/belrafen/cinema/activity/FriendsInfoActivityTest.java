package cn.belrafen.cinema.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.self.New_SelfPageFragment;
import cn.belrafen.cinema.activity.setting.SettingActivity;
import cn.belrafen.cinema.user.activity.BlackListActivity;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import static cn.belrafen.cinema.Gestures.find;
import static cn.belrafen.cinema.Gestures.popup;
import static cn.belrafen.cinema.Gestures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, reached from the comment tab: following her, her fans, one's follows and black list, and one's own reviews. */
@RunWith(RobolectricTestRunner.class)
public class FriendsInfoActivityTest extends SignedInAppTest {


    /**
     * Ann's page opens from her picture; following her turns the button to followed and puts the
     * user among her fans and in the mine tab's follows; once the user has blocked her (from
     * another device: the app offers only the unblocking), the settings' black list shows her.
     */
    @Test
    public void followedUserShowsInFansAndFollowsBlockedInBlackList() throws Exception {
        View recommended = recommendedReviews();
        find(recommended, R.id.image_comment_recomment_user_head).performClick();
        FriendsInfoActivity ann = app.untilFront(FriendsInfoActivity.class);
        assertNotNull(ann);
        final TextView follow = ann.findViewById(R.id.tv_attention);
        final View followButton = ann.findViewById(R.id.ll_attention);
        // the button takes taps once the black-list state came (the screen's own listener holds its place till then)
        assertTrue(app.until(() -> shadowOf(followButton).getOnClickListener() != ann));
        assertEquals("关注", follow.getText().toString());

        followButton.performClick();
        // The follow goes through the backend, so the label changes only later.
        assertTrue(app.until(() -> "已关注".equals(follow.getText().toString())));
        ann.findViewById(R.id.rl_fans).performClick();
        Activity fans = app.untilFront(MyFansActivity.class);
        assertTrue(app.untilText(fans.getWindow().getDecorView(), "User 0000"));
        fans.onBackPressed();
        // Identity, not type: back must return to the same screen instance, not a newly created
        // one.
        assertTrue(app.untilFront(FriendsInfoActivity.class) == ann);
        ann.onBackPressed();
        assertTrue(app.untilFront(MainActivity.class) == main);

        main.findViewById(R.id.layout_4).performClick();
        View mine = app.untilPage(main, New_SelfPageFragment.class);
        mine.findViewById(R.id.rl_attention).performClick();
        Activity follows = app.untilFront(MyFollowActivity.class);
        assertTrue(app.untilText(follows.getWindow().getDecorView(), "Ann"));
        follows.onBackPressed();
        assertTrue(app.untilFront(MainActivity.class) == main);

        // The block is posted to the backend directly. The black list below must show id 1 as Ann.
        app.post("user/add_or_del_black_user", "{\"user_id\":" + LoginUserManager.getInstance().getUserInfo().user_id
                + ",\"blacklist_user_id\":1,\"type\":\"1\"}");
        app.runFor(1000); // the mine tab takes no second tap within a second
        // find, unlike findViewById, also demands that the entry is shown.
        find(mine, R.id.tv_setting).performClick();
        SettingActivity settings = app.untilFront(SettingActivity.class);
        assertNotNull(settings);
        settings.findViewById(R.id.rl_black_name).performClick();
        Activity blackList = app.untilFront(BlackListActivity.class);
        assertTrue(app.untilText(blackList.getWindow().getDecorView(), "Ann"));
    }

    /** A follow sent while the backend is away fails: the spinner it showed goes. */
    @Test
    public void aFailedFollowClosesItsSpinner() {
        find(recommendedReviews(), R.id.image_comment_recomment_user_head).performClick();
        final FriendsInfoActivity ann = app.untilFront(FriendsInfoActivity.class);
        assertNotNull(ann);
        final View followButton = ann.findViewById(R.id.ll_attention);
        assertTrue(app.until(() -> shadowOf(followButton).getOnClickListener() != ann));

        // Stopped only after the page has loaded, so the follow is the only request that fails.
        app.backend.stop();
        followButton.performClick();
        // Taken right after the tap: the spinner must be up before the failure comes back, and
        // must then close on its own.
        final Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertTrue(app.until(() -> !spinner.isShowing()));
    }

    /**
     * The user's own reviews, from the mine tab: the last one, deleted from its menu, goes; the
     * list keeps the other when the user comes back to it from another screen.
     */
    @Test
    public void ownReviewDeletedFromItsMenuGoesAndTheOtherStays() throws Exception {
        int userId = LoginUserManager.getInstance().getUserInfo().user_id;
        app.post("criticism/add_or_del_content", "{\"user_id\":" + userId + ",\"movie_id\":101,\"comment_content\":\"First thoughts.\"}");
        app.runFor(20); // a later time for the second
        app.post("criticism/add_or_del_content", "{\"user_id\":" + userId + ",\"movie_id\":102,\"comment_content\":\"Second thoughts.\"}");
        main.findViewById(R.id.layout_4).performClick();
        View mine = app.untilPage(main, New_SelfPageFragment.class);
        find(mine, R.id.rl_comment_text).performClick();
        final MyMovieCommentsActivity reviews = app.untilFront(MyMovieCommentsActivity.class);
        assertNotNull(reviews);
        assertTrue(app.untilText(reviews.getWindow().getDecorView(), "First thoughts."));
        assertTrue(app.untilText(reviews.getWindow().getDecorView(), "Second thoughts."));

        // row() climbs to the whole list row, where this review's own more button sits.
        View last = row(AppTestSupport.find(reviews.getWindow().getDecorView(), "First thoughts."));
        last.findViewById(R.id.image_comment_recomment_more).performClick();
        popup().findViewById(R.id.txt_comment_menu_confirm).performClick();
        assertTrue(app.until(() -> !AppTestSupport.text(reviews).contains("First thoughts.")));

        // Covering and then uncovering the reviews screen makes it resume. The same instance must
        // come back.
        app.start(new Intent(app.app, SettingActivity.class));
        app.current().onBackPressed();
        assertTrue(app.untilFront(MyMovieCommentsActivity.class) == reviews);
        // No wait can prove that something stays. The list gets half a second to reload, then must
        // still hold the other review.
        app.runFor(500);
        assertTrue(AppTestSupport.text(reviews).contains("Second thoughts."));
    }
}
