/*
 * Shows the user's movie play history as a paged, swipeable list, with per-item and clear-all
 * delete. Pages of 30 entries are requested from the server and mirrored into the local History
 * table before the list is updated. The inherited page counter drives paging: refresh and retry
 * reset it to 0, and each successful response advances it. Deletions send an operate message over
 * MQTT, set the isDeletePlay flag on the shared global, and remove the matching local rows. Nearly
 * every user action also writes an action log code.
 */
package cn.belrafen.cinema.activity.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.history.adapter.MovieHistoryAdapter2;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SwipeMenuView;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;


import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class MovieHistoryActivity2 extends BaseTitleRecyclerViewActivity implements View.OnClickListener {
    private static final String TAG = "MovieHistoryActivity2";
    private MovieHistoryAdapter2 adapter;
    /**
     * Passed unchanged as the FROM_PAGE_CODE extra when a row opens the movie detail screen.
     */
    private String fromPageCode = "X16";
    /**
     * Kept so the dialog's own buttons can close it and onDestroy can cancel it; each right-button
     * click replaces it with a new dialog.
     */
    private AlertDialog deleteDialog;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getEmptyViewRes() {
        return R.drawable.history_nonetdata;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.no_history_data;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    /**
     * Resetting page to 0 sends loadHistory down its first-page path, which replaces the list and
     * the local table instead of appending to them.
     */
    @Override
    protected void retry() {
        page = 0;
        loadHistory();
    }

    /**
     * Cancels a still-showing delete dialog before calling super, so no dialog stays attached to
     * the finishing activity. A failing cancel is only printed, and the reference is cleared
     * either way.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        VCLogGlobal.getInstance().setActionLog("Y0");
        if (deleteDialog != null) {
            try {
                if (deleteDialog.isShowing())
                    deleteDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteDialog = null;
        }
        super.onDestroy();
    }



    /**
     * The right title button shows the clean icon only after a non-empty first page loads, and it
     * is hidden again whenever the list becomes empty. Clicking it opens the clear-all
     * confirmation.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        VCLogGlobal.getInstance().setActionLog("Y2");
        showDeleteDialog();
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new MovieHistoryAdapter2(R.layout.item_movie_historyandcollect);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Each child click first closes the row's swipe menu, so a delete or comment tap does not
        // leave the reused row open. It then branches on the clicked view: content opens the
        // detail screen, write-comment opens the comment editor, and delete removes the row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SwipeMenuView menuView = (SwipeMenuView) MovieHistoryActivity2.this.adapter.getViewByPosition(position, R.id.swipe_menu_view);
                if (menuView != null) {
                    menuView.quickClose();
                }
                switch (view.getId()) {
                    case R.id.ll_content:
                        VCLogGlobal.getInstance().setActionLog("Y1", MovieHistoryActivity2.this.adapter.getData().get(position).movie_id + "", MovieHistoryActivity2.this.adapter.getData().get(position).movie_index);
                        Intent intent = new Intent(MovieHistoryActivity2.this, MovieDetailAndCommentActivity.class);
                        intent.putExtra("MOVIE_ID", MovieHistoryActivity2.this.adapter.getData().get(position).movie_id);
                        intent.putExtra("MOVIE_TYPE", MovieHistoryActivity2.this.adapter.getData().get(position).movie_type);
                        // Fixed category value sent with every detail request from this screen.
                        intent.putExtra("CATEGORY_ID", "-29");
                        intent.putExtra("FROM_PAGE_CODE", fromPageCode);
                        intent.putExtra("MOVIE_POSITION", MovieHistoryActivity2.this.adapter.getData().get(position).movie_index);
                        startActivity(intent);
                        break;
                    case R.id.txt_write_comment:
                        VCLogGlobal.getInstance().setActionLog("Y5" + "|" + MovieHistoryActivity2.this.adapter.getData().get(position).movie_id);

                        Intent mIntent = new Intent(MovieHistoryActivity2.this, IssueCommentActivity.class);
                        mIntent.putExtra("FROM_LOBBY_JUMP", true);
                        mIntent.putExtra("FROM_LOBBY_JUMP_MOVIE_ID", MovieHistoryActivity2.this.adapter.getData().get(position).movie_id);
                        startActivity(mIntent);
                        VCLogGlobal.getInstance().setActionLog("ZP1" + "|" + MovieHistoryActivity2.this.adapter.getData().get(position).movie_id);
                        break;
                    case R.id.txt_delete:

                        // A per-item delete requires a network connection. Without one it only
                        // shows a toast and leaves the list untouched.
                        if (!NetworkUtil.isConnectNetwork(MovieHistoryActivity2.this)) {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            return;
                        }

                        VCLogGlobal.getInstance().setActionLog("Y4");
                        deleteRecord(position, MovieHistoryActivity2.this.adapter.getData().get(position).movie_id);
                        break;
                }
            }
        });

        loadHistory();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.self_history));
        // Load-more keeps the current page, so the next page is appended. Refresh resets it to 0,
        // so the list is rebuilt from the first page.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadHistory();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                loadHistory();
            }
        });
    }

    private void showDeleteDialog() {
        // A new dialog is built on every call. The custom layout is set on its window after
        // show(), replacing the builder's default content.
        deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        // Clearing this flag lets views inside the dialog receive input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.delete_dialog);
        window.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("Y3");

                // With no network the tap is ignored and the dialog stays open, so the user can
                // retry or cancel.
                if (!NetworkUtil.isNetworkAvailable(MovieHistoryActivity2.this)) {
                    return;
                }
                deleteDialog.cancel(); //  点击确定立即消失
                deleteAllRecords();
            }
        });
        window.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    VCLogGlobal.getInstance().setActionLog("Y5");
                    deleteDialog.cancel();
                }
            }
        });
    }

    /**
     * 删除一条记录
     *
     * @param movieId
     * @param position
     */
    private void deleteRecord(int position, int movieId) {
        // Sends a delete for one movie, tagged with the user id and device id, then deletes every
        // local History row with that movie_id in the background. If sending throws, a failure
        // toast appears, but the row is still removed from the list below.
        String operateDeletePlayMovieRecord = MqttMessageFormat.deletePlayMovieRecord(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(movieId));
        try {
            PumpkinGlobal.mMQTT.sendMessage(operateDeletePlayMovieRecord, MQTT.message_type.OPERATE);
            PumpkinGlobal.getInstance().isDeletePlay = true;

            //只删除该影片的历史记录
            LitePal.deleteAllAsync(History.class, "movie_id = ?", String.valueOf(movieId));
        } catch (Exception e) {
            Log.d(TAG, "deleteRecord " + e);
            ToastUtil.showToast("删除失败", 2000);
        }

        adapter.remove(position);
        adapter.notifyDataSetChanged();

        // When the last row is deleted, load-more is re-enabled, the empty view is shown, and the
        // clean icon is hidden.
        if (adapter.getData().size() == 0) {
            refresh_layout.setNoMoreData(false);
            stateView.showEmpty();
            setRightRes(0);
        }
    }

    /**
     * 删除所有记录
     */
    private void deleteAllRecords() {
        // Clears everything in one step: it sends a delete-all message, empties the local table
        // and the list, and shows the empty view. If sending throws, the list is left as it was
        // and a toast is shown. The progress dialog is dismissed in both cases.
        showProgressDialog(this);
        String operateDeleteAllPlayMovieRecord = MqttMessageFormat.deleteAllPlayMovieRecord(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                UserInfoGlobal.getInstance().getmDeviceId());
        try {
            PumpkinGlobal.mMQTT.sendMessage(operateDeleteAllPlayMovieRecord, MQTT.message_type.OPERATE);
            PumpkinGlobal.getInstance().isDeletePlay = true;
            LitePal.deleteAllAsync(History.class); //全删

            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refresh_layout.finishLoadMore();
            stateView.showEmpty();
            setRightRes(0);
        } catch (Exception e) {
            Log.d(TAG, "deleteRecord " + e);
            ToastUtil.showToast("删除失败", 2000);
        }

        dismissProgressDialog();
    }

    private void loadHistory() {
        // The blocking progress dialog appears only for a first-page load into an empty list. A
        // pull-to-refresh over existing rows relies on the refresh header instead.
        if (page == 0 && adapter.getData().size() == 0) {
            showProgressDialog(this);
        }

        RequestManager.user_movie_play_record(page, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                HistoryEntity historyEntity = (HistoryEntity) entity;
                handleHistoryEntity(historyEntity);
            }

            private void handleHistoryEntity(final HistoryEntity historyEntity) {
                dismissProgressDialog();
                // On the first page the local table is cleared before anything is saved. Saving
                // only starts in the delete callback, so the clear cannot remove the rows just
                // written.
                if (page == 0) {
                    if (historyEntity != null && historyEntity.content != null && historyEntity.content.size() > 0) {
                        setRightRes(R.drawable.icon_clean);
                        LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int i) {
                                // The list is replaced only after saving finishes, and this
                                // happens whether or not the save reports success.
                                LitePal.saveAllAsync(historyEntity.content).listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        stateView.showContent();
                                        adapter.setNewData(historyEntity.content);
                                    }
                                });
                            }

                        });
                    } else {
                        setRightRes(0);
                        // An empty first page also clears the local table, and the list is emptied
                        // only once that delete completes.
                        LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int i) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                stateView.showEmpty();
                            }
                        });
                    }
                    // Re-enables load-more in case an earlier empty page had marked the end of the
                    // data.
                    refresh_layout.setNoMoreData(false);
                    refresh_layout.finishRefresh();
                } else {
                    // A later page is appended after its rows are saved. An empty later page marks
                    // the end so load-more stops offering more.
                    if (historyEntity != null && historyEntity.content != null && historyEntity.content.size() > 0) {
                        LitePal.saveAllAsync(historyEntity.content).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                adapter.addData(historyEntity.content);
                            }
                        });
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }
                    refresh_layout.finishLoadMore();
                }

                // Runs on every successful response, including empty ones, and before the async
                // saves finish. For example, a refresh requests page 0 and leaves page at 1, and
                // the next load-more requests page 1 and leaves it at 2.
                page++;
            }

            @Override
            public void onFailed(String msg) {
                // A reported failure only stops both refresh indicators. The current list and
                // state view stay as they are.
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onNetError(String error) {
                super.onNetError(error);
                dismissProgressDialog();
                // The retry view appears only when there is nothing to show. Otherwise the loaded
                // rows stay visible and a short toast reports the network error.
                if (adapter.getData().size() == 0) {
                    stateView.showRetry();
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
