package cn.belrafen.cinema.activity.main.fragment.home.view;

import cn.belrafen.cinema.entity.banner.BannerResult;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.home.OrderEntity;

/**
 * What the home presenter reports back to the home page (FragmentHomePage) and to
 * DetainmentActivity.
 */
public interface HomeView {

    /** One page of the home list. */
    void getHomeData(HomeResult result);

    void getBannerDate(BannerResult result);

    /** The daily recommendation and the trailers. */
    void getDailyAndPrevueData(HomeDailyAndPrevueResult result);

    /** The movies coming soon. */
    void getUpcomingMovies(HomeResult result);

    /** One page of the user's favorites. */
    void getCollectMovies(FavoriteEntity result);

    /** One page of the user's play history. */
    void getHistoryMovies(HistoryEntity result);

    /** The answer to adding or cancelling a reservation. */
    void getAddOrDelReservationMovies(OrderEntity result);

    /** A request was answered with a failure. */
    void getError();

    /** A request did not get through. */
    void onNetError(String message);
}
