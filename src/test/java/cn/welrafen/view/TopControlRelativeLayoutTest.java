/*
 * Checks that TopControlRelativeLayout's hide and show finish within 500 ms of looper time. Once
 * they finish, the bar is GONE or VISIBLE and no animation is left attached to the view.
 */
package cn.welrafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopControlRelativeLayoutTest {

    @Test
    public void theBarSlidesOutOfViewAndBackIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopControlRelativeLayout bar = new TopControlRelativeLayout(activity);
        activity.setContentView(bar);
        // Running the work queued on the main looper first means hide starts from an attached bar.
        shadowOf(Looper.getMainLooper()).idle();

        bar.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(bar.getAnimation());

        bar.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNull(bar.getAnimation());
    }
}
