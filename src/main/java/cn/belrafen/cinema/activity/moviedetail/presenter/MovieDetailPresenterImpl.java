/*
 * Each method sends one RequestManager call with a DetailCallback that carries its TYPE constant.
 * A success goes to the matching MovieDetailView method, and any failure goes to
 * view.onFailed(message, type), so the view decides per request how to react. The presenter keeps
 * no state besides the view and does not change results before passing them on.
 */
package cn.belrafen.cinema.activity.moviedetail.presenter;

import cn.belrafen.cinema.activity.moviedetail.view.MovieDetailView;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the movie detail page's requests. A failure is reported with the type of its request.
 */
public class MovieDetailPresenterImpl implements MovieDetailPresenter {

    /** The movie detail failed: the page shows its error page. */
    public static final int TYPE_MOVIE_DETAIL = 0;
    /**
     * The type numbers reach the view exactly as written, so a view that compares them against
     * these constants works only while all five stay distinct.
     */
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_COMMENTS = 2;
    public static final int TYPE_REVIEW = 3;
    /** The share record failed: only logged by the page. */
    public static final int TYPE_SHARE = 4;

    /**
     * The view is set once; the inner DetailCallback reads it through the enclosing instance.
     */
    private MovieDetailView view;

    public MovieDetailPresenterImpl(MovieDetailView view) {
        this.view = view;
    }

    @Override
    public void getMovieDetail(int movieId, int seasonId) {
        // For example, a failed get_movie call ends in view.onFailed(message, 0).
        RequestManager.get_movie(movieId, seasonId, new DetailCallback<MovieDetailResult>(TYPE_MOVIE_DETAIL) {
            @Override
            public void onSuccess(MovieDetailResult result) {
                view.getMovieDetailSuccess(result);
            }
        });
    }

    @Override
    public void getRecommendMovies(int movieId) {
        RequestManager.get_movie_recommend(movieId, new DetailCallback<MoviesResult>(TYPE_RECOMMEND) {
            @Override
            public void onSuccess(MoviesResult result) {
                view.getRecommendMoviesSuccess(result);
            }
        });
    }

    @Override
    public void getDetailCommentData(GetDetailCommentBody body) {
        RequestManager.get_criticism_by_movie(body, new DetailCallback<DetailCommentResult>(TYPE_COMMENTS) {
            @Override
            public void onSuccess(DetailCommentResult result) {
                view.getDetailCommentDataSuccess(result);
            }
        });
    }

    @Override
    public void commitAddOrDelReview(CommitAddOrDelReviewBody body) {
        RequestManager.add_or_del_review(body, new DetailCallback<AddOrDelReviewResult>(TYPE_REVIEW) {
            @Override
            public void onSuccess(AddOrDelReviewResult result) {
                view.getAddOrDelReviewSuccess(result);
            }
        });
    }

    @Override
    public void commitCommentShare(CommitCommentShareBody body) {
        // A failed share record reaches the view with type 4.
        RequestManager.add_share_record(body, new DetailCallback<CommentShareResult>(TYPE_SHARE) {
            @Override
            public void onSuccess(CommentShareResult result) {
                view.commitCommentShareSuccess(result);
            }
        });
    }

    /** Reports any failure with the type of the request. */
    private abstract class DetailCallback<T extends BaseEntity> extends FailCallback<T> {

        /**
         * This is fixed when the callback is built, so each request's failures always carry the
         * type it was created with.
         */
        private final int type;

        DetailCallback(int type) {
            this.type = type;
        }

        /**
         * This single override serves all five requests; each anonymous subclass supplies only its
         * own onSuccess.
         */
        @Override
        public void onFail(String message) {
            view.onFailed(message, type);
        }
    }
}
