package cn.belrafen.cinema.activity;

import java.util.List;

import cn.belrafen.cinema.activity.base.BasePlayerActivity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;

/**
 * Base of the screens about one movie (its detail page, its small-player page). The comment and
 * similar-movie pages they hold read the movie and where the user came from through these
 * getters, and report a changed comment count back with updateMovieCommentCount.
 */
public abstract class BaseMovieActivity extends BasePlayerActivity {

    /** The first page of the movie's comments, as loaded by the screen. */
    public abstract DetailCommentResult getCommentData();

    /** The movies like this one, or null before they are loaded. */
    public abstract List<Favorite> getSimilarData();

    /**
     * The movie's name and poster address, as read by the comment and similar-movie pages this
     * screen holds.
     */
    public abstract String getMovieName();

    public abstract String getMoviePosterUrl();

    public abstract int getmMovieId();

    public abstract int getmMovieType();

    /** The recommendation (splendid) the movie was opened from. */
    public abstract String getmFromSplendidMovieId();

    public abstract String getmCategoryId();

    public abstract String getmCategoryPageType();

    public abstract String getmCategoryOutsideId();

    /** The movie's place in the list it was opened from. */
    public abstract String getmMoviePosition();

    /** The log code of the page the movie was opened from. */
    public abstract String getmFromPageCode();

    /**
     * Each of these three flags answers for one entry point on its own; nothing here keeps more
     * than one of them from being true.
     */
    public abstract boolean getisFromSplash();

    public abstract boolean getisFromHotSearch();

    public abstract boolean getisFromCountryAllSearch();

    /** Shows the movie's new comment count. */
    public abstract void updateMovieCommentCount(String count);
}
