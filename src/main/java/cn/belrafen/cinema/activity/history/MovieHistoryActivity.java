/*
 * Shows the signed-in user's movie play history as a paged list that supports pull-to-refresh,
 * load-more, swipe-to-delete and clear-all. The presenter fetches each page. Its callbacks copy
 * the rows into the local LitePal History table, then post messages to HistoryHandler, which moves
 * them from pendingHistories into the adapter on the UI thread. The shared fields refreshing,
 * loadingMore, pageIndex and currentCounter track where paging stands and which handler branch
 * runs. Deletions go to the server as MQTT messages, are applied to the local table, and are
 * removed from the adapter.
 */
package cn.belrafen.cinema.activity.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.history.adapter.MovieHistoryAdapter;
import cn.belrafen.cinema.activity.history.presenter.MovieHistoryPresenter;
import cn.belrafen.cinema.activity.history.presenter.MovieHistoryPresenterImpl;
import cn.belrafen.cinema.activity.history.view.MovieHistoryView;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.common.DeleteMovieEntity;
import cn.belrafen.cinema.entity.common.MovieEntity;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * description : the history view for display the user's history data
 */
public class MovieHistoryActivity extends PumpkinBaseActivity implements View.OnClickListener, MovieHistoryView {
    private static final String TAG = MovieHistoryActivity2.class.getSimpleName();           //get the TAG
    /**
     * Rows requested per page. A page that returns exactly this many rows is taken to mean more
     * rows may follow.
     */
    private static final int PAGE_SIZE = 30;                                                  //set the page size
    /**
     * Handler message codes, all handled by HistoryHandler. Each case first removes queued copies
     * of its own code, so a burst of identical sends collapses into one run.
     */
    private static final int MSG_ADD_UI_DATA = 6000;
    private static final int MSG_LOAD_FAILED = 6001;
    private static final int MSG_UPDATE_LIST = 6003;
    private static final int MSG_DATA_RECEIVED = 6004;
    private static final int MSG_DELETE_ALL = 6005;
    /**
     * Holds the history rows. Single-row changes in onDelete are notified here directly, while
     * whole-list redraws go through wrapperAdapter.
     */
    private MovieHistoryAdapter adapter = null;                                                       //the layout adapter
    /**
     * Wraps adapter so the LRecyclerView can show it. unregisterJumpReceiver notifies through this
     * wrapper.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;                                              //the list wrapper

    private LRecyclerView recyclerView = null;                                                     //the list view
    private View emptyView = null;                                                                  //the empty view

    private ImageView noNetImage;                                                       //the no data image view
    private TextView noNetText;
    private Button refreshButton;

    private LinearLayoutManager layoutManager;

    private ImageView backButton;                                                                 //the back button
    private TextView titleView;                                                                    //the top title
    private ImageView clearButton;                                                               //the clean button
    private MovieHistoryPresenter presenter;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that builds the activity. LitePal completion callbacks post here
     * to reach that thread.
     */
    private HistoryHandler handler = new HistoryHandler(this);
    /**
     * record the refresh state
     */
    private boolean refreshing = false;
    /**
     * Prevents repeated load-more requests while one is in flight. It is cleared by
     * MSG_ADD_UI_DATA and reset on resume or refresh.
     */
    private boolean loadingMore = false;
    /**
     * Staging list between MSG_DATA_RECEIVED, which fills it, and MSG_ADD_UI_DATA, which moves it
     * into the adapter and empties it.
     */
    private ArrayList<History> pendingHistories = new ArrayList<>();
    private ArrayList<History> histories = new ArrayList<>();
    /**
     * Number of rows added to the adapter since the last reset. Load-more compares it with a full
     * page count to decide whether another page can exist, and the retry listener derives its page
     * from it.
     */
    private int currentCounter = 0;
    /**
     * Zero-based index of the last page requested. Showing the empty state is limited to page 0.
     */
    private int pageIndex = 0;
    private AlertDialog deleteDialog;
    /**
     * When true at the end of MSG_ADD_UI_DATA, it is cleared and a new pull-to-refresh is started.
     */
    private boolean pendingRefresh = false;
    private String fromPageCode;

