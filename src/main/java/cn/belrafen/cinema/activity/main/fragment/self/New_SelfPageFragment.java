/*
 * Shows the signed-in user's profile page: avatar, nickname, membership state, a renewal reminder,
 * follow, fan and comment counts, medals, seeds, watch time and an activity banner, with click
 * entries into the related screens. Each onResume runs refreshUserInfo, which asks the presenter
 * for domestic or international data depending on the shared isOverseas flag. The presenter
 * answers through getUserData, getInternationalUserData or loadingError. These store the UserInfo
 * in LoginUserManager and other globals, then post MSG_UPDATE_USER so SelfHandler repaints every
 * view from that stored copy. A scanner result comes back through onActivityResult and is posted
 * as MSG_LOGIN_BY_QR, and the handler turns it into a login request. The host must implement
 * OnChangeTabSelfInfoListener and be a MainActivity. Views are bound in onCreateView before
 * listeners and the medal adapter are set up in onActivityCreated.
 */
package cn.belrafen.cinema.activity.main.fragment.self;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.MyFansActivity;
import cn.belrafen.cinema.activity.MyFollowActivity;
import cn.belrafen.cinema.activity.MyLevelActivity;
import cn.belrafen.cinema.activity.MyMovieCommentsActivity;
import cn.belrafen.cinema.activity.MyPumpkinSeedActivity;
import cn.belrafen.cinema.activity.base.PumpkinBaseFragment;
import cn.belrafen.cinema.activity.collect.MovieCollectActivity2;
import cn.belrafen.cinema.activity.history.MovieHistoryActivity2;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.self.presenter.SelfPresenter;
import cn.belrafen.cinema.activity.main.fragment.self.presenter.SelfPresenterImpl;
import cn.belrafen.cinema.activity.main.fragment.self.view.SelfPageView;
import cn.belrafen.cinema.activity.moviecache.CacheMoviesActivity;
import cn.belrafen.cinema.activity.persioncenter.PersonalInformationActivity;
import cn.belrafen.cinema.activity.setting.SettingActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.config.ActivityListEntity;
import cn.belrafen.cinema.entity.user.LoginByQrCodeResult;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.notice.activity.MessageActivity;
import cn.belrafen.cinema.router.callback.ParseErrorCallback;
import cn.belrafen.cinema.router.manager.PumpkinHandleServiceManager;
import cn.belrafen.cinema.user.activity.MovieLikeActivity;
import cn.belrafen.cinema.user.activity.MyModalActivity;
import cn.belrafen.cinema.user.adapter.MedalAdapter;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.utils.thumbnail.GlideApp;
import cn.belrafen.cinema.view.SeeTimeView;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemHorizontalDecoration;
import cn.belrafen.cinema.zxing.app.CaptureActivity;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.observed.MessageObserved;
import com.belrafen.vcinemalibrary.notice.observer.MessageObserver;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.lang.ref.WeakReference;

/**
 * 我的界面部分
 */
public class New_SelfPageFragment extends PumpkinBaseFragment implements View.OnClickListener, SelfPageView, MessageObserver {

    private static final String TAG = "New_SelfPageFragment";

    /**
     * Message code that makes SelfHandler repaint the page from the UserInfo held by
     * LoginUserManager; it is posted after each successful load, after a failed load and when the
     * network is unavailable, so the page always shows the last known data.
     */
    private static final int MSG_UPDATE_USER = 4000;
    //从扫码界面发过来的消息
    private static final int MSG_LOGIN_BY_QR = 4003;
    //轮播图点击间隔（毫秒）
    private static final int BANNER_CLICK_INTERVAL = 500;

    /**
     * Built in onCreate against this fragment and used only to ask for the camera permission
     * before the scanner opens.
     */
    private RxPermissions rxPermissions;

    private ImageView scanIcon;//扫一扫
    private TextView settingIcon;//设置
    private TextView historyText;//最近播放
    private TextView collectText;//电影收藏
    private ImageView messageIcon;//消息
    private TextView nicknameText;//昵称
    private TextView phoneText;//手机号码
    private TextView vipLoginText;//开通会员
    private CircleImageView avatarImage;//头像
    private ImageView backgroundTopImage;//顶部背景
    private TextView vipReminderText;//会员提醒
    private TextView messageDotText;//消息数
    private TextView fallbackText;//离线缓存

    private ImageView myPageIcon;
    //点击跳转到我的等级页面
    private LinearLayout userNameLayout;
    /**
     * Clicking it opens MyModalActivity; the same screen opens from a click on any single medal in
     * medalRecyclerView.
     */
    private LinearLayout medalLayout;
    private RecyclerView medalRecyclerView;
    /**
     * Created in initListeners, not in onCreateView, so SelfHandler can only fill it once
     * onActivityCreated has run.
     */
    private MedalAdapter medalAdapter;
    //关注，粉丝，评论
    private TextView attentionCountText, fansCountText, commentCountText;
    //关注，粉丝，评论
    private RelativeLayout attentionLayout, fansLayout, commentLayout;
    //勋章内容
    private TextView medalNameText;
    //查看南瓜种子详情页
    private TextView pumpkinSeedText;

