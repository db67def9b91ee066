/*
 * Fetches the signed-in user's information for SelfPageView: the domestic or the international
 * kind, depending on which method is called. Each kind goes to its own view method. Both requests
 * share UserCallback, so a failure of either ends in loadingError.
 */
package cn.belrafen.cinema.activity.main.fragment.self.presenter;

import cn.belrafen.cinema.activity.main.fragment.self.view.SelfPageView;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Loads the signed-in user's information for the pages that show it.
 */
public class SelfPresenterImpl implements SelfPresenter {

    private SelfPageView view;

    public SelfPresenterImpl(SelfPageView view) {
        this.view = view;
    }

    @Override
    public void getUserData() {
        RequestManager.user(new UserCallback() {
            @Override
            public void onSuccess(UserResult result) {
                // Both requests answer with the same UserResult type but reach different view
                // methods, so the view can tell which kind arrived.
                view.getUserData(result);
            }
        });
    }

    @Override
    public void getInternationalUserData() {
        RequestManager.get_international_user(new UserCallback() {
            @Override
            public void onSuccess(UserResult result) {
                view.getInternationalUserDataSuccess(result);
            }
        });
    }

    /** Any failure lets the page draw what it already holds. */
    private abstract class UserCallback extends FailCallback<UserResult> {

        @Override
        public void onFail(String message) {
            // The failure message is dropped.
            view.loadingError();
        }
    }
}
