package cn.belrafen.cinema.activity.search.view;

import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.search.EntrySearchEntity;
import cn.belrafen.cinema.entity.search.HotSearchEntity;
import cn.belrafen.cinema.entity.search.SearchAllResult;
import cn.belrafen.cinema.entity.search.SearchResult;
import cn.belrafen.cinema.entity.search.WordsSearchResult;

/**
 * What the search presenter reports back to the search page and to MovieClassifyActivity.
 */
public interface SearchView {

    void getHotMoviesData(MoviesResult result);

    /** The hot searches. */
    void getHotSearchData(HotSearchEntity entity);

    void getRecommendMovies(MoviesResult result);

    void getEntryData(EntrySearchEntity entity);

    void getSearchMovies(MoviesResult result);

    /** The answer to a wish for a movie; null when the request failed. */
    void submitWishMovieSuccess(ResponseEntity response);

    /** One page of all the movies found. */
    void getSearchAllMovieSuccess(SearchAllResult result);

    /** The movies found for a keyword. */
    void getNewMovieSearchSuccess(SearchResult result);

    /** The words suggested for a keyword. */
    void getNewMovieSearchWordsSuccess(WordsSearchResult result);

    /** A search request failed. */
    void loadingError();
}
