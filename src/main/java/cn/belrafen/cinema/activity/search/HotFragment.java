/*
 * Fills a vertical list from the parcelable list in its arguments each time its view is created,
 * and fetches nothing itself. A tap opens MovieDetailAndCommentActivity with the tapped movie's id
 * and type and its 1-based rank.
 */
package cn.belrafen.cinema.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.search.adapter.HotSearchAdapter;
import cn.belrafen.cinema.entity.search.HotSearch;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * A tab of the search page's hot searches: its movies, ranked. The search page hands them over in
 * the arguments as the parcel list "list". A tap opens the movie's detail page.
 */
public class HotFragment extends PumpkinBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        RecyclerView hotRecycler = (RecyclerView) view.findViewById(R.id.rv_hot);
        hotRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        final HotSearchAdapter adapter = new HotSearchAdapter(R.layout.item_hot_search);
        hotRecycler.setAdapter(adapter);
        // If the arguments or the "list" key are missing, the adapter is left empty instead of
        // failing.
        ArrayList<HotSearch.TitleValueBean> movies = getArguments() == null ? null
                : getArguments().<HotSearch.TitleValueBean>getParcelableArrayList("list");
        if (movies != null) {
            adapter.setNewData(movies);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                // Reads from the adapter's own data, which after setNewData is the same list the
                // arguments held.
                HotSearch.TitleValueBean movie = adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", movie.movie_id);
                intent.putExtra("MOVIE_TYPE", movie.movie_type);
                // Every hot-search open sends category "0" and page code "X8" with
                // IS_FROM_HOT_SEARCH set, whatever the tab.
                intent.putExtra("CATEGORY_ID", "0");
                // Rank is sent 1-based as a string: tapping position 0 sends "1", the same number
                // HotSearchAdapter shows on that row.
                intent.putExtra("MOVIE_POSITION", String.valueOf(position + 1));
                intent.putExtra("FROM_PAGE_CODE", "X8");
                intent.putExtra("IS_FROM_HOT_SEARCH", true);
                startActivity(intent);
            }
        });
        return view;
    }
}
