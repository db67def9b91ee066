package cn.belrafen.cinema.activity.main.fragment.find.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.fragment.find.FindListFragment;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * The find page's short videos. Each row has an empty rl_addVideo container over its cover, into
 * which the page puts its one player when the row plays; a row whose isShow is false is playing
 * and shows no cover.
 * <p>
 * Binding a row tells the page, through its handler, which row was bound, so the page can move
 * its player back into the row that plays when the list rebuilt that row's view.
 */
public class SplendidAdapter extends ListBaseAdapter<SplendidEntity> {
    /**
     * Must not be null: every bind sends it a message.
     */
    private Handler handler;
    private onAdapterClickListener clickListener;

    public SplendidAdapter(Context context, Handler handler) {
        mContext = context;
        this.handler = handler;
    }

    public void setOnItemClickListener(onAdapterClickListener listener) {
        clickListener = listener;
    }

    /**
     * Empties the rows without telling the list; the owner refreshes it.
     */
    public void cleanData() {
        mDataList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SplendidViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_splendid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SplendidViewHolder viewHolder = (SplendidViewHolder) holder;
        final SplendidEntity item = mDataList.get(position);
        // A 16:9 frame as wide as the screen's shorter side.
        int width = Math.min(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
        // Integer math drops the fraction: a 1080 pixel side gives 1080 * 9 / 16 = 607.
        int height = width * 9 / 16;
        // The same width and height size both the frame and the image request, so the cover fits
        // the frame.
        viewHolder.videoFrame.getLayoutParams().height = height;
        GlideUtils.loadImageViewLoading(mContext, GlideUtils.getHandleWHUrl(item.short_video_image, width, height),
                viewHolder.coverImage, R.drawable.horizontal_movie_background, R.drawable.horizontal_movie_background);
        // Both views are set on every bind, so a recycled view never keeps another row's playing
        // state.
        viewHolder.coverImage.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        viewHolder.playImage.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        viewHolder.nameText.setText(item.short_video_name);
        viewHolder.playCountText.setText(mContext.getString(R.string.splendid_play_count, item.short_video_play_count));
        viewHolder.wholeMovieText.setText(mContext.getString(R.string.splendid_whole_movie, item.movie_name));

        // The listeners capture this bind's position and item; each bind replaces them, so a
        // recycled view reports only its current row.
        viewHolder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The row's own container goes to the owner, so the page's player lands inside
                    // this row.
                    clickListener.onPlayShortMovieLister(viewHolder.videoContainer, position, item.netTag);
                }
            }
        });
        viewHolder.wholeMovieText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPlayWholeMovieLister(position);
                }
            }
        });
        viewHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMovieShare(item);
                }
            }
        });
        // The static field holds only the last bound row: several binds before the message is
        // handled leave just the latest position.
        FindListFragment.refreshPosition = position;
        handler.sendEmptyMessage(FindListFragment.REFRESH_PLAY_POSITION_CODE);
    }

    /**
     * Finds the row's views once per inflated layout, not on every bind.
     */
    private static class SplendidViewHolder extends RecyclerView.ViewHolder {
        View videoFrame;
        ImageView coverImage;
        ImageView playImage;
        RelativeLayout videoContainer;
        TextView nameText;
        TextView playCountText;
        TextView wholeMovieText;
        ImageView shareImage;

        SplendidViewHolder(View itemView) {
            super(itemView);
            videoFrame = itemView.findViewById(R.id.fl_splendid_video);
            coverImage = (ImageView) itemView.findViewById(R.id.img_splendid_cover);
            playImage = (ImageView) itemView.findViewById(R.id.img_splendid_play);
            // Stays empty until the page adds its player to it.
            videoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_addVideo);
            nameText = (TextView) itemView.findViewById(R.id.txt_splendid_name);
            playCountText = (TextView) itemView.findViewById(R.id.txt_splendid_play_count);
            wholeMovieText = (TextView) itemView.findViewById(R.id.txt_splendid_whole_movie);
            shareImage = (ImageView) itemView.findViewById(R.id.img_splendid_share);
        }
    }

    /**
     * What the owner does for each tap on a short video; position is the row's index in the data
     * list.
     */
    public interface onAdapterClickListener {
        void onMovieShare(SplendidEntity splendidEntity);

        /**
         * rl is the row's player container; netTag is the row's network mark the page set.
         */
        void onPlayShortMovieLister(RelativeLayout rl, int position, int netTag);

        void onPlayWholeMovieLister(int position);
    }
}
