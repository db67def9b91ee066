/*
 * Turns each SearchPresenter call into one RequestManager request and hands the parsed answer to
 * the SearchView given at construction. Every search request uses the inner SearchCallback, whose
 * onFail calls loadingError, so each call writes only its onSuccess. The wish request uses a plain
 * FailCallback instead and reports its own failure. Nothing is cached or retried here: each call
 * sends a fresh request.
 */
package cn.belrafen.cinema.activity.search.presenter;

import cn.belrafen.cinema.activity.search.view.SearchView;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.search.HotSearchEntity;
import cn.belrafen.cinema.entity.search.SearchAllResult;
import cn.belrafen.cinema.entity.search.SearchResult;
import cn.belrafen.cinema.entity.search.WishListEntity;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the search requests. A failed search is told through loadingError; a failed wish as a
 * null answer, which the page shows as a failure and lets the user send again.
 */
public class SearchPresenterImpl implements SearchPresenter {

    /** The search type sent with a suggestion request, as the page sends a search with no type. */
    private static final String NO_TYPE = "";

    /**
     * Set once in the constructor and never replaced; every callback below reports to it, so it
     * receives answers whenever they arrive.
     */
    private SearchView view;

    public SearchPresenterImpl(SearchView view) {
        this.view = view;
    }

    @Override
    public void getHotSearchData() {
        RequestManager.get_hot_search(new SearchCallback<HotSearchEntity>() {
            @Override
            public void onSuccess(HotSearchEntity entity) {
                view.getHotSearchData(entity);
            }
        });
    }

    @Override
    public void getNewMovieSearch(String keyword, String type) {
        RequestManager.get_new_movie_search(keyword, type, new SearchCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
                view.getNewMovieSearchSuccess(result);
            }
        });
    }

    @Override
    public void getNewMovieSearchWords(String keyword) {
        // Suggestions are always requested with NO_TYPE, unlike getNewMovieSearch, which passes on
        // the caller's type.
        RequestManager.get_new_movie_search_words(keyword, NO_TYPE, new SearchCallback<WordsSearchResult>() {
            @Override
            public void onSuccess(WordsSearchResult result) {
                view.getNewMovieSearchWordsSuccess(result);
            }
        });
    }

    @Override
    public void getSearchAllMovie(String name, String type, int pageNumber, int pageCount) {
        // pageNumber and pageCount are passed through unchanged; this class keeps no paging state
        // of its own.
        RequestManager.get_search_all_movie(name, type, pageNumber, pageCount, new SearchCallback<SearchAllResult>() {
            @Override
            public void onSuccess(SearchAllResult result) {
                view.getSearchAllMovieSuccess(result);
            }
        });
    }

    @Override
    public void submitWishMovieSuccess(WishListEntity entity) {
        RequestManager.add_movie_wish(entity, new FailCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity response) {
                view.submitWishMovieSuccess(response);
            }

            @Override
            public void onFail(String message) {
                // onFail's message is dropped, so the view learns only that the wish failed, not
                // why.
                view.submitWishMovieSuccess(null);
            }
        });
    }

    /** Any failure of a search is told through loadingError. */
    private abstract class SearchCallback<T extends BaseEntity> extends FailCallback<T> {

        /**
         * Because SearchCallback is abstract, each request above supplies only onSuccess and
         * inherits this failure path.
         */
        @Override
        public void onFail(String message) {
            // The failure message is not passed on; every search failure looks the same to the
            // view.
            view.loadingError();
        }
    }
}
