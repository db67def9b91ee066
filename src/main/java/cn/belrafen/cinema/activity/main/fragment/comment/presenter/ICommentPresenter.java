package cn.belrafen.cinema.activity.main.fragment.comment.presenter;

import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.lobbylist.GetLobbyListBody;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;

/**
 * What the comment lobby's tabs ask of the comment presenter.
 */
public interface ICommentPresenter {

    /** Loads one page of the lobby's comments. */
    void getLobbyList(GetLobbyListBody body);

    /**
     * Sends a like. The answer comes back through getCommentLikeSuccess, or onFailed with type 1.
     */
    void commentLike(GetCommentLikeBody body);

    void addOrDelComment(GetAddOrDelCommentBody body);

    /**
     * Records a share. The answer comes back through commitCommentShareSuccess, or onFailed with
     * type 1.
     */
    void commitCommentShare(CommitCommentShareBody body);
}
