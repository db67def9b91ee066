package cn.belrafen.cinema.network;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * An ObserverCallback for callers that treat a failed answer and a request that did not get
 * through alike: both go to onFail.
 */
public abstract class FailCallback<T extends BaseEntity> extends ObserverCallback<T> {

    public abstract void onFail(String message);

    @Override
    public void onFailed(String message) {
        onFail(message);
    }

    @Override
    public void onNetError(String message) {
        // super logs the network error first; then onFail takes it like any other failure.
        super.onNetError(message);
        onFail(message);
    }
}
