package cn.belrafen.cinema.activity.splash.presenter;

/**
 * What SplashActivity asks of its presenter.
 */
public interface SplashPresenter {

    /**
     * Asks the backend for the splash.
     *
     * @param channel   the app's channel
     * @param splashMd5 the md5 of the stored splash image, "-1" when there is none
     */
    void getSplashImage(String channel, String splashMd5);
}
