/*
 * Write-only request body for a seed exchange: private fields with setters only, naming the seed
 * cost, the exchange window as two strings, the movie with its type, season and series ids, and
 * the user.
 */
package cn.belrafen.cinema.entity.renew;

import java.io.Serializable;

/**
 * Exchanges pumpkin seeds for a movie.
 */
public class PumpkinSeedGetMovieRequestBody implements Serializable {
    /**
     * An int, so it stays 0 if its setter is never called; the same holds for every id field
     * below.
     */
    private int cost_seed_num;
    /**
     * Start and end are kept as plain strings with no parsing, so nothing in this class checks
     * their form or their order.
     */
    private String exchange_start_time;
    private String exchange_end_time;
    private int movie_id;
    private String movie_name;
    private int movie_type;
    /**
     * Left at 0 unless the caller sets them, as for a movie with no seasons.
     */
    private int movie_season_id;
    private int movie_serious_id;
    private int user_id;

    public void setCost_seed_num(int cost_seed_num) {
        this.cost_seed_num = cost_seed_num;
    }

    public void setExchange_start_time(String exchange_start_time) {
        this.exchange_start_time = exchange_start_time;
    }

    public void setExchange_end_time(String exchange_end_time) {
        this.exchange_end_time = exchange_end_time;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public void setMovie_type(int movie_type) {
        this.movie_type = movie_type;
    }

    public void setMovie_season_id(int movie_season_id) {
        this.movie_season_id = movie_season_id;
    }

    public void setMovie_serious_id(int movie_serious_id) {
        this.movie_serious_id = movie_serious_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
