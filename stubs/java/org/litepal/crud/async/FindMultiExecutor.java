/*
 * Stand-in for LitePal's org.litepal.crud.async.FindMultiExecutor (LitePal is not served by any
 * registry here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>, FindMultiCallback<T>> {

    public FindMultiExecutor(Callable<List<T>> work) {
        super(work);
    }

    @Override
    List<T> failed() {
        return new ArrayList<>();
    }

    @Override
    void deliver(FindMultiCallback<T> listener, List<T> result) {
        listener.onFinish(result);
    }
}
