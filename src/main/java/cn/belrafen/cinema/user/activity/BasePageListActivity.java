package cn.belrafen.cinema.user.activity;

import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the title-bar screens that page through a list from the backend (fans, follows, the
 * black list, liked movies, messages). Pulling down loads the first page again, scrolling to the
 * end asks for the next one; an empty first page shows the screen's empty notice, a first page
 * that did not get through shows the retry notice.
 */
public abstract class BasePageListActivity<T> extends BaseTitleRecyclerViewActivity {

    /**
     * A page shorter than this counts as the last one.
     */
    protected static final int PAGE_SIZE = 30;

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    /** The adapter of the list, made once the views exist. */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** Asks the backend for the given page (0 first), answering through a PageCallback. */
    protected abstract void loadPage(int page);

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page already points past the last page that came, because onPage increments it.
                loadPage(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to 0 makes onPage replace the list rather than append to it.
                page = 0;
                loadPage(page);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        reload();
    }

    /** Loads the first page again, with the loading spinner. */
    protected void reload() {
        page = 0;
        showProgressDialog(this);
        loadPage(page);
    }

    @Override
    protected void retry() {
        reload();
    }

    /** The page asked for last came (null: the answer had none). */
    protected void onPage(List<T> list) {
        dismissProgressDialog();
        // Asking for 30 and getting 12 ends paging. A last page of exactly 30 costs one more
        // request, which comes back empty.
        boolean last = list == null || list.size() < PAGE_SIZE;
        if (page == 0) {
            // A null first page is shown as an empty list, so the empty notice appears.
            adapter.setNewData(list == null ? new ArrayList<T>() : list);
            if (adapter.getData().isEmpty()) {
                stateView.showEmpty();
            } else {
                stateView.showContent();
            }
            refresh_layout.finishRefresh();
        } else {
            if (list != null) {
                adapter.addData(list);
            }
            refresh_layout.finishLoadMore();
        }
        refresh_layout.setNoMoreData(last);
        // Only a page that came moves page on, so a failed load-more asks for the same page again.
        page++;
    }

    /** The page asked for last did not come; netError: the request did not get through. */
    protected void onPageFailed(boolean netError) {
        dismissProgressDialog();
        // A failure does not say whether a refresh or a load-more was running, so both are
        // finished.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
        // The retry notice shows only when nothing is listed. A backend refusal (netError false)
        // leaves the screen as it was.
        if (netError && adapter.getData().isEmpty()) {
            stateView.showRetry();
        }
    }

    /** Takes the item's row off the list, showing the empty notice when none is left. */
    protected void removeItem(T item) {
        int index = adapter.getData().indexOf(item);
        // A row already gone is skipped, but the empty check below still runs.
        if (index >= 0) {
            adapter.remove(index);
        }
        if (adapter.getData().isEmpty()) {
            stateView.showEmpty();
        }
    }

    /**
     * The callback of a request that takes an item off the list (unfollow, unblock, unlike): its
     * row goes once the backend has answered; a failure is told in a toast.
     */
    protected class RemoveCallback<E extends BaseEntity> extends FailCallback<E> {

        private final T item;

        public RemoveCallback(T item) {
            this.item = item;
        }

        @Override
        public void onSuccess(E entity) {
            dismissProgressDialog();
            removeItem(item);
        }

        @Override
        public void onFail(String message) {
            dismissProgressDialog();
            Toast.makeText(BasePageListActivity.this, R.string.social_action_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The callback of a page request: listOf picks the page's list out of the answer. */
    protected abstract class PageCallback<E extends BaseEntity> extends ObserverCallback<E> {

        protected abstract List<T> listOf(E entity);

        @Override
        public void onSuccess(E entity) {
            // listOf is only called with a non-null answer.
            onPage(entity == null ? null : listOf(entity));
        }

        @Override
        public void onFailed(String message) {
            onPageFailed(false);
        }

        @Override
        public void onNetError(String message) {
            // super runs first so the base network-error handling still happens.
            super.onNetError(message);
            onPageFailed(true);
        }
    }
}
