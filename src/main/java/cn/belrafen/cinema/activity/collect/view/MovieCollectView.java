package cn.belrafen.cinema.activity.collect.view;

import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;

/**
 * What the collect presenter reports back to MovieCollectActivity.
 */
public interface MovieCollectView {

    /** One page of the user's favorites. */
    void getMovieCollectData(FavoriteEntity entity);

    /** The favorites request was answered with a failure. */
    void getCollectDataFailed();

    /** The favorites request did not get through. */
    void loadError();

    /**
     * The backend's answer to removing the favourite with this movieId.
     */
    void deleteSingleCollectData(int movieId, ResponseEntity responseEntity);

    /**
     * The backend's answer to removing all favourites.
     */
    void deleteAllCollectData(ResponseEntity responseEntity);
}
