/*
 * Shows a long string cut to at most two lines or 140 characters, followed by a tappable blue
 * "显示更多" suffix that swaps in the full text plus a tappable "收起" suffix, which swaps back.
 * setContent hands the text to showCollapsibleText, which uses findLineEndOffset to find line
 * breaks, chooses the cut point and builds both spannable forms once. The two click spans then
 * just toggle between those prebuilt strings.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.utils.ResolutionUtil;

import com.common.view.library.clip.util.ImageTools;

public class MySpannableTextView extends AppCompatTextView {
    ResolutionUtil resolutionUtil = ResolutionUtil.getInstance(getContext());

    public MySpannableTextView(Context context) {
        super(context, null);
    }

    public MySpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    //返回第maxLine行开始位置的前一个字符位置，行数不超过maxLine时返回-1
    private int findLineEndOffset(TextView tv, String data, int measureWidth, int maxLine) {
        // Lays the text out at the given width, with line spacing multiplier 1, no extra spacing
        // and no font padding. For example, if line index 2 starts at offset 60, the result is 59.
        StaticLayout sl = new StaticLayout(data, tv.getPaint(), measureWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        if(sl.getLineCount() > maxLine){
            return sl.getLineStart(maxLine) - 1;
        }
        return -1;
    }

    //显示可折叠的文本的方法
    private void showCollapsibleText(final String str, int maxLen, final TextView tv) {
        int max = maxLen;

        System.currentTimeMillis();
        if (tv == null) {
            return;
        }
        int measureWidth = tv.getWidth();
        // Width is 0 before the view has been laid out, so measurement falls back to the screen
        // width less 28 dp.
        if (measureWidth == 0) {
            measureWidth = (int) ImageTools.getScreenWidth(getContext())
                    - resolutionUtil.dp2px(getContext(), (float) 28);
        }
        int lineEndOffset = findLineEndOffset(tv, str, measureWidth, 2);
        // Text of at most two lines and at most 140 characters is shown plainly with no link.
        // Two-line text longer than 140 characters is still cut.
        if (lineEndOffset < 0) {
            if (str.length() <= max) {
                tv.setText(str);
                return;
            }
        }
        // ClickableSpan.onClick only fires when the TextView has a link movement method.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // When the second line ends within the 140-character cap, the cut moves to the end of that
        // line. For example, lineEndOffset 59 makes max 59.
        if (lineEndOffset <= max) {
            max = Math.min(max, lineEndOffset < 0 ? max : lineEndOffset);
        }
        String splitStr = null;
        // If the cut lands on a newline, the text is cut just before it. Otherwise five more
        // characters are dropped before the suffix, so max 59 keeps characters 0 to 53.
        if (str.charAt(max) == '\n') {
            splitStr = str.substring(0, max);
        } else if (max > 4) {
            splitStr = str.substring(0, max - 5);
        }
        // Marks where the suffix starts, so only "...显示更多" becomes clickable.
        int len = splitStr.length();

        final String collapsibleStr = splitStr + "..." + "显示更多";

        final SpannableString collapsibleString = new SpannableString(
                collapsibleStr);

        final String expandStr = str + "..." + "收起";
        final SpannableString expandString = new SpannableString(expandStr);

        ClickableSpan expandSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping "收起" restores the collapsed string. The TextView's click listener is
                // also cleared.
                tv.setText(collapsibleString);
                tv.setOnClickListener(null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1C86EE"));   //颜色自己根据需求而定
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);    //没有下划线
            }
        };

        // Only the "...收起" suffix is clickable.
        expandString.setSpan(expandSpan, str.length(), expandStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan collapsibleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping "显示更多" shows the full text with the "收起" suffix.
                tv.setText(expandString);
                tv.setOnClickListener(null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1C86EE"));
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);    //没有下划线
            }
        };
        collapsibleString.setSpan(collapsibleSpan, len, collapsibleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(collapsibleString);
    }

    public void setContent(String data) {
        // The plain text is set first and is then replaced by the collapsed form.
        setText(data.toString());
        showCollapsibleText(data.toString(), 140, this);
    }
}
