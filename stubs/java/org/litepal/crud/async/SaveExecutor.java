/*
 * Stand-in for LitePal's org.litepal.crud.async.SaveExecutor (LitePal is not served by any
 * registry here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean, SaveCallback> {

    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    @Override
    Boolean failed() {
        return false;
    }

    @Override
    void deliver(SaveCallback listener, Boolean result) {
        listener.onFinish(result);
    }
}
