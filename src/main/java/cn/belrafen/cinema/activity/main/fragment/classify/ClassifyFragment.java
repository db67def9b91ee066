/*
 * Shows a paged, pull-to-refresh list of categories and opens a category or the search screen when
 * tapped. Pull-to-refresh, load-more, the reload button and the footer retry listener each adjust
 * pageIndex and call presenter.loadClassifyList(). The presenter answers through addClassifyData
 * or loadingError, which buffer rows in entities and post MSG_SHOW_DATA, MSG_LOAD_END or
 * MSG_LOAD_ERROR to ClassifyHandler, which updates the views. The shared flags isRefreshing and
 * isReloading, plus the static loadedCount, decide whether the list is cleared, replaced or
 * appended, and whether another page is requested. When a page-0 load fails, the page-0 result
 * saved through SPUtils is shown instead.
 */
package cn.belrafen.cinema.activity.main.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.adapter.ClassifyApapter;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntity;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult_New;
import cn.belrafen.cinema.activity.main.fragment.classify.presenter.ClassifyPresenter;
import cn.belrafen.cinema.activity.main.fragment.classify.presenter.ClassifyPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.classify.view.ClassifyView;
import cn.belrafen.cinema.activity.search.SearchActivity2;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.vclog.VCLogGlobal;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnItemClickListener;
import com.common.view.library.precyclerview.interfaces.OnItemLongClickListener;
import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分类界面
 */

public class ClassifyFragment extends PumpkinBaseFragment implements View.OnClickListener ,ClassifyApapter.onItemClickListener, ClassifyView{

    private static final String TAG = ClassifyFragment.class.getName();
    /**
     * Load-more only fires when loadedCount equals (pageIndex + 1) * PAGE_SIZE. For example, it
     * needs 20 rows after page 0 and 40 after page 1, so any short page ends paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Static, so every instance shares it, and it is reassigned each time onCreateView runs.
     * ClassifyHandler drops all messages while it is null or finishing.
     */
    private static MainActivity activity ;			/** 实例化activity */
    private RelativeLayout rankTopLayout;				/** 排行榜列表顶部的部分 */
    private TextView titleView;						/** title文字控件 */
    private ImageView rightImage ;					/** 搜索按钮 */
    private LRecyclerView listView = null;
    private View emptyView = null;
    private Button refreshButton ;					/** 重新加载数据 */
    private ClassifyPresenter presenter ;
    /**
     * Zero-based. Refresh and reload reset it to 0, and load-more and retry increment it before
     * requesting. loadingError decrements it when it is above 0, so the failed page is asked for
     * again on retry.
     */
    private	int pageIndex = 0 ;						/** 当前的数据的页码 */
    /**
     * True from the start of a pull-to-refresh until the handler or the 30-second fallback
     * completes it. While it is set, load-more and further refreshes are ignored, and the next
     * MSG_SHOW_DATA clears the adapter before adding rows.
     */
    private boolean isRefreshing = false;
    /**
     * Set by the reload button. It makes MSG_SHOW_DATA replace the adapter's data instead of
     * appending, and then start a pull-to-refresh. MSG_SHOW_DATA and MSG_LOAD_ERROR clear it.
     */
    private boolean isReloading = false;
    /**
     * This field is static and shared across instances. It is compared against (pageIndex + 1) *
     * PAGE_SIZE to decide whether another page may exist.
     */
    private	static int loadedCount = 0;				/** 已经加载的数据的条数 */
    /**
     * Buffer between presenter callbacks and the handler. addClassifyData appends to it, the
     * handler moves it into the adapter and clears it, and showCachedData swaps in the cached
     * list.
     */
    private ArrayList<ClassifyEntity> entities = new ArrayList<>();		/** 分类列表的实体列表数据 */
    private ClassifyApapter adapter = null ;					/** 分类列表的适配器 */
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    private ClassifyHandler handler = new ClassifyHandler(this);		/** 分类的handler */
    private LRecyclerViewAdapter wrapperAdapter = null ;    			/** LRecyclerView的适配器 */

