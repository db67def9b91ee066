package cn.belrafen.cinema.activity.splash.view;

import cn.belrafen.cinema.activity.splash.entity.SplashEntity;

/**
 * What the splash presenter reports back to SplashActivity.
 */
public interface SplashView {

    /** The splash answer of the backend. */
    void getSplashImageData(SplashEntity entity);

    /** The splash request failed; the stored splash is shown instead. */
    void loadError();
}
