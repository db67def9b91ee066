package cn.belrafen.cinema.activity.renew;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.renew.view.GetPumpkinSeedTypeDialog;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.welrafen.vd.PlayerTestSupport;
import cn.welrafen.vd.PumpkinMediaManager;

import static org.junit.Assert.assertTrue;

/**
 * The renew screen as the app reaches it: a member whose membership ended plays a film that
 * costs pumpkin seeds, which plays its trailer; its seed tip offers the ways to get seeds, and
 * picking a film opens the renew screen.
 */
public class Renew461ActivityTest extends SignedInAppTest {

    /** Silent Station's release day: the catalog gives it as 30 days after the stand-in's start. */
    private static final String RELEASE = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));

    /** Dee, of the stand-in's users, has no seeds. */
    private static final int DEE = 4;

    /**
     * The same user as DEE: the phone and the index both end in 4.
     */
    @Override
    protected String phone() {
        return "13800000004";
    }

    /** Dee's membership has ended; the player has Wi-Fi, and its trailer buffers once as it starts. */
    @Override
    protected void beforeLaunch() {
        // Paid, then not paid, so the membership is one that has ended.
        app.backend.setPaid(DEE, true);
        app.backend.setPaid(DEE, false);
        PlayerTestSupport.setUpPlayer(app.app);
        // Cleared so that the wait below on a non-null texture view can only pass for this test's
        // player.
        PumpkinMediaManager.textureView = null; // an earlier test's player may have left its own
        // Every address plays the same ten-minute trailer.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo trailer = PlayerTestSupport.tenMinuteVideo();
            // A buffering-end info 2 ms in, the one buffering as the trailer starts.
            trailer.scheduleInfoAtOffset(2, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            return trailer;
        });
    }

    /** The renew screen lists the short videos' films, the coming films and the seed films. */
    @Test
    public void pickingAFilmForSeedsOpensTheRenewScreen() {
        assertTrue(app.until(() -> AppTestSupport.poster(main.getWindow().getDecorView(), "Orbit Seven") != null));
        AppTestSupport.poster(main.getWindow().getDecorView(), "Orbit Seven").performClick();
        // The "30 seeds" mark is what makes play give the trailer to a member whose membership
        // ended.
        assertTrue(app.until(() -> app.current() instanceof MovieDetailAndCommentActivity
                && AppTestSupport.text(app.current()).contains("30 seeds | 8.2")));
        app.current().findViewById(R.id.layout_play_video).performClick();
        assertTrue(app.until(() -> app.current() instanceof HorizontalActivity && PumpkinMediaManager.textureView != null));
        // The surface is given only once the player's texture view exists.
        PlayerTestSupport.surfaceAvailable();
        // the trailer plays with the tip that the film is watched for seeds
        assertTrue(app.until(() -> AppTestSupport.text(app.current()).endsWith("Orbit Seven | 00:00 | 10:00 | 播放 | 用南瓜籽看完整版，立即点播")));

        app.current().findViewById(R.id.tv_tip_small_video).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        assertTrue(ways instanceof GetPumpkinSeedTypeDialog && ways.isShowing());
        ViewGroup cards = ways.findViewById(R.id.ll_seed_types);
        View card = AppTestSupport.find(cards, "Pick a film");
        // find answers the text itself. The walk climbs to the card that is a direct child of
        // ll_seed_types, and that card is what gets tapped.
        while (card.getParent() != cards) {
            card = (View) card.getParent();
        }
        card.performClick();

        // "我的南瓜籽：0" follows from Dee having no seeds.
        assertTrue(app.until(() -> app.current() instanceof Renew461Activity && AppTestSupport.text(app.current()).contains(
                "续费会员 | 立即续费 | 我的南瓜籽：0 | 精彩短片 | 即将上线 | 南瓜籽点播 | 播放 | 播放 | The Long Harbor | 12+ | Drama")));
        assertTrue(app.until(() -> {
            String shown = AppTestSupport.text(app.current());
            // RELEASE comes from the device clock at class load, so it must fall on the same day
            // as the one the catalog gives.
            return shown.contains("Silent Station | 16+ | Thriller | China | 2027 | On " + RELEASE)
                    && shown.contains("Class of Spring | 40 seeds | All | Romance/Comedy | Japan | 2024");
        }));
    }
}
