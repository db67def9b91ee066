/*
 * Lists a series' seasons as a row of fixed-size text tags and marks the chosen season in a
 * highlight colour. The caller appends seasons with addAll, sets the selected index with
 * setChoiceSeason and listens for taps. Each bind sizes the tag from the shorter screen side and
 * picks its colour by comparing its position with the stored choice. Taps are forwarded with the
 * season and its position.
 */
package cn.belrafen.cinema.activity.moviedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;

import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 季选择
 */

public class TeleplaySeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list; getDataList returns this same instance, so direct edits need a manual notify
     * from the caller.
     */
    private List<MovieDetailEntity.MovieSeasonEntity> dataList = new ArrayList<>();
    private OnRecyclerItemListener itemListener;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted season. It starts at 0, so the first tag is highlighted until
     * setChoiceSeason is called.
     */
    private int choiceSeason;

    public TeleplaySeasonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(Collection<MovieDetailEntity.MovieSeasonEntity> collection) {
        // Appends at the end; an empty collection makes addAll return false, so nothing is
        // notified.
        int start = dataList.size();
        if (dataList.addAll(collection)) {
            notifyItemRangeInserted(start,collection.size());
        }
    }

    public List<MovieDetailEntity.MovieSeasonEntity> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Only stores the index and does not notify, so the caller must rebind the affected rows
     * before the colours change.
     */
    public void setChoiceSeason(int position) {
        this.choiceSeason = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SeasonViewHolder viewHolder = (SeasonViewHolder) holder;
        final MovieDetailEntity.MovieSeasonEntity episode = dataList.get(position);
        int space = (int) context.getResources().getDimension(R.dimen.space_14);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            screenWidth = ScreenUtils.getScreenHeight(context);
        }
        // Each tag takes 5/24 of the width left after five gaps, which is 4.8 tags across. For
        // example, 1080 px and a 42 px space_14 give (1080 - 210) * 5 / 24 = 181 px. The height
        // comes from space_30.
        int itemWidth = (screenWidth - 5 * space) * 5 / 24;
        int itemHeight = (int) context.getResources().getDimension(R.dimen.space_30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        viewHolder.tagText.setLayoutParams(params);
        // The trailing spacer view is shown only after the last tag. The explicit GONE branch
        // resets views recycled from the last position.
        if (position == dataList.size() - 1) {
            viewHolder.rightView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rightView.setVisibility(View.GONE);
        }
        viewHolder.tagText.setText(episode.movie_name);
        // Both branches set a colour, so a recycled tag never keeps the highlight of the row it
        // showed before.
        if(choiceSeason == position) {
            viewHolder.tagText.setTextColor(context.getResources().getColor(R.color.color_f42c2c));
        }else {
            viewHolder.tagText.setTextColor(context.getResources().getColor(R.color.color_efefef));
        }
        viewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemView(episode, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeasonViewHolder(inflater.inflate(R.layout.adapter_item_tags_layout, parent, false));
    }

    public interface OnRecyclerItemListener {
        void onItemView(MovieDetailEntity.MovieSeasonEntity entity, int position);
    }

    class SeasonViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;
        View rightView;

        public SeasonViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.txt_tag);
            rightView = itemView.findViewById(R.id.rightView);
        }
    }
}
