/*
 * Sends the comment lobby's four requests (a page of comments, a like, adding or deleting a
 * comment, a share record) and routes each answer to its ICommentView method. Every callback
 * extends CommentCallback, so all failures go through one onFailed, tagged TYPE_LIST for the list
 * and TYPE_ACTION for the three actions; the view picks an empty page or a message from that type.
 */
package cn.belrafen.cinema.activity.main.fragment.comment.presenter;

import cn.belrafen.cinema.activity.main.fragment.comment.view.ICommentView;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.lobbylist.GetLobbyListBody;
import cn.belrafen.cinema.entity.lobbylist.LobbyListResult;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the comment lobby's requests for its tabs.
 */
public class CommentPresenterImpl implements ICommentPresenter {

    /** onFailed type of a failed comment list: the tab shows its empty page. */
    private static final int TYPE_LIST = 0;
    /** onFailed type of a failed action on a comment: the message is shown. */
    private static final int TYPE_ACTION = 1;

    /**
     * Set once in the constructor; every success and failure, including those of the inner
     * CommentCallback, is reported to it.
     */
    private ICommentView view;

    public CommentPresenterImpl(ICommentView view) {
        this.view = view;
    }

    @Override
    public void getLobbyList(GetLobbyListBody body) {
        // The body names the tab and page; the result goes to getLobbyListSuccess as it comes,
        // with no check here.
        RequestManager.get_lobby_list_by_tab(body, new CommentCallback<LobbyListResult>(TYPE_LIST) {
            @Override
            public void onSuccess(LobbyListResult result) {
                view.getLobbyListSuccess(result);
            }
        });
    }

    @Override
    public void commentLike(GetCommentLikeBody body) {
        // Like, add-or-delete and share all fail as TYPE_ACTION, so the view shows the message
        // instead of emptying the list.
        RequestManager.like_criticism(body, new CommentCallback<CommentLikeResult>(TYPE_ACTION) {
            @Override
            public void onSuccess(CommentLikeResult result) {
                view.getCommentLikeSuccess(result);
            }
        });
    }

    @Override
    public void addOrDelComment(GetAddOrDelCommentBody body) {
        RequestManager.add_or_del_content(body, new CommentCallback<AddOrDelCommentResult>(TYPE_ACTION) {
            @Override
            public void onSuccess(AddOrDelCommentResult result) {
                view.getAddOrDelCommentSuccess(result);
            }
        });
    }

    @Override
    public void commitCommentShare(CommitCommentShareBody body) {
        RequestManager.add_share_record(body, new CommentCallback<CommentShareResult>(TYPE_ACTION) {
            @Override
            public void onSuccess(CommentShareResult result) {
                view.commitCommentShareSuccess(result);
            }
        });
    }

    /** Reports any failure with the type of the request. */
    private abstract class CommentCallback<T extends BaseEntity> extends FailCallback<T> {

        /**
         * Fixed when each request's callback is made, so one class serves both kinds of failure.
         */
        private final int type;

        CommentCallback(int type) {
            this.type = type;
        }

        /**
         * Only the failure is handled here; each request's anonymous subclass supplies its own
         * onSuccess.
         */
        @Override
        public void onFail(String message) {
            // The class is not static, so it reads the presenter's view, and the message passes
            // through unchanged.
            view.onFailed(message, type);
        }
    }
}
