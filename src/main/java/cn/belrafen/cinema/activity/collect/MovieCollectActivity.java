/*
 * Shows the user's favourite movies as a paged list with pull-to-refresh, backed by a LitePal
 * cache of Favorite rows. A refresh clears the Favorite table and asks the presenter for page 0;
 * when offline it only reads the table. Each page the presenter returns through
 * getMovieCollectData is saved to the table. MovieCollectHandler then reads the table back and
 * appends the newest rows to the adapter. Load-more asks for the next page only while every loaded
 * page was full. Deleting one item or the whole list sends an MQTT message, removes cached rows
 * and updates the adapter, and handler message codes decide which footer or empty view appears.
 */
package cn.belrafen.cinema.activity.collect;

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
import cn.belrafen.cinema.activity.collect.adapter.MovieCollectAdapter;
import cn.belrafen.cinema.activity.collect.presenter.MovieCollectPresenter;
import cn.belrafen.cinema.activity.collect.presenter.MovieCollectPresenterImpl;
import cn.belrafen.cinema.activity.collect.view.MovieCollectView;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.common.DeleteMovieEntity;
import cn.belrafen.cinema.entity.common.MovieEntity;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.utils.Log;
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
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 电影收藏列表
 */
@Deprecated
public class MovieCollectActivity extends PumpkinBaseActivity implements View.OnClickListener, MovieCollectView
{
    private static final String logTag = MovieCollectActivity2.class.getSimpleName();

    /**
     * The pull-to-refresh list; its adapter is wrapperAdapter, which wraps adapter, so list-wide
     * redraws go through refreshList.
     */
    private LRecyclerView recyclerView = null;
    private View emptyView = null;
    private AlertDialog clearDialog;
    private MovieCollectAdapter adapter = null;
    private LRecyclerViewAdapter wrapperAdapter = null;
    private LinearLayoutManager layoutManager;

    /**
     * 顶部标题相关
     */
    private ImageView leftButton;
    private TextView titleText;
    private ImageView clearButton;
    private static MovieCollectActivity instance;
    /**
     * Created during field initialisation, so it runs its messages on the thread that built the
     * activity, the main thread, where the adapter and views may be touched.
     */
    private MovieCollectHandler handler = new MovieCollectHandler(this);

    // 集合数据临时存放
    private ArrayList<Favorite> pendingFavorites = new ArrayList<>();
    //数据库数据临时存放
    private ArrayList<Favorite> dbFavorites = new ArrayList<>();
    /**
     * Counts items appended since the last refresh and is reset to 0 on every refresh; onLoadMore
     * compares it with (pageIndex + 1) * PAGE_SIZE to decide whether another page can exist. Being
     * static, it is shared by every instance of this screen.
     */
    private static int sCurrentCounter = 0;
    /**
     * Rows requested per page, and the threshold in MSG_QUERY_DB for showing only the newest rows
     * of the cache.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Zero-based page last requested from the presenter; refresh resets it to 0, load-more
     * increments it and retry recomputes it from sCurrentCounter.
     */
    private int pageIndex = 0;
    //刷新状态
    private boolean isRefreshing = false;
    /**
     * When true, MSG_LOAD_COMPLETE clears it and starts another refresh.
     */
    private boolean pendingRefresh = false;
    //加载更多是时候的加载状态
    private boolean isLoadingMore = false;

    private MovieCollectPresenter presenter;
    /**
     * Size of the last non-empty page received, used to scroll to the first item of that page once
     * the list ends.
     */
    private int lastLoadCount;

    private ImageView noNetImage;
    private TextView noNetText;
    private Button refreshButton;
    /**
     * Page code passed to the detail screen so it can tell where it was opened from.
     */
    private String fromPageCode = "X17";
    /**
     * 发送消息类型
     */
    private static final int MSG_LOAD_COMPLETE = 7000;
    /**
     * Message codes only need to differ from each other; with these steps MSG_QUERY_DB is 7003,
     * MSG_APPEND_COLLECT 7004 and MSG_CLEAR_ALL 7005.
     */
    private static final int MSG_LOAD_EMPTY = MSG_LOAD_COMPLETE + 1;
    private static final int MSG_QUERY_DB = MSG_LOAD_EMPTY + 2;
    private static final int MSG_APPEND_COLLECT = MSG_QUERY_DB + 1;
    private static final int MSG_CLEAR_ALL = MSG_APPEND_COLLECT + 1;
    private static final int MSG_RESERVED = MSG_CLEAR_ALL + 1;


