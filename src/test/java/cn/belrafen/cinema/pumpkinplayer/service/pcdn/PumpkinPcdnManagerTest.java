package cn.belrafen.cinema.pumpkinplayer.service.pcdn;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.moviedetail.FilmSteps;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.welrafen.vd.PlayerTestSupport;
import cn.welrafen.vd.PumpkinMediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The accelerators the backend's config turns on, as a paid user's film plays. */
public class PumpkinPcdnManagerTest extends SignedInAppTest {

    /**
     * The config turns the PCDN on: the player opens The Long Harbor at the address the PCDN gives
     * for it, not the CDN's, and what it reads there is the film's media.
     */
    @Test
    public void aPaidUsersFilmPlaysThroughThePcdn() throws Exception {
        // The user is set as paid before the film opens, since the PCDN path is checked here only
        // for a paid user's film.
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        HorizontalActivity player = FilmSteps.play(app, app.openFromHome(main, "The Long Harbor"),
                dataSource -> PlayerTestSupport.tenMinuteVideo());
        // The title must show a time under ten seconds ("00:0") before the URL is read, so
        // playback has already begun.
        assertTrue(app.until(AppTestSupport.shows(player, "The Long Harbor | 00:0")));
        assertTrue(String.valueOf(PumpkinMediaManager.instance().getCurrentUrl()).contains("/media/101_"));

        String opened = PumpkinMediaManager.instance().pumpkinMediaInterface.getDataSource();
        // The opened address is the failure message, so a failing run shows where the player
        // actually went.
        assertFalse(opened, opened.startsWith(app.backend.baseUrl()));
        try (InputStream media = new URL(opened).openStream()) {
            // Only the first four bytes are compared. Arrays.copyOf pads a shorter read with
            // zeros, so a stream under four bytes fails the check rather than throwing.
            assertEquals("RIFF", new String(Arrays.copyOf(media.readAllBytes(), 4), StandardCharsets.US_ASCII));
        }
    }
}
