package cn.belrafen.cinema.activity.moviedetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.welrafen.vd.PlayerTestSupport;
import cn.welrafen.vd.PumpkinMediaManager;

import static org.junit.Assert.assertTrue;

/** The steps a user takes to a film in the tests that play one: its card on the home tab, its play button. */
public final class FilmSteps {

    /**
     * No instances: the steps are static and share nothing but the AppTestSupport handed in.
     */
    private FilmSteps() {
    }

    /**
     * Taps play on the detail page on Wi-Fi, every address playing the media given, and answers
     * the player, its surface given by the system as soon as it starts a video.
     */
    public static HorizontalActivity play(final AppTestSupport app, Activity detail, ShadowMediaPlayer.MediaInfoProvider media) {
        PlayerTestSupport.setUpPlayer(app.app);
        ShadowMediaPlayer.setMediaInfoProvider(media);
        // Read before the click so that the wait below can tell this player's texture view from a
        // leftover one; waiting on non-null alone could pass before this player starts.
        final Object before = PumpkinMediaManager.textureView; // an earlier test's player may have left its own
        detail.findViewById(R.id.layout_play_video).performClick();
        HorizontalActivity player = (HorizontalActivity) next(app, detail);
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PumpkinMediaManager.textureView != null && PumpkinMediaManager.textureView != before;
            }
        }));
        // The surface is given only once the new texture view is set, so it reaches this player.
        PlayerTestSupport.surfaceAvailable();
        return player;
    }

    /** Runs the app until a screen other than shown is in front; answers it. */
    public static Activity next(final AppTestSupport app, final Activity shown) {
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.current() != shown;
            }
        }));
        // The 500 ms run lets the new screen finish starting before callers touch its views.
        app.runFor(500);
        return app.current();
    }

    /** The shown text view under root with this id and text, or null. */
    public static TextView textView(View root, int id, String text) {
        // A hidden view hides its whole subtree. The search is depth-first and answers the first
        // match in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && root.getId() == id && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