    @Override
    public void getMovieHistoryData(final HistoryEntity entity) {
        if(entity != null && entity.content.size() > 0) {
            for(History history : entity.content) {
                history.isNeedUpload = 1;
            }
            LitePal.saveAllAsync(entity.content).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    int arg1 = 0;
                    if(entity.content != null && entity.content.size() > 0) {
                        arg1 = entity.content.size();
                    }
                    Log.d(TAG, "arg1 = " + arg1);
                    // The row count is sent in both arg1 and arg2, but the handler case reads only
                    // obj, the list itself.
                    handler.obtainMessage(MSG_DATA_RECEIVED, arg1, arg1, entity.content).sendToTarget();
                }
            });
        } else {
            // The delete is not awaited; MSG_LOAD_FAILED is posted immediately afterwards.
            LitePal.deleteAllAsync(History.class);
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
    }

    @Override
    public void loadError() {
        // Both loadError and getHistoryDataFailed end in the same MSG_LOAD_FAILED handling. What
        // it shows depends on whether a refresh was running and whether rows are already listed.
        Log.i(TAG, "loadError is ");
        handler.sendEmptyMessage(MSG_LOAD_FAILED);
    }

    @Override
    public void getHistoryDataFailed() {
        handler.sendEmptyMessage(MSG_LOAD_FAILED);
    }

    @Override
    public void deleteSingleHistoryData(int position, ResponseEntity responseEntity) {
        Log.i(TAG, "deleteSingleHistoryData is ");
        // Deletes local History rows whose movie_id column equals the passed int. The response
        // entity is not read.
        LitePal.deleteAllAsync(History.class, "movie_id = ?", String.valueOf(position));
    }

    @Override
    public void deleteAllHistoryData(ResponseEntity responseEntity) {
        // Clears the whole local History table off the UI thread. The response entity is not read.
        LitePal.deleteAllAsync(History.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and every view looked up before registerJumpReceiver runs,
        // because that method dereferences these fields.
        setContentView(R.layout.fragment_common);
        presenter = new MovieHistoryPresenterImpl(this);
        backButton = (ImageView) findViewById(R.id.left_button);
        titleView = (TextView) findViewById(R.id.top_title_content);
        clearButton = (ImageView) findViewById(R.id.img_right);
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_imageView);
        noNetText = (TextView) findViewById(R.id.no_net_fillView);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        registerJumpReceiver();
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog and logs an action code before tearing down.
        dismissProgressDialog();
        VCLogGlobal.getInstance().setActionLog("Y0");
        // The delete dialog is cancelled inside a try block so a failing cancel cannot stop
        // super.onDestroy from running, and the reference is dropped.
        if(null != deleteDialog) {
            try {
                if (deleteDialog.isShowing()) {
                    deleteDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(NetworkUtil.isConnectNetwork(this)) {
            currentCounter = 0;
            refreshing = true;
            loadingMore = false;
            pageIndex = 0;
            // The local table is emptied before the request, so after the save in
            // getMovieHistoryData it holds only this fresh result.
            LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    presenter.loadHistoryList(0, PAGE_SIZE);
                }
            });
        } else {
            // Offline, MSG_DATA_RECEIVED is posted with no list. The pipeline then adds nothing,
            // still finishes the footer and redraw, and dismisses the progress dialog.
            handler.sendEmptyMessage(MSG_DATA_RECEIVED);
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * set up the title bar, the list and its listeners
     */
    private void registerJumpReceiver() {
        // This progress dialog stays up until the first handler message, since every handleMessage
        // call starts by dismissing it.
        showProgressDialog(this);
        backButton.setVisibility(View.VISIBLE);
        clearButton.setImageResource(R.drawable.icon_clean);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        fromPageCode = "X16";
        titleView.setText(R.string.movie_history);

        adapter = new MovieHistoryAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(0);
        Log.i(TAG, "histories.size()1:" + histories.size());
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only if the footer is not loading a page and no refresh is
                // already running. Otherwise the pull indicator is simply closed.
                final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state != LoadingFooter.State.Loading && (refreshing == false)) {
                    currentCounter = 0;
                    refreshing = true;
                    loadingMore = false;
                    pageIndex = 0;
                    // Either network check passing is enough. The local table is cleared before
                    // the first page is requested, as in onResume.
                    if(NetworkUtil.isNetworkAvailable(MovieHistoryActivity.this) || NetworkUtil.isConnectNetwork(MovieHistoryActivity.this)) {
                        LitePal.deleteAllAsync(History.class).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                presenter.loadHistoryList(pageIndex, PAGE_SIZE);
                            }
                        });
                    } else {
                        handler.sendEmptyMessage(MSG_DATA_RECEIVED);
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                    // Safety timeout of 30 seconds. The footer state was captured before the
                    // guard, which already ruled out Loading, so the timeout acts only when
                    // refreshing is still true: it releases the lock and redraws.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (state == LoadingFooter.State.Loading || refreshing) {
                                // 加载或刷新超时，解除锁定，刷新ui
                                refreshing = false;
                                recyclerView.refreshComplete();
                                unregisterJumpReceiver();
                            }
                        }
                    }, 30000);
                } else {
                    Log.d(TAG, "the state is Loading, just wait..");
                    recyclerView.refreshComplete();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The loadingMore latch is set before any check. The full-page test then decides
                // between loading the next page and marking the footer as the end.
                if (loadingMore == false) {
                    loadingMore = true;
                    // The last page was full only if the counter equals (pageIndex + 1) * 30. For
                    // example, with pageIndex 0 and 30 rows, 30 == 30 and page 1 is requested.
                    // With 25 rows, 25 != 30 and the footer shows TheEnd.
                    if (currentCounter == (pageIndex + 1) * PAGE_SIZE) {
                        RecyclerViewStateUtils.setFooterViewState(MovieHistoryActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        if (NetworkUtil.isNetworkValidate(MovieHistoryActivity.this)) {
                            pageIndex++;
                            presenter.loadHistoryList(pageIndex, PAGE_SIZE);
                        } else {
                            // Offline, pageIndex is left unchanged, so a later retry computes the
                            // same next page from currentCounter.
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    }
                    else {
                        // the end
                        RecyclerViewStateUtils.setPayRecordFooterViewState(MovieHistoryActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }

                }
            }
        });


        // Swipe and tap callbacks from the adapter. Each receives an adapter position and reads
        // the row from adapter.getDataList().
        this.adapter.setOnItemClickListener(new MovieHistoryAdapter.onSwipeListener() {

            @Override
            public void onIssueComment(int position) {
                // Logs an action code with the movie id, then opens the comment screen for that
                // movie.
                VCLogGlobal.getInstance().setActionLog("Y5|" + adapter.getDataList().get(position).movie_id);
                Intent intent = new Intent(MovieHistoryActivity.this, IssueCommentActivity.class);
                intent.putExtra("FROM_LOBBY_JUMP", true);
                intent.putExtra("FROM_LOBBY_JUMP_MOVIE_ID", adapter.getDataList().get(position).movie_id);
                startActivity(intent);
            }

            @Override
            public void onDelete(int position) {
                // Out-of-range positions skip the delete but still redraw and log. When offline,
                // the method returns early with a toast and leaves the row in place.
                if(position > -1 && position < adapter.getDataList().size()) {
                    if(NetworkUtil.isNetworkAvailable(MovieHistoryActivity.this)) {
                        Log.i(TAG, "onDelete is ");
                        try {
                            DeleteMovieEntity deleteMovieEntity = new DeleteMovieEntity();                          //delete single history movie
                            MovieEntity movieEntity = new MovieEntity();
                            movieEntity.movie_id = adapter.getDataList().get(position).movie_id;
                            movieEntity.user_id = UserInfoGlobal.getInstance().getUserId();
                            deleteMovieEntity.content = movieEntity;
                            deleteMovieEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                            deleteMovieEntity.msg_type = "delete_play_record";
                            // The server is told about the delete over MQTT. The listener ignores
                            // both the reply and the send confirmation, so the row is removed
                            // locally without waiting.
                            String historyMessage = MqttMessageFormat.deletePlayMovieRecord(String.valueOf(movieEntity.user_id), String.valueOf(deleteMovieEntity.device_id), String.valueOf(movieEntity.movie_id));
                            PumpkinGlobal.mMQTT.sendMqttMessage(historyMessage, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                                @Override
                                public void receiveMessage(String topic, MqttMessage message) {

                                }

                                @Override
                                public void sendMessageSuccess(int messagId, MQTT.message_type msg_type) {

                                }
                            });
                            Log.i(TAG, "historyMessage:" + historyMessage);
                            // Also drops the matching local History rows. This runs before the row
                            // is removed from the adapter, while the position still points at the
                            // same item.
                            LitePal.deleteAllAsync(History.class, "movie_id = ?", String.valueOf(adapter.getDataList().get(position).movie_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The row is removed even if building or sending the message threw,
                        // because the catch only prints the stack trace.
                        adapter.getDataList().remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rows after the removed one shift up by one. For example, removing
                        // position 2 from 5 rows leaves 4, so rows 2 to 3 are rebound with
                        // notifyItemRangeChanged(2, 2). Removing the last row needs no range
                        // update.
                        if (position != adapter.getDataList().size()) { // Change range
                            adapter.notifyItemRangeChanged(position, adapter.getDataList().size() - position);
                        }
                        // Removing the final row posts MSG_LOAD_FAILED, which shows the empty
                        // state when pageIndex is 0 and no refresh is running.
                        if(adapter.getDataList().size() == 0) {
                            handler.sendEmptyMessage(MSG_LOAD_FAILED);
                        }
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                }
                unregisterJumpReceiver();
                VCLogGlobal.getInstance().setActionLog("Y4");
            }

            @Override
            public void onItemView(int position) {
                Intent intent = new Intent(MovieHistoryActivity.this, MovieDetailAndCommentActivity.class);
                // Passes the movie id, type and index, along with fixed category and page codes,
                // to the detail screen, then logs the open.
                intent.putExtra("MOVIE_ID", adapter.getDataList().get(position).movie_id);
                intent.putExtra("MOVIE_TYPE", adapter.getDataList().get(position).movie_type);
                intent.putExtra("CATEGORY_ID", "-28");
                intent.putExtra("MOVIE_POSITION", adapter.getDataList().get(position).movie_index);
                intent.putExtra("FROM_PAGE_CODE", "X16");

                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("Y1", adapter.getDataList().get(position).movie_id + "", adapter.getDataList().get(position).movie_index);
            }
        });
    }

    /**
     * refresh the wrapped list adapter
     */
    private void unregisterJumpReceiver() {
        // Redraws every row through the wrapper. The handler branches and onDelete call it as
        // their last step after the data changes.
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * the handler for this activity
     */
    private class HistoryHandler extends Handler {
        /**
         * Held as a weak reference. handleMessage reads it back as activity, while the finishing
         * check uses the outer instance.
         */
        private WeakReference<MovieHistoryActivity> activityRef;

        HistoryHandler(MovieHistoryActivity activity) {
            activityRef = new WeakReference<MovieHistoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Dismissing before the finishing check means any message, even one ignored
            // afterwards, closes the progress dialog.
            dismissProgressDialog();
            final MovieHistoryActivity activity = activityRef.get();
            if (MovieHistoryActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // If a refresh was running, the list is emptied and the pull indicator closed, and
                // the empty state shows for page 0. Otherwise a non-empty list gets a
                // network-error footer with a retry action, and an empty list shows the empty
                // state on page 0 and a normal footer.
                case MSG_LOAD_FAILED:
                    MovieHistoryActivity.this.handler.removeMessages(MSG_LOAD_FAILED);
                    if (refreshing == true) {
                        refreshing = false;
                        activity.adapter.clear();
                        activity.recyclerView.refreshComplete();
                        if(pageIndex == 0) {
                            MovieHistoryActivity.this.showEmptyState();
                        }
                    }
                    else {
                        if(adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                            Log.i(TAG, "here is ");
                            RecyclerViewStateUtils.setFooterViewState(MovieHistoryActivity.this, activity.recyclerView, PAGE_SIZE, LoadingFooter.State.NetWorkError, activity.retryListener);
                        } else {
                            Log.i(TAG, "here  2 is ");
                            if(pageIndex == 0) {
                                MovieHistoryActivity.this.showEmptyState();
                            }
                            RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                        }
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // The page staged in pendingHistories is appended. If a refresh is running, the
                // adapter and counter are reset first so the fresh page replaces the old rows
                // instead of following them. The clear button is shown whenever this message runs.
                case MSG_ADD_UI_DATA:
                    MovieHistoryActivity.this.handler.removeMessages(MSG_ADD_UI_DATA);
                    Log.d(TAG, "ADD_UI_DATA ");
                    loadingMore = false;
                    if (refreshing == true) {
                        activity.adapter.cleanData();
                        currentCounter = 0;
                    }

                    if (null != pendingHistories && pendingHistories.size() > 0) {
                        Log.d(TAG, "null != historyArrayList && historyArrayList.size() > 0 ");
                        activity.addItems(pendingHistories);
                    }
                    pendingHistories.clear();
                    clearButton.setVisibility(View.VISIBLE);

                    if (refreshing == true) {
                        refreshing = false;
                        activity.recyclerView.refreshComplete();
                    }

                    // The footer is reset to Normal after each page so the next scroll to the
                    // bottom can trigger load-more again.
                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    activity.unregisterJumpReceiver();
                    if(pendingRefresh) {
                        pendingRefresh = false;
                        recyclerView.setRefreshing(true);
                    }
                    break;
                // Same replace-or-append logic as MSG_ADD_UI_DATA. It does not reset loadingMore,
                // show the clear button, or redraw through the wrapper.
                case MSG_UPDATE_LIST:
                    Log.d(TAG, "UPDATE_LISTVIEW_UI ");
                    MovieHistoryActivity.this.handler.removeMessages(MSG_UPDATE_LIST);
                    if (refreshing == true) {
                        activity.adapter.clear();
                        currentCounter = 0;
                    }

                    if (null != pendingHistories && pendingHistories.size() > 0) {
                        Log.d(TAG, "null != historyArrayList && historyArrayList.size() > 0 ");
                        activity.addItems(pendingHistories);
                        pendingHistories.clear();
                    }

                    if (refreshing == true) {
                        refreshing = false;
                        activity.recyclerView.refreshComplete();
                    }

                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    break;
                // Sends a delete-all message over MQTT and clears the local table. Whether or not
                // that throws, the adapter is emptied and MSG_LOAD_FAILED is posted, which shows
                // the empty state on page 0, and the dialog is closed.
                case MSG_DELETE_ALL:
                    MovieHistoryActivity.this.handler.removeMessages(MSG_DELETE_ALL);
                    try {
                        DeleteMovieEntity deleteMovieEntity = new DeleteMovieEntity();               //delete all history movies
                        MovieEntity movieEntity = new MovieEntity();
                        movieEntity.user_id = UserInfoGlobal.getInstance().getUserId();
                        deleteMovieEntity.content = movieEntity;
                        deleteMovieEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                        deleteMovieEntity.msg_type = "delete_all_play_record";
                        String historyMessage = MqttMessageFormat.deleteAllPlayMovieRecord(String.valueOf(movieEntity.user_id), String.valueOf(deleteMovieEntity.device_id));
                        PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(historyMessage, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                            @Override
                            public void receiveMessage(String topic, MqttMessage message) {

                            }

                            @Override
                            public void sendMessageSuccess(int messagId, MQTT.message_type msg_type) {

                            }
                        });
                        LitePal.deleteAllAsync(History.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adapter.clear();
                    adapter.getDataList().clear();
                    unregisterJumpReceiver();
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    if(deleteDialog != null) {
                        deleteDialog.cancel();
                    }
                    break;
                // Copies the list posted by getMovieHistoryData into pendingHistories. It then
                // hands over to MSG_ADD_UI_DATA instead of touching the adapter here.
                case MSG_DATA_RECEIVED:
                    MovieHistoryActivity.this.handler.removeMessages(MSG_DATA_RECEIVED);
                    if(pendingHistories != null) {
                        pendingHistories.clear();
                    } else {
                        pendingHistories = new ArrayList<>();
                    }

                    // sent without a list when offline
                    if (msg.obj != null) {
                        pendingHistories.addAll((List<History>) msg.obj);
                    }
                    // MSG_ADD_UI_DATA always follows, even with no list, so the refresh lock and
                    // footer are released in every case.
                    handler.sendEmptyMessage(MSG_ADD_UI_DATA);
                    break;
            }
        }

    }

    /**
     * the retry listener for the network error footer
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows a loading footer and requests a page only when the network checks valid.
            // Otherwise it shows a toast and leaves the error footer in place.
            if (NetworkUtil.isNetworkValidate(MovieHistoryActivity.this)) {
                RecyclerViewStateUtils.setFooterViewState(MovieHistoryActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.State.Loading, null);
                // A retry requests the page after the last one loaded.
                pageIndex = currentCounter / PAGE_SIZE;
                presenter.loadHistoryList(pageIndex, PAGE_SIZE);
            }
            else {
                ToastUtil.showToast(R.string.net_error_check_net, 3000);
            }
        }
    };

    /**
     * 添加数据到适配器
     * @param items
     */
    private void addItems(ArrayList<History> items) {
        // currentCounter grows by the batch size. With 30 rows already listed and a batch of 30,
        // it becomes 60, which passes the full-page test for pageIndex 1.
        adapter.addAll(items);
        currentCounter += items.size();
        Log.d(TAG, "addItems mCurrentCounter = " + currentCounter);
    }

    /**
     * here is to show the empty state
     */
    private void showEmptyState() {
        // The clear button is hidden since there is nothing to clear. The image, text and refresh
        // button then reflect whether the network is valid.
        clearButton.setVisibility(View.GONE);
        if(NetworkUtil.isNetworkValidate(this)) {
            noNetImage.setImageResource(R.drawable.history_nonetdata);
            noNetText.setText(R.string.no_history_data);
            refreshButton.setVisibility(View.GONE);
        } else {
            noNetImage.setImageResource(R.drawable.nonetwork_default);
            noNetText.setText(R.string.play_no_network);
            refreshButton.setVisibility(View.VISIBLE);
        }
        // The list shows emptyView in place of its rows.
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:                                                                 //the back button
                this.finish();
                break;
            case R.id.img_right:                                                                 //the clean button
                try {
                    // The custom layout is set on the window after show(), so it replaces the
                    // content the dialog puts in place when shown. Clicks outside are ignored, so
                    // one of the two buttons must close it.
                    deleteDialog = new AlertDialog.Builder(this).create();
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.show();
                    Window window = deleteDialog.getWindow();
                    // Clearing FLAG_ALT_FOCUSABLE_IM restores the default interaction between this
                    // window and the input method.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setContentView(R.layout.delete_dialog);
                    View deleteAllHistory = window.findViewById(R.id.bt_ok);
                    deleteAllHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Offline, the dialog stays open with a toast. Online, an MQTT message
                            // is sent if a client exists, and its send confirmation sets the
                            // global isDeletePlay flag. The actual clearing then runs through
                            // MSG_DELETE_ALL.
                            if (NetworkUtil.isNetworkAvailable(MovieHistoryActivity.this)) {
                                if (PumpkinGlobal.getInstance().mMQTT != null) {
                                    PumpkinGlobal.getInstance().mMQTT.sendMqttMessage("",
                                            MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                                                @Override
                                                public void receiveMessage(String topic, MqttMessage message) {
                                                    Log.i(TAG, "topic:" + topic);
                                                }

                                                @Override
                                                public void sendMessageSuccess(int messagId, MQTT.message_type msg_type) {
                                                    Log.i(TAG, "messagId:" + messagId + "  msg_type:" + msg_type);
                                                    PumpkinGlobal.getInstance().isDeletePlay = true;
                                                }
                                            });
                                }

                                handler.sendEmptyMessage(MSG_DELETE_ALL);
                                VCLogGlobal.getInstance().setActionLog("Y3");
                            } else {
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }
                        }
                    });
                    View cancelButton = window.findViewById(R.id.bt_cancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs an action code and closes the dialog without deleting anything.
                            if(deleteDialog != null) {
                                VCLogGlobal.getInstance().setActionLog("Y5");
                                deleteDialog.cancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    // If building the dialog fails, any current toast is replaced by a network
                    // notice, and the return skips the action log below.
                    e.printStackTrace();
                    ToastUtil.cancelToast();
                    ToastUtil.showToast(R.string.text_abnormal_network, 2000);
                    return;
                }
                // Logged once the dialog has been shown, regardless of which button is pressed
                // later.
                VCLogGlobal.getInstance().setActionLog("Y2");
                break;
        }
    }

}
