/*
 * Puts PrivacyViewPagerAdapter inside a real ViewPager on a bare activity, then checks that both
 * given views are added to the pager. It also checks that page titles are the terms and the
 * privacy guide, with an empty title past the last page.
 */
package cn.belrafen.cinema.activity.login.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrivacyViewPagerAdapterTest {

    @Test
    public void showsTheTermsAndThePrivacyGuideAsTitledPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View terms = new TextView(activity);
        View privacy = new TextView(activity);
        PrivacyViewPagerAdapter adapter = new PrivacyViewPagerAdapter(activity, Arrays.asList(terms, privacy));
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Idles the main looper so that the pager lays out and adds its pages before the parents
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(pager, terms.getParent());
        assertSame(pager, privacy.getParent());
        assertEquals("服务条款", adapter.getPageTitle(0));
        assertEquals("隐私保护指引", adapter.getPageTitle(1));
        // Index 2 is past the two pages and yields an empty title rather than an error.
        assertEquals("", adapter.getPageTitle(2));
    }
}
