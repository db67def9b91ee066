package cn.belrafen.cinema.activity.commentdetail.presenter;

import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;

/**
 * What CommentDetailActivity asks of its presenter.
 */
public interface ICommentDetailPresenter {

    /** Loads the comment itself. */
    void getCommentDetailHead(GetCommentDetailHeadBody body);

    /** Loads one page of the comment's replies. */
    void getCommentDetail(GetCommentDetailBody body);

    /** Follows or unfollows the comment's author. */
    void attention(GetAttentionBody body);

    /**
     * Deletes the comment itself; a failure is reported as a failed delete.
     */
    void addOrDelComment(GetAddOrDelCommentBody body);

    /**
     * Posts or deletes a reply.
     *
     * @param code handed back with the answer: 4 a reply, 5 a deleted reply
     */
    void commitAddOrDelReview(CommitAddOrDelReviewBody body, int code);

    /**
     * Likes the comment; a failure shows its message.
     */
    void commentLike(GetCommentLikeBody body);

    /**
     * Records a share of the comment; a failure shows its message.
     */
    void commitCommentShare(CommitCommentShareBody body);
}
