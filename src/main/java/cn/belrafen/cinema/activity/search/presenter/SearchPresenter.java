package cn.belrafen.cinema.activity.search.presenter;

import cn.belrafen.cinema.entity.search.WishListEntity;

/**
 * What the search page and MovieClassifyActivity ask of the search presenter.
 */
public interface SearchPresenter {

    /**
     * Loads the hot searches; the answer comes back through SearchView.getHotSearchData.
     */
    void getHotSearchData();

    /** Searches movies by a keyword of the given type. */
    void getNewMovieSearch(String keyword, String type);

    /** Loads the words suggested for a keyword. */
    void getNewMovieSearchWords(String keyword);

    /** Loads one page of all the movies found by name. */
    void getSearchAllMovie(String name, String type, int pageNumber, int pageCount);

    /** Sends the user's wish for a movie. */
    void submitWishMovieSuccess(WishListEntity entity);
}
