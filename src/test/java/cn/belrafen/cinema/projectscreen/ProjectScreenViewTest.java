package cn.belrafen.cinema.projectscreen;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.PhoneOnWifiApplication;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.view.popup_window.ProjectScreenActionPopupWindow;
import cn.welrafen.vd.PlayerTestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Casting the movie playing on the play page to a receiver on the same Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", application = PhoneOnWifiApplication.class)
public class ProjectScreenViewTest {

    private static final LelinkServiceInfo TV = new LelinkServiceInfo("tv-1", "Living Room TV", "192.0.2.10");

    private AppTestSupport app;

    @After
    public void tearDown() {
        // Removes the TV so the next test starts with no receiver on.
        LelinkSourceSDK.getInstance().removeReceiver(TV);
        app.stop();
    }

    /**
     * The cast panel finds no receiver while none is on; once the TV is on, a new search finds
     * it; picking it connects and plays the movie there, the cast view showing each state of the
     * TV (playing, paused, playing); stopping the cast leaves the TV and the cast view.
     */
    @Test
    public void theCastPanelFindsTheTvConnectsPlaysPausesAndStops() throws Exception {
        final HorizontalActivity play = playTheLongHarbor();

        play.findViewById(R.id.project_screen).performClick();
        final ProjectScreenActionPopupWindow panel = play.getProjectScreenActionPopupWindow();
        final String none = play.getString(R.string.please_check_device_wifi_is_same);
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.find(panel.getContentView(), none) != null;
            }
        }));

        // Turned on after the first search; only a new search, by the refresh button, finds it.
        LelinkSourceSDK.getInstance().addReceiver(TV);
        View wifiPage = AppTestSupport.find(panel.getContentView(), none);
        // Climbs from the hint's view up to the page that holds the refresh button.
        while (wifiPage.findViewById(R.id.layout_refresh) == null) {
            wifiPage = (View) wifiPage.getParent();
        }
        wifiPage.findViewById(R.id.layout_refresh).performClick();
        castToTheTv(play, panel);

        // The play button pauses the TV, and a second tap plays it again.
        play.findViewById(R.id.img_play).performClick();
        assertTrue(app.until(AppTestSupport.shows(play, "Living Room TV | 投屏成功，已暂停")));
        play.findViewById(R.id.img_play).performClick();
        assertTrue(app.until(AppTestSupport.shows(play, "Living Room TV | 投屏成功，正在播放")));

        // tv_right stops the cast.
        play.findViewById(R.id.tv_right).performClick();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LelinkSourceSDK.getInstance().getConnectInfos().isEmpty();
            }
        }));
        // 500 ms for the cast view to go after the connection is dropped.
        app.runFor(500);
        assertFalse(AppTestSupport.text(play), AppTestSupport.text(play).contains("Living Room TV"));
    }

    /**
     * While the TV plays the cast movie it tells how long the movie is and how far it plays: the
     * cast view's bar spans the ten minutes, and a tap at its middle makes the TV play from 05:00.
     */
    @Test
    public void aTapAtTheMiddleOfTheCastBarPlaysTheTvFromThere() throws Exception {
        // On before the panel opens, so the first search already finds it.
        LelinkSourceSDK.getInstance().addReceiver(TV);
        final HorizontalActivity play = playTheLongHarbor();
        play.findViewById(R.id.project_screen).performClick();
        castToTheTv(play, play.getProjectScreenActionPopupWindow());

        final SeekBar bar = play.findViewById(R.id.seekbar);
        final TextView time = play.findViewById(R.id.tv_play_time);
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 600 is ten minutes in seconds, the length the TV reports.
                return bar.getMax() == 600 && time.getText().toString().matches("00:0\\d/10:00");
            }
        }));
        long now = SystemClock.uptimeMillis();
        // The full width's middle, padding not taken off, still falls in 05:00 to 05:09.
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(time.getText().toString(), app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return time.getText().toString().matches("05:0\\d/10:00");
            }
        }));
    }

    /** The phone's back key, with the cast panel open, closes the panel; the play page stays. */
    @Test
    public void theBackKeyClosesTheCastPanelAndNotThePlayPage() throws Exception {
        HorizontalActivity play = playTheLongHarbor();
        play.findViewById(R.id.project_screen).performClick();
        app.runFor(500);
        ProjectScreenActionPopupWindow panel = play.getProjectScreenActionPopupWindow();
        assertTrue(panel.isShowing());

        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.runFor(500);
        assertFalse(panel.isShowing());
        assertSame(play, app.current());
    }

    /**
     * Signs in from the app's start as a paid user and plays The Long Harbor from its detail
     * page; answers the play page once the movie plays.
     */
    private HorizontalActivity playTheLongHarbor() throws Exception {
        app = AppTestSupport.start();
        app.launch();
        MainActivity main = (MainActivity) app.signIn("13800000000");
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        Activity detail = app.openFromHome(main, "The Long Harbor");

        // Granted before the play tap, so no permission prompt stops the play.
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the user allows it when asked
        // Every media source the player opens gets the ten-minute film.
        ShadowMediaPlayer.setMediaInfoProvider(source -> PlayerTestSupport.tenMinuteVideo());
        detail.findViewById(R.id.layout_play_video).performClick();
        final HorizontalActivity play = app.opened(HorizontalActivity.class);
        // 500 ms lets the play page set up before its surface becomes available, which the player
        // waits for to start.
        app.runFor(500);
        PlayerTestSupport.surfaceAvailable();
        assertTrue(app.until(AppTestSupport.shows(play, "The Long Harbor | 00:0")));
        return play;
    }

    /** Picks the TV once the cast panel lists it; the cast view shows the TV playing the movie. */
    private void castToTheTv(HorizontalActivity play, final ProjectScreenActionPopupWindow panel) {
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.find(panel.getContentView(), TV.getName()) != null;
            }
        }));
        ((View) AppTestSupport.find(panel.getContentView(), TV.getName()).getParent()).performClick();
        assertTrue(app.until(AppTestSupport.shows(play, "The Long Harbor | Living Room TV | 投屏成功，正在播放")));
        // The SDK's connection list must then hold the TV.
        assertTrue(LelinkSourceSDK.getInstance().getConnectInfos().contains(TV));
    }
}
