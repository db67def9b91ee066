/*
 * Sends a category page request through RequestManager.get_movie_list and hands the answer to the
 * view given at construction. A result goes to getMovieClassifyData. A failure drops its message,
 * so the view gets only loadError.
 */
package cn.belrafen.cinema.activity.classify.presenter;

import cn.belrafen.cinema.activity.classify.view.MovieClassifyView;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the movies of a category for MovieClassifyActivity.
 */
public class MovieClassifyPresenterImpl implements MovieClassifyPresenter {

    /**
     * Set once in the constructor; every answer to every request made here reaches this same view.
     */
    private MovieClassifyView view;

    public MovieClassifyPresenterImpl(MovieClassifyView view) {
        this.view = view;
    }

    @Override
    public void loadClassifyRankList(String categoryId, int pageNumber, int pageCount, int sortType, String filterType) {
        RequestManager.get_movie_list(categoryId, pageNumber, pageCount, sortType, filterType, new FailCallback<MoviesResult>() {
            @Override
            public void onSuccess(MoviesResult result) {
                view.getMovieClassifyData(result);
            }

            @Override
            public void onFail(String message) {
                view.loadError();
            }
        });
    }
}
