package cn.belrafen.cinema.activity.moviedetail.presenter;

import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;

/**
 * What DetailCommentFragment asks of its presenter.
 */
public interface IDetailCommentPresenter {

    /** Loads one page of the movie's comments. */
    void getDetailCommentData(GetDetailCommentBody body);

    /**
     * Deletes a comment. A failure comes back as getAddOrDelCommentSuccess(null), not onFailed.
     */
    void addOrDelComment(GetAddOrDelCommentBody body);

    /**
     * Likes a comment. Only a success is reported.
     */
    void commentLike(GetCommentLikeBody body);
}
