/*
 * Sends a favourites page request through RequestManager.user_movie_favorite and sorts the answer
 * into one of three calls on the view given at construction. A result goes to getMovieCollectData,
 * a failed answer to getCollectDataFailed, and a network error to loadError. Neither failure
 * passes its message on.
 */
package cn.belrafen.cinema.activity.collect.presenter;

import cn.belrafen.cinema.activity.collect.view.MovieCollectView;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the user's favorites for MovieCollectActivity.
 */
public class MovieCollectPresenterImpl implements MovieCollectPresenter {

    private MovieCollectView view;

    public MovieCollectPresenterImpl(MovieCollectView view) {
        this.view = view;
    }

    @Override
    public void loadCollectList(int pageNumber, int pageCount) {
        RequestManager.user_movie_favorite(pageNumber, pageCount, new ObserverCallback<FavoriteEntity>() {
            @Override
            public void onSuccess(FavoriteEntity entity) {
                view.getMovieCollectData(entity);
            }

            @Override
            public void onFailed(String message) {
                view.getCollectDataFailed();
            }

            @Override
            public void onNetError(String message) {
                // The callback's own network-error handling runs first; only then is the view
                // told.
                super.onNetError(message);
                view.loadError();
            }
        });
    }
}
