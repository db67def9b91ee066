package cn.welrafen.entity;

import cn.welrafen.vd.PumpkinDataSource;

/**
 * What the player asks of anything it plays: a movie's detail, a trailer or a downloaded copy.
 */
public interface PumpkinDataInterface {

    /**
     * For a series this is the movie's id. The episode id is in the data source's idFlag.
     */
    int getMovieId();

    int getMovieType();

    String getMovieName();

    long getMovieDuration();

    PumpkinDataSource getPumpkinDataSource();

    boolean isSeries();

    /**
     * True when only a short clip plays (a trailer, or a seed movie not yet exchanged).
     */
    boolean isSmallVideoData();

    /**
     * True when the item leads to a full movie (see the implementations).
     */
    boolean isSmallVideoDataAndHasMovie();
}
