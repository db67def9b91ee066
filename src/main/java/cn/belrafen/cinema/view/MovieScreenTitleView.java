package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import java.util.List;

/**
 * 搜索页收起时顶部的筛选条件条：选中的条件用"·"隔开排成一行，如"剧情 · 美国 · 2019"。
 * The page fades it in as the header collapses, with setAlpha for the bar and updateTextAlpha for
 * the words.
 */
public class MovieScreenTitleView extends LinearLayout {

    /**
     * Holds the last clamped value from updateTextAlpha; setData reuses it so new children match
     * the current fade.
     */
    private float textAlpha = 1f;

    public MovieScreenTitleView(Context context) {
        this(context, null);
    }

    public MovieScreenTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieScreenTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<String> conditions) {
        removeAllViews();
        if (conditions == null) {
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                // Separators are TextViews too, so a list of three gives five children, and
                // updateTextAlpha recolours them all.
                addText(" · ");
            }
            addText(conditions.get(i));
        }
        updateTextAlpha(textAlpha);
    }

    private void addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param alpha 0 (invisible) to 1 (opaque) for the words' colour
     */
    public void updateTextAlpha(float alpha) {
        textAlpha = Math.max(0f, Math.min(1f, alpha));
        int base = getResources().getColor(R.color.color_efefef);
        // Keeps the base colour's RGB and swaps only its alpha; for example, alpha 0.5 gives 127
        // because the cast drops the fraction of 127.5.
        int color = Color.argb((int) (textAlpha * 255), Color.red(base), Color.green(base), Color.blue(base));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }
}
