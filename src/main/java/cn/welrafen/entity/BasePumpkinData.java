package cn.welrafen.entity;

import cn.welrafen.vd.PumpkinDataSource;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A playable item from the server (a movie's detail or a trailer), carrying the play source built
 * for it. It is a LitePal model so that lists of such items can be kept for the next start.
 */
public abstract class BasePumpkinData extends LitePalSupport implements PumpkinDataInterface, Serializable {

    public int movie_id;
    public String movie_name;
    // 1: movie, 2: series
    public int movie_type;
    // seconds
    public long movie_duration;

    /**
     * Travels with the item when it is serialized, as PumpkinDataSource is Serializable too.
     */
    private PumpkinDataSource pumpkinDataSource;

    @Override
    public int getMovieId() {
        return movie_id;
    }

    @Override
    public int getMovieType() {
        return movie_type;
    }

    @Override
    public String getMovieName() {
        return movie_name;
    }

    @Override
    public long getMovieDuration() {
        return movie_duration;
    }

    /**
     * Any movie_type other than 2, including an unset 0, counts as not a series.
     */
    @Override
    public boolean isSeries() {
        return movie_type == 2;
    }

    @Override
    public PumpkinDataSource getPumpkinDataSource() {
        return pumpkinDataSource;
    }

    public void setPumpkinDataSource(PumpkinDataSource pumpkinDataSource) {
        this.pumpkinDataSource = pumpkinDataSource;
    }
}
