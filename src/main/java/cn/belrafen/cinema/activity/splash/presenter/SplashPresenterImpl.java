package cn.belrafen.cinema.activity.splash.presenter;

import cn.belrafen.cinema.activity.splash.entity.SplashEntity;
import cn.belrafen.cinema.activity.splash.view.SplashView;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

/**
 * Asks the backend for the splash and hands the answer to SplashActivity.
 */
public class SplashPresenterImpl implements SplashPresenter {

    private SplashView view;

    public SplashPresenterImpl(SplashView view) {
        this.view = view;
    }

    @Override
    public void getSplashImage(String channel, String splashMd5) {
        // get_splash sends both values (get_new_splash would drop them), so the backend can
        // tell whether the stored image is still the current one.
        RequestManager.get_splash(channel, splashMd5, new FailCallback<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity entity) {
                // The entity is passed on unchecked, so the view must cope with whatever the
                // backend answered.
                view.getSplashImageData(entity);
            }

            @Override
            public void onFail(String message) {
                // The failure message is dropped; the view only learns that the request failed.
                view.loadError();
            }
        });
    }
}
