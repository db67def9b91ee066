package cn.belrafen.cinema.activity.main.fragment.find;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinavideo.sdk.VDVideoView;

import org.junit.Test;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The find tab of the main screen, signed in from the app's start. */
public class FindListFragmentTest extends SignedInAppTest {

    /**
     * The tab lists the short videos; the play button of one plays it in its row, and the play is
     * logged to the stand-in and counted on the row.
     */
    @Test
    public void aShortVideoPlaysInItsRowAndItsPlayIsLogged() {
        main.findViewById(R.id.layout_3).performClick();
        // Both rows start with 0 plays, so the count below must come from this tap.
        assertTrue(app.until(() -> AppTestSupport.text(main).contains("Leaving the harbor | 0次播放 | 观看完整影片《The Long Harbor》 | 分享 | 播放 | "
                + "The station wakes | 0次播放 | 观看完整影片《Orbit Seven》")));

        View row = firstRow();
        View play = row.findViewById(R.id.img_splendid_play);
        assertTrue(play.isShown());
        play.performClick();

        // Exactly one play is logged for one tap.
        assertTrue(app.until(() -> app.backend.kept("short_video_play").size() == 1));
        // The logged body carries only the first video's id.
        assertEquals("{\"short_video_id\":1}", app.backend.kept("short_video_play").get(0).toString());
        ViewGroup container = row.findViewById(R.id.rl_addVideo);
        // The player is added to the row's own container, 0 to 1 child, and the row's count
        // becomes 1.
        assertTrue(app.until(() -> container.getChildCount() == 1 && AppTestSupport.text(main).contains("Leaving the harbor | 1次播放")));
        VDVideoView player = (VDVideoView) container.getChildAt(0);
        assertEquals(VDVideoView.STATUS_PLAYING, player.getPlayerStatus());
        // The player got the first video's media.
        assertTrue(player.getListInfo().getCurrInfo().mPlayUrl.endsWith("/short1.wav"));
    }

    /** The first short video's row of the find tab's list. */
    private View firstRow() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindListFragment) {
                ViewGroup list = fragment.getView().findViewById(R.id.list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Rows without a play button, such as headers, are skipped.
                    if (list.getChildAt(i).findViewById(R.id.img_splendid_play) != null) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no short video is listed");
    }
}
