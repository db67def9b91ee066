/*
 * Checks that clicking a BottomMenu tab both selects it and reports it. The listener must get
 * exactly one onCheckedChanged for position 2, and by then getCurrentPosition must already return
 * 2. It also checks the tab text colours: the chosen tab in the selected colour and the others in
 * the normal colour.
 */
package cn.belrafen.cinema.view.bottom_menu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {

    @Test
    public void tappingATabSelectsItAndTellsTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.init(app);
        BottomMenu menu = new BottomMenu(app);
        final List<String> calls = new ArrayList<>();
        menu.setOnCheckedChangedListener(new BottomMenu.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(int position) {
                // Records the reported position together with the menu's current position at
                // callback time, so the assertion also proves the selection is updated before the
                // listener runs.
                calls.add("checked " + position + " current " + menu.getCurrentPosition());
            }

            @Override
            public void onMenuItemDoubleClick(int position) {
                calls.add("double " + position);
            }
        });

        // A single click must not be taken as a double click; the list below must hold only the
        // checked entry.
        menu.findViewById(R.id.layout_2).performClick();

        assertEquals(Arrays.asList("checked 2 current 2"), calls);
        int selected = ContextCompat.getColor(app, R.color.tab_select);
        int normal = ContextCompat.getColor(app, R.color.color_9f9f9f);
        assertEquals(selected, ((TextView) menu.findViewById(R.id.tv_2)).getCurrentTextColor());
        assertEquals(normal, ((TextView) menu.findViewById(R.id.tv_0)).getCurrentTextColor());
        // Tab 4 is reached through its getter rather than by id, and must also be in the normal
        // colour.
        assertEquals(normal, menu.getTv_4().getCurrentTextColor());
    }
}
