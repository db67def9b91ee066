/*
 * Holds a cached title's data for the player: setters fill its type, name, duration, ID, season
 * flag and data source, and the PumpkinDataInterface getters return them unchanged.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.vd.PumpkinDataSource;

public class PumpkinCacheData implements PumpkinDataInterface {
    private int movieType;
    private String movieName;
    private long movieDuration;
    //保存播放资源
    private PumpkinDataSource pumpkinDataSource;
    //电影/电视剧 ID
    private int movieId;
    /**
     * Exposed only through its own getter and setter, not through any of the interface methods
     * shown.
     */
    private int movie_season_is_show;

    public int getMovie_season_is_show() {
        return movie_season_is_show;
    }

    public void setMovie_season_is_show(int movie_season_is_show) {
        this.movie_season_is_show = movie_season_is_show;
    }

    @Override
    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    @Override
    public PumpkinDataSource getPumpkinDataSource() {
        return pumpkinDataSource;
    }

    public void setPumpkinDataSource(PumpkinDataSource pumpkinDataSource) {
        this.pumpkinDataSource = pumpkinDataSource;
    }

    @Override
    public boolean isSmallVideoDataAndHasMovie() {
        return false;
    }

    @Override
    public boolean isSmallVideoData() {
        return false;
    }

    @Override
    public boolean isSeries() {
        return movieType != 1;
    }

    public PumpkinCacheData() {
    }

    @Override
    public int getMovieType() {
        return movieType;
    }

    public void setMovieType(int movieType) {
        this.movieType = movieType;
    }

    @Override
    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    @Override
    public long getMovieDuration() {
        return movieDuration;
    }

    public void setMovieDuration(long movieDuration) {
        this.movieDuration = movieDuration;
    }

    @Override
    public String toString() {
        return "PumpkinCacheData{" +
                "movieType=" + movieType +
                ", movieName='" + movieName + '\'' +
                ", movieDuration=" + movieDuration +
                ", pumpkinDataSource=" + pumpkinDataSource.toString() +
                '}';
    }
}
