package cn.belrafen.cinema.activity.main.fragment.comment.view;

import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.lobbylist.LobbyListResult;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;

/**
 * What the comment presenter reports back to the comment lobby's tabs.
 */
public interface ICommentView {

    /** One page of the lobby's comments. */
    void getLobbyListSuccess(LobbyListResult result);

    /**
     * The answer to a like. A failed like arrives through onFailed with errorType 1.
     */
    void getCommentLikeSuccess(CommentLikeResult result);

    /**
     * The answer to recording a share. Its failure arrives through onFailed with errorType 1.
     */
    void commitCommentShareSuccess(CommentShareResult result);

    /** The answer to deleting a comment. */
    void getAddOrDelCommentSuccess(AddOrDelCommentResult result);

    /**
     * A request failed.
     *
     * @param errorType 0 the comment list failed (an empty page is shown), 1 an action on a
     *                  comment failed (the message is shown)
     */
    void onFailed(String message, int errorType);
}
