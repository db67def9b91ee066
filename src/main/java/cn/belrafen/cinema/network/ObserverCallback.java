package cn.belrafen.cinema.network;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.Log;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * What every RequestManager call subscribes: the backend's answer goes to onSuccess; a request
 * that never reached the backend or got no answer (no network, refused, timed out) goes to
 * onNetError; any other failure (an error status, an answer that does not parse) to onFailed.
 * A callback may carry a tag (the screen, the id or the row it asks for), named in its log lines.
 */
public abstract class ObserverCallback<T extends BaseEntity> implements Observer<T> {

    private static final String TAG = "ObserverCallback";

    private final Object tag;

    public ObserverCallback() {
        this(null);
    }

    public ObserverCallback(Object tag) {
        this.tag = tag;
    }

    public abstract void onSuccess(T entity);

    public abstract void onFailed(String message);

    /** The request did not get through; only logged here. */
    public void onNetError(String message) {
        // For example, tag 42 and message "timeout" log "network error (42): timeout".
        Log.e(TAG, "network error" + (tag == null ? "" : " (" + tag + ")") + ": " + message);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T entity) {
        // Each value of the stream is one answer from the backend.
        onSuccess(entity);
    }

    @Override
    public void onError(Throwable e) {
        // An IOException means the request did not get through, e.g. a timeout. Any other error,
        // such as an answer that does not parse, goes to onFailed.
        if (e instanceof IOException) {
            // String.valueOf turns a null message into "null", so the callbacks never get null.
            onNetError(String.valueOf(e.getMessage()));
        } else {
            onFailed(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
