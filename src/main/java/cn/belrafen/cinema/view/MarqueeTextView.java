/*
 * Sets up single-line marquee scrolling in the constructor and reports itself as always focused.
 * This lets the text scroll without the view taking real focus from other views.
 */
package cn.belrafen.cinema.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，放不下时不停地滚动，不需要获得焦点。
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee only runs in a focused view; this one counts as focused always.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
