/*
 * Shows the logged-in user's account screen: a profile header with nickname, phone, level, medals
 * and avatar, a vertical list of movie categories, a customer-service flow that can dial a phone
 * number, and a logout button behind a confirmation dialog. onCreate reads paging extras from the
 * Intent and binds the views. When the network is available, it starts three presenter requests
 * (upcoming, history, favorites) and two RequestManager requests (user, customer info). Each
 * presenter callback sets its loaded flag and caches its list in LitePal, and one with a non-null
 * result posts MSG_DATA_READY once all three flags are true. The handler then inserts history and
 * favorites into the upcoming list as extra category rows and hands the list to
 * HomeCategoryAdapter. The header is filled first from LoginUserManager's cached data via
 * MSG_LOAD_USER, then from the server in loadUserInfo.
 */
package cn.belrafen.cinema.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welrafen.vd.BaseVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinNoSwipBaseActivity;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.collect.MovieCollectActivity2;
import cn.belrafen.cinema.activity.history.MovieHistoryActivity2;
import cn.belrafen.cinema.activity.login.adapter.DetainmentProductsRecyclerAdapter;
import cn.belrafen.cinema.activity.main.fragment.home.presenter.HomePresenter;
import cn.belrafen.cinema.activity.main.fragment.home.presenter.HomePresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.home.view.HomeView;
import cn.belrafen.cinema.entity.banner.BannerResult;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.home.OrderEntity;
import cn.belrafen.cinema.entity.renew.CustomerMessageEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.imagecache.GlideCircleTransform;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.MedalAdapter;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.CallCustomerPhoneAlertDialog;
import cn.belrafen.cinema.view.customdialog.CustomerAlertDialog;
import cn.belrafen.cinema.view.customdialog.DetainmentDialog;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemHorizontalDecoration;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Receives the presenter's callbacks as a HomeView, but only the collect, history, upcoming and
 * error callbacks do any work here; the reservation, banner, daily/prevue, home-data and net-error
 * callbacks are empty.
 */
public class DetainmentActivity extends PumpkinNoSwipBaseActivity implements View.OnClickListener, HomeView {

    private static final String TAG = "DetainmentActivity";
    /**
     * Built during field initialisation, so it already exists when initContentFrame posts
     * MSG_LOAD_USER; the no-argument Handler constructor binds it to the Looper of the thread that
     * creates the activity.
     */
    private DetainmentHandler handler = new DetainmentHandler(this);

    /**
     * Posted by whichever list callback has a non-null result once the history, upcoming and
     * collect flags are all true; the handler then merges the lists into the adapter.
     */
    private static final int MSG_DATA_READY = 1000;
    /**
     * Posted by getError; the handler only shows a toast when the adapter already has rows.
     */
    private static final int MSG_NET_ERROR = 1001;
    private static final int MSG_RESERVED = 1002;
    /**
     * Posted once from initContentFrame so the header shows LoginUserManager's cached user before
     * the server answer arrives.
     */
    private static final int MSG_LOAD_USER = 1003;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView phoneView;

    private TextView levelView;

    private RecyclerView recyclerView;
    private RecyclerView medalRecyclerView;
    private TextView unloginButton;
    private ImageView backButton;


    private ImageView customerImage;

    /**
     * Set to this in initContentFrame; the handler ignores every message while this field is null
     * or the activity is finishing.
     */
    private DetainmentActivity activity;
    private HomeCategoryAdapter categoryAdapter;
    private HomePresenter presenter;
    /**
     * The handler inserts the history and favorite rows into this list in place, and the same list
     * object is then given to the adapter.
     */
    private List<HomeEntity> upcomingList = new ArrayList<>();
    private List<History> historyList = new ArrayList<>();
    private List<Favorite> favoriteList = new ArrayList<>();

