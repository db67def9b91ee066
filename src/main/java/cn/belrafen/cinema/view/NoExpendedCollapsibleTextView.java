package cn.belrafen.cinema.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;

/**
 * 控制精彩点评无折叠的显示
 * Expandable text view
 */
@SuppressLint("AppCompatCustomView")
public class NoExpendedCollapsibleTextView extends TextView {

    /**
     * The color of suffix is default to blue.
     */
    private int suffixColor = Color.BLUE;
    /**
     * Collapse lines is default to 5.
     */
    private int collapsedLines = 5;
    /**
     * Collapsed text is default to "...展开".
     */
    private String collapsedText = "...展开";
    /**
     * Expanded text is default to " 收起".
     */
    private String expandedText = " 收起";
    /**
     * The state(collapsed or expanded) of the view. Set {@code true} will be expanded directly. Set {@code} false will be collapsed directly.
     */
    private boolean expanded = false;
    /**
     * Whether clicking the suffix opens the comment detail page. Default to false.
     */
    private boolean suffixTrigger = false;
    /**
     * The text string show to user.
     */
    private String fullString;
    /**
     * Whether to relayout the textview or not.
     */
    private boolean pendingLayout = true;

    private View.OnClickListener onClickListener;

    private Context context;
    private DetailCommentSplendidAndNormalEntity commentEntity;
    private String splendidMovieId;
    private int movieId;
    private int movieType;//影片类型
    private String categoryId;
    private String categoryPageType;
    private String categoryOutsideId;
    private String moviePosition = "";
    private String fromPageCode = "XX";
    private boolean isFromSplash;
    private boolean isFromHotSearch;
    private boolean isFromCountryAllSearch;


    public NoExpendedCollapsibleTextView(Context context) {
        this(context, null);
    }

