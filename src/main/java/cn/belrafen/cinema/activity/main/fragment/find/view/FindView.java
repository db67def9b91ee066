package cn.belrafen.cinema.activity.main.fragment.find.view;

import cn.belrafen.cinema.entity.shortmovie.SplendidEntityResult;

/**
 * What the find presenter reports back to FindListFragment.
 */
public interface FindView {

    /** One page of short videos. */
    void addSplendidData(SplendidEntityResult result);

    /** The page could not be loaded. */
    void loadingError();
}