    /**
     * These are copied from launch Intent extras in onCreate. Each int defaults to 0, and the id
     * and list are null when their extra is absent.
     */
    private String mTraillerID;
    private int mCurrentTrailledPosition;
    private int mRenewCurCategoryPosition;
    private int mRenewPageNumber;
    private ArrayList<RenewCategoryDetail> mRenewDetailList;
    private int mTotalPage;
    private int mTotalSize;
    private CustomerAlertDialog customerDialog;
    private CallCustomerPhoneAlertDialog callPhoneDialog;
    private RxPermissions rxPermissions;

    /**
     * Filled by loadCustomerInfo. They stay null until that request succeeds, and the call dialog
     * only dials when customerPhone is non-empty.
     */
    private String customerTitle,customerPhone, customerDesc;
    private MedalAdapter medalAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initContentFrame runs, because every findViewById there
        // reads from activity_detainment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detainment);
        rxPermissions = new RxPermissions(this);
        presenter = new HomePresenterImpl(this);
        // Reads the paging state passed in by the launching screen. Within this class these values
        // are only stored and logged.
        mCurrentTrailledPosition = getIntent().getIntExtra("CURRENT_TRAILLED_POSITION", 0);
        mRenewCurCategoryPosition = getIntent().getIntExtra("RENEW_CUR_CATEGORY_POSITION", 0);
        mTraillerID = getIntent().getStringExtra("TRAILLER_ID");
        mRenewPageNumber = getIntent().getIntExtra("RENEW_PAGE_NUMBER", 0);
        // getSerializableExtra returns null when the extra is missing; the cast to ArrayList is
        // unchecked.
        mRenewDetailList = (ArrayList<RenewCategoryDetail>) getIntent().getSerializableExtra("RENEW_DETAIL_LIST");
        mTotalPage = getIntent().getIntExtra("RENEW_DETAIL_TOTAL_PAGE", 0);
        mTotalSize = getIntent().getIntExtra("RENEW_DETAIL_TOTAL_SIZE", 0);
        com.belrafen.vcinemalibrary.utils.Log.i("KKKK", "DetainmentActivity---->mCurrentTrailledPosition:" + mCurrentTrailledPosition + ";mRenewCurCategoryPosition:" + mRenewCurCategoryPosition);
        com.belrafen.vcinemalibrary.utils.Log.i("KKKK", "mTotalPage:" + mTotalPage + ";mTotalSize:" + mTotalSize);
        // Views and adapters must be bound before the requests below, because their callbacks
        // write straight into nicknameView, medalAdapter and the other fields.
        initContentFrame();

