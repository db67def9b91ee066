/*
 * Builds filter rows from a ScreenConditionListResult and tracks one chosen option per row.
 * setData rebuilds everything: each category that has options becomes a horizontally scrolling row
 * of TextViews. rows, rowLayouts and the choice array share one row index, so entry i of rows
 * matches the layout at i. A tap goes through select, which records the choice and recolors every
 * row through refreshSelection; setSelectData copies in the choices of another view.
 */
package cn.belrafen.cinema.activity.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.search.adapter.MovieScreenData;
import cn.belrafen.cinema.entity.search.ScreenConditionListResult;

import com.belrafen.vcinemalibrary.utils.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的影片筛选：每种筛选（类型、地区、年份…）一行，行内的选项可横向滑动，每行选一个。
 * The choice is kept per row, keyed by the row's index; a row the user has not touched has no
 * entry and shows its first option as chosen. Only a tap by the user calls the listener, with
 * every chosen condition and their names in row order; setSelectData and resetSelectData do not.
 */
public class MovieScreenView extends LinearLayout {

    /**
     * Options of each shown row, in display order; index i here is row i in rowLayouts and key i
     * in the choice array.
     */
    private final List<List<? extends MovieScreenData.ScreenSingleCondition>> rows = new ArrayList<>();
    private final List<LinearLayout> rowLayouts = new ArrayList<>();
    /**
     * setData, setSelectData and resetSelectData replace this array rather than clear it, so an
     * array already handed out by getScreenSingleConditionArray keeps its old contents; select
     * puts into the current one.
     */
    private SparseArray<MovieScreenData.ScreenSingleCondition> screenSingleConditionArray = new SparseArray<>();
    /**
     * Set once setData gets past its null check, even when no category had options; a later null
     * result leaves it as it was.
     */
    private boolean alreadyInit;
    private OnTabSelectChangedListener onTabSelectChangedListener;

    public MovieScreenView(Context context) {
        this(context, null);
    }

    public MovieScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(ScreenConditionListResult result) {
        removeAllViews();
        rows.clear();
        rowLayouts.clear();
        // A new array drops the old choices, since the same row index may now belong to a
        // different filter.
        screenSingleConditionArray = new SparseArray<>();
        if (result == null || result.getContent() == null) {
            return;
        }
        for (ScreenConditionListResult.ContentBean category : result.getContent()) {
            List<ScreenConditionListResult.ContentBean.FiltrateCatgObjBean> options = category.getFiltrate_catg_obj();
            // Categories without options are skipped, so row indices count only shown rows and can
            // differ from positions in result.getContent().
            if (options == null || options.isEmpty()) {
                continue;
            }
            addRow(options);
        }
        alreadyInit = true;
        refreshSelection();
    }

    private void addRow(List<ScreenConditionListResult.ContentBean.FiltrateCatgObjBean> options) {
        // rows grows only at the end of addRow, so its size here is the new row's index; each
        // option's click handler captures it.
        final int rowIndex = rows.size();
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        int paddingH = DipUtil.dip2px(getContext(), 10);
        int paddingV = DipUtil.dip2px(getContext(), 6);
        for (final ScreenConditionListResult.ContentBean.FiltrateCatgObjBean option : options) {
            TextView optionText = new TextView(getContext());
            optionText.setText(option.getScreenText());
            optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            optionText.setPadding(paddingH, paddingV, paddingH, paddingV);
            optionText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(rowIndex, option);
                }
            });
            rowLayout.addView(optionText);
        }
        scrollView.addView(rowLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rows.add(options);
        rowLayouts.add(rowLayout);
    }

    private void select(int rowIndex, MovieScreenData.ScreenSingleCondition condition) {
        // Identity check: tapping the recorded option again does nothing and fires no listener. A
        // tap on the first option of an untouched row is highlighted but not yet recorded, so it
        // is stored and reported.
        if (screenSingleConditionArray.get(rowIndex) == condition) {
            return;
        }
        screenSingleConditionArray.put(rowIndex, condition);
        refreshSelection();
        if (onTabSelectChangedListener != null) {
            List<String> text = new ArrayList<>();
            // SparseArray iterates keys in ascending order, so names come out in row order and
            // only for rows with a recorded choice; choices in rows 2 and 0 give [row 0's name,
            // row 2's name].
            for (int i = 0; i < screenSingleConditionArray.size(); i++) {
                text.add(screenSingleConditionArray.valueAt(i).getScreenText());
            }
            // A clone is passed so the listener can keep it without seeing later taps.
            onTabSelectChangedListener.onSelected(screenSingleConditionArray.clone(), text);
        }
    }

    private void refreshSelection() {
        int selectedColor = getResources().getColor(R.color.color_f42c2c);
        int normalColor = getResources().getColor(R.color.color_efefef);
        for (int row = 0; row < rows.size(); row++) {
            MovieScreenData.ScreenSingleCondition chosen = screenSingleConditionArray.get(row);
            List<? extends MovieScreenData.ScreenSingleCondition> options = rows.get(row);
            LinearLayout rowLayout = rowLayouts.get(row);
            for (int i = 0; i < options.size(); i++) {
                // With no choice the first option is lit; otherwise options are matched with
                // isSame, so a choice copied from another view still lights the equal option here.
                boolean selected = chosen == null ? i == 0 : isSame(chosen, options.get(i));
                ((TextView) rowLayout.getChildAt(i)).setTextColor(selected ? selectedColor : normalColor);
            }
        }
    }

    /**
     * The same option of the same filter, also when the two views hold their own copies of the data.
     */
    private static boolean isSame(MovieScreenData.ScreenSingleCondition a, MovieScreenData.ScreenSingleCondition b) {
        // Falls back to the screen id plus the parent type, comparing parent types null-safely so
        // two nulls count as equal.
        return a == b || (a.getScreenId() == b.getScreenId()
                && (a.getParentType() == null ? b.getParentType() == null : a.getParentType().equals(b.getParentType())));
    }

    /**
     * Takes over another screen view's choices, without calling the listener.
     */
    public void setSelectData(SparseArray<MovieScreenData.ScreenSingleCondition> selectData) {
        // Cloning keeps later taps here from changing the caller's array; null becomes an empty
        // choice set. Keys beyond the shown rows are ignored by refreshSelection.
        screenSingleConditionArray = selectData == null ? new SparseArray<MovieScreenData.ScreenSingleCondition>() : selectData.clone();
        refreshSelection();
    }

    /**
     * Forgets every choice, so each row shows its first option again, without calling the listener.
     */
    public void resetSelectData() {
        screenSingleConditionArray = new SparseArray<>();
        refreshSelection();
    }

    /**
     * Returns the live array, not a copy: select writes into it, and the next setData,
     * setSelectData or resetSelectData replaces it.
     */
    public SparseArray<MovieScreenData.ScreenSingleCondition> getScreenSingleConditionArray() {
        return screenSingleConditionArray;
    }

    /**
     * @return whether the filters have been set
     */
    public boolean isAlreadyInit() {
        return alreadyInit;
    }

    public void setOnTabSelectChangedListener(OnTabSelectChangedListener listener) {
        this.onTabSelectChangedListener = listener;
    }

    public interface OnTabSelectChangedListener {
        /**
         * @param screenSingleConditionArray the chosen condition of each touched row, keyed by row
         * @param text                       the chosen conditions' names, in row order
         */
        void onSelected(SparseArray<? extends MovieScreenData.ScreenSingleCondition> screenSingleConditionArray, List<String> text);
    }
}
