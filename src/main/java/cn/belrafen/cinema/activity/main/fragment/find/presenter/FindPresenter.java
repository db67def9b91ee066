package cn.belrafen.cinema.activity.main.fragment.find.presenter;

/**
 * What FindListFragment asks of its presenter.
 */
public interface FindPresenter {

    /** Loads one page of short videos. */
    void loadFindList(int pageNumber, int pageCount);

    /** Reports that a short video was played. */
    void submitMivieMessage(int shortVideoId);
}
