/*
 * Drives the favourites list through state that every path shares: the page counter inherited from
 * the base, the adapter, the state view and the refresh layout. A pull-down or a retry sets page
 * to 0 before calling loadFavorites; a pull-up calls it with page as it stands. Each successful
 * answer moves page on by one. A first-page answer wipes the Favorite table, saves the new rows
 * and only then replaces the list; a later page is saved and then appended. Row taps arrive as
 * child clicks and open the detail, open the comment screen or start a removal through
 * DeleteCallback.
 */
package cn.belrafen.cinema.activity.collect;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.history.adapter.MovieHistoryAdapter2;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SwipeMenuView;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * The user's favourite movies, 30 a page, the list the "me" page and the home and category
 * pages' favourites rows open. Like the recently played list, each row swipes open to a delete
 * button and has a button to write a comment; the title bar's clean button removes them all.
 * The rows are kept in the Favorite table as they load; removals go to the backend
 * (delete_user_movie_favorite, delete_all_favorite) and, once it agrees, leave the table and the
 * list, and make the home page load its favourites row again.
 *
 * FROM_PAGE_CODE names the page that opened the list; it goes with the list's closing log (T0),
 * as the search screen's does. Movie details opened from here get this list's code, X17.
 */
public class MovieCollectActivity2 extends BaseTitleRecyclerViewActivity {

    /**
     * Rows asked for per request. A page shorter than this ends paging: 30 rows on a page allow
     * another load-more, while 12 do not.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Created in initData. loadFavorites and both removal paths read it, so none of them may run
     * before that.
     */
    private CollectAdapter adapter;
    /** This list's page code, handed to the details it opens. */
    private static final String PAGE_CODE = "X17";
    /**
     * Null when the opener put no such extra; onDestroy then logs T0 on its own.
     */
    private String fromPageCode;
    /**
     * Holds the latest clear-all dialog. Each tap on the clean button builds a new one and
     * replaces this reference.
     */
    private AlertDialog deleteDialog;

