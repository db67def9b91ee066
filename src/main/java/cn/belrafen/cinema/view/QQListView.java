/*
 * A list whose rows slide left under a drag to reveal a second child view of the row, such as a
 * delete button. onTouchEvent sends down, move and up events to three helpers that share the
 * touched row (itemView), its first child's layout params (itemParams) and the open flag isSlid.
 * Down picks the row and resets it, move shifts the first child's left margin with the finger, and
 * up either snaps the row fully open or closes it. A release with little vertical travel is also
 * turned into an item click.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Description:左右滑动ListView
 */
public class QQListView extends ListView {
    private int downX;
    private int downY;
    private int screenWidth;
    /**
     * Becomes true only when a release snaps a row fully open, and false again in turnToNormal.
     */
    private boolean isSlid; //判断是否已经出现删除按钮
    public boolean isOpen;
    /**
     * Declared layout width of the touched row's second child, used as the furthest the first
     * child may be pushed left.
     */
    private int childWidth;
    private LinearLayout.LayoutParams itemParams;
    private ViewGroup itemView;

    public QQListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QQListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取手机屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics(); // 创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics); // 给白纸设置宽高
        screenWidth = outMetrics.widthPixels;
    }


    /**
     * 按下时记载坐标
     *
     * @param event
     */
    private void onActionDown(MotionEvent event) {
        // Any new touch first closes the row left open by the last gesture.
        if (isSlid) {
            turnToNormal();
        }

        downX = (int) event.getX();
        downY = (int) event.getY();
        // pointToPosition gives an adapter position, so the first visible position is subtracted
        // to get the child index. For a touch off any row the index is negative, getChildAt
        // returns null, and the move and up handlers then defer to the normal list behaviour.
        itemView = (ViewGroup) getChildAt(pointToPosition(downX, downY) - getFirstVisiblePosition());
        itemParams = null;
        try {
            if (itemView != null && itemView.getChildAt(1) != null && itemView.getChildAt(0) != null) {
                childWidth = itemView.getChildAt(1).getLayoutParams().width;
                itemParams = (LinearLayout.LayoutParams) itemView.getChildAt(0).getLayoutParams();
                //初始这个参数
                itemParams.width = screenWidth;
                itemView.getChildAt(0).setLayoutParams(itemParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动的时候改变leftMargin的距离
     *
     * @param event
     * @return 是否抬出事件
     */
    private boolean onActionMove(MotionEvent event) {
        //判断是点击还是滑动
        //判断是向左还是向右滑动
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        // A move with more vertical than horizontal travel, or a touch that found no usable row,
        // falls through to normal list scrolling.
        if (itemParams == null || itemView == null || Math.abs(moveX - downX) <= Math.abs(moveY - downY)) {
            return super.onTouchEvent(event);
        }


        // Only leftward drags change the margin; rightward drags are consumed with no change.
        if (moveX < downX) {
            // The margin moves at half the finger's speed and is clamped at -childWidth. For
            // example, a 200 px drag with childWidth 80 gives -100, which is clamped to -80.
            int marginValue = (moveX - downX) / 2;
            if (-marginValue >= childWidth) {
                marginValue = -childWidth;
            }
            itemParams.leftMargin = marginValue;
            itemView.getChildAt(0).setLayoutParams(itemParams);
        }

        return true;
    }

    /**
     * 抬起的事件,点击事件,创建自己完成了点击事件
     *
     * @return
     */
    private boolean onActionUp(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        if (itemParams == null || itemView == null) {
            return super.onTouchEvent(event);
        }
        // The row snaps open once it has been dragged past half of the hidden width. With
        // childWidth 80, a margin of -40 or less opens it to -80; anything less closes it.
        if (-itemParams.leftMargin >= childWidth / 2) {
            itemParams.leftMargin = -childWidth;
            isSlid = true;
            isOpen = true;
        } else {
            turnToNormal();
        }
        itemView.getChildAt(0).setLayoutParams(itemParams);

        // Less than 10 px of vertical travel counts as a tap on the row under the release point. A
        // cancelling copy of the event is then given to the base list, so it ends the gesture
        // without treating it as its own up event.
        if (Math.abs((moveY - downY)) < 10) {
            int position = pointToPosition(moveX, moveY);
            if (position != INVALID_POSITION) {
                performItemClick(QQListView.this, position,
                        getItemIdAtPosition(position));
            }
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            // On a longer vertical release, an open row keeps the event so the list does not act
            // on it.
            if (isSlid) {
                return true;
            }
            return super.onTouchEvent(event);
        }
        return true;

    }


    /**
     * Returns false while a row is held open.
     */
    public boolean canClick() {
        return !isSlid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return onActionMove(event);

            case MotionEvent.ACTION_UP:
                return onActionUp(event);
        }
        // After recording the down position, the down event still reaches the base list so that
        // scrolling and clicks keep working.
        return super.onTouchEvent(event);
    }

    /**
     * Only isSlid is cleared here; isOpen keeps the value it had.
     */
    public void turnToNormal() {
        if (itemParams == null || itemView == null) {
            return;
        }
        itemParams.leftMargin = 0;
        itemView.getChildAt(0).setLayoutParams(itemParams);
        isSlid = false;
    }
}
