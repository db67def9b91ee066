/*
 * Stand-in for LitePal's org.litepal.crud.callback.UpdateOrDeleteCallback (LitePal is not served by
 * any registry here): answers an async update or delete with the number of rows it touched.
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