    @Override
    public void loadError()
    {

    }


    /**
     * Called by the presenter with one page of favourites, or with an empty or null entity when
     * nothing more came back.
     */
    @Override
    public void getMovieCollectData(FavoriteEntity entity)
    {
        // A non-empty page is cached first and shown from the database. An empty or missing first
        // page clears the cache and shows the empty state; an empty later page ends the list.
        if (entity != null && entity.content.size() > 0)
        {
            Log.d(logTag, "获取到了数据---->" + entity.content.size());
            // Kept for MSG_LOAD_COMPLETE, which scrolls to itemCount minus this value once the
            // last page has arrived.
            lastLoadCount = entity.content.size();
            //缓存数据库
            LitePal.saveAllAsync(entity.content).listen(new SaveCallback()
            {
                @Override
                public void onFinish(boolean success)
                {
                    //从数据库拉取数据形成显示的视频集合，然后发送一个消息放入队列后显示
                    Message message = Message.obtain();
                    // The display step waits for the save to finish, so the query in MSG_QUERY_DB
                    // sees the rows of this page.
                    message.what = MSG_QUERY_DB;
                    if (entity.content != null && entity.content.size() > 0)
                    {
                        // arg1 carries the page size so MSG_QUERY_DB can take only these newest
                        // rows from the end of the table.
                        message.arg1 = entity.content.size();
                    }
                    else
                    {
                        message.arg1 = 0;
                    }
                    com.belrafen.vcinemalibrary.utils.Log.d("DDDD",entity.content.size()+"!!!!!!!");
                    // Delayed by one second; MSG_QUERY_DB removes any duplicate query still
                    // queued, so several quick saves lead to one database read.
                    handler.sendMessageDelayed(message,1000);
                }
            });
        }
        else
        {
            if (pageIndex == 0)
            {
                // The delete is not awaited; MSG_LOAD_EMPTY is queued straight away, and during a
                // refresh it clears the adapter and shows the empty view.
                LitePal.deleteAllAsync(Favorite.class);
                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
            }
            else
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // An empty later page means the previous page was the last, so the footer
                        // switches to its end state, given the count of items shown.
                        RecyclerViewStateUtils.setFooterViewState(MovieCollectActivity.this, recyclerView, sCurrentCounter, LoadingFooter.State.TheEnd, null);
                    }
                });
            }
        }

    }

    @Override
    public void getCollectDataFailed()
    {
        //提示失败
        handler.sendEmptyMessage(MSG_LOAD_EMPTY);
    }

    @Override
    public void deleteSingleCollectData(int movieId,ResponseEntity responseEntity)
    {
        LitePal.deleteAllAsync(Favorite.class);

    }

    @Override
    public void deleteAllCollectData(ResponseEntity responseEntity)
    {
        LitePal.deleteAllAsync(Favorite.class);
    }

    /**
     * Runs every step that touches the adapter or views, so callbacks from LitePal, the presenter
     * and the swipe listener send it messages instead of changing views directly.
     */
    private class MovieCollectHandler extends Handler
    {
        /**
         * Held weakly so queued or delayed messages do not keep a finished activity alive.
         */
        private WeakReference<MovieCollectActivity> activityRef;

        MovieCollectHandler(MovieCollectActivity activity)
        {
            this.activityRef = new WeakReference<MovieCollectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MovieCollectActivity activity = activityRef.get();
            // Messages that arrive after the screen is finishing, such as the one-second delayed
            // query, are dropped here.
            if (instance == null || instance.isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_QUERY_DB:
                    // Drops any further queued queries; this one reads the whole table anyway.
                    handler.removeMessages(MSG_QUERY_DB);
                    // the message is recycled once handled, so keep its count for the async callback
                    final int savedCount = msg.arg1;
                    LitePal.findAllAsync(Favorite.class).listen(new FindMultiCallback<Favorite>()
                    {
                        @Override
                        public void onFinish(List<Favorite> favorites)
                        {
                            // The cast assumes LitePal hands back an ArrayList. An empty table
                            // reports the empty state and returns early.
                            dbFavorites = (ArrayList<Favorite>) favorites;
                            if (dbFavorites == null || dbFavorites.size() == 0)
                            {
                                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                                return;
                            }
                            for (int index = 0; index < dbFavorites.size(); index++)
                            {
                                com.belrafen.vcinemalibrary.utils.Log.i("DDDD", "favorites:" + dbFavorites.get(index).movie_name);
                            }
                            if (pendingFavorites != null)
                            {
                                pendingFavorites.clear();
                            }
                            if (dbFavorites != null && dbFavorites.size() != 0)
                            {
                                com.belrafen.vcinemalibrary.utils.Log.i("FFFF", "laile");
                                // With 30 or more rows cached, only the last savedCount rows are
                                // shown. Example: 45 cached rows with 15 just fetched shows rows 30
                                // to 44. With fewer than 30 rows, or no count given, all of them are shown.
                                if (dbFavorites.size() >= PAGE_SIZE && savedCount > 0)
                                {

                                    for (int index = dbFavorites.size() - savedCount; index < dbFavorites.size(); index++)
                                    {
                                        pendingFavorites.add(dbFavorites.get(index));
                                    }
                                }
                                else
                                {
                                    for (int index = 0; index < dbFavorites.size(); index++)
                                    {
                                        pendingFavorites.add(dbFavorites.get(index));
                                    }
                                }

                                // The chosen rows are added to the adapter by MSG_LOAD_COMPLETE,
                                // on a later turn of the main thread.
                                handler.sendEmptyMessage(MSG_LOAD_COMPLETE);
                            }
                            else
                            {
                                handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                            }
                        }
                    });

                    break;
                case MSG_LOAD_COMPLETE:
                    // A load ends any load-more in progress, so onLoadMore may ask for the next
                    // page again.
                    handler.removeMessages(MSG_LOAD_COMPLETE);
                    isLoadingMore = false;
                    //刷新的话将数据给处理
                    if (activity.isRefreshing)
                    {
                        // A refresh replaces the list: old items go and the counter starts again,
                        // so the next page check begins from zero.
                        activity.adapter.cleanData();
                        sCurrentCounter = 0;
                    }
                    if (pendingFavorites != null && pendingFavorites.size() > 0)
                    {
                        activity.appendItems(pendingFavorites);
                        // A page shorter than PAGE_SIZE is the last one. Example: at page 1 with
                        // 15 new items, the footer gets count (1 + 1) * 15 = 30, and with 45 items
                        // shown and lastLoadCount 15 the list scrolls to position 30, the first
                        // new item.
                        if (pendingFavorites.size() < PAGE_SIZE)
                        {
                            RecyclerViewStateUtils.setFooterViewState(MovieCollectActivity.this, recyclerView, (pageIndex + 1) * (pendingFavorites.size()), LoadingFooter.State.TheEnd, null);
                            if (adapter.getItemCount() - lastLoadCount >= 0)
                            {
                                recyclerView.scrollToPosition(adapter.getItemCount() - lastLoadCount);
                            }
                        }
                    }
                    // Cleared so the next query starts from an empty selection.
                    pendingFavorites.clear();
                    clearButton.setVisibility(View.VISIBLE);
                    if (activity.isRefreshing)
                    {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                    }
                    // Sets the footer back to its normal state after each load, and refreshList
                    // redraws the list through the wrapper adapter.
                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    activity.refreshList();
                    if (pendingRefresh)
                    {
                        pendingRefresh = false;
                        recyclerView.setRefreshing(true);
                    }
                    break;
                // Appends pendingFavorites like MSG_LOAD_COMPLETE, but without the end-of-list
                // footer, scrolling or clear-button change.
                case MSG_APPEND_COLLECT:
                    handler.removeMessages(MSG_APPEND_COLLECT);
                    if (activity.isRefreshing)
                    {
                        activity.adapter.clear();
                        sCurrentCounter = 0;
                    }
                    if (pendingFavorites != null && pendingFavorites.size() > 0)
                    {
                        activity.appendItems(pendingFavorites);
                        pendingFavorites.clear();
                    }
                    if (activity.isRefreshing)
                    {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    break;
                // Covers empty results, failed loads, offline load-more and an emptied list; the
                // outcome depends on whether a refresh is running and whether items remain.
                case MSG_LOAD_EMPTY:
                    handler.removeMessages(MSG_LOAD_EMPTY);
                    if (activity.isRefreshing)
                    {
                        activity.isRefreshing = false;
                        activity.adapter.clear();
                        activity.recyclerView.refreshComplete();
                        // The empty view is shown only when page 0 came back empty; a later empty
                        // page leaves earlier items alone.
                        if (pageIndex == 0)
                        {
                            showEmptyView();
                        }
                    }
                    else
                    {
                        if (adapter.getDataList() != null && adapter.getDataList().size() > 0)
                        {
                            com.belrafen.vcinemalibrary.utils.Log.i("DDDD", "here is ");
                            // Items are already shown, so the footer offers a retry through
                            // retryClickListener instead of hiding the list.
                            RecyclerViewStateUtils.setFooterViewState(instance, activity.recyclerView, PAGE_SIZE, LoadingFooter.State.NetWorkError, activity.retryClickListener);
                        }
                        else
                        {
                            com.belrafen.vcinemalibrary.utils.Log.i("DDDD", "here  2 is ");
                            //表示数据也清空了
                            if (pageIndex == 0)
                            {
                                showEmptyView();
                            }
                            RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                        }
                    }
                    activity.refreshList();
                    break;
                case MSG_CLEAR_ALL:
                    // Sent by the confirm button of the clear dialog, which checks the network
                    // first.
                    handler.removeMessages(MSG_CLEAR_ALL);
                    try
                    {
                        DeleteMovieEntity deleteMovieEntity = new DeleteMovieEntity();
                        MovieEntity movieEntity = new MovieEntity();
                        movieEntity.user_id = UserInfoGlobal.getInstance().getUserId();
                        deleteMovieEntity.content = movieEntity;
                        deleteMovieEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                        deleteMovieEntity.msg_type = "delete_all_collection_movie";
                        String  deleteAllCollectMessage = MqttMessageFormat.deleteAllCollectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                                UserInfoGlobal.getInstance().getmDeviceId());

                        // Sends the delete-all request for the current user and device, formatted
                        // by MqttMessageFormat; its listener callbacks do nothing here.
                        PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(deleteAllCollectMessage, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener()
                        {
                            @Override
                            public void receiveMessage(String topic, MqttMessage message)
                            {

                            }

                            @Override
                            public void sendMessageSuccess(int messageID, MQTT.message_type type)
                            {

                            }
                        });
                        // 最后清空数据库表格数据
                        LitePal.deleteAllAsync(Favorite.class);
                    }
                    catch (Exception e)
                    {
                        // Send or delete failures are only reported; the local list is still
                        // cleared below.
                        ExceptionErrorCollectManager.getInstance().collectError(e);
                        e.printStackTrace();
                    }
                    // The adapter is emptied locally before any server reply, and MSG_LOAD_EMPTY
                    // then shows the empty view because no items remain on page 0.
                    adapter.clear();
                    adapter.getDataList().clear();
                    refreshList();
                    handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                    if (clearDialog != null)
                    {
                        // The dialog closes here, after the clear work, not when the confirm
                        // button is pressed.
                        clearDialog.cancel();
                    }
                    break;
            }
        }
    }

    /**
     * Adds a batch to the adapter and advances sCurrentCounter by its size. Example: two full
     * pages give 60, which matches (1 + 1) * 30 when pageIndex is 1, so load-more can go on.
     */
    private void appendItems(ArrayList<Favorite> list)
    {
        adapter.addAll(list);
        Log.d(logTag, "----->list.size()---》" + list.size());
        sCurrentCounter += list.size();
        Log.d(logTag, "----->mCurrentCounter---》" + sCurrentCounter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common);
        // The presenter gets this activity as its view, so its results return through
        // getMovieCollectData and getCollectDataFailed.
        presenter = new MovieCollectPresenterImpl(this);
        initView();
    }

    private void initView()
    {
        // Stored in a static field, which the handler, dialog and retry code use as context and
        // for the is-finishing check.
        instance = this;
        leftButton = (ImageView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.top_title_content);
        clearButton = (ImageView) findViewById(R.id.img_right);
        recyclerView = (LRecyclerView) findViewById(R.id.list);

        emptyView = findViewById(R.id.empty_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_imageView);
        noNetText = (TextView) findViewById(R.id.no_net_fillView);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        leftButton.setVisibility(View.VISIBLE);
        clearButton.setImageResource(R.drawable.icon_clean);
        leftButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        titleText.setText(R.string.movie_collect);
        adapter = new MovieCollectAdapter(MovieCollectActivity.this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        // Sets the refresh indicator style to 0, a value defined by LRecyclerView.
        recyclerView.setRefreshProgressStyle(0);

        recyclerView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A refresh that starts while a page or another refresh is loading is ended at
                // once, so two loads never write to the table together.
                if (state == LoadingFooter.State.Loading || isRefreshing)
                {
                    com.belrafen.vcinemalibrary.utils.Log.d("DDDD", "the state is Loading, just wait..");
                    //再立刻取消刷新
                    recyclerView.refreshComplete();
                    return;
                }
                //表示实质已经在刷新了
                sCurrentCounter = 0;
                isRefreshing = true;
                isLoadingMore = false;
                pageIndex = 0;
                //只有在网络连接的时候才去删库
                //无网络时读取数据库，有网络时先清空数据库，然后再去拉取数据
                if (!NetworkUtil.isNetworkAvailable(instance) && !NetworkUtil.isConnectNetwork(instance))
                {
                    handler.sendEmptyMessage(MSG_QUERY_DB);
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                else
                {
                    // Online, the cache is emptied first and page 0 is requested only once the
                    // delete has finished, so the table holds only pages fetched since this
                    // refresh.
                    LitePal.deleteAllAsync(Favorite.class).listen(new UpdateOrDeleteCallback()
                    {
                        @Override
                        public void onFinish(int rowsAffected)
                        {
                            Log.d("DDDD", "数据：" + sCurrentCounter + "页数：" + pageIndex + "加载多少条：" + PAGE_SIZE);
                            presenter.loadCollectList(pageIndex, PAGE_SIZE);
                            com.belrafen.vcinemalibrary.utils.Log.d("DDDD", "上拉刷新");
                        }
                    });
                }
                // A 30-second limit ends a refresh that never completed. A Loading state already
                // returned above, so only isRefreshing decides here.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (state == LoadingFooter.State.Loading || isRefreshing)
                        {
                            isRefreshing = false;
                            recyclerView.refreshComplete();
                            refreshList();
                        }
                    }
                }, 30000);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                Log.d(logTag, "----->======数据：" + sCurrentCounter + "。======页数：" + pageIndex + "。=====加载多少条：" + PAGE_SIZE + "。=====aaaaaa：" + adapter.getDataList().size());
                // isLoadingMore blocks repeated scroll events until MSG_LOAD_COMPLETE clears it.
                if (!isLoadingMore)
                {
                    isLoadingMore = true;
                    // Another page can exist only when every loaded page was full. Example: a
                    // first page of 30 gives 30 == (0 + 1) * 30, so page 1 is requested; a first
                    // page of 20 goes to the end footer.
                    if (sCurrentCounter == (pageIndex + 1) * PAGE_SIZE)
                    {
                        RecyclerViewStateUtils.setFooterViewState(MovieCollectActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                        // pageIndex moves forward only when a request is actually sent; offline,
                        // MSG_LOAD_EMPTY shows the retry footer instead.
                        if (NetworkUtil.isNetworkValidate(MovieCollectActivity.this))
                        {
                            pageIndex++;
                            presenter.loadCollectList(pageIndex, PAGE_SIZE);
                        }
                        else
                        {
                            handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                        }
                    }
                    else
                    {
                        // Fewer items than full pages means the list has ended, so the footer
                        // shows its end state.
                        RecyclerViewStateUtils.setPayRecordFooterViewState(MovieCollectActivity.this, recyclerView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new MovieCollectAdapter.onSwipeListener()
        {
            @Override
            public void onDelete(int position)
            {
                // Swipe positions outside the list are ignored.
                if (position >= 0 && position < adapter.getDataList().size())
                {
                    // Deleting needs the network; offline it shows a toast and changes nothing.
                    if (!NetworkUtil.isNetworkAvailable(instance))
                    {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }

                    try
                    {
                        DeleteMovieEntity deleteMovieEntity = new DeleteMovieEntity();
                        MovieEntity movieEntity = new MovieEntity();
                        movieEntity.movie_id = (adapter.getDataList().get(position).movie_id);
                        movieEntity.user_id = UserInfoGlobal.getInstance().getUserId();
                        // State 0 in the collection message asks the server to remove this movie
                        // from the user's favourites.
                        movieEntity.state = 0;
                        deleteMovieEntity.content = movieEntity;
                        deleteMovieEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                        deleteMovieEntity.msg_type = "collection_movie";
                        String deleteCollectMessage = MqttMessageFormat.collectionMovie(String.valueOf(movieEntity.user_id), String.valueOf(deleteMovieEntity.device_id),
                                String.valueOf(movieEntity.movie_id), String.valueOf(movieEntity.state));
                        PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(deleteCollectMessage, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener()
                        {
                            @Override
                            public void receiveMessage(String topic, MqttMessage message)
                            {

                            }

                            @Override
                            public void sendMessageSuccess(int messageID, MQTT.message_type type)
                            {

                            }
                        });
                        com.belrafen.vcinemalibrary.utils.Log.i(logTag, "deleteCollectMessage:" + deleteCollectMessage);
                        // 从数据库删除该条收藏
                        LitePal.deleteAllAsync(Favorite.class, "movie_id = ?", String.valueOf(adapter.getDataList().get(position).movie_id));
                    }
                    catch (Exception e)
                    {
                        ExceptionErrorCollectManager.getInstance().collectError(e);
                        e.printStackTrace();
                    }
                    // The item leaves the list even if the send or delete above threw.
                    adapter.getDataList().remove(position);
                    adapter.notifyItemRemoved(position);
                    if (position != adapter.getDataList().size())
                    {
                        // Rebinds the items after the removed one so their positions are current;
                        // when the last item was removed there are none to rebind.
                        adapter.notifyItemRangeChanged(position, adapter.getDataList().size() - position);
                    }
                    refreshList();
                    if (adapter.getDataList().size() == 0)
                    {
                        // Removing the last item shows the empty view through MSG_LOAD_EMPTY.
                        handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                    }
                    VCLogGlobal.getInstance().setActionLog("T4");
                }
            }

            @Override
            public void onIssueComment(int position)
            {
                // Logs the comment action with the movie id, then opens the comment screen for
                // that movie.
                VCLogGlobal.getInstance().setActionLog("T5|" + adapter.getDataList().get(position).movie_id);
                Intent intent = new Intent(MovieCollectActivity.this, IssueCommentActivity.class);
                intent.putExtra("FROM_LOBBY_JUMP", true);
                intent.putExtra("FROM_LOBBY_JUMP_MOVIE_ID", adapter.getDataList().get(position).movie_id);
                startActivity(intent);
            }

            @Override
            public void onItemView(int position)
            {
                // Positions outside the list are ignored before any item is read.
                if (position >= 0 && position < adapter.getDataList().size())
                {
                    Intent intent = new Intent(MovieCollectActivity.this, MovieDetailAndCommentActivity.class);

                    intent.putExtra("MOVIE_ID", adapter.getDataList().get(position).movie_id);
                    intent.putExtra("MOVIE_TYPE", adapter.getDataList().get(position).movie_type);
                    // Passes the movie's id, type and index to the detail screen, together with
                    // the fixed category "-15" and this screen's page code.
                    intent.putExtra("CATEGORY_ID", "-15");
                    intent.putExtra("FROM_PAGE_CODE", fromPageCode);
                    intent.putExtra("MOVIE_POSITION", adapter.getDataList().get(position).movie_index);
                    startActivity(intent);
                    com.belrafen.vcinemalibrary.utils.Log.i("0000", "action_position:" + adapter.getDataList().get(position).movie_index);

                    VCLogGlobal.getInstance().setActionLog("T1", adapter.getDataList().get(position).movie_id + "", adapter.getDataList().get(position).movie_index);
                }
            }
        });

    }

    /**
     * Redraws the list through the wrapper adapter that the list view is bound to.
     */
    private void refreshList()
    {
        wrapperAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_button:
                instance.finish();
                break;
            case R.id.img_right:
                try
                {
                    // The dialog is shown before its window content is replaced, since an
                    // AlertDialog builds its own layout when first shown and would otherwise cover
                    // the custom one.
                    clearDialog = new AlertDialog.Builder(instance).create();
                    clearDialog.setCanceledOnTouchOutside(false);
                    clearDialog.show();
                    Window window = clearDialog.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setContentView(R.layout.delete_dialog);
                    TextView contentTextView = (TextView) window.findViewById(R.id.tv_content);
                    contentTextView.setText(R.string.clear_collect);
                    window.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Clearing needs the network; offline, the dialog stays open and a
                            // toast is shown.
                            if (NetworkUtil.isNetworkAvailable(instance))
                            {
                                // MSG_CLEAR_ALL clears local data and closes the dialog; the
                                // message below is a second delete-all send, whose success sets
                                // PumpkinGlobal.isDeleteCollect.
                                handler.sendEmptyMessage(MSG_CLEAR_ALL);
                                //清空所有收藏直接发送topic
                                if (PumpkinGlobal.getInstance().mMQTT != null)
                                {
                                    com.belrafen.vcinemalibrary.utils.Log.i(logTag, "PumpkinGlobal.getInstance().mMQTT");
                                    PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(MqttMessageFormat.deleteAllCollectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                                            UserInfoGlobal.getInstance().getmDeviceId()), MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener()
                                    {
                                        @Override
                                        public void receiveMessage(String topic, MqttMessage message)
                                        {
                                            com.belrafen.vcinemalibrary.utils.Log.i("mqtthistory", "topic:" + topic);
                                        }

                                        @Override
                                        public void sendMessageSuccess(int messageID, MQTT.message_type type)
                                        {
                                            PumpkinGlobal.getInstance().isDeleteCollect = true;
                                        }
                                    });
                                }
                                VCLogGlobal.getInstance().setActionLog("T3");
                            }
                            else
                            {
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }
                        }
                    });
                    window.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (clearDialog != null)
                            {
                                VCLogGlobal.getInstance().setActionLog("T5");
                                clearDialog.cancel();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                    ToastUtil.cancelToast();
                    ToastUtil.showToast(R.string.text_abnormal_network, 2000);
                    return;
                }
                VCLogGlobal.getInstance().setActionLog("T2");
                break;
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Puts the list into its refreshing state on every resume, the same call pendingRefresh
        // uses to start loading again.
        recyclerView.setRefreshing(true);

    }

    @Override
    public void onDestroy()
    {
        com.belrafen.vcinemalibrary.utils.Log.d("============","销毁了");
        VCLogGlobal.getInstance().setActionLog("T0");
        // A dialog still showing while the activity is destroyed is cancelled and released so its
        // window does not outlive the activity.
        if (clearDialog != null)
        {
            try
            {
                if (clearDialog.isShowing())
                {
                    clearDialog.cancel();
                }
            }
            catch (Exception e)
            {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
            clearDialog = null;
        }
        super.onDestroy();
    }

    /**
     * load more
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Retry needs the network; otherwise it only shows a toast and the error footer stays.
            if (NetworkUtil.isNetworkValidate(instance))
            {
                RecyclerViewStateUtils.setFooterViewState(instance, recyclerView, PAGE_SIZE, LoadingFooter.State.Loading, null);
                // A retry requests the page after those already shown. The footer count passed is
                // always one page, 30.
                pageIndex = sCurrentCounter / PAGE_SIZE;
                presenter.loadCollectList(pageIndex, PAGE_SIZE);
            }
            else
            {
                ToastUtil.showToast(R.string.net_error_check_net, 3000);
            }
        }
    };

    /**
     * Used only when page 0 has no items; the clear button is hidden because there is nothing to
     * clear.
     */
    private void showEmptyView()
    {
        clearButton.setVisibility(View.GONE);
        // Online shows the no-favourites picture and text without a refresh button; offline shows
        // the no-network picture and the refresh button.
        if (NetworkUtil.isNetworkValidate(instance))
        {
            noNetImage.setImageResource(R.drawable.collect_icon);
            noNetText.setText(R.string.no_favorite_data);
            refreshButton.setVisibility(View.GONE);
        }
        else
        {
            noNetImage.setImageResource(R.drawable.nonetwork_default);
            noNetText.setText(R.string.play_no_network);
            refreshButton.setVisibility(View.VISIBLE);
        }
        // Lets the list switch to emptyView while it has no items.
        recyclerView.setEmptyView(emptyView);
    }

}
