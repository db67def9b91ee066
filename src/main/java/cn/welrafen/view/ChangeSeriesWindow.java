/*
 * A full-size popup holding the episode grid. The constructor inflates the layout, makes the
 * window focusable and touchable outside, and closes it on a click that lands on the content view
 * itself rather than on the grid. The page reaches the grid through getSeriesGridView and opens
 * the window with show.
 */
package cn.welrafen.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.jzvd.R;

/**
 * 描述 : 右侧选集 window，一个剧集网格；点击网格以外的地方时消失
 */
public class ChangeSeriesWindow extends PopupWindow {

    private final SeriesGridView seriesGridView;

    public ChangeSeriesWindow(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_change_series, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Colour 0 has zero alpha, so the content is drawn over a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        seriesGridView = contentView.findViewById(R.id.series_grid_view);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public SeriesGridView getSeriesGridView() {
        return seriesGridView;
    }

    public void show(View parent) {
        if (isShowing()) {
            return;
        }
        // Placed at the end side of the parent's window with no offset; a call while the window is
        // already open is skipped.
        showAtLocation(parent, Gravity.END, 0, 0);
    }
}
