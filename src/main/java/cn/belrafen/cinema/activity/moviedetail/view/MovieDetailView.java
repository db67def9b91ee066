package cn.belrafen.cinema.activity.moviedetail.view;

import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;

/**
 * What the movie detail presenter reports back to MovieDetailAndCommentActivity.
 */
public interface MovieDetailView {

    /**
     * The movie's detail. A failure arrives instead as onFailed with type 0.
     */
    void getMovieDetailSuccess(MovieDetailResult result);

    /** The movies recommended with this one. */
    void getRecommendMoviesSuccess(MoviesResult result);

    /** The first page of the movie's comments. */
    void getDetailCommentDataSuccess(DetailCommentResult result);

    /** The answer to posting a reply. */
    void getAddOrDelReviewSuccess(AddOrDelReviewResult result);

    /**
     * The answer to recording a share.
     */
    void commitCommentShareSuccess(CommentShareResult result);

    void submitAppraiseSuccess(String msg, int userMovieScores);

    void submitOrDeleteFavoriteSuccess(String tip, int isUserFavorite);

    /**
     * A request failed.
     *
     * @param type which request: see MovieDetailPresenterImpl (0 is the movie detail)
     */
    void onFailed(String msg, int type);
}
