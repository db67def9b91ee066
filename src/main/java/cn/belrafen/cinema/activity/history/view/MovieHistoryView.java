package cn.belrafen.cinema.activity.history.view;

import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.history.HistoryEntity;

/**
 * What the history presenter reports back to MovieHistoryActivity.
 */
public interface MovieHistoryView {

    /** One page of the user's play history. */
    void getMovieHistoryData(HistoryEntity entity);

    /** The history request was answered with a failure. */
    void getHistoryDataFailed();

    /** The history request did not get through. */
    void loadError();

    /**
     * The answer to deleting the history row at this index in the list.
     */
    void deleteSingleHistoryData(int position, ResponseEntity responseEntity);

    /**
     * The answer to clearing the whole history.
     */
    void deleteAllHistoryData(ResponseEntity responseEntity);
}
