package cn.belrafen.cinema.activity.classify.presenter;

/**
 * What MovieClassifyActivity asks of its presenter.
 */
public interface MovieClassifyPresenter {

    /**
     * Loads one page of a category's movies.
     *
     * @param sortType   the sort chosen by the user
     * @param filterType "white_list_type" or ""
     */
    void loadClassifyRankList(String categoryId, int pageNumber, int pageCount, int sortType, String filterType);
}
