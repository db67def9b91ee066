package cn.belrafen.cinema.activity.renew.presenter;

/**
 * What RenewActivity2 asks of its presenter.
 */
public interface IRenewPresenter {

    /** Loads the categories of a page type. */
    void getCategoryByType(String type);

    /**
     * Loads one page of a category's trailers.
     *
     * @param lineNumber the category's position in the list
     */
    void getCategoryValueById(String type, String categoryId, int pageNumber, int pageCount, int lineNumber);

    /** Loads the play addresses of a trailer. */
    void getTraillerPlayUrl(String traillerId);
}
