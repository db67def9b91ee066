/*
 * Snaps a RecyclerView so that one item lines up with the list's start edge after scrolling, and
 * reports the position of the item the list settles on. SnapHelper calls findTargetSnapPosition on
 * a fling and findSnapView when scrolling stops, then scrolls by calculateDistanceToFinalSnap. The
 * idle listener reuses the last two methods to decide whether the list has truly come to rest
 * before it tells the page listener. Attaching through attachToRecyclerView is what adds the idle
 * listener and moves it between lists.
 */
package cn.belrafen.cinema.view.snaphelper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * 一页一条的吸附：列表停下时，离顶端（横向列表为左端）最近的条目对齐到顶端；一次快速滑动最多翻一条。
 * Each time the list comes to rest on an item, the listener hears that item's position, also when
 * it is the same item as before.
 */
public class CustomSnapHelper extends SnapHelper {

    /**
     * The list the idle listener is currently added to, kept so a re-attach can remove it.
     */
    private RecyclerView recyclerView;
    /**
     * The helpers are cached and recreated when the layout manager changes; see getHelper.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private OnPageSelectListener onPageSelectListener;

    private final RecyclerView.OnScrollListener idleListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // Only the idle state matters, and without a listener there is no need to look for the
            // snap view.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || onPageSelectListener == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            View snapView = layoutManager == null ? null : findSnapView(layoutManager);
            if (snapView == null) {
                return;
            }
            // Zero on both axes means the snap item already sits at the start edge.
            int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
            // Still to move: the snap scroll that follows ends in another idle state. Near the end
            // of the list an item may not reach the top; the list then rests where it is.
            if ((distance[0] != 0 && view.canScrollHorizontally(distance[0]))
                    || (distance[1] != 0 && view.canScrollVertically(distance[1]))) {
                return;
            }
            onPageSelectListener.onPageSelected(layoutManager.getPosition(snapView));
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (this.recyclerView != null) {
            // Removing the listener from the old list first stops that list from reporting pages
            // once it is detached.
            this.recyclerView.removeOnScrollListener(idleListener);
        }
        // The superclass installs the fling and scroll hooks that drive snapping. It throws
        // IllegalStateException if the list already has another fling listener.
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(idleListener);
        }
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // The distance is the item's decorated start minus the padded start. Example: an item
            // top of 120 with top padding 20 gives 100 still to scroll forward.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getHelper(layoutManager);
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only laid-out children are candidates, so no children means no snap.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        OrientationHelper helper = getHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // The distance is absolute, so an item slightly above the edge can beat the next one
            // further below it. On a tie the earlier child stays.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0 || layoutManager.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        OrientationHelper helper = getHelper(layoutManager);
        // The item whose top is at or above the list's top is the current page.
        View current = null;
        // This starts at the lowest int so any child at or above the edge replaces it. The largest
        // such start belongs to the item nearest the edge from above.
        int currentStart = Integer.MIN_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart <= helper.getStartAfterPadding() && childStart > currentStart) {
                currentStart = childStart;
                current = child;
            }
        }
        // When every child starts below the edge, for example with exposed top padding, the first
        // child is used.
        if (current == null) {
            current = layoutManager.getChildAt(0);
        }
        int position = layoutManager.getPosition(current);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // A positive velocity, towards later items, moves one item on. Zero or negative stays on
        // the current item, which is then aligned. Example: current position 4, a forward fling
        // targets 5 and a backward fling targets 4.
        int target = velocity > 0 ? position + 1 : position;
        // The target is clamped so it never passes the last item or goes below 0.
        return Math.max(0, Math.min(itemCount - 1, target));
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            // A helper is tied to the measures of its own manager, so a different layout manager
            // needs a new one.
            if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Receives the adapter position of each item the list rests on.
     */
    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }
}
