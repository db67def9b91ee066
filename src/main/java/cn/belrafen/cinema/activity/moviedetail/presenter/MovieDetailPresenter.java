/*
 * Declares the five requests of the movie detail page. In MovieDetailPresenterImpl each answer
 * returns through MovieDetailView.
 */
package cn.belrafen.cinema.activity.moviedetail.presenter;

import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;

/**
 * What MovieDetailAndCommentActivity asks of its presenter.
 */
public interface MovieDetailPresenter {

    /**
     * The season id is sent together with the movie id in the movie request.
     */
    void getMovieDetail(int movieId, int seasonId);

    void getRecommendMovies(int movieId);

    void getDetailCommentData(GetDetailCommentBody body);

    /** Posts a reply to a comment. */
    void commitAddOrDelReview(CommitAddOrDelReviewBody body);

    void commitCommentShare(CommitCommentShareBody body);
}
