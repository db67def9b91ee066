/*
 * Sends each home request through RequestManager and passes the answer to the HomeView given at
 * construction, one view method per request. Every request uses HomeCallback, so only onSuccess
 * differs between them and all of them share the same failure handling. The presenter holds no
 * state but the view, so the calls can be made in any order and repeated.
 */
package cn.belrafen.cinema.activity.main.fragment.home.presenter;

import cn.belrafen.cinema.activity.main.fragment.home.view.HomeView;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.home.OrderEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the home page's requests and hands each answer to its view. A failed answer goes to
 * getError, a request that did not get through to onNetError.
 */
public class HomePresenterImpl implements HomePresenter {

    /**
     * Every answer, success or failure, goes to this one view.
     */
    private HomeView view;

    public HomePresenterImpl(HomeView view) {
        this.view = view;
    }

    @Override
    public void getHomeData(int pageNumber, int pageCount) {
        // The presenter keeps no page count; the caller supplies each page's number and size.
        RequestManager.home(pageNumber, pageCount, new HomeCallback<HomeResult>() {
            @Override
            public void onSuccess(HomeResult result) {
                view.getHomeData(result);
            }
        });
    }

    @Override
    public void getDailyAndPrevueData() {
        RequestManager.get_daily_and_prevue(new HomeCallback<HomeDailyAndPrevueResult>() {
            @Override
            public void onSuccess(HomeDailyAndPrevueResult result) {
                view.getDailyAndPrevueData(result);
            }
        });
    }

    @Override
    public void getUpcomingMovies() {
        RequestManager.getUpcomingMovies(new HomeCallback<HomeResult>() {
            @Override
            public void onSuccess(HomeResult result) {
                view.getUpcomingMovies(result);
            }
        });
    }

    @Override
    public void getCollectMovies(int pageNumber, int pageCount) {
        // Favorites and play history both page the same way as the home list, with the caller's
        // numbers passed straight through.
        RequestManager.user_movie_favorite(pageNumber, pageCount, new HomeCallback<FavoriteEntity>() {
            @Override
            public void onSuccess(FavoriteEntity result) {
                view.getCollectMovies(result);
            }
        });
    }

    @Override
    public void getHistoryMoives(int pageNumber, int pageCount) {
        RequestManager.user_movie_play_record(pageNumber, pageCount, new HomeCallback<HistoryEntity>() {
            @Override
            public void onSuccess(HistoryEntity result) {
                view.getHistoryMovies(result);
            }
        });
    }

    @Override
    public void getAddOrDelReservation(int movieId, int status) {
        // The movie id is sent as a string and status as given. The answer reaches the same view
        // method whether the movie was added or cancelled.
        RequestManager.add_or_del_reservation(String.valueOf(movieId), status, new HomeCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity result) {
                view.getAddOrDelReservationMovies(result);
            }
        });
    }

    /** The failure side shared by every home request. */
    private abstract class HomeCallback<T extends BaseEntity> extends ObserverCallback<T> {

        @Override
        public void onFailed(String message) {
            // The failure message is dropped; the view only gets getError, with nothing saying
            // which request failed.
            view.getError();
        }

        @Override
        public void onNetError(String message) {
            // The base class handles the network error first, and then the view gets the message.
            super.onNetError(message);
            view.onNetError(message);
        }
    }
}
