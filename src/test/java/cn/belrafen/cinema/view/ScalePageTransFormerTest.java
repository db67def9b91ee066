/*
 * Checks the page transformer on a 400 px square page at four positions. The page shrinks and
 * rises as its position moves away from the centre, the same on either side.
 */
package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScalePageTransFormerTest {

    @Test
    public void pagesShrinkAndLiftAsTheyLeaveTheCentre() {
        ScalePageTransFormer transformer = new ScalePageTransFormer();
        View page = new View(RuntimeEnvironment.getApplication());
        // The page is laid out at 400 by 400, so it has a size to work from; a new view has none.
        page.layout(0, 0, 400, 400);

        transformer.transformPage(page, 0f);
        assertEquals(0.90f, page.getScaleX(), 1e-4);
        assertEquals(-20f, page.getTranslationY(), 1e-4);

        transformer.transformPage(page, -1f / 6);
        assertEquals(0.725f, page.getScaleY(), 1e-4);
        assertEquals(-55f, page.getTranslationY(), 1e-4);

        // At 0.5 the page is also moved 18 px sideways, besides being scaled and lifted.
        transformer.transformPage(page, 0.5f);
        assertEquals(0.55f, page.getScaleX(), 1e-4);
        assertEquals(-90f, page.getTranslationY(), 1e-4);
        assertEquals(18f, page.getTranslationX(), 1e-4);

        // -0.5 gives the same 0.55 as 0.5, so the scale depends on the distance from the centre,
        // not on its side.
        transformer.transformPage(page, -0.5f);
        assertEquals(0.55f, page.getScaleX(), 1e-4);
    }
}
