/*
 * Stand-in for LitePal's org.litepal.crud.callback.FindMultiCallback (LitePal is not served by any
 * registry here): answers an async find with the rows found.
 */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
