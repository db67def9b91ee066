/*
 * Shows in a grid the similar movies that the host activity already holds, and makes no request of
 * its own. The list is read once, when the view is created, and nothing here refreshes the adapter
 * afterwards. Each tap builds a detail intent from the tapped item's fields and the host's
 * category id, so the opened page starts from that item.
 */
package cn.belrafen.cinema.activity.moviedetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.BaseMovieActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.moviedetail.adapter.VideoRecommendAdapter;
import cn.belrafen.cinema.entity.favorite.Favorite;

import java.util.List;

/**
 * The "similar movies" tab of a movie's or a short video's detail page: the movies its activity
 * has loaded as similar, three posters a row. A tap opens that movie's detail page.
 */
public class DetailSimilarFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_detail_similar, container, false);
        RecyclerView similarRecycler = (RecyclerView) view.findViewById(R.id.rv_similar);
        similarRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter is installed before any data is added, so the grid stays empty when the host
        // gives no list.
        VideoRecommendAdapter adapter = new VideoRecommendAdapter(getActivity());
        similarRecycler.setAdapter(adapter);
        // Only a BaseMovieActivity host supplies the list and the category id. Any other host gets
        // an empty grid with no click listener.
        if (getActivity() instanceof BaseMovieActivity) {
            // This is final so that the anonymous click listener below can read the host's
            // category id when a tap happens.
            final BaseMovieActivity movieActivity = (BaseMovieActivity) getActivity();
            List<Favorite> similarMovies = movieActivity.getSimilarData();
            // A null list leaves the grid empty, but the click listener is still set.
            if (similarMovies != null) {
                adapter.addAll(similarMovies);
            }
            adapter.setOnItemClickListener(new VideoRecommendAdapter.onRecyclerItemListener() {
                @Override
                public void onItemView(Favorite item, int position) {
                    // The detail page reads these extras by their keys, so a renamed key here
                    // loses that value on the opened page.
                    Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                    intent.putExtra("MOVIE_ID", item.movie_id);
                    intent.putExtra("MOVIE_TYPE", item.movie_type);
                    intent.putExtra("CATEGORY_ID", movieActivity.getmCategoryId());
                    intent.putExtra("MOVIE_POSITION", item.movie_index);
                    // Every tap from this grid sends the same fixed page code, whichever movie is
                    // shown.
                    intent.putExtra("FROM_PAGE_CODE", "X25");
                    startActivity(intent);
                }
            });
        }
        return view;
    }
}
