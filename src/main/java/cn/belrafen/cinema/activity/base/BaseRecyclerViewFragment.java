package cn.belrafen.cinema.activity.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belrafen.cinema.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the pages that list records page by page: a RecyclerView (id recyclerView) inside a
 * pull-to-refresh layout (id refresh_layout). The page counts the page it asks for next in page,
 * 0 being the first, and keeps pageDataIsLoading true while a request runs.
 *
 * Such pages sit in a ViewPager: lazyLoad is called when the page becomes the one the user sees,
 * stopLoad when it stops being it.
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment2 {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refresh_layout;
    protected int page = 0;
    protected boolean pageDataIsLoading = false;

    @Override
    public void initView(View view) {
        refresh_layout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        // dp is converted to px, rounded to nearest. For example, 3 dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, which becomes 8 px.
        final int space = (int) (getItemDecorationHeightDp() * view.getResources().getDisplayMetrics().density + 0.5f);
        // A gap under 0.5 px rounds to 0, so no decoration is added.
        if (space > 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only the bottom offset is set, so the last row gets the gap too.
                    outRect.bottom = space;
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page already visible when it makes its views loads now. Its earlier
        // setUserVisibleHint(true) was skipped because mView was null.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page has made its views there is nothing to start or stop; onViewCreated
        // starts it then.
        if (mView == null) {
            return;
        }
        if (isVisibleToUser) {
            // lazyLoad runs every time the page becomes visible, not only the first time, so it
            // must guard against loading twice.
            lazyLoad();
        } else {
            stopLoad();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /** The gap below each row, in dp; 0 for none. */
    protected abstract int getItemDecorationHeightDp();

    /** Whether a page request is running. */
    public boolean isPageDataIsLoading() {
        return pageDataIsLoading;
    }

    /** The page became the one the user sees. */
    protected void lazyLoad() {
    }

    /** The page stopped being the one the user sees. */
    protected void stopLoad() {
    }
}
