package cn.belrafen.cinema.download;

import cn.belrafen.cinema.utils.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's download observers: onNext hears the download's progress (info of type
 * T), and an error is only logged.
 */
public abstract class BaseDownLoadObserver<T> implements Observer<T> {

    private static final String TAG = "DownLoadObserver";

    /**
     * Subclasses override only what they need; by default the subscription and progress are
     * ignored.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T info) {
    }

    /**
     * onComplete is not implemented here, so every subclass must handle the end itself.
     */
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "download error: " + e);
    }
}
