package cn.belrafen.cinema.activity.main.fragment.classify.view;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult_New;

/**
 * What the classify presenter reports back to ClassifyFragment.
 */
public interface ClassifyView {

    /** The list of categories. */
    void addClassifyData(ClassifyEntityResult_New result);

    /** The list could not be loaded. */
    void loadingError();
}
