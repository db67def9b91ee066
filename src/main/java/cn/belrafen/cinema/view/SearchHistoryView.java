/*
 * Lays its children out left to right and starts a new row when the next child, with its
 * horizontal margins, would pass the width inside the padding. onMeasure measures every child,
 * adds up the row heights and sets overFlow when the rows exceed maxRows. When limitLine is set,
 * only the first maxRows rows count toward the height. onLayout then rebuilds the rows from the
 * measured sizes and places each child at its row's top plus its margins.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.belrafen.cinema.utils.Log;

import java.util.ArrayList;
import java.util.List;

// 自定义ViewGroup：标签组 layout
public class SearchHistoryView extends ViewGroup {
    private final static String LOG_TAG = "SearchHistoryView";
    /**
     * Filled only in onLayout: entry i of lines holds the children of row i and entry i of
     * lineHeights holds that row's height, so the two lists grow together.
     */
    private List<List<View>> lines = new ArrayList<>();// 用二维view保存布局中的view位置
    private List<Integer> lineHeights = new ArrayList<>();// 保存每一行的高度
    private int maxRows = 3;// 设置行数
    /**
     * Reset to false at the start of every onMeasure, so it reflects only the latest measure pass.
     */
    private boolean overFlow;//判断标签布局是否超出3行
    private boolean limitLine; //是否要限制显示的行数
    public SearchHistoryView(Context context) {
        this(context, null);// 调用下面两参数的构造函数
    }
    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);// 调用下面三个参数的构造函数
    }
    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The casts in onMeasure and onLayout require every child's params to be MarginLayoutParams,
     * and inflated children get them from here.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // 返回MarginLayoutParams，可以设置margin属性
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Meaningful after a measure pass: true when the children needed more than maxRows rows,
     * whether or not limitLine is set.
     */
    public  boolean isOverFlow(){
        return overFlow;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear(); // 清空集合
        lineHeights.clear();
        int width = getWidth(); // 获取该ViewGroup的宽度
        int lineWidth = 0; // 当前行的总宽度，达到就换行
        // Row height starts again on each wrap, as in onMeasure: rows of 40 then 30 give heights 40
        // and 30.
        int lineHeight = 0; // 行高，取子view中最高的高度
        List<View> lineViews = new ArrayList<>(); // 保存每一行中的view（横向的）
        int cCount = getChildCount(); // 子view的数量
        Log.e(LOG_TAG, "cCount:" + cCount);
        // 对子view进行遍历
        for (int i = 0; i < cCount; i++) {
            // 获取每一个子view
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // With 300 px available and lineWidth 240, a child of 40 with margins of 10 on each
            // side totals exactly 300 and stays on the row, while a child of 41 wraps. A child
            // wider than the whole space wraps even from an empty row, so a zero-height empty row
            // is stored before it.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft()
                    - getPaddingRight()) {
                // 不允许子view超过容器宽度
                // 换行，将当前行的view保存，进行下一行
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        // 记录最后一行的信息
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        // 设置子view的位置，进行layout
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int currentChildCount = lines.size();
        // All rows are positioned even when limitLine is set, so rows past maxRows lie below the
        // height that onMeasure reported.
        for (int i = 0; i < currentChildCount; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            int cl = left;
            // 遍历每一行中的view
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children still counted toward row widths above, but here they get no layout
                // call and cl does not move past them.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int cc = cl + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cc + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                // 子view布局
                child.layout(cc, ct, cr, cb);
                cl += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0; // 只用于记录最大的记录，用于给父容器计算宽高
        int lineWidth = 0;
        int maxHeight = 0; // 记录当前行中最高的高度
        int totalHeight = 0; // 累计的高度，用于计算父容器的高度
        // Number of the current row, starting at 1 and rising by one on each wrap.
        int currentChildCount = 1; // 当前行
        overFlow = false;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量每一个子view的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 子view的margin属性
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 得到child的width和height
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft()
                    - getPaddingRight()) {
                // 对比得到最大宽度
                maxWidth = Math.max(maxWidth, Math.max(lineWidth, childWidth));
                currentChildCount++;
                if (currentChildCount > maxRows) {
                    overFlow = true;
                }
                // 限制行数时只累加前3行的高度
                if (!limitLine || currentChildCount <= maxRows + 1){
                    totalHeight += maxHeight;
                }
                lineWidth = childWidth;
                maxHeight = childHeight;
            } else {
                // 累加得到宽度
                lineWidth += childWidth;
                // 这一行的高度为这一行最高的那个子view的高度
                maxHeight = Math.max(maxHeight, childHeight);
            }
            // The last row never wraps inside the loop, so its width and height are added once
            // here, its height only if it is within the limit. With no children the height is
            // padding only.
            if (i == cCount - 1) {
                maxWidth = Math.max(lineWidth, maxWidth);
                if (!limitLine || currentChildCount <= maxRows) {
                    totalHeight += maxHeight;
                }
            }
        }
        // In EXACTLY mode the size comes from the spec; in any other mode it is the widest row, or
        // the summed row heights, plus padding.
        int width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : maxWidth + getPaddingLeft() + getPaddingRight();
        int height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : totalHeight + getPaddingTop() + getPaddingBottom();
        // 设置实际宽度和高度
        setMeasuredDimension(width , height);
    }
    /**
     * Requesting layout re-runs onMeasure, so the height and overFlow follow the new setting.
     */
    public void setIsLimitLine(boolean limitLine){
        this.limitLine = limitLine;
        requestLayout();
        invalidate();
    }

    /**
     * The next onMeasure resets overFlow, so a value set here lasts only until then.
     */
    public void setOverFlow(boolean flow){
        this.overFlow = flow;
    }
}
