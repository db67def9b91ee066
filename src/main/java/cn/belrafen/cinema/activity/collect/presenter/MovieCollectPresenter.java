package cn.belrafen.cinema.activity.collect.presenter;

/**
 * What MovieCollectActivity asks of its presenter.
 */
public interface MovieCollectPresenter {

    /** Loads one page of the user's favorites. */
    void loadCollectList(int pageNumber, int pageCount);
}
