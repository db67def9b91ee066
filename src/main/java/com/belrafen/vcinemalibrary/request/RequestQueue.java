package com.belrafen.vcinemalibrary.request;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The requests still running for an item (a trailer's play address, say), by the item's id, so
 * that a view which lets the item go can cancel what it asked for.
 */
public class RequestQueue {

    private static final RequestQueue instance = new RequestQueue();

    /**
     * At most one request per id; reached only under this object's lock.
     */
    private final Map<String, Disposable> requests = new HashMap<>();

    public static RequestQueue getInstance() {
        return instance;
    }

    /** Cancels the request running for this id, if any. */
    public synchronized void cancelRequest(String id) {
        // Removed before it is disposed, so the id is free again at once; an unknown id does
        // nothing.
        Disposable request = requests.remove(id);
        if (request != null) {
            request.dispose();
        }
    }
}
