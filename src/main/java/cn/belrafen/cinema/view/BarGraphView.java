/*
 * Keeps its own list of daily bars and redraws it after each setData. onDraw splits the content
 * width into equal slots, one per bar, scales each bar against the largest seed count, and draws
 * the value above the bar and the date under it. The two paints and the rectangle are made once
 * and reused on every draw.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.bean.MyPumpkinSpeedIncBean;

import com.belrafen.vcinemalibrary.utils.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 南瓜籽增长柱状图：每天一根柱子，柱顶写当天获得的数量，柱下写日期。Bar heights are relative to the
 * largest value, which fills the drawing height; a day with 0 shows no bar.
 */
public class BarGraphView extends View {

    /**
     * The caller's items are copied into this list, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private final List<MyPumpkinSpeedIncBean.BarGraphListBean> barList = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    public BarGraphView(Context context) {
        this(context, null);
    }

    public BarGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(getResources().getColor(R.color.color_f42c2c));
        textPaint.setColor(getResources().getColor(R.color.color_9f9f9f));
        textPaint.setTextSize(DipUtil.dip2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<MyPumpkinSpeedIncBean.BarGraphListBean> data) {
        // Null clears the graph. invalidate asks for a redraw with the new bars.
        barList.clear();
        if (data != null) {
            barList.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = barList.size();
        if (count == 0) {
            return;
        }
        // max starts at 0, so negative values never become the scale. If every value is 0 or less,
        // max stays 0, the division below is skipped and no bar is drawn.
        int max = 0;
        for (MyPumpkinSpeedIncBean.BarGraphListBean bar : barList) {
            max = Math.max(max, bar.getSeed_number_int());
        }
        float textHeight = textPaint.getFontSpacing();
        float left = getPaddingLeft();
        // Example: width 700 with 20 px padding on each side and 6 bars gives slots of 110 px and
        // bars 55 px wide, each centred in its slot.
        float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float barWidth = slotWidth / 2;
        // The date sits on the bottom line, the value above each bar's top.
        float dateBaseline = getHeight() - getPaddingBottom() - textPaint.descent();
        // barBottom leaves one text line under the bars for the dates, and barSpace leaves another
        // above for the value of the tallest bar.
        float barBottom = getHeight() - getPaddingBottom() - textHeight;
        float barSpace = barBottom - getPaddingTop() - textHeight;
        for (int i = 0; i < count; i++) {
            MyPumpkinSpeedIncBean.BarGraphListBean bar = barList.get(i);
            float centerX = left + slotWidth * i + slotWidth / 2;
            // Example: barSpace 200, max 40 and a value of 10 give a 50 px bar.
            float barHeight = max <= 0 ? 0 : barSpace * bar.getSeed_number_int() / max;
            float barTop = barBottom - barHeight;
            if (barHeight > 0) {
                barRect.set(centerX - barWidth / 2, barTop, centerX + barWidth / 2, barBottom);
                canvas.drawRect(barRect, barPaint);
            }
            // With no bar, barTop equals barBottom, so the value of a 0 day is still written just
            // above the baseline.
            canvas.drawText(String.valueOf(bar.getSeed_number_int()), centerX, barTop - textPaint.descent(), textPaint);
            if (bar.getDate_str() != null) {
                canvas.drawText(bar.getDate_str(), centerX, dateBaseline, textPaint);
            }
        }
    }
}