        // With no network, nothing loads: the category list stays empty, and the unlogin button
        // keeps its layout visibility, because only MSG_DATA_READY makes it visible.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.getUpcomingMovies();
            // History is fetched from page 0 with 50 items and favorites with 30; only that first
            // page feeds this screen.
            presenter.getHistoryMoives(0, HISTORY_PAGE_SIZE);
            presenter.getCollectMovies(0, COLLECT_PAGE_SIZE);
            loadUserInfo();
            loadCustomerInfo();
        }

    }

    /**
     * Refreshes the header from the server and overwrites what MSG_LOAD_USER set from the local
     * cache. On failure the cached values stay on screen.
     */
    private void loadUserInfo() {
        RequestManager.user(new ObserverCallback<UserResult>() {
            @Override
            public void onSuccess(UserResult response) {
                // A null response or null content leaves the header untouched.
                if (response == null || response.content==null) return;
                nicknameView.setText(String.valueOf(response.content.user_nickname));
                if (!TextUtils.isEmpty(response.content.user_phone)){
                    // The phone line is the expire_tip string followed by the number in
                    // parentheses, e.g. tip text plus "(12345)". An empty phone keeps the previous
                    // text.
                    phoneView.setText(String.valueOf(getResources().getString(R.string.expire_tip)+"("+response.content.user_phone+")"));
                }
                if (!TextUtils.isEmpty(response.content.getUser_level_str())){
                    levelView.setText(String.valueOf(response.content.getUser_level_str()));
                }
                // Replaces the medal row's whole data set with the list from the response.
                medalAdapter.setNewData(response.content.getModalBeanList());
                avatarView.handleGender(response.content.user_gender);
                // Loads the server photo URL as a circular image, using userphoto_login as both
                // placeholder and error image.
                GlideUtils.loadCircleImageView(DetainmentActivity.this,response.content.user_photo,avatarView,R.drawable.userphoto_login,R.drawable.userphoto_login);
            }
            @Override
            public void onFailed(String errorMsg) {}
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final int HISTORY_PAGE_SIZE = 50;
    private static final int COLLECT_PAGE_SIZE = 30;
    private boolean hasHistoryLoaded = false;
    private boolean hasUpcomingLoaded = false;
    private boolean hasCollectLoaded = false;
    /**
     * Binds all views, builds both RecyclerViews, wires the three click targets and queues the
     * first header fill. It must run after setContentView and before any network callback.
     */
    private void initContentFrame() {
        activity = this;
        avatarView = (CircleImageView) findViewById(R.id.iv_headimage);
        nicknameView = (TextView) findViewById(R.id.text_username);
        phoneView = (TextView) findViewById(R.id.text_phonenumber);
        levelView = (TextView) findViewById(R.id.tv_level);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        medalRecyclerView = findViewById(R.id.recycler_madel);
        unloginButton = (TextView) findViewById(R.id.btn_unlogin);
        backButton = (ImageView) findViewById(R.id.iv_back);
        customerImage = (ImageView)findViewById(R.id.img_customer);
        // Uses the activity field set at the top of this method, so that assignment must come
        // first.
        categoryAdapter = new HomeCategoryAdapter(activity);
        recyclerView.setAdapter(categoryAdapter);
        // The vertical category list uses the library's WrapContentLinearLayoutManager. The medal
        // list below is a plain horizontal LinearLayoutManager.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medalRecyclerView.setLayoutManager(linearLayoutManager);
        // Spaces medal items with a transparent divider, passing 3 as the spacing argument.
        RecyclerItemHorizontalDecoration dividerItemDecoration=new RecyclerItemHorizontalDecoration(
                this,3, ContextCompat.getColor(this,R.color.transparent)
        );
        medalRecyclerView.addItemDecoration(dividerItemDecoration);
        medalAdapter = new MedalAdapter(R.layout.item_modal);
        medalRecyclerView.setAdapter(medalAdapter);
        unloginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        customerImage.setOnClickListener(this);
        // Queued rather than run directly, so the header fill happens on a later pass of the main
        // looper, after onCreate returns.
        handler.sendEmptyMessage(MSG_LOAD_USER);
        // Enlarges the back button's touch area by 40 on each side, in whatever unit AppUtil
        // applies.
        AppUtil.expandViewTouchDelegate(backButton,40,40,40,40);
    }

    /**
     * 显示客服弹框
     */
    private void showCustomerDialog(){
        // The dialog is created once and reused. Its title, content and listener are reset on
        // every show, so it always reflects the latest customer info.
        if (customerDialog == null) {
            customerDialog = new CustomerAlertDialog(this, R.style.customer_dialog_style);
        }
        customerDialog.setTitle(customerTitle).setContent(customerDesc);
        customerDialog.show();
        customerDialog.setOnclickListener(new CustomerAlertDialog.OnClickListener() {

            @Override
            public void enter() {
                // Confirming logs action P37 and hands over to the phone dialog; cancelling logs
                // P38 and only dismisses.
                VCLogGlobal.getInstance().setActionLog("P37");
                customerDialog.dismiss();
                showCallPhoneDialog();
            }

            @Override
            public void cancel() {
                VCLogGlobal.getInstance().setActionLog("P38");
                customerDialog.dismiss();
            }
        });
    }

    /**
     * 显示拨打客服电话弹框
     */
    private void showCallPhoneDialog(){
        // Created lazily and reused like customerDialog, with customerPhone shown as its title.
        if (callPhoneDialog == null) {
            callPhoneDialog = new CallCustomerPhoneAlertDialog(this, R.style.customer_dialog_style);
        }
        callPhoneDialog.setTitle(customerPhone);
        callPhoneDialog.show();
        callPhoneDialog.setOnclickListener(new CallCustomerPhoneAlertDialog.OnClickListener() {

            @Override
            public void enter() {
                // An empty or null number keeps the dialog open and shows a toast instead of
                // requesting the call permission.
                if (!TextUtils.isEmpty(customerPhone)){
                    callPhoneDialog.dismiss();
                    callPhone(customerPhone);
                }else {
                    ToastUtil.showToast("号码错误",2000);
                }
            }

        });
    }

    /**
     * Fetches the customer-service title, description and phone for the two dialogs. Failures are
     * ignored, leaving the previous values.
     */
    private void loadCustomerInfo(){

        RequestManager.get_customer_info(new ObserverCallback<CustomerMessageEntity>() {
            @Override
            public void onSuccess(CustomerMessageEntity response) {
                if (response==null || response.getContent()==null){
                    return;
                }
                customerTitle = response.getContent().getCustomer_title();
                String[] strings = response.getContent().getCustomer_desc();
                // Only the first description entry is used. An empty array leaves customerDesc as
                // it was.
                if (strings.length>0){
                    customerDesc = strings[0];
                }
                customerPhone = response.getContent().getPhone();
            }
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Asks for CALL_PHONE through RxPermissions; the grant result goes to a
     * PermissionResultConsumer built with this activity and the number.
     */
    @SuppressLint("CheckResult")
    public void callPhone(String customerPhone){
        rxPermissions.request(android.Manifest.permission.CALL_PHONE).subscribe(new PermissionResultConsumer(this,customerPhone));
    }

    /**
     * On grant, this starts ACTION_CALL with a tel: URI, e.g. "12345" becomes "tel:12345", which
     * places the call directly. On denial it only shows the no_permission_tips toast.
     */
    final void makeCall(String phoneNumber, Boolean aBoolean) throws Exception {
        if (aBoolean){
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            startActivity(intent);
        }else {
            ToastUtil.showToast(R.string.no_permission_tips,2000);
        }
    }

    @Override
    protected boolean isNeedProjectScreenDoingBtn() {
        return false;
    }

    @Override
    public void getAddOrDelReservationMovies(OrderEntity homeEntity) {

    }

    @Override
    public void getBannerDate(BannerResult results) {

    }

    /**
     * Sets its flag before any check, so even a null result counts as loaded for the other
     * callbacks. The readiness check sits inside the non-null branch, so a null results or null
     * content never posts MSG_DATA_READY from here.
     */
    @Override
    public void getCollectMovies(FavoriteEntity results) {
        hasCollectLoaded = true;
        if (results != null && results.content != null) {
            if (results.content.size() > 0){
                // A non-empty page is saved to LitePal asynchronously and also replaces the
                // in-memory favoriteList the handler reads.
                LitePal.saveAllAsync(results.content);
                favoriteList = results.content;
            }
            else {
                // An empty page empties the in-memory list and deletes every stored Favorite row,
                // so the local cache mirrors the server.
                if (favoriteList != null)
                    favoriteList.clear();
                LitePal.deleteAllAsync(Favorite.class);
            }
            if (hasHistoryLoaded && hasUpcomingLoaded && hasCollectLoaded)
                handler.sendEmptyMessage(MSG_DATA_READY);
        }
        Log.i(TAG, "getCollectMovies");
    }

    @Override
    public void getDailyAndPrevueData(HomeDailyAndPrevueResult results) {

    }

    @Override
    public void getError() {
        // Sets none of the loaded flags; it only asks the handler to report the error.
        handler.sendEmptyMessage(MSG_NET_ERROR);
    }


    @Override
    public void getHistoryMovies(HistoryEntity results) {
        hasHistoryLoaded = true;
        if (results != null) {
            if (results.content != null && results.content.size() > 0) {
                for (History h : results.content) {
                    // Every fetched history item is flagged with isNeedUpload = 1 before it is
                    // stored locally.
                    h.isNeedUpload = 1;
                }
                LitePal.saveAllAsync(results.content);
                historyList = results.content;
            } else {
                if (historyList != null)
                    historyList.clear();
                // An empty or missing history page clears the in-memory list and deletes all
                // stored History rows.
                LitePal.deleteAllAsync(History.class);
            }
            if (hasHistoryLoaded && hasUpcomingLoaded && hasCollectLoaded)
                handler.sendEmptyMessage(MSG_DATA_READY);
        }
        Log.i(TAG, "getHistoryMovies");
    }

    @Override
    public void getHomeData(HomeResult results) {

    }

    @Override
    public void getUpcomingMovies(HomeResult results) {
        // A null content keeps the previous upcomingList, which starts empty, so the merge can
        // still build rows from history and favorites alone.
        hasUpcomingLoaded = true;
        if (results != null) {
            if (results.content != null) {
                upcomingList = results.content;
            }
            // Posted with or without content, as the other two lists do.
            if (hasHistoryLoaded && hasUpcomingLoaded && hasCollectLoaded)
                handler.sendEmptyMessage(MSG_DATA_READY);
        }
        Log.i(TAG, "getUpcomingMovies");
    }

    @Override
    public void onNetError(String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs on every press; the extra finish only follows when
        // NoFastClickUtils lets the press through.
        super.onBackPressed();
        if (!NoFastClickUtils.noFastClick()) return;
        finish();
    }
    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any of the three buttons acts, so a double tap cannot
        // open two dialogs.
        if (!NoFastClickUtils.noFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_customer:
                // Logs action P36 before opening the customer dialog.
                VCLogGlobal.getInstance().setActionLog("P36");
                showCustomerDialog();
                break;
            case R.id.btn_unlogin:
                // Logs P10, then offers three outcomes: back closes the screen without logging
                // out, confirm logs out, and cancel only closes the dialog.
                VCLogGlobal.getInstance().setActionLog("P10");
                final DetainmentDialog dialog = new DetainmentDialog(activity);
                dialog.show();
                dialog.setClicklistener(new DetainmentDialog.ClickListenerInterface() {

                    @Override
                    public void onBack() {
                        dialog.dismiss();
                        activity.finish();
                    }

                    @Override
                    public void doConfirm() {
                        // The session is cleared and all videos are released before
                        // MultifunctionActivity opens with MULTIFUNCTION_TYPE 0, and this screen
                        // finishes last.
                        LoginUserManager.getInstance().logout(DetainmentActivity.this);
                        BaseVideoView.releaseAllVideos();
                        dialog.dismiss();
                        Intent intent = new Intent(DetainmentActivity.this, MultifunctionActivity.class);
                        intent.putExtra("MULTIFUNCTION_TYPE", 0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Renders one row per HomeEntity. Each row has a title bar and a horizontal RecyclerView, and
     * that nested list gets a new layout manager and a new DetainmentProductsRecyclerAdapter on
     * every bind.
     */
    private class HomeCategoryAdapter extends ListBaseAdapter<HomeEntity> {
        private LayoutInflater inflater;
        private Context context;

        public HomeCategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        /**
         * Empties the backing list without notifying the RecyclerView.
         */
        public void clearData(){
            mDataList.clear();
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Positions past the data list are skipped, leaving the recycled row's old content in
            // place.
            if (position >= mDataList.size()) {
                return;
            } else {
                final HomeEntity entity = mDataList.get(position);
                if (mDataList.size() > 0 && entity != null) {
                    com.belrafen.vcinemalibrary.utils.Log.e("PPPPPPP", "category_type" + entity.category_type);
                    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.contentRecyclerView.setLayoutManager(layoutManager);

                    categoryViewHolder.contentRecyclerView.setHasFixedSize(true);
                    categoryViewHolder.titleView.setText(entity.category_name);
                    if (mDataList != null && position >= 0 && position < mDataList.size() && mDataList.size() > 0) {
                        com.belrafen.vcinemalibrary.utils.Log.e("PPPPPPP", "if===" + entity.category_type);
                        // A new products adapter per bind means a recycled row never keeps the
                        // previous entity's items.
                        DetainmentProductsRecyclerAdapter productsRecyclerAdapter = new DetainmentProductsRecyclerAdapter(context, entity);
                        categoryViewHolder.contentRecyclerView.setAdapter(productsRecyclerAdapter);
                        productsRecyclerAdapter.notifyDataSetChanged();
                    }
                    // Type 5 rows have no "more" link; their title bar shows only when
                    // category_name is non-null and non-empty.
                    if (entity.category_type == 5) {
                        categoryViewHolder.moreLayout.setVisibility(View.GONE);
                        categoryViewHolder.rightImageView.setVisibility(View.GONE);
                        if (entity.category_name != null && !"".equals(entity.category_name)) {
                            categoryViewHolder.topRowLayout.setVisibility(View.VISIBLE);

                        } else {
                            categoryViewHolder.topRowLayout.setVisibility(View.GONE);
                        }

                    } else if (entity.category_type == 10) {
                        categoryViewHolder.moreLayout.setVisibility(View.GONE);
                        categoryViewHolder.rightImageView.setVisibility(View.VISIBLE);
                        categoryViewHolder.moreTextView.setText(context.getResources().getString(R.string.all_tip));
                        categoryViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                context.startActivity(new Intent(context, MovieHistoryActivity2.class).putExtras(bundle));
                                VCLogGlobal.getInstance().setActionLog("H24");
                            }
                        });
                    }else if (entity.category_type == 20){
                        categoryViewHolder.moreLayout.setVisibility(View.GONE);
                        categoryViewHolder.rightImageView.setVisibility(View.VISIBLE);
                        categoryViewHolder.moreTextView.setText(context.getResources().getString(R.string.all_tip));
                        categoryViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                context.startActivity(new Intent(context, MovieCollectActivity2.class).putExtras(bundle));
                                VCLogGlobal.getInstance().setActionLog("H23");
                            }
                        });
                    }else {
                        categoryViewHolder.moreLayout.setVisibility(View.GONE);
                        categoryViewHolder.topRowLayout.setVisibility(View.VISIBLE);
                        categoryViewHolder.moreTextView.setText(context.getResources().getString(R.string.more));
                        categoryViewHolder.rightImageView.setVisibility(View.GONE);
                        categoryViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MovieClassifyActivity.class);
                                intent.putExtra("CATEGORY_ID", entity.category_id);
                                intent.putExtra("CATEGORY_NAME", entity.category_name);
                                intent.putExtra("FROM_PAGE_CODE", "X3");
                                intent.putExtra("TO_PAGE_CODE", "X5");
                                // CATEGORY_TYPE is 4 only for type-4 categories; any other type,
                                // e.g. 7, sends 0.
                                if (entity.category_type == 4) {
                                    intent.putExtra("CATEGORY_TYPE", 4);
                                } else {
                                    intent.putExtra("CATEGORY_TYPE", 0);
                                }
                                startActivity(intent);
                                VCLogGlobal.getInstance().setActionLog("H18", entity.category_id,"");
                            }
                        });
                    }
                    // Runs after every branch, so the divider and right arrow end up hidden on all
                    // rows, even where a branch set the arrow VISIBLE.
                    categoryViewHolder.dividerView.setVisibility(View.GONE);
                    categoryViewHolder.rightImageView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CategoryViewHolder(inflater.inflate(R.layout.item_home, viewGroup, false));
        }

        /**
         * Caches the row's sub-views once at creation, so binds do no view lookups.
         */
        private class CategoryViewHolder extends RecyclerView.ViewHolder {
            FrameLayout topRowLayout;
            TextView titleView;
            LinearLayout moreLayout;
            TextView moreTextView;
            RecyclerView contentRecyclerView;
            View dividerView;
            ImageView rightImageView;
            public CategoryViewHolder(View itemView) {
                super(itemView);
                topRowLayout = itemView.findViewById(R.id.top_rl);
                titleView = (TextView) itemView.findViewById(R.id.title);
                moreLayout = (LinearLayout) itemView.findViewById(R.id.more);
                moreTextView = (TextView) itemView.findViewById(R.id.txt_more);
                contentRecyclerView = (RecyclerView) itemView.findViewById(R.id.viewpager);
                dividerView = itemView.findViewById(R.id.lineView);
                rightImageView = (ImageView) itemView.findViewById(R.id.his_coll_img_right);
            }
        }

    }

    /**
     * Runs on the main looper and touches the activity's views and lists directly, so it does
     * nothing once the activity is finishing.
     */
    private class DetainmentHandler extends Handler {
        private WeakReference<DetainmentActivity> activityRef;
        /**
         * Holds the URL last handed to Glide for a remote avatar; a remote load is skipped when
         * user_photo equals it.
         */
        private String lastPhotoUrl = "";
        DetainmentHandler(DetainmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weakly held activity is used below for categoryAdapter.clear(); the guard on the
            // next line checks the outer activity field.
            final DetainmentActivity activity = activityRef.get();
            if (DetainmentActivity.this.activity == null || DetainmentActivity.this.activity.isFinishing()) return;

            switch (msg.what) {
                case MSG_DATA_READY:
                    // Drops any further queued MSG_DATA_READY so the merge runs once for what is
                    // queued.
                    handler.removeMessages(MSG_DATA_READY);
                    // With upcoming rows present, favorites go in at index 1 and then history at
                    // index 1 ahead of them. For example, [A, B] becomes [A, History, Favorites,
                    // B].
                    if (upcomingList != null && upcomingList.size() > 0) {
                        if (favoriteList != null && favoriteList.size() > 0) {
                            HomeEntity favoriteEntity = new HomeEntity();
                            // The negative category ids and the X16/X17 page codes mark these two
                            // synthetic rows apart from server categories.
                            favoriteEntity.category_id = "-15";
                            favoriteEntity.category_type = 20;
                            favoriteEntity.category_name = getResources().getString(R.string.movie_collect);
                            favoriteEntity.category_page_code = "X17";
                            favoriteEntity.favoriteList = favoriteList;
                            upcomingList.add(1, favoriteEntity);
                        }

                        if (historyList != null && historyList.size() > 0) {
                            HomeEntity historyEntity = new HomeEntity();
                            historyEntity.category_id = "-14";
                            historyEntity.category_type = 10;
                            historyEntity.category_name = getResources().getString(R.string.movie_history);
                            historyEntity.category_page_code = "X16";
                            historyEntity.historyList = historyList;
                            upcomingList.add(1, historyEntity);
                        }
                        if (upcomingList != null) {
                            // The old rows are cleared and then replaced by the merged list.
                            activity.categoryAdapter.clear();
                            categoryAdapter.setDataList(upcomingList);
                        }
                    }
                    else if (upcomingList != null && upcomingList.size() == 0) {
                        if (favoriteList != null && favoriteList.size() > 0) {
                            HomeEntity favoriteEntity = new HomeEntity();
                            favoriteEntity.category_id = "-15";
                            favoriteEntity.category_type = 20;
                            favoriteEntity.category_name = getResources().getString(R.string.movie_collect);
                            favoriteEntity.category_page_code = "X17";
                            favoriteEntity.favoriteList = favoriteList;
                            upcomingList.add(0, favoriteEntity);
                        }

                        if (historyList != null && historyList.size() > 0) {
                            HomeEntity historyEntity = new HomeEntity();
                            historyEntity.category_id = "-14";
                            historyEntity.category_type = 10;
                            historyEntity.category_name = getResources().getString(R.string.movie_history);
                            historyEntity.category_page_code = "X16";
                            historyEntity.historyList = historyList;
                            upcomingList.add(0, historyEntity);
                        }
                        if (upcomingList != null) {
                            activity.categoryAdapter.clear();
                            categoryAdapter.setDataList(upcomingList);
                        }
                    }
                    // The logout button appears after every MSG_DATA_READY, whatever the lists
                    // contained.
                    unloginButton.setVisibility(View.VISIBLE);
                    break;
                case MSG_NET_ERROR:
                    handler.removeMessages(MSG_NET_ERROR);
                    // With no rows on screen the error is only logged; with rows already shown, a
                    // net_error_check_net toast appears for 3000.
                    if (categoryAdapter.getDataList() == null || categoryAdapter.getDataList().size() <= 0) {
                        com.belrafen.vcinemalibrary.utils.Log.i("DDDD", "here  2 is ");
                    } else {
                        com.belrafen.vcinemalibrary.utils.Log.i("DDDD", "here is ");
                        ToastUtil.showToast(R.string.net_error_check_net, 3000);
                    }
                    break;
                case MSG_RESERVED:
                    handler.removeMessages(MSG_RESERVED);

                    if (upcomingList == null || favoriteList == null || historyList == null) break;

                    break;
                case MSG_LOAD_USER:
                    // Fills the header from the locally cached UserInfo; a null user leaves the
                    // layout defaults.
                    UserInfo info = LoginUserManager.getInstance().getUserInfo();
                    if (info != null) {
                        nicknameView.setText(info.user_nickname);
                        phoneView.setText(info.user_phone);
                        String headUrl = LoginUserManager.getInstance().headUrl;
                        // A non-empty headUrl that points to an existing file wins, and that file
                        // is loaded as a circular image with the placeholder shown meanwhile.
                        if (headUrl != null && !"".equals(headUrl)) {
                            File headPhotoFile = new File(headUrl);
                            if (headPhotoFile != null && headPhotoFile.exists()) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.userphoto_login);
                                options.error(R.drawable.userphoto_login);
                                options.transform(new GlideCircleTransform(DetainmentActivity.this.activity));
                                options.dontAnimate();
                                Glide.with(PumpkinGlobal.getInstance().mContext)
                                        .load(headPhotoFile)
                                        .apply(options)
                                        .transition(new DrawableTransitionOptions().crossFade())
                                        .into(avatarView);
                            } else if (!info.user_photo.equals(lastPhotoUrl)) {
                                RequestOptions options = new RequestOptions();
                                options.error(R.drawable.userphoto_login);
                                options.transform(new GlideCircleTransform(DetainmentActivity.this.activity));
                                options.dontAnimate();
                                lastPhotoUrl = info.user_photo;
                                if (info.user_photo.contains("<width>")) {
                                    // The <width> and <height> placeholders are replaced with
                                    // getDimension's float pixel value as text, so a dimension of
                                    // 168 px becomes "168.0".
                                    lastPhotoUrl = info.user_photo.replace("<width>", getResources().getDimension(R.dimen
                                            .base_dimen_112) + "").replace("<height>", getResources().getDimension(R.dimen
                                            .base_dimen_112) + "");
                                }
                                Glide.with(PumpkinGlobal.getInstance().mContext).load(lastPhotoUrl).apply(options).transition(new
                                        DrawableTransitionOptions().crossFade())
                                        .into(avatarView);
                            }
                        } else if (!info.user_photo.equals(lastPhotoUrl)) {
                            RequestOptions options = new RequestOptions();
                            options.error(R.drawable.userphoto_login);
                            options.transform(new GlideCircleTransform(DetainmentActivity.this.activity));
                            options.dontAnimate();
                            lastPhotoUrl = info.user_photo;
                            if (info.user_photo.contains("<width>")) {
                                lastPhotoUrl = info.user_photo.replace("<width>", getResources().getDimension(R.dimen
                                        .base_dimen_112) + "").replace("<height>", getResources().getDimension(R.dimen
                                        .base_dimen_112) + "");
                            }
                            Glide.with(PumpkinGlobal.getInstance().mContext).load(lastPhotoUrl).apply(options).transition(new
                                    DrawableTransitionOptions().crossFade())
                                    .into(avatarView);
                        }

                    }
                    break;
            }
        }
    }


}