    //查看时电影时长
    private SeeTimeView seeTimeView;
    /**
     * Receives user_movie_total_str on each repaint, next to the seeTimeView breakdown.
     */
    private TextView watchMovieTimeText;

    //轮播图 banner行
    private RelativeLayout bannerLayout;
    /**
     * Paged with the activity list from loadActivityBanner; each page shows one activity picture
     * and opens its URL when clicked.
     */
    private BannerViewPager bannerViewPager;
    /**
     * Hidden with INVISIBLE when the list holds exactly one activity, so the banner keeps its
     * height.
     */
    private NormalIndicator bannerIndicator;
    //上次点击的时间
    private long lastClickTime = 0;

    /**
     * Built with the default Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; both repaint and QR login work goes through it so view changes happen
     * there.
     */
    private SelfHandler handler = new SelfHandler(this);
    /**
     * Built in onCreate with this fragment as its SelfPageView; it reports back through
     * getUserData, getInternationalUserData or loadingError.
     */
    private SelfPresenter presenter;
    /**
     * The host activity, taken in onAttach; it is told to refresh its tab after every successful
     * user load, domestic or international.
     */
    private OnChangeTabSelfInfoListener tabListener;

    /**
     * Host activity cast in onCreateView; used as the Context for network checks, Glide loads and
     * several intents, so the host must be a MainActivity.
     */
    private MainActivity mainActivity;

    /**
     * 个人信息界面的 会员布局信息
     */
    private RelativeLayout vipRemindLayout;
    private Button vipRemindButton;
    private ImageView vipRemindImage;
    /**
     * Receives the VIP_SURPLUS_MSG text from SPUtils when the renewal reminder is shown.
     */
    private TextView vipRemindTvText;
    /**
     * Receives the VIP_SURPLUS_MSGLEFT template with every %s replaced by the remaining day count.
     */
    private TextView vipRemindMsgText;

    private TextView movieLikeText;
    private TextView settingEntryText;

    //视图创建
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates into the inherited mView and only binds views here; click listeners and the
        // medal adapter are attached later in onActivityCreated.
        mView = inflater.inflate(R.layout.new_fragment_self, container, false);
        avatarImage = mView.findViewById(R.id.img_user_header);
        backgroundTopImage = mView.findViewById(R.id.backgroud_top);
        scanIcon = mView.findViewById(R.id.txt_scan);
        vipLoginText = mView.findViewById(R.id.vip_login);
        settingIcon = mView.findViewById(R.id.txt_setting);
        nicknameText = mView.findViewById(R.id.txt_name);
        vipReminderText = mView.findViewById(R.id.vip_login_reminder);
        messageDotText = mView.findViewById(R.id.tv_message_dot);
        fallbackText = mView.findViewById(R.id.cache);
        historyText = mView.findViewById(R.id.txt_history);
        collectText = mView.findViewById(R.id.txt_collect);
        myPageIcon = mView.findViewById(R.id.tv_mypage);
        //会员提示
        vipRemindLayout = mView.findViewById(R.id.myself_vipremind_rl);
        vipRemindMsgText = mView.findViewById(R.id.myself_vipremind_rl_msg);
        vipRemindTvText = mView.findViewById(R.id.myself_vipremind_rl_tv);
        vipRemindButton = mView.findViewById(R.id.myself_vipremind_rl_btn);
        vipRemindImage = mView.findViewById(R.id.myself_vipremind_rl_iv);

