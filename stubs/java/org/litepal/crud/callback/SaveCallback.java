/*
 * Stand-in for LitePal's org.litepal.crud.callback.SaveCallback (LitePal is not served by any
 * registry here): answers an async save with whether it succeeded.
 */
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
