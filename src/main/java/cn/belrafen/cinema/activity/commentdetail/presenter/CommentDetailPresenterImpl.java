/*
 * Sends the comment detail page's network requests through RequestManager and hands each answer to
 * ICommentDetailView. Every public method makes one request, and its success goes to the one view
 * method that matches it. Every failure goes through DetailCallback, which reports view.onFail
 * with a fixed code chosen per request. The only state is the view given at construction, and
 * nothing here orders the calls.
 */
package cn.belrafen.cinema.activity.commentdetail.presenter;

import cn.belrafen.cinema.activity.commentdetail.view.ICommentDetailView;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailResult;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the comment detail page's requests. A failure is reported with the code that picks the
 * page's message.
 */
public class CommentDetailPresenterImpl implements ICommentDetailPresenter {

    /** onFail code of a failed post. */
    private static final int FAIL_POST = 0;
    /** onFail code of a failed delete. */
    private static final int FAIL_DELETE = 1;
    /** onFail code of a failed follow. */
    private static final int FAIL_FOLLOW = 3;
    /** onFail code of any other request: its message is shown. */
    private static final int FAIL_OTHER = -1;

    /** commitAddOrDelReview code of a reply; 5 is a deleted reply. */
    private static final int REVIEW_REPLY = 4;

    /**
     * The screen every answer goes to; set once in the constructor.
     */
    private ICommentDetailView view;

    public CommentDetailPresenterImpl(ICommentDetailView view) {
        this.view = view;
    }

    @Override
    public void getCommentDetailHead(GetCommentDetailHeadBody body) {
        // Loading the head and the replies, liking and sharing all fail with FAIL_OTHER, so the
        // view shows the request's own message.
        RequestManager.get_comment_by_comment_id(body, new DetailCallback<CommentDetailHeadResult>(FAIL_OTHER) {
            @Override
            public void onSuccess(CommentDetailHeadResult result) {
                view.getCommentDetailHeadSuccess(result);
            }
        });
    }

    @Override
    public void getCommentDetail(GetCommentDetailBody body) {
        RequestManager.get_criticism_detail(body, new DetailCallback<CommentDetailResult>(FAIL_OTHER) {
            @Override
            public void onSuccess(CommentDetailResult result) {
                view.getCommentDetailSuccess(result);
            }
        });
    }

    @Override
    public void attention(GetAttentionBody body) {
        // A failed follow or unfollow reports code 3.
        RequestManager.commit_or_cancel_follow(body, new DetailCallback<AttentionResult>(FAIL_FOLLOW) {
            @Override
            public void onSuccess(AttentionResult result) {
                view.getAttentionSuccess(result);
            }
        });
    }

    @Override
    public void addOrDelComment(GetAddOrDelCommentBody body) {
        // This request is always reported as a failed delete (1), whatever the body asks for.
        RequestManager.add_or_del_content(body, new DetailCallback<AddOrDelCommentResult>(FAIL_DELETE) {
            @Override
            public void onSuccess(AddOrDelCommentResult result) {
                view.getAddOrDelCommentSuccess(result);
            }
        });
    }

    @Override
    public void commitAddOrDelReview(CommitAddOrDelReviewBody body, final int code) {
        // Code 4 (a reply) fails as a post; any other code fails as a delete, e.g. code 5 gives
        // FAIL_DELETE, 1.
        int failCode = code == REVIEW_REPLY ? FAIL_POST : FAIL_DELETE;
        RequestManager.add_or_del_review(body, new DetailCallback<AddOrDelReviewResult>(failCode) {
            @Override
            public void onSuccess(AddOrDelReviewResult result) {
                // The caller's code comes back unchanged, so the view can tell a posted reply from
                // a deleted one.
                view.getAddOrDelReviewSuccess(result, code);
            }
        });
    }

    @Override
    public void commentLike(GetCommentLikeBody body) {
        RequestManager.like_criticism(body, new DetailCallback<CommentLikeResult>(FAIL_OTHER) {
            @Override
            public void onSuccess(CommentLikeResult result) {
                view.getCommentLikeSuccess(result);
            }
        });
    }

    @Override
    public void commitCommentShare(CommitCommentShareBody body) {
        RequestManager.add_share_record(body, new DetailCallback<CommentShareResult>(FAIL_OTHER) {
            @Override
            public void onSuccess(CommentShareResult result) {
                view.commitCommentShareSuccess(result);
            }
        });
    }

    /** Reports any failure with the code given. */
    private abstract class DetailCallback<T extends BaseEntity> extends FailCallback<T> {

        private final int failCode;

        DetailCallback(int failCode) {
            this.failCode = failCode;
        }

        @Override
        public void onFail(String message) {
            view.onFail(message, failCode);
        }
    }
}
