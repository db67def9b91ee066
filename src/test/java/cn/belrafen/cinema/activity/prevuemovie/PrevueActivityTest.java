package cn.belrafen.cinema.activity.prevuemovie;

import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;


import static org.junit.Assert.assertTrue;

/** A coming film's prevue, opened from the home tab's coming-soon row after the app's start. */
public class PrevueActivityTest extends SignedInAppTest {

    /** Silent Station's release day: the catalog gives it as 30 days after the stand-in's start. */
    private static final String RELEASE = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));

    /** The prevue reserves its film; the stand-in keeps it, so the prevue opened again shows it reserved. */
    @Test
    public void reservingAComingFilmIsKept() {
        // The poster is looked up again after the wait rather than held from inside it.
        assertTrue(app.until(() -> poster("Silent Station") != null));
        View poster = poster("Silent Station");
        poster.performClick();
        assertTrue(app.until(() -> app.current() instanceof PrevueActivity
                && AppTestSupport.text(app.current()).contains("Silent Station | On " + RELEASE + " | 预约")));

        final PrevueActivity prevue = (PrevueActivity) app.current();
        // Reserving turns the button's text to reserved on the same screen.
        prevue.findViewById(R.id.tv_prevue_reserve).performClick();
        assertTrue(app.until(() -> AppTestSupport.text(prevue).contains("Silent Station | On " + RELEASE + " | 已预约")));

        // The test returns to main before the second tap, so the tap lands on the home page.
        prevue.finish();
        assertTrue(app.until(() -> app.current() == main));
        app.runFor(1000); // the home page takes a tap only a second after the last one
        poster("Silent Station").performClick();
        // The screen must be a new prevue, so its reserved state comes from what was kept and not
        // from the old screen.
        assertTrue(app.until(() -> app.current() instanceof PrevueActivity && app.current() != prevue
                && AppTestSupport.text(app.current()).contains("Silent Station | On " + RELEASE + " | 已预约")));
    }

    /**
     * Looks only in main's window.
     */
    private View poster(String film) {
        return AppTestSupport.poster(main.getWindow().getDecorView(), film);
    }
}