    public NoExpendedCollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoExpendedCollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView, defStyle, 0);
        suffixColor = typedArray.getColor(0, Color.BLUE);
        collapsedLines = typedArray.getInt(1, 5);
        collapsedText = typedArray.getString(2);

        if (TextUtils.isEmpty(collapsedText)) {
            collapsedText = "...展开";
        }

        expandedText = typedArray.getString(3);
        if (TextUtils.isEmpty(expandedText)) {
            expandedText = " 收起";
        }
        suffixTrigger = typedArray.getBoolean(4, false);
        fullString = getText() == null ? null : getText().toString();
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setOnClickListener(innerClickListener);
    }

    private void applyEllipsis(boolean expanded) {
        if (TextUtils.isEmpty(fullString)) {
            return;
        }
        String text = fullString;
        String suffix;
        //如果是展开设置为全文展开
        if (expanded) {
            suffix = expandedText;
        } else {//如果不是展开
            //计算标签处于哪一行
            if (collapsedLines - 1 < 0) {
                throw new RuntimeException("CollapsedLines must equal or greater than 1");
            }
            // getLayout() is null until the first layout, which is why this runs from onLayout.
            // While the current text has not been trimmed yet, the full text is shown and onLayout
            // decides whether trimming is needed.
            if (pendingLayout) {
                setText(fullString);
                return;
            }
            // Lines are zero-based, so collapsedLines - 1 is the last visible line.
            int textOff = getLayout().getLineEnd(collapsedLines - 1);
            suffix = collapsedText;
            // Backs off the suffix length plus one character. If that would be 0 or less, the full
            // line end is kept.
            int textOffset = textOff - suffix.length() - 1;
            textOff = textOffset > 0 ? textOffset : textOff;
            TextPaint textPaint = getPaint();
            int width = getMeasuredWidth();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            // Trims one character at a time until text plus suffix fits in collapsedLines full
            // content widths. This is a total-width estimate, not an exact line break.
            while (textPaint.measureText(text.substring(0, textOff) + suffix) > collapsedLines * (width - paddingLeft - paddingRight)) {
                textOff--;
            }
            text = text.substring(0, textOff);
        }
        // When expanded, the suffix is added after the whole untrimmed text.
        final SpannableString spannable = new SpannableString(text + suffix);
        // The suffix opens the detail page only when suffixTrigger is on; the colour span is
        // always added.
        if (suffixTrigger) {
            spannable.setSpan(commentSpan, text.length(), text.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new ForegroundColorSpan(suffixColor), text.length(), text.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //通过post 使得setText在主线程中运行
        post(new Runnable() {
            @Override
            public void run() {
                setText(spannable);
            }
        });
    }

    /**
     * The state(collapsed or expanded) of the view. Set {@code true} will be expanded directly. Set {@code} false will be collapsed directly.
     *
     * @return true : TextView has been expanded.<br/>
     * false: otherwise.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns whether clicking the suffix opens the comment detail page.
     *
     * @return true : The suffix is clickable.<br/>
     * false: otherwise.
     */
    public boolean isSuffixTrigger() {
        return suffixTrigger;
    }

    /**
     * Returns the line count of when it is collapsed.
     *
     * @return the line count of collapsed.
     */
    public int getCollapsedLines() {
        return collapsedLines;
    }

    /**
     * Returns the collapsed text.
     *
     * @return the collapsed text
     */
    public String getCollapsedText() {
        return collapsedText;
    }

    /**
     * Returns the expanded text.
     *
     * @return the expanded text
     */
    public String getExpandedText() {
        return expandedText;
    }


    /**
     * Returns the suffix color.
     *
     * @return the suffix color
     */
    public int getSuffixColor() {
        return suffixColor;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // pendingLayout lets this run once per new text. Without it, the setText from
        // applyEllipsis would re-trigger layout and loop. Text that fits in collapsedLines is left
        // unchanged.
        if (pendingLayout && getLineCount() > collapsedLines) {
            pendingLayout = false;
            applyEllipsis(expanded);
        }
    }

    /**
     * Set the line count of view when it is collapsed. Makes sure the {@code collapsedLines} is equal or greater than 1.<br/>
     *
     * @param collapsedLines the line count of the view when it is collapsed.
     */
    public void setCollapsedLines(int collapsedLines) {
        // Values below 1 make applyEllipsis throw when it collapses. The full text is set again so
        // the next layout trims it afresh.
        this.collapsedLines = collapsedLines;
        pendingLayout = true;
        setText(fullString);
    }

    /**
     * Collapsed text is default to "...展开".
     *
     * @param collapsedText the collapsed text(...Unfold)
     */
    public void setCollapsedText(String collapsedText) {
        // applyEllipsis returns early while fullString is empty, so this has no effect until text
        // is set.
        this.collapsedText = collapsedText;
        applyEllipsis(expanded);
    }

    public void setData(Context context, DetailCommentSplendidAndNormalEntity commentEntity) {
        this.context = context;
        this.commentEntity = commentEntity;
    }

    public void setDetailData(String splendidMovieId, int movieId, int movieType, String categoryId, String categoryPageType, String categoryOutsideId, String moviePosition, String fromPageCode, boolean isFromSplash, boolean isFromHotSearch, boolean isFromCountryAllSearch) {
        this.splendidMovieId = splendidMovieId;
        this.movieId = movieId;
        this.movieType = movieType;
        this.categoryId = categoryId;
        this.categoryPageType = categoryPageType;
        this.categoryOutsideId = categoryOutsideId;
        this.moviePosition = moviePosition;
        this.fromPageCode = fromPageCode;
        this.isFromSplash = isFromSplash;
        this.isFromHotSearch = isFromHotSearch;
        this.isFromCountryAllSearch = isFromCountryAllSearch;
    }

    /**
     * The state(collapsed or expanded) of the view. Set {@code true} will be expanded directly. Set {@code} false will be collapsed directly.
     *
     * @param expanded the state of the view. {@code true} will be expanded directly. Set {@code} false will be collapsed directly.
     */
    public void setExpanded(final boolean expanded) {
        // Setting the same state again does nothing, so no extra setText is posted.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        // Redraws straight away from fullString without waiting for pendingLayout.
        applyEllipsis(expanded);
    }

    /**
     * Expanded text is default to " 收起".
     *
     * @param expandedText the expanded text
     */
    public void setExpandedText(String expandedText) {
        this.expandedText = expandedText;
        applyEllipsis(expanded);
    }

    /**
     * The text string show to user.
     *
     * @param fullString the text string show to user.
     */
    public void setFullString(String fullString) {
        this.fullString = fullString;
        // Marks the text for trimming on the next layout, which onLayout then handles.
        pendingLayout = true;
        setText(this.fullString);
    }

    /**
     * Only stores the listener. The real listener set in the constructor forwards to it, so taps
     * on the text body still arrive.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The color of suffix is default to blue.
     *
     * @param suffixColor the color of suffix.
     */
    public void setSuffixColor(int suffixColor) {
        this.suffixColor = suffixColor;
        applyEllipsis(expanded);
    }

    /**
     * Sets whether clicking the suffix opens the comment detail page.
     *
     * @param suffixTrigger {@code true}: The suffix is clickable.<br/>
     *                      {@code false}: otherwise.
     */
    public void setSuffixTrigger(boolean suffixTrigger) {
        this.suffixTrigger = suffixTrigger;
        applyEllipsis(expanded);
    }

    /**
     * Registered once in the constructor so the setOnClickListener override cannot replace it.
     */
    private OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    };

    /**
     * Opens the comment detail page with the values from setData and setDetailData. context comes
     * only from setData, so it must be called before a tap, or the Intent gets a null context.
     */
    private ClickableSpan commentSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", commentEntity);
            intent.putExtra("FROM_SPLENDID_MOVIE_ID", splendidMovieId);
            intent.putExtra("MOVIE_ID", movieId);
            intent.putExtra("MOVIE_TYPE", movieType);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CATEGORY_PAGE_TYPE", categoryPageType);
            intent.putExtra("CATEGORY_OUTSIDE_ID", categoryOutsideId);
            intent.putExtra("FROM_PAGE_CODE", fromPageCode);
            intent.putExtra("MOVIE_POSITION", moviePosition);
            intent.putExtra("IS_FROM_SPLASH", isFromSplash);
            intent.putExtra("IS_FROM_HOT_SEARCH", isFromHotSearch);
            intent.putExtra("IS_FROM_COUNTRY_ALL_SEARCH", isFromCountryAllSearch);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);     //设置去掉下划线
        }
    };
}
