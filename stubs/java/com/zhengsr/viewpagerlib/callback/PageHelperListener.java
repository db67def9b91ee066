/*
 * Stand-in for PageHelperListener of viewpagerlib (com.zhengsr.viewpagerlib.callback), which no
 * registry serves: fills the view of one page from its data object.
 */
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener<T> {

    void getItemView(View view, T data);
}
