package cn.belrafen.cinema.activity.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.fragment.classify.ClassifyFragment;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.RecommentCommentFragment;
import cn.belrafen.cinema.activity.main.fragment.find.FindListFragment;
import cn.belrafen.cinema.activity.main.fragment.home.FragmentHomePage;
import cn.belrafen.cinema.activity.main.fragment.self.New_SelfPageFragment;

import static org.junit.Assert.assertTrue;

/** The main screen as the app's start reaches it: signed in through the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the home list lays out all its rows
public class MainActivityTest extends SignedInAppTest {

    /**
     * Used both to sign in and as text the mine tab must show.
     */
    private static final String PHONE = "13800000000";

    @Override
    protected String phone() {
        return PHONE;
    }

    /** The home tab shows the catalog's daily pick (North Face, UK, 2015), its prevues and home rows. */
    @Test
    public void startLandsOnHomeFilledFromCatalog() {
        // Right after sign-in, home is the fragment shown.
        assertTrue(shown(main) instanceof FragmentHomePage);
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = AppTestSupport.text(main);
                // The screen text joins views with " | ", so each part also checks that those
                // views are adjacent and in order.
                return text.contains("UK | 2015") && text.contains("Coming soon")
                        && text.contains("Editors' picks | 8.6 | The Long Harbor") && text.contains("Family evening");
            }
        }));
    }

    /** Each item of the bottom menu shows its tab's fragment, filled from the stand-in. */
    @Test
    public void eachTabOpensItsFragment() {
        // Home is checked last, so its tab is reached by leaving it and coming back.
        assertTab(R.id.layout_1, ClassifyFragment.class, "分类");
        assertTab(R.id.layout_2, RecommentCommentFragment.class, "Best space thriller in years.");
        assertTab(R.id.layout_3, FindListFragment.class, "Leaving the harbor");
        assertTab(R.id.layout_4, New_SelfPageFragment.class, PHONE);
        assertTab(R.id.layout_0, FragmentHomePage.class, "Editors' picks");
    }

    /**
     * A coming-soon film's reserve button on the home tab reserves it and a second tap cancels it;
     * the button shows the state the stand-in answers with, which it reads from what it keeps.
     */
    @Test
    public void homeReserveButtonReservesAndCancels() {
        // Polls, since the card shows only once the home rows are laid out.
        assertTrue(app.until(() -> orderButton("Silent Station") != null));
        orderButton("Silent Station").performClick();
        // getText is a CharSequence, hence contentEquals.
        assertTrue(app.until(() -> "已预约".contentEquals(orderButton("Silent Station").getText())));
        orderButton("Silent Station").performClick();
        // The second tap must turn the state back.
        assertTrue(app.until(() -> "预约".contentEquals(orderButton("Silent Station").getText())));
    }

    /** The reserve button on the home tab's card of the film, or null while none shows. */
    private TextView orderButton(String film) {
        View card = AppTestSupport.find(main.getWindow().getDecorView(), film);
        // Climbs from the title to the card that holds the button; card is null only when no view
        // shows the title.
        while (card != null && card.findViewById(R.id.order_button) == null) {
            card = (View) card.getParent();
        }
        return card == null ? null : (TextView) card.findViewById(R.id.order_button);
    }

    private void assertTab(int menuItem, Class<? extends Fragment> fragment, final String text) {
        main.findViewById(menuItem).performClick();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.text(main).contains(text);
            }
        }));
        // The message names the fragment expected.
        assertTrue(fragment.getSimpleName(), fragment.isInstance(shown(main)));
    }

    /** The fragment the user sees: the visible one of the tabs, or of the comment tab's pages. */
    private static Fragment shown(Activity activity) {
        for (Fragment fragment : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            // Several fragments stay attached, such as hidden tabs and the pager's neighbour
            // pages; the visible-rect test leaves out those laid out off screen.
            if (fragment.isVisible() && fragment.getView() != null && fragment.getView().isShown()
                    && fragment.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
                return fragment;
            }
        }
        // Null while no fragment is on screen.
        return null;
    }
}
