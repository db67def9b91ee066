package cn.belrafen.cinema.activity.main.fragment.classify.presenter;

/**
 * What ClassifyFragment asks of its presenter.
 */
public interface ClassifyPresenter {

    /** Loads the list of categories. */
    void loadClassifyList();
}
