/*
 * Binds the caller's list of MovieDetailEntity to poster rows and sends each tap to one
 * OnItemClickListener. For each row, onBindViewHolder sets a poster sized from resources, the
 * movie name and the play icon's visibility, then installs a click handler. That handler calls the
 * series callback or the movie callback depending on movie_type. For series, firstPlayableSeason
 * picks the season that is passed back. The adapter keeps the list reference it was given, so
 * later changes to that list reach the rows only once the adapter is notified.
 */
package cn.belrafen.cinema.activity.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import java.util.List;

/**
 * The movies recommended after one ends, in a row of posters. The selected one, marked by its
 * isShowPlayIcon, shows a play icon. A tap on a series (movie_type 2) hands back its first season
 * that has episodes, or null when none has.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored as given; a null list means zero rows through getItemCount, though binding still
     * indexes into it directly.
     */
    private List<MovieDetailEntity> movies;
    private OnItemClickListener itemClickListener;

    public RecommendAdapter(Context context, List<MovieDetailEntity> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Click handlers read this field when a tap happens, not when the row is bound, so a listener
     * set later still takes effect; while it is null, taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MovieViewHolder movieHolder = (MovieViewHolder) holder;
        final MovieDetailEntity movie = movies.get(position);
        // Dimensions come back in pixels as floats and are truncated to int before getHandleWHUrl
        // builds the image URL from them.
        int width = (int) context.getResources().getDimension(R.dimen.recommend_poster_width);
        int height = (int) context.getResources().getDimension(R.dimen.recommend_poster_height);
        GlideUtils.loadImageViewLoading(context, GlideUtils.getHandleWHUrl(movie.movie_image_url, width, height),
                movieHolder.posterImage, R.drawable.picdefault, R.drawable.picdefault);
        movieHolder.nameText.setText(movie.movie_name);
        // Both branches are set because row holders are recycled; a holder last bound to the
        // selected movie would otherwise keep showing its icon.
        movieHolder.playImage.setVisibility(movie.isShowPlayIcon ? View.VISIBLE : View.GONE);
        // A new listener is made on every bind, capturing this row's movie and the position it was
        // bound at.
        movieHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                // Only the value 2 takes the series path; every other movie_type, including an
                // unset 0, goes to onMovieItemClick, which receives the view rather than the
                // entity.
                if (movie.movie_type == 2) {
                    // The season argument can be null when no season has episodes.
                    itemClickListener.onTeleplayItemClick(movie, firstPlayableSeason(movie), position);
                } else {
                    itemClickListener.onMovieItemClick(v, position);
                }
            }
        });
    }

    /**
     * Walks the seasons in list order and returns the first whose movie_series_list is non-empty;
     * for example, seasons with 0, 3 and 5 episodes give the second one. A null season list, an
     * empty one, or seasons that are all empty give null.
     */
    private static MovieDetailEntity.MovieSeasonEntity firstPlayableSeason(MovieDetailEntity movie) {
        if (movie.movie_season_list != null) {
            for (MovieDetailEntity.MovieSeasonEntity season : movie.movie_season_list) {
                if (season.movie_series_list != null && season.movie_series_list.size() > 0) {
                    return season;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no further
     * findViewById calls.
     */
    private static class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        ImageView playImage;
        TextView nameText;

        MovieViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.img_recommend_poster);
            playImage = (ImageView) itemView.findViewById(R.id.img_recommend_play);
            nameText = (TextView) itemView.findViewById(R.id.txt_recommend_name);
        }
    }

    /**
     * Each tap fires exactly one of these two methods, chosen by movie_type.
     */
    public interface OnItemClickListener {
        void onMovieItemClick(View view, int position);

        void onTeleplayItemClick(MovieDetailEntity entity, MovieDetailEntity.MovieSeasonEntity season, int position);
    }
}
