/*
 * Stand-in for LitePal's org.litepal.crud.async.UpdateOrDeleteExecutor (LitePal is not served by
 * any registry here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer, UpdateOrDeleteCallback> {

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    @Override
    Integer failed() {
        return 0;
    }

    @Override
    void deliver(UpdateOrDeleteCallback listener, Integer result) {
        listener.onFinish(result);
    }
}
