/*
 * Rebuilds its children from scratch on each setData. Every non-empty string becomes a new
 * single-line TextView with the tag background and small padding, added left to right. Nothing is
 * reused between calls, so the row matches the last list given.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import com.belrafen.vcinemalibrary.utils.DipUtil;

import java.util.List;

/**
 * 影片条目上的一行类型标签（评级、类型、国家、年份…），每项一个带边框的小标签，从左往右排。
 * Empty items get no label.
 */
public class BaseRenewItemMovieTypeView extends LinearLayout {

    public BaseRenewItemMovieTypeView(Context context) {
        this(context, null);
    }

    public BaseRenewItemMovieTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRenewItemMovieTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setData(List<String> types) {
        // Old tags go first, so a null list leaves the row empty rather than showing the previous
        // movie's tags.
        removeAllViews();
        if (types == null) {
            return;
        }
        // Sizes are converted from dp once per call. The 6 dp gap is set as a right margin, so it
        // follows every tag, the last one included.
        int gap = DipUtil.dip2px(getContext(), 6);
        int paddingH = DipUtil.dip2px(getContext(), 4);
        int paddingV = DipUtil.dip2px(getContext(), 1);
        for (String type : types) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            TextView typeText = new TextView(getContext());
            typeText.setText(type);
            typeText.setSingleLine(true);
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            typeText.setTextColor(getResources().getColor(R.color.color_cccccc));
            typeText.setBackgroundResource(R.drawable.bg_movie_type_tag);
            typeText.setPadding(paddingH, paddingV, paddingH, paddingV);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            addView(typeText, params);
        }
    }
}
