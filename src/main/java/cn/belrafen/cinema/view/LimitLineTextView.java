package cn.belrafen.cinema.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * 限制行数的评论内容：超过 limitLineNumber 行时只显示这么多行，末尾接"...全文"。
 * A tap on "全文" calls clickOpenText (and, with keyOpenText on, also shows the whole text in
 * place); a tap anywhere else calls clickContent.
 */
@SuppressLint("AppCompatCustomView")
public class LimitLineTextView extends TextView {

    private String content = "";
    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int limitLineNumber = Integer.MAX_VALUE;
    private boolean keyOpenText;
    /**
     * The whole text is showing, after a tap on the suffix with keyOpenText on.
     */
    private boolean opened;
    /**
     * The next layout still has to check the line count and cut the text.
     */
    private boolean pendingLimit = true;
    /**
     * Where the "...全文" suffix starts in the shown text; -1 while there is none.
     */
    private int suffixStart = -1;
    private float lastTouchX;
    private float lastTouchY;
    private LimitLineTextViewListener listener;

    public LimitLineTextView(Context context) {
        this(context, null);
    }

    public LimitLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LimitLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set through super as the view's own click handler. A later setOnClickListener from
        // outside replaces it, and with it both listener calls.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextClick();
            }
        });
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        // New content always starts cut again, even after the user opened the old one.
        opened = false;
        refresh();
    }

    public void setLimitLineNumber(int limitLineNumber) {
        this.limitLineNumber = limitLineNumber;
        // opened is left as it is, so text the user opened stays whole under a new limit.
        refresh();
    }

    /**
     * @param keyOpenText whether a tap on "全文" also shows the whole text here
     */
    public void setKeyOpenText(boolean keyOpenText) {
        // There is no refresh; the new value applies from the next tap.
        this.keyOpenText = keyOpenText;
    }

    public void setLimitLineTextViewListener(LimitLineTextViewListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        suffixStart = -1;
        pendingLimit = true;
        // The full text is set first, so the next onLayout can count its lines and cut it.
        setText(content);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // Cuts at most once per refresh and never while opened. Without a layout yet, a later pass
        // still tries.
        if (!pendingLimit || opened || layout == null) {
            return;
        }
        // Cleared before cutting, so the layout that follows setText of the cut text does not cut
        // again.
        pendingLimit = false;
        // A limit below 1 shows the whole text, as does text within the limit.
        if (limitLineNumber < 1 || layout.getLineCount() <= limitLineNumber) {
            return;
        }
        final String cutContent = content;
        final CharSequence limited = cut(layout);
        // Setting the text inside layout would start another layout pass at once. A row rebound to
        // other content meanwhile keeps that content.
        post(new Runnable() {
            @Override
            public void run() {
                // content is compared by reference, so any setContent since then stops the cut. A
                // tap that opened the text meanwhile stops it too.
                if (cutContent == content && !opened) {
                    setText(limited);
                }
            }
        });
    }

    /**
     * The first limitLineNumber lines, the last of them shortened until the suffix fits after it.
     */
    private CharSequence cut(Layout layout) {
        String suffixEllipsis = "...";
        String suffixOpen = getResources().getString(R.string.limit_line_open_text);
        // Layout lines count from 0.
        int lastLine = limitLineNumber - 1;
        int lastLineStart = layout.getLineStart(lastLine);
        int lastLineEnd = layout.getLineEnd(lastLine);
        // The layout's offsets index content, because content is the shown text while a cut is
        // pending. A line's end includes its newline, which is dropped so the suffix stays on that
        // line.
        String lastLineText = content.substring(lastLineStart, lastLineEnd).replace("\n", "");
        TextPaint paint = getPaint();
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        // Characters come off the end one at a time until the line, "..." and the suffix fit in
        // the width. An empty line ends the loop even if the suffix alone is too wide.
        while (lastLineText.length() > 0 && paint.measureText(lastLineText + suffixEllipsis + suffixOpen) > width) {
            lastLineText = lastLineText.substring(0, lastLineText.length() - 1);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content.substring(0, lastLineStart));
        builder.append(lastLineText);
        // Taps at or after this offset count as on the suffix, "..." included.
        suffixStart = builder.length();
        builder.append(suffixEllipsis);
        int openStart = builder.length();
        builder.append(suffixOpen);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f42c2c)),
                openStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The lift position is recorded before super, which fires the click from this same up
            // event.
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void onTextClick() {
        boolean onSuffix = suffixStart >= 0 && getLayout() != null
                && getOffsetForPosition(lastTouchX, lastTouchY) >= suffixStart;
        if (onSuffix) {
            if (keyOpenText) {
                opened = true;
                // With no suffix shown, later taps count as taps on the content.
                suffixStart = -1;
                // Shown whole; onLayout leaves the text uncut while opened is set.
                setText(content);
            }
            if (listener != null) {
                // clickOpenText is called whether or not the text was opened here.
                listener.clickOpenText();
            }
        } else if (listener != null) {
            listener.clickContent();
        }
    }

    public interface LimitLineTextViewListener {
        /**
         * "全文" was tapped.
         */
        void clickOpenText();

        /**
         * The text outside "全文" was tapped.
         */
        void clickContent();
    }
}
