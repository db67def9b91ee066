/*
 * A grid of episode numbers that keeps a current and a previous selection. Its adapter holds the
 * episode list and one highlighted position. A tap first reports onItemClick, then setSelectInside
 * ignores disabled episodes (sId 0) and the current one; otherwise it selects a cached episode, or
 * an uncached one only while the network is available, and reports onSelectNoCacheNoNetwork when
 * it can't. selectPosition moves current to previous, updates the highlight and reports
 * onSelected. loadSeriesData must come before setSelect and setDefaultSelect, which throw while
 * the list is null.
 */
package cn.welrafen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.R;
import cn.welrafen.entity.PumpkinSeries;

import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.Log;

import java.util.List;

public class SeriesGridView extends GridView {

    private SeriesAdapter seriesAdapter;

    public SeriesGridView(Context context) {
        super(context);
        initAdapter();
    }


    public SeriesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }


    public SeriesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }


    private void initAdapter() {
        seriesAdapter = new SeriesAdapter(getContext());
        setAdapter(seriesAdapter);


        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onItemClick is reported for every tap, including disabled and already-selected
                // episodes, before any of the checks in setSelectInside.
                if (selectListener != null) {
                    selectListener.onItemClick(seriesAdapter.seriesList.get(position));
                }
                setSelectInside(position);
            }
        });
    }


    /**
     * 设置选中（内部调用）
     *
     * @param position 选中的位置
     */
    private void setSelectInside(int position) {

        // An sId of 0 marks an episode that cannot be selected; the adapter draws such items with
        // the disabled style.
        PumpkinSeries series = seriesAdapter.seriesList.get(position);
        int sId = series.getsId();

        if (sId == 0) { //不可选中
            return;
        }

        if (currentPosition == position) { //已经选中则不再选中
            return;
        }

        boolean cache = series.isCache();
        Log.d("SeriesGridView ", "huan cun ? " + cache);
        // A cached episode is selectable even offline; an uncached one needs the network.
        if (cache) {
            selectPosition(position);
        } else {
            // 先只检查一下网络
            if (PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
                selectPosition(position);
            } else {
                // The selection and highlight stay where they were; only the listener is told.
                if (selectListener != null) {
                    selectListener.onSelectNoCacheNoNetwork(seriesAdapter.seriesList.get(position));
                }
            }
        }

    }

    private void selectPosition(int position) {
        // Only one step of history is kept, so resetSeriesPosition can undo just the latest
        // selectPosition.
        previousPosition = currentPosition;
        currentPosition = position;
        seriesAdapter.setSelect(position);
        if (selectListener != null) {
            selectListener.onSelected(seriesAdapter.seriesList.get(position));
        }
    }

    /**
     * Both start at -1, meaning nothing is selected; the adapter also uses -1 for no highlight.
     */
    private int previousPosition = -1;
    private int currentPosition = -1;

    public interface OnSelectListener {

        void onItemClick(PumpkinSeries series);

        /**
         * 选择的播放缓存结果（用于选集完成之后的触发行为）
         *
         * @param series 系列
         */
        void onSelected(PumpkinSeries series);

        void onSelectNoCacheNoNetwork(PumpkinSeries series);

    }

    /**
     * Throws NullPointerException with the given message when the list is missing, so callers fail
     * before looping over it.
     */
    private void checkAdapter(String exceptionMsg) {
        if (seriesAdapter == null || seriesAdapter.seriesList == null) {
            throw new NullPointerException(exceptionMsg);
        }
    }

    private OnSelectListener selectListener;


    /**
     * With no list this returns true. Example: for 5 episodes it is true only when currentPosition
     * is 4, and it throws when currentPosition is 5 or more. With an empty list and nothing
     * selected, -1 == -1 also gives true.
     */
    public boolean isLastSeries() {

        if (seriesAdapter == null || seriesAdapter.seriesList == null) {
            return true;
        }

        if (currentPosition >= seriesAdapter.seriesList.size()) {
            throw new ArrayIndexOutOfBoundsException("currentPosition = " + currentPosition + " && adapter.list.size() = " + seriesAdapter.seriesList.size());
        }
        return currentPosition == seriesAdapter.seriesList.size() - 1;
    }

    /**
     * 设置默认选中
     *
     * @param episodeId 剧集编号
     */
    public void setDefaultSelect(int episodeId) {
        // Matches by episode number (getsNo), not by position, and sets the selection directly. It
        // does not check cache or network, does not update previousPosition and does not notify
        // the listener. Example: with numbers 1..10 in order, episodeId 3 selects position 2.
        // Episode 0 is ignored, and an unknown number leaves the selection unchanged.
        if (episodeId == 0) {
            return;
        }
        checkAdapter(SeriesGridView.class.getSimpleName() + " 中的 setSelect 方法 不能遍历一个空的adapter 或者 adapter的list");
        for (int i = 0; i < seriesAdapter.seriesList.size(); i++) {
            if (seriesAdapter.seriesList.get(i).getsNo() == episodeId) {
                currentPosition = i;
                seriesAdapter.setSelect(i);
                break;
            }
        }
    }


    /**
     * 设置选中，会更换已选中状态
     */
    public void setSelect(int position) {
        // The argument is matched against episode numbers, not grid positions. Unlike
        // setDefaultSelect, it goes through setSelectInside, so the disabled, cache and network
        // checks apply and the listener is told.
        if (position == 0) {
            return;
        }
        checkAdapter(SeriesGridView.class.getSimpleName() + " 中的 setSelect 方法 不能遍历一个空的adapter 或者 adapter的list");
        for (int i = 0; i < seriesAdapter.seriesList.size(); i++) {
            if (seriesAdapter.seriesList.get(i).getsNo() == position) {
                setSelectInside(i);
                break;
            }
        }
    }

    /**
     * 选中回调监听事件
     */
    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void next() {

        if (seriesAdapter.seriesList == null) {
            return;
        }
        // With nothing selected (-1), this tries position 0. If the next episode is disabled or
        // uncached while offline, nothing advances and it is not skipped.
        if (currentPosition < (seriesAdapter.seriesList.size() - 1)) {

            setSelectInside(currentPosition + 1);
        }
    }


    public boolean nextIsCache() {
        if (seriesAdapter.seriesList == null) {
            return false;
        }
        if (currentPosition < (seriesAdapter.seriesList.size() - 1)) {

            // Looks up the next episode's number, then checks whether any episode with that number
            // is cached.
            return seriesIsCache(seriesAdapter.seriesList.get(currentPosition + 1).getsNo());
        }
        return false;
    }

    /**
     * 恢复到上一次选中的位置
     */
    public void resetSeriesPosition() {
        // Both the adapter highlight and currentPosition go back to the earlier selection.
        currentPosition = previousPosition;
        // If there was no earlier selection, previousPosition is -1, which clears the highlight
        // and leaves nothing selected.
        seriesAdapter.setSelect(previousPosition);
    }

    /**
     * Needs a loaded list; it reads seriesList without a null check.
     */
    public boolean seriesIsCache(int episodeNo) {
        for (int i = 0; i < seriesAdapter.seriesList.size(); i++) {
            if (seriesAdapter.seriesList.get(i).getsNo() == episodeNo && seriesAdapter.seriesList.get(i).isCache()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the list without resetting currentPosition or previousPosition, so they still hold
     * positions from the earlier list until something selects again.
     */
    public void loadSeriesData(List<PumpkinSeries> seriesList) {
        seriesAdapter.seriesList = seriesList;
        seriesAdapter.notifyDataSetChanged();
    }


    public static class SeriesAdapter extends BaseAdapter {
        List<PumpkinSeries> seriesList;
        LayoutInflater inflater;
        Drawable selectedDrawable;
        Drawable disabledDrawable;
        Drawable normalDrawable;
        /**
         * Only one item is highlighted at a time; -1 means none.
         */
        int selectedPosition = -1;

        SeriesAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            normalDrawable = ContextCompat.getDrawable(context, R.drawable.corners_series_normal_bg);
            selectedDrawable = ContextCompat.getDrawable(context, R.drawable.corners_series_select_bg);
            disabledDrawable = ContextCompat.getDrawable(context, R.drawable.corners_series_can_not_select_bg);

        }

        @Override
        public int getCount() {
            return seriesList == null ? 0 : seriesList.size();
        }

        @Override
        public Object getItem(int position) {
            return seriesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SeriesViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_series, parent, false);
                holder = new SeriesViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_series_no);
                holder.cacheFlag = (ImageView) convertView.findViewById(R.id.img_already_cache_flag);
                convertView.setTag(holder);
            } else {
                holder = (SeriesViewHolder) convertView.getTag();
            }

            holder.numberText.setText(String.valueOf(seriesList.get(position).getsNo()));
            Log.d("SeriesGridView ", seriesList.get(position).toString());
            // Disabled episodes are greyed out and never show the cache flag, whatever their cache
            // state.
            if (seriesList.get(position).getsId() == 0) { //不可选
                holder.numberText.setBackground(disabledDrawable);
                holder.numberText.setTextColor(Color.parseColor("#5f5f5f"));
                holder.cacheFlag.setVisibility(View.INVISIBLE); //没有缓存
            } else {
                holder.numberText.setBackground(normalDrawable);
                // Both background and text colour are set in each branch because recycled views
                // keep whatever the last bind left.
                if (selectedPosition == position) {
                    holder.numberText.setBackground(selectedDrawable);
                    holder.numberText.setTextColor(Color.parseColor("#f42c2c"));
                } else {
                    holder.numberText.setBackground(normalDrawable);
                    holder.numberText.setTextColor(Color.parseColor("#efefef"));
                }

                boolean cache = seriesList.get(position).isCache();
                // INVISIBLE rather than GONE keeps each cell the same size whether or not the flag
                // is shown.
                holder.cacheFlag.setVisibility(cache ? View.VISIBLE : View.INVISIBLE);
            }

            return convertView;
        }

        public void setSelect(final int selectedPosition) {
            // Skips the refresh when the highlight would not change, so repeated calls with the
            // same position do not rebind the grid.
            if (selectedPosition == this.selectedPosition) { //选中位置没有变化
                return;
            }
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }


        private static class SeriesViewHolder {
            TextView numberText;
            ImageView cacheFlag;
        }

    }


}
