package cn.belrafen.cinema.activity.commentdetail.view;

import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailResult;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;

/**
 * What the comment detail presenter reports back to CommentDetailActivity.
 */
public interface ICommentDetailView {

    /** The comment itself, shown at the head of the page. */
    void getCommentDetailHeadSuccess(CommentDetailHeadResult result);

    /** One page of the comment's replies. */
    void getCommentDetailSuccess(CommentDetailResult result);

    /**
     * The answer to following or unfollowing the comment's author.
     */
    void getAttentionSuccess(AttentionResult result);

    /** The answer to deleting the comment. */
    void getAddOrDelCommentSuccess(AddOrDelCommentResult result);

    /**
     * The answer to liking the comment.
     */
    void getCommentLikeSuccess(CommentLikeResult result);

    /**
     * The answer to recording a share of the comment.
     */
    void commitCommentShareSuccess(CommentShareResult result);

    /**
     * The answer to posting or deleting a reply.
     *
     * @param code the code the request was made with: 4 a reply, 5 a deleted reply
     */
    void getAddOrDelReviewSuccess(AddOrDelReviewResult result, int code);

    /**
     * A request failed.
     *
     * @param code 0 posting, 1 deleting, 2 reporting, 3 following; any other code shows msg
     */
    void onFail(String msg, int code);
}
