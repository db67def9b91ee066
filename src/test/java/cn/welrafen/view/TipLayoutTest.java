/*
 * Checks that a TipLayout shows the text given to setTip and goes to GONE when either the close
 * button or the message itself is tapped.
 */
package cn.welrafen.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.jzvd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipLayoutTest {

    @Test
    public void theTipShowsItsMessageAndATapOnCloseHidesIt() {
        TipLayout tip = new TipLayout(RuntimeEnvironment.getApplication());
        tip.setTip("Switched to 720P");
        tip.show();

        assertEquals("Switched to 720P", ((TextView) tip.findViewById(R.id.tipMessage)).getText().toString());
        tip.findViewById(R.id.btnCloseTip).performClick();
        assertEquals(View.GONE, tip.getVisibility());

        // It is shown again so the tap on the message starts from a visible tip.
        tip.show();
        tip.findViewById(R.id.tipMessage).performClick();
        assertEquals(View.GONE, tip.getVisibility());
    }
}
