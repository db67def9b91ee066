/*
 * Sends FindListFragment's requests through RequestManager and passes the answers back through
 * FindView. A page request's result goes whole to addSplendidData, and a failure goes to
 * loadingError. The play report sends only the short video id, and its answer never reaches the
 * view. Answers reach only the view given at construction.
 */
package cn.belrafen.cinema.activity.main.fragment.find.presenter;

import cn.belrafen.cinema.activity.main.fragment.find.view.FindView;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityRespon;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;

/**
 * Loads the short videos for FindListFragment and reports the ones played.
 */
public class FindPresenterImpl implements FindPresenter {

    private static final String TAG = "FindPresenterImpl";

    private FindView view;

    public FindPresenterImpl(FindView view) {
        this.view = view;
    }

    @Override
    public void loadFindList(int pageNumber, int pageCount) {
        // pageNumber and pageCount pass through unchanged; the presenter keeps no paging state, so
        // the caller chooses each page.
        RequestManager.get_short_video(pageNumber, pageCount, new FailCallback<SplendidEntityResult>() {
            @Override
            public void onSuccess(SplendidEntityResult result) {
                // The result is handed over without checks; whether it holds any rows is for the
                // view to decide.
                view.addSplendidData(result);
            }

            @Override
            public void onFail(String message) {
                // The failure message is dropped; the view only learns that the page failed.
                view.loadingError();
            }
        });
    }

    @Override
    public void submitMivieMessage(int shortVideoId) {
        SplendidEntityRespon respon = new SplendidEntityRespon();
        // Only short_video_id is set on the request body.
        respon.short_video_id = shortVideoId;
        // The play log is only a record: its answer changes nothing on the page.
        RequestManager.add_short_video_play_log(respon, new ObserverCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity entity) {
            }

            @Override
            public void onFailed(String message) {
                // Failures are only logged under TAG, so the user never sees a lost play record.
                Log.e(TAG, "short video play log failed: " + message);
            }
        });
    }
}
