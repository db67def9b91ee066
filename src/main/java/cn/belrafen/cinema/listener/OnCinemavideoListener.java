package cn.belrafen.cinema.listener;

import android.view.View;

/**
 * Taps on the movie rows of the home and category pages, which the page answers by opening the
 * movie, the prevue or the banner's target.
 */
public interface OnCinemavideoListener {

    /** A movie of a row was tapped; row is the movie's place in the list, for the logs. */
    void gotoCinemaVideoListener(View view, int visitType, String categoryName, String categoryId, int movieId, int movieType, String row);

    /** A coming movie (prevue) of a row was tapped. */
    void gotoUpComingCinemaVideoListener(View view, int listType, String categoryId, String movieId, int movieType, String row);

    /** A movie of the history or collection row was tapped. */
    void historyAndCollectToCinemaListener(String categoryId, int movieId, int movieType, String row);

    /** A banner was tapped. */
    void bannerOnClickListener(String title, String outerUrl, int movieType, String row);

    /** The reserve button of a coming movie was tapped; status is the one asked for (1 reserve, 0 cancel). */
    void orderbuttonclick(String message, int movieId, int movieIdColTag, String movieName, int status);
}
