package cn.belrafen.cinema.activity.main.fragment.home.presenter;

/**
 * What the home page and DetainmentActivity ask of the home presenter.
 */
public interface HomePresenter {

    /**
     * The paged calls pass pageNumber and pageCount to the request unchanged; the answers come
     * back through HomeView.
     */
    void getHomeData(int pageNumber, int pageCount);

    void getDailyAndPrevueData();

    void getUpcomingMovies();

    void getCollectMovies(int pageNumber, int pageCount);

    void getHistoryMoives(int pageNumber, int pageCount);

    /**
     * Adds or cancels the reservation of a movie.
     *
     * @param status the status sent with the movie
     */
    void getAddOrDelReservation(int movieId, int status);
}
