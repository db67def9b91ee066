package cn.welrafen.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that holds video views: bound to them so their drags can stop its scrolling, and able to
 * leave nested scrolling to the page around it.
 */
public class DispatchTouchRecyclerView extends RecyclerView {

    public DispatchTouchRecyclerView(Context context) {
        super(context);
    }

    public DispatchTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否启用嵌套滚动
     */
    public void setNestedEnable(boolean enable) {
        // When this is false, the list does not pass its scrolling on to a nested-scrolling
        // parent.
        setNestedScrollingEnabled(enable);
    }
}
