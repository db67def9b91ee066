/*
 * Passes the comment tab's three requests to RequestManager and hands each answer to the view. It
 * keeps no state except the view given at construction. The failures are handled differently: a
 * failed page load reaches view.onFailed, a failed delete arrives as a null result, and a failed
 * like is only logged, so the view hears nothing about it.
 */
package cn.belrafen.cinema.activity.moviedetail.presenter;

import cn.belrafen.cinema.activity.moviedetail.view.IDetailCommentView;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;

/**
 * Makes the requests of the comment tab on the movie detail page.
 */
public class DetailCommentPresenterImpl implements IDetailCommentPresenter {

    /**
     * This is the tag of the log line written when a like fails.
     */
    private static final String TAG = "DetailCommentPresenter";

    /**
     * The view is set once in the constructor, and every callback below reports to it.
     */
    private IDetailCommentView view;

    public DetailCommentPresenterImpl(IDetailCommentView view) {
        this.view = view;
    }

    @Override
    public void getDetailCommentData(GetDetailCommentBody body) {
        RequestManager.get_criticism_by_movie(body, new FailCallback<DetailCommentResult>() {
            @Override
            public void onSuccess(DetailCommentResult result) {
                // The result is passed on as it came; paging is decided by the body the caller
                // built.
                view.getDetailCommentDataSuccess(result);
            }

            @Override
            public void onFail(String message) {
                view.onFailed(message);
            }
        });
    }

    @Override
    public void addOrDelComment(GetAddOrDelCommentBody body) {
        // view.onFailed steps the comment page back, so a failed delete is told as a null answer,
        // which the view shows as a failed delete.
        RequestManager.add_or_del_content(body, new FailCallback<AddOrDelCommentResult>() {
            @Override
            public void onSuccess(AddOrDelCommentResult result) {
                view.getAddOrDelCommentSuccess(result);
            }

            @Override
            public void onFail(String message) {
                // The failure message is dropped here, so the view only learns that the delete
                // failed, not why.
                view.getAddOrDelCommentSuccess(null);
            }
        });
    }

    @Override
    public void commentLike(GetCommentLikeBody body) {
        // This uses ObserverCallback, whose failure hook is onFailed, unlike the FailCallback used
        // by the other two requests.
        RequestManager.like_criticism(body, new ObserverCallback<CommentLikeResult>() {
            @Override
            public void onSuccess(CommentLikeResult result) {
                view.getCommentLikeSuccess(result);
            }

            @Override
            public void onFailed(String message) {
                // The view gets no call on failure; only this log line records it.
                Log.e(TAG, "comment like failed: " + message);
            }
        });
    }
}
