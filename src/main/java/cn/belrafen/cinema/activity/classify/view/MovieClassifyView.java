package cn.belrafen.cinema.activity.classify.view;

import cn.belrafen.cinema.entity.common.MoviesResult;

/**
 * What the movie classify presenter reports back to MovieClassifyActivity.
 */
public interface MovieClassifyView {

    /** One page of the category's movies. */
    void getMovieClassifyData(MoviesResult result);

    /** The page could not be loaded. */
    void loadError();
}
