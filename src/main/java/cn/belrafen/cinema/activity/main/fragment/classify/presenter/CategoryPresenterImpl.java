/*
 * Sends get_phone_category_movie_list for one page of a category and hands the answer to the
 * CategoryView it was built with: the page on success, loadingError on failure. It keeps no state
 * but that view.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.presenter;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryResult;
import cn.belrafen.cinema.activity.main.fragment.classify.view.CategoryView;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the movies of one category for CatagoryFragment.
 */
public class CategoryPresenterImpl {

    private CategoryView view;

    public CategoryPresenterImpl(CategoryView view) {
        this.view = view;
    }

    /**
     * pageNumber and pageCount go to the request unchanged and unchecked; the presenter does not
     * remember the last page, so the caller counts pages.
     */
    public void loadClassifyList(String categoryPageType, int pageNumber, int pageCount) {
        RequestManager.get_phone_category_movie_list(categoryPageType, pageNumber, pageCount, new FailCallback<CategoryResult>() {
            @Override
            public void onSuccess(CategoryResult result) {
                view.addClassifyData(result);
            }

            @Override
            public void onFail(String message) {
                // The failure message is dropped; the view only learns that the page failed.
                view.loadingError();
            }
        });
    }
}
