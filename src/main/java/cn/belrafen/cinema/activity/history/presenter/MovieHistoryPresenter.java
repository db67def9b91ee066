package cn.belrafen.cinema.activity.history.presenter;

/**
 * What MovieHistoryActivity asks of its presenter.
 */
public interface MovieHistoryPresenter {

    /** Loads one page of the user's play history. */
    void loadHistoryList(int pageNumber, int pageCount);
}
