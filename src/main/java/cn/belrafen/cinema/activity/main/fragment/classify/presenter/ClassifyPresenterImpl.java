/*
 * Requests the category list with get_new_category and passes the result to the ClassifyView, or
 * calls loadingError when the request fails.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.presenter;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult_New;
import cn.belrafen.cinema.activity.main.fragment.classify.view.ClassifyView;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the list of categories for ClassifyFragment.
 */
public class ClassifyPresenterImpl implements ClassifyPresenter {

    private ClassifyView view;

    public ClassifyPresenterImpl(ClassifyView view) {
        this.view = view;
    }

    @Override
    public void loadClassifyList() {
        // Each call sends a fresh request and caches nothing; ClassifyFragment keeps its stored
        // copy itself.
        RequestManager.get_new_category(new FailCallback<ClassifyEntityResult_New>() {
            @Override
            public void onSuccess(ClassifyEntityResult_New result) {
                view.addClassifyData(result);
            }

            @Override
            public void onFail(String message) {
                // The message is not passed on, so the view cannot tell one failure from another.
                view.loadingError();
            }
        });
    }
}