        messageIcon = mView.findViewById(R.id.img_message);
        myPageIcon = mView.findViewById(R.id.tv_mypage);
        phoneText = mView.findViewById(R.id.tv_phone);
        userNameLayout = mView.findViewById(R.id.ll_user_name);//点击跳转到我的等级页面
        medalLayout = mView.findViewById(R.id.layout_medal);
        medalRecyclerView = mView.findViewById(R.id.recyclerViewModal);
        //布局横向滑动模式，适配器
        LinearLayoutManager mediaLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        medalRecyclerView.setLayoutManager(mediaLinearLayoutManager);
        // Adds a transparent divider decoration between medal items, so they are spaced apart with
        // nothing drawn between them.
        RecyclerItemHorizontalDecoration fourDiderDecoration = new RecyclerItemHorizontalDecoration(getActivity(), 3, ContextCompat.getColor(getActivity(), R.color.transparent));
        medalRecyclerView.addItemDecoration(fourDiderDecoration);
        //关注，粉丝，评论
        attentionCountText = mView.findViewById(R.id.tv_attention_number);
        fansCountText = mView.findViewById(R.id.tv_fans_number);
        commentCountText = mView.findViewById(R.id.tv_comment_text_number);
        //关注，粉丝，评论
        attentionLayout = mView.findViewById(R.id.rl_attention);
        fansLayout = mView.findViewById(R.id.rl_fans);
        commentLayout = mView.findViewById(R.id.rl_comment_text);
        //勋章内容
        medalNameText = mView.findViewById(R.id.tv_medal_name);
        //南瓜种子数
        pumpkinSeedText = mView.findViewById(R.id.tv_pumpkin_number);
        //查看时电影时长
        seeTimeView = mView.findViewById(R.id.see_time_view);
        watchMovieTimeText = mView.findViewById(R.id.txt_watch_movie_time);
        //轮播图 banner行
        bannerLayout = mView.findViewById(R.id.layout_banner);
        bannerViewPager = mView.findViewById(R.id.banner_view_pager);
        bannerIndicator = mView.findViewById(R.id.bottom_scale_layout);
        //喜欢的电影
        movieLikeText = mView.findViewById(R.id.tv_movie_like);
        settingEntryText = mView.findViewById(R.id.tv_setting);
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
        //获取活动banner 为空则隐藏
        loadActivityBanner();
        return mView;
    }

    //设置点击事件
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Listeners are set here, once the views from onCreateView exist.
        super.onActivityCreated(savedInstanceState);
        //点击事件
        initListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RxPermissions is tied to this fragment and must be created before any scan click asks
        // for the camera.
        rxPermissions = new RxPermissions(this);
        // Registers for unread message notices; onDestroy removes it again, so receiveMessage is
        // only called between onCreate and onDestroy.
        MessageObserved.getInstance().add(this);
        // Created before the first onResume, which calls refreshUserInfo and needs the presenter.
        presenter = new SelfPresenterImpl(this);
    }

    @Override
    public void getInternationalUserDataSuccess(UserResult userResult) {
        // A result without content is ignored entirely: nothing is saved and no repaint is posted.
        if (userResult.content != null) {
            UserInfo userInfo = userResult.content;

            Log.d(TAG, "haiwai result.error_code = " + userResult.error_code);
            Log.d(TAG, "----haiwai userInfo--->" + userInfo);

            // Copies the international dates into the common VIP fields so later readers of
            // UserInfo need no special case for overseas users.
            userInfo.user_vip_start_date = userInfo.international_user_start_date;
            userInfo.user_vip_end_date = userInfo.international_user_end_date;
            //获取用户vip 状态
            if ("NEW_USER".equals(userInfo.international_user_type)) {
                // NEW_USER maps to type 0 and state 3, VIP to type 1 and state 2, and PAST_DUE to
                // state 3 with the returned type unchanged; any other type leaves both fields as
                // the server sent them. SelfHandler shows state 2 as an active membership and
                // state 3 as expired.
                userInfo.user_type_int = 0;
                userInfo.user_vip_state = 3;
            } else if ("VIP".equals(userInfo.international_user_type)) {
                userInfo.user_type_int = 1;
                userInfo.user_vip_state = 2;
            } else if ("PAST_DUE".equals(userInfo.international_user_type)) {
                userInfo.user_vip_state = 3;
            }
            Log.e(TAG, "国际会员user---》" + userInfo.user_photo);

            //保存或者更新 --用户信息
            userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));

            //同步到全局变量中
            LoginUserManager.getInstance().setUserInfo(userInfo);
            //这个获取信息可以封装下，从userInfo中直接获取
            UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
            UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
            UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());
            Log.e(TAG, "configEntity.user_type_int:" + userInfo.user_type_int);
            // Stored under USER_TYPE_INT so other parts of the app can read the type without
            // loading UserInfo.
            SPUtils.getInstance().saveInt("USER_TYPE_INT", userInfo.user_type_int);
            if (tabListener != null) {
                Log.e(TAG, "selfPageFragment 刷新tab:");
                tabListener.refreshTabSelfInfo();
            }
            //刷新界面
            handler.sendEmptyMessage(MSG_UPDATE_USER);
        }
    }

    //接受国内版个人中心数据
    @Override
    public void getUserData(UserResult userResult) {
        // A null result or null content only logs and posts no repaint, so the page keeps what it
        // showed before.
        if (userResult != null && userResult.content != null) {
            Log.d(TAG, "userResult.error_code = " + userResult.error_code);
            // Error code 19908 flips the shared isOverseas flag, so later refreshUserInfo calls go
            // international too, and it returns without storing the domestic content.
            if (userResult.error_code.equals("19908")){
                //说明切换海外了，重新调用国际版初始化接口
                PumpkinGlobal.getInstance().isOverseas = true;
                presenter.getInternationalUserData();
                return;
            }


            UserInfo userInfo = userResult.content;
            Log.i(TAG, "userInfo.user_date_of_birth:" + (userInfo.user_date_of_birth == null ? 0 : userInfo.user_date_of_birth));
            Log.i(TAG, "userInfo.user_photo:" + (userInfo.user_photo == null ? 0 : userInfo.user_photo));

            userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));

            //同步到全局变量中
            LoginUserManager.getInstance().setUserInfo(userInfo);
            //这个获取信息可以封装下，从userInfo中直接获取
            UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
            UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
            UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());
            Log.e(TAG, "configEntity.user_type_int:" + userInfo.user_type_int);
            SPUtils.getInstance().saveInt("USER_TYPE_INT", userInfo.user_type_int);

            //获取到投币界面的url
            integralUrl = userInfo.getIntegral_url();
            if (tabListener != null){
                Log.e(TAG, "selfPageFragment 刷新tab:");
                tabListener.refreshTabSelfInfo();
            }
            //刷新界面
            handler.sendEmptyMessage(MSG_UPDATE_USER);
        } else {
            Log.i(TAG, "userResult:" + (userResult == null ? 0 : 1));
        }
    }

    @Override
    public void loadingError() {
        // The repaint uses whatever UserInfo LoginUserManager already holds, so a failed request
        // still leaves the page showing cached data.
        handler.sendEmptyMessage(MSG_UPDATE_USER);//还是需要继续执行的，不然程序就中断了
        Log.i(TAG, "userResult is failed:");
    }

    @Override
    public void submitTvLoginSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the scanner and request code 2 from a banner web page; any
        // other code is ignored.
        switch (requestCode) {
            //扫一扫返回值
            case REQUEST_SCAN_CODE:
                // A successful scan passes the scanned text to the handler as MSG_LOGIN_BY_QR,
                // where the k parameter is extracted and sent to the server.
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_LOGIN_BY_QR;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (resultCode == 300){
                    //解析图片的回调，结果暂不处理
                    String result = data.getStringExtra("LOCAL_PHOTO_RESULT");
                }

                break;
            // Started by a banner click with request code 2; only result code 3 from that page
            // reloads the user data.
            case 2:
                if (resultCode == 3) {
                    Log.e("New_SelfPageFragment ", "从 web页面回来 刷新用户信息");
                    refreshUserInfo();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // Runs syncRemind and then reloads user data each time the page becomes visible, so counts
        // and membership state stay current after visiting other screens.
        super.onResume();
        //同步小红点
        PumpkinGlobal.getInstance().syncRemind();
        refreshUserInfo();

    }


    /**
     * 刷新界面
     */
    private void refreshUserInfo() {
        //去请求用户信息
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {//判断网络信息
            if (PumpkinGlobal.getInstance().isOverseas){
                presenter.getInternationalUserData();
            }else{
                presenter.getUserData();
            }
        } else {
            handler.sendEmptyMessage(MSG_UPDATE_USER);
        }
    }

    /**
     * Must differ from the code 2 used for banner web pages, since onActivityResult tells the two
     * apart by this value.
     */
    private static final int REQUEST_SCAN_CODE = 1;


    //点击事件
    @Override
    public void onClick(View v) {
        // Clicks that NoFastClickUtils treats as too fast are dropped before any screen opens;
        // banner clicks have their own 500 ms gate instead.
        if (!NoFastClickUtils.noFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {

            //文件缓存
            case R.id.cache:
                intent = new Intent(getActivity(), CacheMoviesActivity.class);
                // The same source page code X11 is passed by every entry on this page that opens a
                // list or payment screen.
                intent.putExtra("FROM_PAGE_CODE", "X11");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U5");
                break;

            //最近播放
            case R.id.txt_history:
                intent = new Intent(getActivity(), MovieHistoryActivity2.class);
                intent.putExtra("FROM_PAGE_CODE", "X11");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U13");
                break;

            //电影收藏
            case R.id.txt_collect:
                intent = new Intent(getActivity(), MovieCollectActivity2.class);
                intent.putExtra("FROM_PAGE_CODE", "X11");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U10");
                break;

            //设置
            case R.id.txt_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U7");
                break;

            //扫一扫
            case R.id.txt_scan:
                //申请相机权限
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(granted -> onCameraPermissionResult(granted));


                break;

            //消息数
            case R.id.img_message:
                startActivity(new Intent(mainActivity, MessageActivity.class));
                VCLogGlobal.getInstance().setActionLog("U16");
                break;

            //vip 按钮
            case R.id.myself_vipremind_rl_btn:
                // Opens PayWebActivity with the stored H5_ANDROID_NEW_PAY_URL and records X11
                // under PAY_FROM_CODE; when that key returns null, the click does nothing.
                if (SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL") != null) {
                    intent = new Intent(mainActivity, PayWebActivity.class);
                    String url = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                    if (url != null) {
                        intent.putExtra("PAY_H5_URL", url);
                        intent.putExtra("FROM_PAGE_CODE", "X11");
                        startActivity(intent);
                        SPUtils.getInstance().saveString("PAY_FROM_CODE", "X11");
                        VCLogGlobal.getInstance().setActionLog("U14");
                    } else {
                        PumpkinAppGlobal.getInstance().getConfig();
                    }
                }
                break;

            //查看公共的信息首页
            case R.id.img_user_header:
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U4");
                break;

            case R.id.tv_mypage:
                intent = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U4");
                break;
            //我的页面勋章，跳转
            case R.id.layout_medal:
                VCLogGlobal.getInstance().setActionLog("U17");
                startActivity(new Intent(getActivity(), MyModalActivity.class)
                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId())
                        .putExtra("user_name", LoginUserManager.getInstance().getUserInfo().user_nickname)
                        .putExtra("user_avatar", LoginUserManager.getInstance().getUserInfo().user_photo));
                break;
            //点击共点等级用户名称跳转我的等级页面
            case R.id.ll_user_name:
                //跳转等级页面
                startActivity(new Intent(getActivity(), MyLevelActivity.class)
                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId()));
                break;
            //关注
            case R.id.rl_attention:
                VCLogGlobal.getInstance().setActionLog("U18");
                startActivity(new Intent(getActivity(), MyFollowActivity.class)
                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId()));
                break;
            //粉丝
            case R.id.rl_fans:
                VCLogGlobal.getInstance().setActionLog("U19");
                startActivity(new Intent(getActivity(), MyFansActivity.class)
                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId()));
                break;
            //跳转到评论列表
            case R.id.rl_comment_text:
                VCLogGlobal.getInstance().setActionLog("U21");
                startActivity(new Intent(getActivity(), MyMovieCommentsActivity.class)
                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId())
                        .putExtra("comment_num", commentCountText.getText().toString()));
                break;
            //投币详情页跳转，判断url是否有值，有就走跳转到投币
            case R.id.tv_pumpkin_number:
                VCLogGlobal.getInstance().setActionLog("U20");
                if (!TextUtils.isEmpty(integralUrl)){
                    PumpkinHandleServiceManager serviceManager = new PumpkinHandleServiceManager();
                    String currentUrl = integralUrl;
                    serviceManager.jumpPage(getActivity(), currentUrl, new ParseErrorCallback() {
                        @Override
                        public void onErrorCallback() {
                            openPumpkinSeedPage();
                        }
                    });
                }else {
                    openPumpkinSeedPage();
                }
                break;
            //跳转到电影喜欢
            case R.id.tv_movie_like:
                VCLogGlobal.getInstance().setActionLog("U22");
                startActivity(new Intent(getActivity(), MovieLikeActivity.class));
                break;

            //跳转到设置页面
            case R.id.tv_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("U7");
                break;
            // Overseas users get INTERNATION_PAY_TIP_URL and others H5_ANDROID_NEW_PAY_URL; both
            // log U1 and, unlike the reminder button, do not save PAY_FROM_CODE.
            case R.id.vip_login:
                if (PumpkinGlobal.getInstance().isOverseas){//国际版支付
                    if (SPUtils.getInstance().getString("INTERNATION_PAY_TIP_URL") != null) {
                        intent = new Intent(getActivity(), PayWebActivity.class);
                        String url = SPUtils.getInstance().getString("INTERNATION_PAY_TIP_URL");
                        if (url != null) {
                            intent.putExtra("PAY_H5_URL", url);
                            intent.putExtra("FROM_PAGE_CODE", "X11");
                            startActivity(intent);
                            VCLogGlobal.getInstance().setActionLog("U1");
                        } else {
                            PumpkinAppGlobal.getInstance().getConfig();
                        }
                    }
                }else{
                    if (SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL") != null) {
                        intent = new Intent(getActivity(), PayWebActivity.class);
                        String url = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                        if (url != null) {
                            intent.putExtra("PAY_H5_URL", url);
                            intent.putExtra("FROM_PAGE_CODE", "X11");
                            startActivity(intent);
                            VCLogGlobal.getInstance().setActionLog("U1");
                        } else {
                            PumpkinAppGlobal.getInstance().getConfig();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 投币界面打开
     */
    private void openPumpkinSeedPage() {
        // Sends the user id, the displayed comment count and the seed count from LoginUserManager
        // as a string, so a UserInfo must already be loaded.
        startActivity(new Intent(getActivity(), MyPumpkinSeedActivity.class)
                .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId())
                .putExtra("comment_num", commentCountText.getText().toString())
                .putExtra("pumpkin_seed_num", String.valueOf(LoginUserManager.getInstance().getUserInfo().getUser_seed_int())));
    }

    /**
     * 相机权限申请结果
     *
     * @param isSuccessful 是否授权
     * @throws Exception
     */
    final void onCameraPermissionResult(Boolean isSuccessful) throws Exception {
        // When granted, the scanner is started for a result under REQUEST_SCAN_CODE; when denied,
        // a camera tip toast shows for 2000 ms.
        if (isSuccessful) {
            //使用平台扫码页面
            startActivityForResult(new Intent(mainActivity, CaptureActivity.class), REQUEST_SCAN_CODE);
            VCLogGlobal.getInstance().setActionLog("U8");
        } else {
            ToastUtil.showToast(R.string.camera_parameters_tips, 2000);
        }
    }

    /**
     * 点击事件
     */
    private void initListeners() {
        // The adapter starts empty; SelfHandler fills it with setNewData on each repaint.
        medalAdapter = new MedalAdapter(R.layout.item_modal);
        medalRecyclerView.setAdapter(medalAdapter);
        // Every listener is this fragment, and onClick routes on the view id; txt_setting and
        // tv_setting both lead to SettingActivity.
        vipLoginText.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        fallbackText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        //头像
        avatarImage.setOnClickListener(this);
        //个人信息页按钮
        myPageIcon.setOnClickListener(this);

        //设置
        settingIcon.setOnClickListener(this);
        //投币详情，跳转到详情页
        pumpkinSeedText.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        //勋章
        medalLayout.setOnClickListener(this);
        //vip 点击
        vipRemindButton.setOnClickListener(this);
        //消息
        messageIcon.setOnClickListener(this);
        //关注，粉丝，评论
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        //喜欢的电影
        movieLikeText.setOnClickListener(this);
        //设置
        settingEntryText.setOnClickListener(this);
    }


    /**
     * 加载活动轮播图
     */
    private void loadActivityBanner() {
        // A failed request only logs, so the banner row keeps its layout visibility and size.
        RequestManager.getActivity(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity object) {
                handleActivityList((ActivityListEntity) object);
            }

            @Override
            public void onFailed(String error) {
                Log.v("list === ", error + "  onFailed");
            }

            public void handleActivityList(ActivityListEntity bean) {
                // Runs on every successful response, even an empty one, before the row is hidden
                // or shown.
                adjustBannerHeight();

                Log.v("list === ", "onSuccess");
                // A null or empty activity list hides the whole banner row with GONE, so it takes
                // no space.
                if (bean.getContent() == null || bean.getContent().size() == 0) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    Log.v("list === ", bean.getContent().size() + "");

                    //设置轮播图动画图片信息
                    PageBean pageBean = new PageBean.Builder<ActivityListEntity.ContentBean>()
                            .setDataObjects(bean.getContent())
                            .setIndicator(bannerIndicator)
                            .builder();
                    // With exactly one activity the indicator becomes INVISIBLE; with two or more
                    // it stays as laid out.
                    if (bean.getContent() != null && bean.getContent().size() == 1) {
                        bannerIndicator.setVisibility(View.INVISIBLE);
                    }

                    // Each page inflates item_mine_activity_banner and binds one ContentBean: its
                    // picture is loaded fit-center with the default banner image for both
                    // placeholder and error.
                    bannerViewPager.setPageListener(pageBean, R.layout.item_mine_activity_banner,
                            new PageHelperListener<ActivityListEntity.ContentBean>() {
                                @Override
                                public void getItemView(View view, ActivityListEntity.ContentBean item) {
                                    ImageView imageView = view.findViewById(R.id.imageView);

                                    GlideUtils.loadImageViewLoadingFitCenter(
                                            getActivity(),
                                            item.getActivity_pic_url_str(),
                                            imageView,
                                            R.drawable.img_mine_activity_banner_default,
                                            R.drawable.img_mine_activity_banner_default
                                    );

                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //500毫秒内不允许再次点击
                                            if (System.currentTimeMillis() - lastClickTime < BANNER_CLICK_INTERVAL) {
                                                return;
                                            }
                                            lastClickTime = System.currentTimeMillis();

                                            VCLogGlobal.getInstance().setActionLog("U15");

                                            String activityUrl = item.getActivity_url_str();

                                            Intent intent = new Intent(mainActivity, WebViewActivity.class);
                                            intent.putExtra("WEB_H5", activityUrl);
                                            // Uses request code 2 so onActivityResult can reload
                                            // user data when the web page returns result code 3.
                                            startActivityForResult(intent, 2);
                                        }
                                    });
                                }
                            });


                }

            }
        });
    }


    /**
     * 调整 轮播图的展示
     */
    private void adjustBannerHeight() {
        // The height is the real screen width times 53, divided by 180, in integer math: a width
        // of 1080 gives 57240 / 180 = 318.
        int realWidth = AppUtil.getScreenRealWidth(getActivity());
        int bannerHeight = realWidth * 53 / 180;//宽高比为180:53
        Log.d("NewSelf", "bannerHeight = " + bannerHeight);


        // The cast needs bannerLayout's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.height = bannerHeight;
        bannerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends k to the QR login endpoint; a failed request shows the login_by_qr_failed toast for
     * 2000 ms.
     */
    private void loginByQrCode(String k) {
        RequestManager.login_by_qr_code(k, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity object) {
                handleLoginResult((LoginByQrCodeResult)object);
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showToast(getResources().getString(R.string.login_by_qr_failed), 2000);
            }

            public void handleLoginResult(LoginByQrCodeResult loginByQrCodeResult) {
            }

        });
    }

    /**
     * Payment page URL for the seed count; empty or null sends the seed click straight to
     * MyPumpkinSeedActivity.
     */
    private String integralUrl;
    //刷新用户信息
    private class SelfHandler extends Handler {

        private WeakReference<New_SelfPageFragment> fragmentRef;

        public SelfHandler(New_SelfPageFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            New_SelfPageFragment context = fragmentRef.get();
            // Stops before touching views when the host activity is gone or finishing.
            if (context.getActivity() == null || context.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_USER:
                    // Drops any further queued repaints, so several quick posts, for example from
                    // onResume and a load result, collapse into the one being handled now.
                    handler.removeMessages(MSG_UPDATE_USER);
                    UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
                    // Without a cached UserInfo nothing is repainted, and the views keep their
                    // layout defaults.
                    if (userInfo != null) {
                        SPUtils.getInstance().getString("LOCATION_CITY");

                        String dueDate = userInfo.user_vip_start_date;
                        // Mirrors the membership state into the shared PumpkinGlobal so other
                        // screens can read it.
                        PumpkinGlobal.getInstance().vipStatus = userInfo.user_vip_state;

                        Log.d(TAG, userInfo.user_photo);
                        //头像
                        String url = GlideUtils.getHandleWHUrl(userInfo.user_photo,(int) getResources().getDimension(R.dimen.base_dimen_112), (int) getResources().getDimension(R.dimen.base_dimen_112));
                        GlideUtils.loadCircleImageView(PumpkinGlobal.getInstance().mContext, url, avatarImage, R.drawable.userphoto_login, R.drawable.userphoto_login);
                        avatarImage.handleGender(userInfo.user_gender);

                        // A null, empty or whitespace-only nickname shows the nick_reminder text
                        // instead.
                        if (userInfo.user_nickname != null && !"".equals(userInfo.user_nickname.trim())) {
                            nicknameText.setText(userInfo.user_nickname);
                        } else {
                            nicknameText.setText(R.string.nick_reminder);
                        }
                        //勋章数据
                        medalAdapter.setNewData(userInfo.getModalBeanList());
                        // The listener is set again on every repaint and opens the same medal
                        // screen as the medal row.
                        medalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                VCLogGlobal.getInstance().setActionLog("U17");
                                startActivity(new Intent(getActivity(), MyModalActivity.class)
                                        .putExtra("COMMENT_USER_ID", UserInfoGlobal.getInstance().getUserId())
                                        .putExtra("user_name", LoginUserManager.getInstance().getUserInfo().user_nickname)
                                        .putExtra("user_avatar", LoginUserManager.getInstance().getUserInfo().user_photo));
                            }
                        });

                        phoneText.setText(userInfo.user_phone);

                        /**
                         *
                         * 个人信息界面的会员布局
                         *
                         */
                        String vipDate = "";
                        if (userInfo.user_vip_state == 2) {
                            if (PumpkinGlobal.getInstance().isOverseas){
                                vipDate = userInfo.international_user_end_date;
                                vipReminderText.setText(getString(R.string.international_vip_name) + vipDate + " CH");
                            }else{
                                vipDate = userInfo.user_vip_end_date_desc;
                                vipReminderText.setText(getString(R.string.vip_name) + vipDate);
                            }
                        } else if (userInfo.user_vip_state == 3) {
                            vipReminderText.setText(getString(R.string.vip_name) + getString(R.string.vippast));
                        } else {

                            vipReminderText.setText(getString(R.string.vip_name) + getString(R.string.open_vip_reminder));
                        }

                        //会员续费提示图片
                        GlideApp.with(mainActivity).load(userInfo.user_vip_renew_pic).into(vipRemindImage);

                        //保存用户自动续费状态
                        SPUtils.getInstance().saveInt("USER_VIP_RENEW_STATUS", userInfo.user_auto_status);
                        //提醒续费的天数阈值 根据配置文件中获取
                        int dayCount = SPUtils.getInstance().getInt("USER_VIP_RENEW_DAYS");
                        //距结束时间的天数
                        int dayDiffCount = DateTools.getDataDayDiffCount(vipDate);
                        // The reminder shows only when remainDays lies between 0 and dayCount,
                        // both included, and user_auto_status is not 0. Example: with dayCount 7
                        // and a difference of 4, remainDays is 5 and the reminder shows; a
                        // difference of 9 gives 10, which is above 7, so it hides.
                        int remainDays = dayDiffCount + 1;

                        if (dayCount != 0) {
                            if (remainDays > dayCount || remainDays < 0) { //不在提醒范围内
                                vipRemindLayout.setVisibility(View.GONE);
                            } else { // 有提示需求
                                if (userInfo.user_auto_status == 0) {
                                    vipRemindLayout.setVisibility(View.GONE);
                                } else {
                                    vipRemindLayout.setVisibility(View.VISIBLE);
                                    String telStr = userInfo.user_phone;
                                    // The days-left text is only set for a phone number longer
                                    // than 7 characters; otherwise the message view keeps its
                                    // previous text.
                                    if (telStr != null && telStr.length() > 7) {
                                        telStr = telStr.substring(0, 3) + "****" + telStr.substring(7);
                                        String oldMsgLeft = SPUtils.getInstance().getString("VIP_SURPLUS_MSGLEFT");
                                        // String.replace swaps every %s in the stored template, so
                                        // a template holding %s twice gets the day count twice.
                                        oldMsgLeft = oldMsgLeft.replace("%s", remainDays + "");
                                        vipRemindMsgText.setText(oldMsgLeft);
                                        Log.i(TAG, "=========dueDate===" + remainDays);
                                    }
                                    String oldMsg = SPUtils.getInstance().getString("VIP_SURPLUS_MSG");
                                    vipRemindTvText.setText(oldMsg);
                                }
                            }
                        } else {
                            vipRemindLayout.setVisibility(View.GONE);
                        }

                        // Overseas users never see the renewal reminder, whatever the checks above
                        // decided.
                        if (PumpkinGlobal.getInstance().isOverseas){
                            vipRemindLayout.setVisibility(View.GONE);
                        }

                        //关注，粉丝，评论
                        fansCountText.setText(userInfo.getUser_fun_count_str());
                        attentionCountText.setText(userInfo.getUser_follow_count_str());
                        commentCountText.setText(userInfo.getUser_comment_count_str());
                        //勋章文案
                        medalNameText.setText(userInfo.getUser_level_str());
                        //南瓜种子数
                        pumpkinSeedText.setText(getResources().getString(R.string.seed_num) + userInfo.getUser_seed_int());
                        //观看南瓜时长
                        seeTimeView.setData(userInfo.getSeeTimeEntity());
                        watchMovieTimeText.setText(userInfo.getUser_movie_total_str());


                    }
                    break;

                case MSG_LOGIN_BY_QR:
                    // The scanned text is parsed as a URI and its k query parameter is sent: text
                    // whose query string is k=abc yields abc, and one without k sends null. Any
                    // exception during parsing shows the failure toast.
                    handler.removeMessages(MSG_LOGIN_BY_QR);
                    try {
                        String k = Uri.parse((String) msg.obj).getQueryParameter("k");
                        loginByQrCode(k);
                    } catch (Exception e) {
                        ToastUtil.showToast(getResources().getString(R.string.login_by_qr_failed), 2000);
                    }
                    break;
            }
        }
    }

    /**
     * 当 Activity 与 Fragment 建立起联系时，会调用 onAttach 函数，
     * 这是初始化 Fragment 的第一个回调函数。
     *
     * @param context 宿主，需实现 OnChangeTabSelfInfoListener
     */
    @Override
    public void onAttach(Context context) {
        // The host must implement OnChangeTabSelfInfoListener; any other host makes attachment
        // throw a RuntimeException.
        super.onAttach(context);
        if (context instanceof OnChangeTabSelfInfoListener) {
            android.util.Log.e("9999", "selfFragment onattach");
            tabListener = (OnChangeTabSelfInfoListener) context;
        } else {
            android.util.Log.e("9999", "selfFragment mOnChangeTabSelfInfoListener is null");
            throw new RuntimeException((context.toString() + " must implement OnFragmentInteractionListener"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate, so the observer list no longer holds this fragment after
        // destruction.
        MessageObserved.getInstance().remove(this);
    }

    @Override
    public void receiveMessage(NoticeBean message) {
        int unread_message_number = message.getContent().getUnread_message_number();
        // A nonzero unread count shows the dot; zero makes it INVISIBLE, keeping its space in the
        // layout.
        messageDotText.setVisibility(unread_message_number != 0 ? View.VISIBLE : View.INVISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append("New_SelfPageFragment receiveMessage ");
        builder.append(unread_message_number);
        Log.d("Notice", builder.toString());
    }
}