    /**
     * Each case in ClassifyHandler first removes pending messages with its own code, so repeats
     * already queued collapse into the one being handled.
     */
    private static final int MSG_SHOW_DATA = 2000 ;					/** 直接显示数据的Message */
    private static final int MSG_APPEND_DATA = 2001 ;				/** 增量显示数据的Message */
    private static final int MSG_FOOTER_LOADING = 2002 ;			/** 尾部的视图恢复正常状态 */
    private static final int MSG_LOAD_ERROR = 2003 ;				/** 加载数据时发生了错误 */
    private static final int MSG_LOAD_END = 2004 ;					/** 加载的数据结束 */


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        rankTopLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_top);
        titleView = (TextView) view.findViewById(R.id.top_title_content);
        rightImage = (ImageView) view.findViewById(R.id.img_right);
        listView = (LRecyclerView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_view);
        refreshButton = (Button)view.findViewById(R.id.btn_refresh);
        // Assigned here, before onActivityCreated runs setupViews, which passes it to the adapter,
        // layout manager and Glide.
        activity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Runs before onCreateView, so the presenter already exists when setupViews starts the first
     * refresh.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //为当前的TAB实例化对象
        presenter = new ClassifyPresenterImpl(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "hidden:" + hidden + "onClassify");
    }

    /**
     * Wires the adapter and the refresh, load-more, scroll and click listeners. It ends by putting
     * the list into refreshing state so the first page gets loaded.
     */
    private void setupViews(){


        /**
         * 初始化控件和顶部的部分
         */
        titleView.setText(R.string.classify);					/** title的内容 */
        rightImage.setVisibility(View.VISIBLE);                 /** 右侧的按钮可以显示 */

        /**
         * 实例化Movie列表
         */
        adapter = new ClassifyApapter(activity);
        adapter.setOnItemClickListener(this);
        // ClassifyApapter is wrapped so LRecyclerView can add its header and footer. Change
        // notifications therefore go to wrapperAdapter through refreshAdapter.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setRefreshProgressStyle(0);				/** 刷新的默认方式 */

        /**
         * 下拉更新的部分
         */
        listView.setOnRefreshListener(new OnRefreshListener() {

            // A refresh is refused, and its spinner closed at once, while the footer is loading a
            // page or another refresh is in progress. This keeps two requests from writing into
            // entities at the same time.
            @Override
            public void onRefresh() {
                final LoadingFooter.State footerState = RecyclerViewStateUtils.getFooterViewState(listView);
                if((footerState == LoadingFooter.State.Loading) || isRefreshing){
                    listView.refreshComplete();
                    return ;
                }

                /**
                 * 设置刷新的总数
                 */
                loadedCount = 0 ;
                isRefreshing = true ;

                pageIndex = 0 ;				/** 默认是从首页开始加载 */

                // With no network, MSG_LOAD_ERROR is queued while isRefreshing is already true.
                // The handler then clears the list, stops the spinner and falls back to the cached
                // page 0.
                if(NetworkUtil.isNetworkValidate(activity)){
                    // 组装当前页缓存的分类数据（结果未使用）
                    List list = new ArrayList<>();
                    ClassifyEntityResult cached = (ClassifyEntityResult) SPUtils.getInstance().readObject("CLASSIFY_MOVIE_DATA" + pageIndex);
                    if(cached != null && cached.content != null && cached.content.size() != 0){
                        list = cached.content;
                    }else{
                        ClassifyEntity entity = new ClassifyEntity();
                        entity.category_id = "0";
                        entity.category_image_url = "string";
                        entity.category_index = "string";
                        entity.category_name = "string";
                        entity.category_page_code = "string";
                        entity.category_type = 0;
                        entity.movie_count = 0;
                        entity.movie_update_count = 0;
                        list.add(entity);
                    }
                    new JSONArray().addAll(list);
                    presenter.loadClassifyList();
                }else{
                    handler.sendEmptyMessage(MSG_LOAD_ERROR);
                }

                /**
                 * 处理网络延迟的问题
                 */
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This is the fallback if no answer arrives within 30 seconds. footerState
                        // was captured before the early return above, which already excluded
                        // Loading, so in practice only isRefreshing decides whether to stop the
                        // spinner here.
                        if((footerState == LoadingFooter.State.Loading) || isRefreshing){
                            isRefreshing = false;
                            listView.refreshComplete();
                            refreshAdapter();
                        }
                    }
                },30*1000);
            }

        });


        /**
         * 上拉加载更多的部分
         */
        listView.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                /**
                 * 数据正在加载中
                 */
                final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(listView);
                // A load-more is skipped while a page or a refresh is in flight, so pageIndex is
                // not advanced twice for one response.
                if((state == LoadingFooter.State.Loading) || isRefreshing){
                    Log.d("DDDD", "the state is Loading, just wait..");
                    return ;
                }

                /**
                 * 状态设为正常状态
                 */
                RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);

                // For example, with pageIndex 1 and loadedCount 40, page 2 is requested. With
                // loadedCount 35 the last page was short, so the footer switches to TheEnd
                // instead.
                if(loadedCount == ((pageIndex + 1) * PAGE_SIZE)){
                    /**
                     * 设置加载更多的状态为正在加载
                     */
                    RecyclerViewStateUtils.setFooterViewState(activity , listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);

                    if(NetworkUtil.isNetworkValidate(activity)){
                        // Incremented before the request. If it fails, loadingError rolls it back.
                        pageIndex += 1 ;

                        // 组装当前页缓存的分类数据（结果未使用）
                        List list = new ArrayList<>();
                        ClassifyEntityResult cached = (ClassifyEntityResult) SPUtils.getInstance().readObject("CLASSIFY_MOVIE_DATA" + pageIndex);
                        if(cached != null && cached.content != null && cached.content.size() != 0){
                            list = cached.content;
                        }else{
                            ClassifyEntity entity = new ClassifyEntity();
                            entity.category_id = "0";
                            entity.category_image_url = "string";
                            entity.category_index = "string";
                            entity.category_name = "string";
                            entity.category_page_code = "string";
                            entity.category_type = 0;
                            entity.movie_count = 0;
                            entity.movie_update_count = 0;
                            list.add(entity);
                        }
                        new JSONArray().addAll(list);
                        presenter.loadClassifyList();
                    }else{
                        /**
                         * 网络错误
                         */
                        handler.sendEmptyMessage(MSG_LOAD_ERROR);

                    }
                }else{
                    // the end
                    RecyclerViewStateUtils.setFooterViewState(activity , listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                }

            }

        });

        /**
         * 刚刚开始加载的部分
         */
        listView.setRefreshing(true);


        /**
         * 注册单击事件
         */
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        /**
         * 注册长按事件
         */
        wrapperAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        /**
         * 为当前的滚动监听器设置监听事件
         */
        listView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp()
            {
            }

            @Override
            public void onScrollDown()
            {
            }

            @Override
            public void onScrolled(int dx, int dy){
            }

            @Override
            public void onScrollStateChanged(int newState)
            {
                // Image loading is paused while the list moves and resumed once it settles idle.
                if( newState == RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(activity).resumeRequests();
                }else{
                    Glide.with(activity).pauseRequests();
                }
            }
        });


        /**
         * 为刷新按钮和搜索按钮设置监听
         */
        refreshButton.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * 增量的数据添加到列表中
     * @param movieList
     */
    private void appendData(ArrayList<ClassifyEntity> movieList){
        adapter.addAll(movieList);
        // The count grows by the number of rows added, for example 20 for a full page. The
        // load-more check compares against it.
        loadedCount += movieList.size();
    }

    private void refreshAdapter(){
        // Notifies the wrapper rather than the inner adapter, so the positions of the header and
        // footer stay consistent.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**
             * 搜索按钮
             */
            case R.id.img_right :
                // Passes "X4" as the page it came from, and logs action "C4" after starting the
                // activity.
                Intent intent = new Intent(activity, SearchActivity2.class);
                intent.putExtra("FROM_PAGE_CODE", "X4");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("C4");
                break;



            /**
             * 加载错误时的部分
             */
            case R.id.btn_refresh:

                // Taps are ignored while a reload is pending. isReloading is cleared in
                // MSG_SHOW_DATA and MSG_LOAD_ERROR.
                if(isReloading){
                    return ;
                }

                // Starts from page 0 with isReloading set, so MSG_SHOW_DATA swaps the adapter
                // contents for the new rows and then starts a pull-to-refresh. Without a network
                // it only shows a toast.
                if(NetworkUtil.isNetworkValidate(activity)){
                    isReloading = true;
                    pageIndex = 0;
                    // 组装当前页缓存的分类数据（结果未使用）
                    List list = new ArrayList<>();
                    ClassifyEntityResult cached = (ClassifyEntityResult) SPUtils.getInstance().readObject("CLASSIFY_MOVIE_DATA" + pageIndex);
                    if(cached != null && cached.content != null && cached.content.size() != 0){
                        list = cached.content;
                    }else{
                        ClassifyEntity entity = new ClassifyEntity();
                        entity.category_id = "0";
                        entity.category_image_url = "string";
                        entity.category_index = "string";
                        entity.category_name = "string";
                        entity.category_page_code = "string";
                        entity.category_type = 0;
                        entity.movie_count = 0;
                        entity.movie_update_count = 0;
                        list.add(entity);
                    }
                    new JSONArray().addAll(list);
                    presenter.loadClassifyList();
                }else{
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }

                break;

            default:break;
        }
    }

    @Override
    public void onItemView(int position) {
        // The tapped row's movie_update_count is zeroed and the list redrawn before the category
        // screen opens. The category id, name and page codes "X4" and "X5" go along as extras.
        if(NetworkUtil.isNetworkValidate(activity)){
            adapter.getDataList().get(position).movie_update_count = 0;
            refreshAdapter();
            Intent intent = new Intent(activity, MovieClassifyActivity.class);
            intent.putExtra("CATEGORY_ID", adapter.getDataList().get(position).category_id);
            intent.putExtra("CATEGORY_NAME", adapter.getDataList().get(position).category_name);
            intent.putExtra("FROM_PAGE_CODE", "X4");
            intent.putExtra("TO_PAGE_CODE", "X5");
            intent.putExtra("CATEGORY_TYPE", 0);
            startActivity(intent);
        }else{
            ToastUtil.showToast(R.string.net_error_check_net,2000);
        }
        // The click is logged with the row's category_id and category_index whether or not the
        // network check passed.
        VCLogGlobal.getInstance().setActionLog("C2",adapter.getDataList().get(position).category_id + "", adapter.getDataList().get(position).category_index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume with a network asks the list to refresh. onRefresh refuses the request if a
        // refresh or a page load is already running.
        if(NetworkUtil.isNetworkAvailable(activity)){
            Log.i(TAG, "onResume:");
            listView.setRefreshing(true);
        }
    }

    @Override
    public void addClassifyData(ClassifyEntityResult_New classifyEntityResult) {
        // The categories fetched go to the list; page 0 is stored for showCachedData.
        if (classifyEntityResult != null && classifyEntityResult.content != null && classifyEntityResult.content.size() > 0) {
            if (pageIndex == 0) {
                SPUtils.getInstance().saveObject("CLASSIFY_MOVIE_DATA" + pageIndex, classifyEntityResult);
            }
            entities.addAll(classifyEntityResult.content);
            handler.sendEmptyMessage(MSG_SHOW_DATA);
        } else {
            // A null or empty page counts as the end of the data. MSG_LOAD_END either finishes the
            // refresh or shows the TheEnd footer.
            handler.sendEmptyMessage(MSG_LOAD_END);
        }
    }

    /**
     * 网络数据获取失败
     */
    @Override
    public void loadingError() {
        // Page 0 is never decremented. For example, if page 2 fails, pageIndex drops to 1, and the
        // retry listener raises it back to 2 before asking again.
        if(pageIndex > 0){
            pageIndex --;
        }
        handler.sendEmptyMessage(MSG_LOAD_ERROR);
    }

    /**
     * MSG_LOAD_ERROR attaches this listener to the NetWorkError footer. It sets the footer to
     * Loading and requests the page after pageIndex.
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(NetworkUtil.isNetworkValidate(activity)){
                RecyclerViewStateUtils.setFooterViewState(activity, listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.Loading, null);
                pageIndex += 1;
                // 组装当前页缓存的分类数据（结果未使用）
                List list = new ArrayList<>();
                ClassifyEntityResult cached = (ClassifyEntityResult) SPUtils.getInstance().readObject("CLASSIFY_MOVIE_DATA" + pageIndex);
                if(cached != null && cached.content != null && cached.content.size() != 0){
                    list = cached.content;
                }else{
                    ClassifyEntity entity = new ClassifyEntity();
                    entity.category_id = "0";
                    entity.category_image_url = "string";
                    entity.category_index = "string";
                    entity.category_name = "string";
                    entity.category_page_code = "string";
                    entity.category_type = 0;
                    entity.movie_count = 0;
                    entity.movie_update_count = 0;
                    list.add(entity);
                }
                new JSONArray().addAll(list);
                presenter.loadClassifyList();
            }else{
                ToastUtil.showToast(R.string.net_error_check_net,3000);
            }
        }
    };

    /**
     * Applies presenter results and errors to the views on the handler's thread. It reaches the
     * fragment through fragmentRef and also through the enclosing instance's fields.
     */
    private class ClassifyHandler extends Handler {

        private WeakReference<ClassifyFragment> fragmentRef;

        ClassifyHandler(ClassifyFragment fragment){
            fragmentRef = new  WeakReference<>(fragment);
        }

        public void handleMessage(Message msg) {

            // Messages that arrive after the host activity is gone or finishing are dropped before
            // any view is touched.
            if(activity == null || activity.isFinishing()){
                return ;
            }

            final ClassifyFragment fragment = fragmentRef.get();
            switch (msg.what) {

                /**
                 * 直接加载数据，不用考虑其他的拖动加载
                 */
                case MSG_SHOW_DATA :
                    // During a refresh the adapter and loadedCount are reset first, so page 0
                    // replaces the old rows instead of being added after them.
                    handler.removeMessages(MSG_SHOW_DATA);

                    // 需要清除掉现在的数据，然后重新显示数据
                    if(fragment.isRefreshing){
                        fragment.adapter.cleanData();
                        loadedCount = 0 ;
                    }

                    rankTopLayout.setVisibility(View.VISIBLE);
                    if(entities != null && entities.size() > 0 ){
                        if(isReloading){
                            fragment.adapter.clear();
                            adapter.setDataList(entities);
                        }else{
                            fragment.appendData(entities);
                        }
                    }
                    entities.clear();

                    if(fragment.isRefreshing) {
                        fragment.isRefreshing = false;
                        fragment.listView.refreshComplete();
                    }
                    // Returning the footer to Normal lets the next scroll to the bottom trigger
                    // load-more again.
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                    fragment.refreshAdapter();

                    // After a reload has filled the list, a pull-to-refresh is started, and
                    // isReloading is cleared first so that later pages append.
                    if(isReloading){
                        isReloading = false;
                        listView.setRefreshing(true);
                    }

                    break;

                /**
                 * 增量的显示数据
                 */
                case MSG_APPEND_DATA :
                    // Works like MSG_SHOW_DATA but always appends, after clearing the adapter if a
                    // refresh is in progress.
                    handler.removeMessages(MSG_APPEND_DATA) ;
                    if(fragment.isRefreshing){
                        fragment.adapter.clear();
                        loadedCount = 0 ;
                    }
                    rankTopLayout.setVisibility(View.VISIBLE);
                    if(entities != null && entities.size() > 0 ){
                        fragment.appendData(entities);
                    }
                    entities.clear();

                    if(fragment.isRefreshing) {
                        fragment.isRefreshing = false;
                        fragment.listView.refreshComplete();
                    }
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView,  LoadingFooter.State.Normal);
                    break;

                /**
                 * 发生了错误
                 */
                case MSG_LOAD_ERROR :
                    // There are three outcomes. During a refresh, the list is cleared and the
                    // cache is used when at page 0. Otherwise, if rows exist, a NetWorkError
                    // footer with retry is shown. With no rows, the cache is used at page 0 and
                    // the footer is reset.
                    handler.removeMessages(MSG_LOAD_ERROR);
                    isReloading = false;
                    if(fragment.isRefreshing){
                        fragment.isRefreshing = false;
                        fragment.adapter.clear();
                        fragment.listView.refreshComplete();
                        // showCachedData posts MSG_SHOW_DATA. Because isRefreshing has just been
                        // cleared, the cached rows are appended to the emptied adapter.
                        if(pageIndex == 0){
                            showCachedData();
                        }
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    }else{

                        if(adapter.getDataList() != null && adapter.getDataList().size() > 0){
                            RecyclerViewStateUtils.setFooterViewState(activity , fragment.listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.NetWorkError, fragment.retryClickListener);
                        }else{
                            if(pageIndex == 0){
                                showCachedData();
                            }
                            RecyclerViewStateUtils.setFooterViewState(fragment.listView, LoadingFooter.State.Normal);
                        }
                    }
                    fragment.refreshAdapter();
                    break;

                case MSG_FOOTER_LOADING :
                    handler.removeMessages(MSG_FOOTER_LOADING) ;
                    RecyclerViewStateUtils.setFooterViewState(fragment.listView,  LoadingFooter.State.Normal);
                    fragment.refreshAdapter();
                    break;

                /**
                 * 数据加载已经结束
                 */
                case MSG_LOAD_END :
                    // During a refresh an empty result only ends the spinner. Otherwise the footer
                    // shows TheEnd so load-more stops asking.
                    handler.removeMessages(MSG_LOAD_END) ;
                    if(fragment.isRefreshing) {
                        fragment.isRefreshing = false;
                        fragment.listView.refreshComplete();
                        fragment.refreshAdapter();
                    }else{
                        int tempPageIndex = pageIndex;
                        fragment.refreshAdapter();

                        RecyclerViewStateUtils.setFooterViewState(activity , fragment.listView, (pageIndex + 1) * PAGE_SIZE, LoadingFooter.State.TheEnd, null);

                    }
                    break;


                default:
                    break;
            }
        }

    }
    /**
     * 显示缓存的数据
     */
    private void showCachedData() {
        // The key uses pageIndex, which is 0 at each call in this class, so it reads the page
        // saved by addClassifyData. If nothing is found, the top layout is hidden and the empty
        // view shown.
        ClassifyEntityResult result = (ClassifyEntityResult) SPUtils.getInstance().readObject("CLASSIFY_MOVIE_DATA" + pageIndex);
        if (result != null && !result.equals("")){
            entities = (ArrayList<ClassifyEntity>) result.content;
            Log.i(TAG, "rankMovieList is " + entities.size());
            handler.sendEmptyMessage(MSG_SHOW_DATA);
        }else {
            rankTopLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
        }
    }
}