    @Override
    protected int getEmptyViewRes() {
        return R.drawable.collect_icon;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.no_favorite_data;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    /**
     * Restarting at page 0 sends the answer down the first-page path, which rewrites the table and
     * the whole list.
     */
    @Override
    protected void retry() {
        page = 0;
        loadFavorites();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.movie_collect));
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");
        // A pull-up asks for the page held in page, which the last successful load left one past
        // the page it received.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadFavorites();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                loadFavorites();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new CollectAdapter(R.layout.item_movie_historyandcollect);
        recyclerView.setAdapter(adapter);
        // getViewByPosition in the click handler finds row views through the RecyclerView bound
        // here.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Closes the row's open swipe menu before acting on the tap. The view is null when
                // the row has no laid-out holder, hence the check.
                SwipeMenuView menuView = (SwipeMenuView) adapter.getViewByPosition(position, R.id.swipe_menu_view);
                if (menuView != null) {
                    menuView.quickClose();
                }
                Favorite favorite = adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_content:
                        VCLogGlobal.getInstance().setActionLog("T1", favorite.movie_id + "", favorite.movie_index);
                        Intent intent = new Intent(MovieCollectActivity2.this, MovieDetailAndCommentActivity.class);
                        intent.putExtra("MOVIE_ID", favorite.movie_id);
                        intent.putExtra("MOVIE_TYPE", favorite.movie_type);
                        intent.putExtra("CATEGORY_ID", "-15");
                        intent.putExtra("FROM_PAGE_CODE", PAGE_CODE);
                        intent.putExtra("MOVIE_POSITION", favorite.movie_index);
                        startActivity(intent);
                        break;
                    case R.id.txt_write_comment:
                        VCLogGlobal.getInstance().setActionLog("T5|" + favorite.movie_id);
                        Intent commentIntent = new Intent(MovieCollectActivity2.this, IssueCommentActivity.class);
                        commentIntent.putExtra("FROM_LOBBY_JUMP", true);
                        commentIntent.putExtra("FROM_LOBBY_JUMP_MOVIE_ID", favorite.movie_id);
                        startActivity(commentIntent);
                        break;
                    case R.id.txt_delete:
                        // Checked before anything is logged or sent. With no network the tap only
                        // shows a toast, and the row stays.
                        if (!NetworkUtil.isNetworkAvailable(MovieCollectActivity2.this)) {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            return;
                        }
                        VCLogGlobal.getInstance().setActionLog("T4");
                        deleteFavorite(favorite);
                        break;
                }
            }
        });
        loadFavorites();
    }

    @Override
    protected void onRightClick() {
        // Only logs T2 and asks; nothing is removed until the dialog's OK goes through.
        super.onRightClick();
        VCLogGlobal.getInstance().setActionLog("T2");
        showDeleteDialog();
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog that a load or a removal may have left open.
        dismissProgressDialog();
        if (fromPageCode == null) {
            VCLogGlobal.getInstance().setActionLog("T0");
        } else {
            VCLogGlobal.getInstance().setActionLog("T0", fromPageCode);
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // cancelled first.
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.cancel();
            }
            deleteDialog = null;
        }
        super.onDestroy();
    }

    private void showDeleteDialog() {
        // The layout is set on the window after show(), because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.delete_dialog);
        ((TextView) window.findViewById(R.id.tv_content)).setText(R.string.clear_collect);
        // T3 is logged even offline. Without network the dialog stays open, and nothing is sent.
        window.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("T3");
                if (!NetworkUtil.isNetworkAvailable(MovieCollectActivity2.this)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                // The dialog closes before the request; the progress dialog shown by
                // deleteAllFavorites takes its place.
                deleteDialog.cancel();
                deleteAllFavorites();
            }
        });
        window.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.cancel();
                }
            }
        });
    }

    /** Removes one favourite at the backend, then from the table and the list. */
    private void deleteFavorite(final Favorite favorite) {
        // DeleteCallback dismisses this progress dialog on every outcome: success, refusal or
        // network error.
        showProgressDialog(this);
        RequestManager.delete_user_movie_favorite(favorite.movie_id, new DeleteCallback() {
            @Override
            void onDeleted() {
                // The row is looked up again by object rather than by the tapped position, since
                // rows can be added while the request is out. An index of -1 means it is already
                // gone.
                LitePal.deleteAllAsync(Favorite.class, "movie_id = ?", String.valueOf(favorite.movie_id));
                int position = adapter.getData().indexOf(favorite);
                if (position >= 0) {
                    adapter.remove(position);
                }
                // Removing the last row shows the empty notice and takes the clean button away.
                if (adapter.getData().size() == 0) {
                    showEmpty();
                }
            }
        });
    }

    /** Removes every favourite at the backend, then empties the table and the list. */
    private void deleteAllFavorites() {
        showProgressDialog(this);
        RequestManager.delete_all_favorite(new DeleteCallback() {
            @Override
            void onDeleted() {
                // With no condition, the whole Favorite table is emptied.
                LitePal.deleteAllAsync(Favorite.class);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                showEmpty();
            }
        });
    }

    /**
     * setNoMoreData(false) lets a later refresh page again. setRightRes(0) matches what
     * loadFavorites passes when a first page has no rows.
     */
    private void showEmpty() {
        refresh_layout.setNoMoreData(false);
        stateView.showEmpty();
        setRightRes(0);
    }

    /** The answer of a removal: a "0" answer removes locally and tells the home page. */
    private abstract class DeleteCallback extends ObserverCallback<ResponseEntity> {

        abstract void onDeleted();

        @Override
        public void onSuccess(ResponseEntity entity) {
            dismissProgressDialog();
            if (entity != null && "0".equals(entity.error_code)) {
                // Set on every accepted removal, before the local table and list change.
                PumpkinGlobal.getInstance().isDeleteCollect = true;
                onDeleted();
            } else {
                onFailed(entity == null ? null : entity.error_info);
            }
        }

        @Override
        public void onFailed(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(R.string.collect_delete_failed, 2000);
        }

        @Override
        public void onNetError(String message) {
            super.onNetError(message);
            dismissProgressDialog();
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    private void loadFavorites() {
        // The progress dialog appears only for a first load into an empty list. A pull-down or
        // pull-up already shows the refresh layout's own indicator.
        if (page == 0 && adapter.getData().size() == 0) {
            showProgressDialog(this);
        }
        RequestManager.user_movie_favorite(page, PAGE_SIZE, new ObserverCallback<FavoriteEntity>() {
            @Override
            public void onSuccess(final FavoriteEntity entity) {
                dismissProgressDialog();
                // A null entity, null content and an empty list all count as no rows.
                final boolean hasRows = entity != null && entity.content != null && entity.content.size() > 0;
                if (page == 0) {
                    refresh_layout.setNoMoreData(false);
                    refresh_layout.finishRefresh();
                    // The clean button appears only when the first page has rows.
                    setRightRes(hasRows ? R.drawable.icon_clean : 0);
                    // The first page replaces the table and the list; the list changes once the
                    // table holds what it shows.
                    LitePal.deleteAllAsync(Favorite.class).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rows) {
                            // An empty first page clears the list and shows the empty notice
                            // without saving anything.
                            if (!hasRows) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                stateView.showEmpty();
                                return;
                            }
                            LitePal.saveAllAsync(entity.content).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    // Runs whatever success says, so the rows are shown even if
                                    // saving them to the table failed.
                                    stateView.showContent();
                                    adapter.setNewData(entity.content);
                                }
                            });
                        }
                    });
                } else {
                    if (hasRows) {
                        // Rows are appended in the save callback, so they can appear after
                        // finishLoadMore below has already run.
                        LitePal.saveAllAsync(entity.content).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                adapter.addData(entity.content);
                            }
                        });
                    }
                    // A short page is the last one.
                    if (!hasRows || entity.content.size() < PAGE_SIZE) {
                        // With pages of 30, 30 and 7 rows, the third page stops paging. With
                        // exactly 30 and 30, one more empty page is needed to stop.
                        refresh_layout.setNoMoreData(true);
                    }
                    refresh_layout.finishLoadMore();
                }
                // Incremented on every success, empty pages included: after a refresh page goes
                // from 0 to 1, so the next pull-up asks for page 1. A failure leaves it unchanged,
                // so retrying asks for the same page.
                page++;
            }

            @Override
            public void onFailed(String message) {
                // A failed answer only stops the indicators. The list and the state notice stay as
                // they were, and no toast is shown.
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // The retry notice is shown only when there is nothing on screen. Otherwise a
                // toast leaves the loaded rows in place.
                if (adapter.getData().size() == 0) {
                    stateView.showRetry();
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The favourite rows: the movie's poster, name, country and year and its flags, with the
     * comment and delete buttons of the recently played rows, reported as child clicks.
     */
    static class CollectAdapter extends BaseQuickAdapter<Favorite, BaseViewHolder> {

        CollectAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Favorite item) {
            // Fills the parts of the row it shares with the recently played list.
            MovieHistoryAdapter2.bindMovie(helper, item.movie_name, item.movie_country, item.movie_year, item.movie_image_url,
                    item.need_seed_desc_str, item.need_seed_number_str, item.movie_score);
            // A favourite has no episode or watch time to show.
            helper.getView(R.id.txt_teleplay_reminder).setVisibility(View.GONE);
            helper.getView(R.id.view_time).setVisibility(View.GONE);
            // These ids must match the cases in initData's click handler; a view not registered
            // here never reaches it.
            helper.addOnClickListener(R.id.ll_content);
            helper.addOnClickListener(R.id.txt_write_comment);
            helper.addOnClickListener(R.id.txt_delete);
        }
    }
}
