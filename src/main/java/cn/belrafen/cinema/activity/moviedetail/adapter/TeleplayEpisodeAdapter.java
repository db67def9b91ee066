/*
 * Shows a television series' episodes as poster tiles, each with an episode label and duration
 * under the poster. Callers append episodes with addAll, which posts range-insert notifications,
 * and register an OnRecyclerItemListener. On every bind, onBindViewHolder recomputes the tile size
 * from the shorter screen side, puts that size into the poster URL's placeholders and loads the
 * result through Glide. Taps on a tile's frame reach the listener with the episode and its bound
 * position.
 */
package cn.belrafen.cinema.activity.moviedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 电视剧选集
 */

public class TeleplayEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list for the rows. getDataList hands out this same list, so a caller that changes it
     * directly must notify the adapter itself.
     */
    private List<MovieDetailEntity.MovieSeriesEntity> dataList = new ArrayList<>();
    private OnRecyclerItemListener itemListener;
    private LayoutInflater inflater;

    public TeleplayEpisodeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(Collection<MovieDetailEntity.MovieSeriesEntity> collection) {
        // The insert range starts at the old size. ArrayList.addAll returns false for an empty
        // collection, so no notification is posted in that case.
        int start = dataList.size();
        if (dataList.addAll(collection)) {
            notifyItemRangeInserted(start,collection.size());
        }
    }

    public List<MovieDetailEntity.MovieSeriesEntity> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        final MovieDetailEntity.MovieSeriesEntity episode = dataList.get(position);
        int space = (int) context.getResources().getDimension(R.dimen.space_14);
        // Using the shorter side keeps the tile size the same in portrait and landscape.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            screenWidth = ScreenUtils.getScreenHeight(context);
        }
        // With integer division, a 1080 px side and a 42 px space_14 give (1080 - 126) * 4 / 9 =
        // 424 px wide and 424 * 11 / 20 = 233 px high.
        int itemWidth = (screenWidth - 3 * space) * 4 / 9;
        int itemHeight = itemWidth * 11 / 20;
        // Fresh params are built on each bind, so a recycled view that was once the last tile
        // loses the extra right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Only the last tile gets trailing space, so the row does not end flush against the edge.
        if (position == dataList.size() - 1) {
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.space_14);
        }
        viewHolder.contentFrame.setLayoutParams(params);
        // The poster is loaded only when the URL carries a <width> placeholder. That placeholder
        // and <height> are replaced by the tile's pixel size.
        if (episode.movie_image_url != null && !"".equals(episode.movie_image_url) && episode.movie_image_url.contains("<width>")) {
            String posterUrl = episode.movie_image_url.replace("<width>", String.valueOf(itemWidth)).replace("<height>", String.valueOf(itemHeight));
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.horizontal_movie_background);
            options.error(R.drawable.horizontal_movie_background);
            Glide.with(PumpkinGlobal.getInstance().mContext)
                    .load(posterUrl)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(options)
                    .into(viewHolder.episodeImage);
        } else {
            // Clearing cancels any load still pending on a recycled view, so a previous episode's
            // poster cannot land in it later.
            Glide.with(PumpkinGlobal.getInstance().mContext).clear(viewHolder.episodeImage);
            viewHolder.episodeImage.setImageResource(R.drawable.horizontal_movie_background);
        }
        // The label is the episode number string, a space and the formatted duration, or the
        // duration alone when there is no number.
        if (!TextUtils.isEmpty(episode.movie_number_str)) {
            viewHolder.nameText.setText(episode.movie_number_str + " " + TimeUtil.formatTimeToString(episode.movie_duration));
        } else {
            viewHolder.nameText.setText(TimeUtil.formatTimeToString(episode.movie_duration));
        }

        // The position is captured at bind time. Because addAll only appends, an existing row's
        // index does not shift.
        viewHolder.contentFrame.setOnClickListener(new View.OnClickListener() {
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
        return new EpisodeViewHolder(inflater.inflate(R.layout.video_detail_teleplay_episode_item, parent, false));
    }

    public interface OnRecyclerItemListener {
        void onItemView(MovieDetailEntity.MovieSeriesEntity entity, int position);
    }

    private class EpisodeViewHolder extends RecyclerView.ViewHolder {
        FrameLayout contentFrame;
        ImageView episodeImage;
        TextView nameText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_content);
            episodeImage = (ImageView) itemView.findViewById(R.id.teleplay_episode_image);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
