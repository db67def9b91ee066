package cn.belrafen.cinema.activity.main.fragment.classify.view;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryResult;

/**
 * What CategoryPresenterImpl reports back to CatagoryFragment.
 */
public interface CategoryView {

    /** One page of the category's movies. */
    void addClassifyData(CategoryResult result);

    /** The page could not be loaded. */
    void loadingError();
}
