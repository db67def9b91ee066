package cn.belrafen.cinema.pumpkinplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.pumpkinplayer.entity.CopyrightTipMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyrightTipLayoutTest {

    @Test
    public void theTipShowsWhatTheSeedsAllowAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CopyrightTipLayout tip = new CopyrightTipLayout(activity);
        activity.setContentView(tip);
        // The tip is hidden before any message, so the test starts from isShowing being false.
        tip.hide();
        assertFalse(tip.isShowing());
        TextView left = tip.findViewById(R.id.tip_message_sub_left);
        TextView right = tip.findViewById(R.id.tip_message_sub_right);
        Button button = (Button) tip.getGoOnPlayView();

        // 30 seeds against a need of 20 is enough, so the right line shows the cost and the button
        // offers to play at once.
        CopyrightTipMessage enough = new CopyrightTipMessage();
        enough.setPumpkinCount(30);
        enough.setPumpkinNeedCount(20);
        tip.show(enough);
        assertTrue(tip.isShowing());
        assertTrue(tip.canPlay());
        assertEquals("当前南瓜籽：30", left.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("点播将扣除20南瓜籽", right.getText().toString());
        assertEquals("立即点播", button.getText().toString());

        // 10 seeds against the same 20 is too few, so the right line is gone and the button offers
        // to get seeds instead.
        CopyrightTipMessage tooFew = new CopyrightTipMessage();
        tooFew.setPumpkinCount(10);
        tooFew.setPumpkinNeedCount(20);
        tip.show(tooFew);
        assertFalse(tip.canPlay());
        assertEquals("南瓜籽不足，无法点播本片", left.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        assertEquals("获取南瓜籽", button.getText().toString());

        // Hiding clears the left line to an empty string but keeps the 10-of-20 message.
        tip.hide();
        assertFalse(tip.isShowing());
        assertEquals("", left.getText().toString());
        // The last message still decides what the button does.
        assertFalse(tip.canPlay());
    }
}
