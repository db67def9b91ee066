package cn.belrafen.cinema.activity.moviedetail.view;

import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;

/**
 * What the detail comment presenter reports back to DetailCommentFragment.
 */
public interface IDetailCommentView {

    /** One page of the movie's comments. */
    void getDetailCommentDataSuccess(DetailCommentResult result);

    /**
     * The answer to liking a comment. A failed like is never reported.
     */
    void getCommentLikeSuccess(CommentLikeResult result);

    /** The answer to deleting a comment; null when the request failed. */
    void getAddOrDelCommentSuccess(AddOrDelCommentResult result);

    /** A page of comments could not be loaded. */
    void onFailed(String message);
}
