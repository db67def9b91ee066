/*
 * Requests one page of play history through RequestManager and hands each outcome to the view
 * given at construction: the page itself, a failed answer, or a network error, each to its own
 * view method.
 */
package cn.belrafen.cinema.activity.history.presenter;

import cn.belrafen.cinema.activity.history.view.MovieHistoryView;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the user's play history for MovieHistoryActivity.
 */
public class MovieHistoryPresenterImpl implements MovieHistoryPresenter {

    private MovieHistoryView view;

    public MovieHistoryPresenterImpl(MovieHistoryView view) {
        this.view = view;
    }

    @Override
    public void loadHistoryList(int pageNumber, int pageCount) {
        // The page number and size pass to the request unchanged, with no range check here.
        RequestManager.user_movie_play_record(pageNumber, pageCount, new ObserverCallback<HistoryEntity>() {
            @Override
            public void onSuccess(HistoryEntity entity) {
                view.getMovieHistoryData(entity);
            }

            @Override
            public void onFailed(String message) {
                view.getHistoryDataFailed();
            }

            @Override
            public void onNetError(String message) {
                // The base callback's handling runs before the view is told.
                super.onNetError(message);
                view.loadError();
            }
        });
    }
}
