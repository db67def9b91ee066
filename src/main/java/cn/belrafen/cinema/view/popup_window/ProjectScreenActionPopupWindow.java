/*
 * Builds a full-screen popup that slides a device picker in from the right, with one page for
 * devices found on the same Wi-Fi through LelinkHelper and one page for devices found under the
 * same account through AccountProjectScreen. Construction runs both searches at once, and results
 * come back through updateDeviceList and an account callback that fill two list adapters or swap
 * in an empty view with a message. Window position follows popupState, which show, the guide text
 * and dismiss move between hidden, shown and guide; each move starts a 400 ms translation
 * animator, and the real dismiss waits for the slide-out. The window also listens for network
 * changes and reports picks, closing and showing to an OnActionListener.
 */
package cn.belrafen.cinema.view.popup_window;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.projectscreen.AccountProjectScreen;
import cn.belrafen.cinema.projectscreen.lebo.LelinkHelper;
import cn.belrafen.cinema.pumpkincling.BaseProjectScreenActivity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.belrafen.vcinemalibrary.pumpkin_network.NetObserver;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 投屏弹窗：同一 Wi-Fi 投屏、同一帐号投屏
 */
public class ProjectScreenActionPopupWindow extends PopupWindow implements NetObserver {
    private static final String LOG_TAG = "HorizontalActivity - ProjectScreenActionPopupWindow";
    private BaseProjectScreenActivity mActivity;
    private OnActionListener mOnActionListener;
    private LayoutInflater mInflater;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private ObjectAnimator mGuideShowAnimator;
    private ObjectAnimator mGuideHideAnimator;
    private ObjectAnimator mGuideExpandAnimator;
    private ObjectAnimator mGuideCollapseAnimator;
    /**
     * popupState only moves between these three values: show sets SHOWN, a guide-text click
     * toggles SHOWN and GUIDE, and dismiss steps GUIDE back to SHOWN or SHOWN to HIDDEN.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_GUIDE = 2;
    private int popupState = STATE_HIDDEN;
    private ViewPager viewPager;
    private SlidingTabLayout viewPagerIndicator;
    private RecyclerView wifiRecyclerView;
    private RecyclerView accountRecyclerView;
    private TextView wifiStatusText;
    private TextView accountNotFoundText;
    private TextView wifiNotFoundText;
    private TabPagerAdapter tabAdapter;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private SameWifiDeviceListAdapter wifiDeviceAdapter;
    private SameAccountDeviceListAdapter accountDeviceAdapter;
    private NestedScrollView wifiScrollView;
    private TextView guideText;
    private RelativeLayout closeLayout;
    private TextView accountTitleText;
    private NestedScrollView accountScrollView;
    private ImageView wifiRefreshIcon;
    private ImageView accountRefreshIcon;
    private RelativeLayout wifiRefreshLayout;
    private RelativeLayout accountRefreshLayout;
    private boolean wifiSearching = false;//正在搜索 wifi 设备
    private boolean accountSearching = false;//正在搜索 帐号 设备
    private static final int TAB_WIFI = 0;
    private static final int TAB_ACCOUNT = 1;

    /**
     * Half the real screen width in pixels, the x offset at which the content rests when shown; on
     * a 1920-pixel-wide screen it is 960, so the panel covers the right half and the left half
     * stays free for the expanded guide.
     */
    private int rightTranslateX;
    private View contentView;
    private LelinkHelper lelinkHelper;
    private WebView webView;
    /**
     * Used only for postDelayed runnables (the 3 s search timeout, the 600 ms post-show step and
     * the 400 ms delayed close), so handleMessage has nothing to do.
     */
    private WindowHandler handler = new WindowHandler(this);
    private AccountProjectScreen accountProjectScreen;
    private boolean unbindOnDismiss = true;
    /**
     * Set by a same-Wi-Fi item click and read by disConnectOtherDevices; it stays null until a
     * device is chosen.
     */
    private LelinkServiceInfo selectedServiceInfo;

    public ProjectScreenActionPopupWindow(BaseProjectScreenActivity activity) {
        init(activity);
    }

    /**
     * A null root means the inflated layout's own root layout attributes are not applied; the
     * views built here are only used as adapter empty views.
     */
    private View inflate(int layoutResId) {
        return mInflater.inflate(layoutResId, null);
    }

    /**
     * 开始旋转
     */
    private void startRotate(final ImageView imageView) {
        // A new animation is loaded on each call, so a second refresh restarts the spin from zero
        // instead of sharing state with the first.
        Animation mRotateAnimation = createRotateAnimation();
        imageView.setAnimation(mRotateAnimation);
        imageView.startAnimation(mRotateAnimation);
    }

    /**
     * The order matters: views must exist before startDiscovery starts the refresh icon spinning,
     * and initAnimators needs contentView and guideText, which show then relies on to slide the
     * panel in.
     */
    private void init(BaseProjectScreenActivity activity) {
        this.lelinkHelper = PumpkinGlobal.getInstance().getLelinkHelper(activity);
        accountProjectScreen = new AccountProjectScreen();
        // The observer is registered only here, in construction, and dismiss removes it, so a
        // dismissed instance no longer gets network callbacks.
        PumpkinNetObserved.getInstance().addNetObserver(this);
        rightTranslateX = AppUtil.getScreenRealWidth(activity)/2;
        Log.i(LOG_TAG,"zhang rightTranslateX = "+rightTranslateX + " *** width " + AppUtil.getScreenRealWidth(activity) + " &&& height " + AppUtil.getScreenRealHeight(activity) +
                " ^^^ " + AppUtil.getStatusBarHeight(activity));
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        contentView = mInflater.inflate(R.layout.project_screen_popup_window, null);
        super.setContentView(contentView);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setClippingEnabled(false);
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.project_screen_popup_window_bg));
        // Taps outside the window's bounds come in as ACTION_OUTSIDE because outside touch is
        // enabled above; they are consumed and routed through the overridden dismiss so the hide
        // animation runs.
        super.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        super.update();
        // Runs after the real close in superDismiss; it tells the listener and resets
        // unbindOnDismiss so the next close reports true unless another device pick clears it
        // again.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mOnActionListener!=null){
                    mOnActionListener.dismiss();
                }
                unbindOnDismiss = true;
            }
        });
        // startDiscovery begins both searches as soon as the window is built, before show is ever
        // called.
        initViews();
        startDiscovery();
        initAnimators();
    }

    /**
     * Called from outside once Wi-Fi browsing has results; off the network type "1" it only stops
     * the spinner, because the empty message for other types is set by initViews or the network
     * callbacks.
     */
    public void updateDeviceList() {
        if (!PumpkinNetObserved.getInstance().getNowNetType().equals("1")) {//当前不是 wifi，就直接结束掉
            stopRotate(wifiRefreshIcon);
            return;
        }
        final List<LelinkServiceInfo> infos = lelinkHelper.getInfos();
        Log.d(LOG_TAG, "updateDeviceList....." + (infos != null ? infos.size() : 0));
        updateWifiName();//设置 wifi 的名字信息
        // The old rows are cleared and redrawn before the new list is appended, so a repeat call
        // replaces the list rather than adding duplicates.
        wifiDeviceAdapter.getData().clear();
        wifiDeviceAdapter.notifyDataSetChanged();
        wifiDeviceAdapter.addData(infos);
        // The searching flag stays set for 3000 ms after results arrive, which blocks refresh taps
        // in that window; only after the delay is the empty message shown and the spinner stopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wifiSearching = false;
                // The captured list and the adapter's current rows must both be empty, so rows
                // added by a later call within the 3 s keep the empty message from replacing them.
                if ((infos == null || infos.size() == 0) && wifiDeviceAdapter.getData().size() == 0) {//真的没有数据
                    //该 wifi 文案：请检查设备是否连接同一 Wifi
                    showWifiEmptyUI(mActivity.getResources().getString(R.string.please_check_device_wifi_is_same));
                }
                stopRotate(wifiRefreshIcon);
            }
        }, 3000);
    }

    /**
     * The status line is hidden while no Wi-Fi name is known yet, but the text is still set, so it
     * is ready once a later call makes it visible.
     */
    private void updateWifiName() {
        if (TextUtils.isEmpty(PumpkinNetObserved.getInstance().getNowConnectWifiName())) {//还没获取到 wifi 的名字啊
            wifiStatusText.setVisibility(View.GONE);
        } else {
            wifiStatusText.setVisibility(View.VISIBLE);
        }
        wifiStatusText.setText("当前Wi-Fi: " + PumpkinNetObserved.getInstance().getNowConnectWifiName());
    }

    /**
     * 显示空视图
     * @param content 提示文案
     */
    private void showWifiEmptyUI(String content) {
        // The status line is hidden, the rows are cleared and the adapter's empty view takes over;
        // a null message becomes an empty string rather than failing in setText.
        wifiStatusText.setVisibility(View.GONE);
        View view = inflate(R.layout.layout_can_not_project_screen);
        TextView textView = view.findViewById(R.id.tv_content);
        if (content == null) {
            content = "";
        }
        textView.setText(content);
        wifiDeviceAdapter.getData().clear();
        wifiDeviceAdapter.notifyDataSetChanged();
        // A fresh empty view is inflated on every call, so each message replaces the previous one.
        wifiDeviceAdapter.setEmptyView(view);
    }

    /**
     * 停止旋转
     */
    private void stopRotate(final ImageView imageView) {
        // Clearing the view's animation stops the spin started by startRotate; calling it on an
        // icon that is not spinning has no effect.
        imageView.clearAnimation();
    }

    /**
     * Each animator is created once, guarded by a null check, and all run for 400 ms; the delayed
     * close in dismiss waits the same 400 ms.
     */
    private void initAnimators() {
        if (mShowAnimator == null) {
            // Slides from the right edge (off-screen) to rightTranslateX; with a 1920-pixel screen
            // that is 1920 to 960.
            mShowAnimator = ObjectAnimator.ofFloat(contentView,"translationX",AppUtil.getScreenWidth(mActivity),(float)rightTranslateX);
            mShowAnimator.setDuration(400);
        }
        if (mGuideExpandAnimator == null) {
            // Expand and collapse move the whole content between rightTranslateX and 0, so the
            // guide mode uses the full screen width.
            mGuideExpandAnimator = ObjectAnimator.ofFloat(contentView,"translationX",(float)rightTranslateX,0);
            mGuideExpandAnimator.setDuration(400);
        }
        if (mHideAnimator == null) {
            mHideAnimator = ObjectAnimator.ofFloat(contentView,"translationX",(float)rightTranslateX,AppUtil.getScreenWidth(mActivity));
            mHideAnimator.setDuration(400);
        }
        if (mGuideCollapseAnimator == null) {
            mGuideCollapseAnimator = ObjectAnimator.ofFloat(contentView,"translationX",0,(float)rightTranslateX);
            mGuideCollapseAnimator.setDuration(400);
        }
        if (mGuideShowAnimator == null) {
            // The guide text moves between 20 dp from the right edge and 20 dp from the left; at 3
            // px per dp on a 1920-pixel screen that is 1860 to 60 pixels.
            mGuideShowAnimator = ObjectAnimator.ofFloat(guideText,"translationX",AppUtil.getScreenRealWidth(mActivity) - AppUtil.dp2px(mActivity,20f),(float)AppUtil.dp2px(mActivity,20f));
            mGuideShowAnimator.setDuration(400);
        }
        if (mGuideHideAnimator == null) {
            mGuideHideAnimator = ObjectAnimator.ofFloat(guideText,"translationX",AppUtil.dp2px(mActivity,20f),AppUtil.getScreenRealWidth(mActivity) - AppUtil.dp2px(mActivity,20f));
            mGuideHideAnimator.setDuration(400);
        }
    }

    /**
     * A second call while the window is showing returns early, so the animator and the delayed
     * task are not started twice.
     */
    public void show(View anchor) {
        if (isShowing()) {
            return;
        }
        popupState = STATE_SHOWN;
        mShowAnimator.start();
        // The animator starts before the window is attached, and the window fills the screen at
        // 0,0 because width and height are MATCH_PARENT.
        showAtLocation(anchor,Gravity.NO_GRAVITY,0,0);
        // After 600 ms, past the 400 ms slide-in, a click on the window's root view closes it and
        // the listener hears postShow; if reflection finds no root view, only postShow runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View decorView = (View) getDecorView3();
                if (decorView != null) {
                    decorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                if (mOnActionListener != null) {
                    mOnActionListener.postShow();
                }
            }
        },600);
    }

    private void initViews() {
        // The navigation bar is hidden while the popup is built, and the listener below puts the
        // flags back each time the system changes them.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统栏状态变化后重新隐藏导航栏与状态栏
                int flags;
                // The flag value depends only on whether the SDK level is 19 or higher.
                if (Build.VERSION.SDK_INT >= 19) {
                    flags = 5894;
                } else {
                    flags = 1799;
                }
                mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        });

        leftLayout = contentView.findViewById(R.id.layout_left);
        rightLayout = contentView.findViewById(R.id.layout_right);
        // The empty click handler consumes taps on the right panel, so they do not reach the
        // root-view click set in show that would close the window.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//防止穿透到下层

            }
        });
        viewPager = contentView.findViewById(R.id.viewPager);
        viewPagerIndicator = contentView.findViewById(R.id.tab_layout);
        // Tab switching is handled by the ViewPager binding, so both callbacks stay empty.
        viewPagerIndicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        guideText = contentView.findViewById(R.id.tv_project_screen_guide);
        // Clicks only toggle between SHOWN and GUIDE; in the HIDDEN state they do nothing. The
        // action log is written only when expanding.
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (popupState) {
                    case STATE_SHOWN:
                        popupState = STATE_GUIDE;
                        guideText.setText(mActivity.getResources().getString(R.string.exit_project_screen_guide));
                        mGuideExpandAnimator.start();
                        VCLogGlobal.getInstance().setActionLog("B7");
                        break;
                    case STATE_GUIDE:
                        popupState = STATE_SHOWN;
                        guideText.setText(mActivity.getResources().getString(R.string.project_screen_guide));
                        mGuideCollapseAnimator.start();
                        break;
                }
            }
        });
        closeLayout = contentView.findViewById(R.id.img_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting a WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app; the page URL comes from a stored preference string.
        webView = contentView.findViewById(R.id.webView);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SPUtils.getInstance().getString("SCREEN_PROJECTION_STR"));
        // Both pages inflate the same layout, so every findViewById below is scoped to its own
        // page view to tell the Wi-Fi controls from the account ones.
        View wifiView = mInflater.inflate(R.layout.base_device_recycler_view, null);
        View accountView = mInflater.inflate(R.layout.base_device_recycler_view, null);
        List<View> tabViews = new ArrayList<>();
        tabViews.add(wifiView);
        tabViews.add(accountView);
        tabAdapter = new TabPagerAdapter(tabViews);
        viewPager.setAdapter(tabAdapter);
        viewPagerIndicator.setViewPager(viewPager);
        // Tab 0 is the Wi-Fi page, which matches getCustomTabView starting position 0 in the
        // selected style.
        viewPagerIndicator.setCurrentTab(0);//默认投同一 WiFi 的界面
        wifiStatusText = wifiView.findViewById(R.id.textView);
        wifiRefreshIcon = wifiView.findViewById(R.id.img_refresh);
        wifiScrollView = wifiView.findViewById(R.id.scrollView);
        wifiRefreshLayout = wifiView.findViewById(R.id.layout_refresh);
        // wifiSearching is set by searchSameWifiDevices and cleared only by the delayed task in
        // updateDeviceList, so taps during a search are ignored.
        wifiRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifiSearching) {//只有当没在搜索的时候，才可以开始新的搜索
                    searchSameWifiDevices();
                }
            }
        });
        wifiNotFoundText = wifiView.findViewById(R.id.tv_not_find_devices);
        // Opens WebViewActivity with a URL from another stored preference key under the "WEB_H5"
        // extra, and logs the action first.
        wifiNotFoundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("B47");
                String url = SPUtils.getInstance().getString("SCREEN_PROJECTION_STR_LEBO");//这邊的地址是使用乐播的
                mActivity.startActivity(new Intent(mActivity, WebViewActivity.class)
                        .putExtra("WEB_H5",url));
            }
        });
        wifiRecyclerView = wifiView.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off on the list inside the page's NestedScrollView, so the
        // scroll view handles scrolling for the whole page.
        wifiRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false);
        wifiRecyclerView.setLayoutManager(layoutManager);
        wifiDeviceAdapter = new SameWifiDeviceListAdapter(R.layout.item_textview);
        wifiRecyclerView.setAdapter(wifiDeviceAdapter);
        wifiDeviceAdapter.bindToRecyclerView(wifiRecyclerView);
        // The first Wi-Fi page state follows the network type string: "1" shows the Wi-Fi name,
        // "0" shows the mobile-network message, and any other value shows the no-network message.
        if (PumpkinNetObserved.getInstance().getNowNetType().equals("1")) {
            updateWifiName();
        } else if (PumpkinNetObserved.getInstance().getNowNetType().equals("0")) {
            //该 wifi 文案：移动网络下无法投屏
            showWifiEmptyUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_mobile_net));
        } else {
            //该 wifi 文案：无网络连接
            showWifiEmptyUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_no_net));
        }

        //该 wifi 注册 adapter 点击事件
        wifiDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnActionListener == null) {
                    return;
                }
                if (lelinkHelper == null) {
                    ExceptionErrorCollectManager.getInstance().collectError(new Exception("mLelinkHelper == null"));
                    return;
                }
                // The pick is saved before connecting so disConnectOtherDevices can later keep
                // this device and drop the others.
                selectedServiceInfo = wifiDeviceAdapter.getItem(position);
                lelinkHelper.connect(wifiDeviceAdapter.getData().get(position));
                mOnActionListener.onSameWifiItemSelect(wifiDeviceAdapter.getData().get(position));
                // unbindOnDismiss stays false until the window's dismiss listener runs, so a
                // listener that reads isDismissNeedUnbindService() then sees that a device was
                // just chosen. The listener resets it, and every other dismiss reports true.
                unbindOnDismiss = false;
                dismissTwice();
            }
        });
        accountRefreshIcon = accountView.findViewById(R.id.img_refresh);
        accountScrollView = accountView.findViewById(R.id.scrollView);
        accountRefreshLayout = accountView.findViewById(R.id.layout_refresh);
        accountRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only when none is active, but the action log and the spin start
                // on every tap.
                if (!accountSearching) {//只有当没在搜索的时候，才可以开始新的搜索
                    searchSameAccountDevices();
                }
                VCLogGlobal.getInstance().setActionLog("B8");
                startRotate(accountRefreshIcon);
            }
        });
        accountTitleText = accountView.findViewById(R.id.textView);
        // The account page has no status line or help link, so both views from the shared layout
        // are hidden.
        accountTitleText.setVisibility(View.GONE);
        accountNotFoundText = accountView.findViewById(R.id.tv_not_find_devices);
        accountNotFoundText.setVisibility(View.GONE);
        accountRecyclerView = accountView.findViewById(R.id.recyclerView);
        accountRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false);
        accountRecyclerView.setLayoutManager(layoutManager2);
        accountDeviceAdapter = new SameAccountDeviceListAdapter(R.layout.item_textview);
        accountRecyclerView.setAdapter(accountDeviceAdapter);
        accountDeviceAdapter.bindToRecyclerView(accountRecyclerView);

        //注册按钮点击
        accountDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnActionListener == null) {
                    return;
                }
                dismiss();
                mOnActionListener.onSameAccountItemSelect(accountProjectScreen,accountDeviceAdapter.getItem(position));
            }
        });
    }

    /**
     * 同时去搜索 同一局域网、同一帐号
     */
    private void startDiscovery() {
        // Both searches run back to back; each spins its own refresh icon and clears its own
        // searching flag.
        searchSameWifiDevices();
        searchSameAccountDevices();
    }


    /**
     * 创建旋转动画
     * @return
     */
    private Animation createRotateAnimation() {
        // A linear interpolator keeps the spin at a constant speed, with no easing at the start or
        // end of each turn.
        Animation mRotateAnimAroundCenter = AnimationUtils.loadAnimation(mActivity,R.anim.rotate_anim_around_center);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnimAroundCenter.setInterpolator(lin);
        return mRotateAnimAroundCenter;
    }

    /**
     * 搜索同一网络下的设备
     *
     */
    private void searchSameWifiDevices() {
        // Sets the flag and starts the spin; results come back through updateDeviceList, whose
        // delayed task clears the flag, and with no helper nothing clears it.
        Log.i(LOG_TAG, "调用 getSameWifiDevice() 方法 ... ");
        wifiSearching = true;
        startRotate(wifiRefreshIcon);
        if (lelinkHelper != null) {
            lelinkHelper.browse(0);
        }
    }

    /**
     * 搜索 同一个帐号 下的设备
     */
    private void searchSameAccountDevices() {
        // Without a network the no-data message is shown and neither the flag nor the spin is set.
        if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) {
            setSameAccountDeviceListNoDataUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_no_net));
            return;
        }
        accountSearching = true;
        startRotate(accountRefreshIcon);//开始旋转刷新的 图片
        // The result comes back in a callback; a null or empty list shows the no-data message, and
        // either way the spin stops and the flag clears so refresh works again.
        accountProjectScreen.searchSameAccountDevice(new AccountProjectScreen.OnFindSameAccountDeviceListener() {
            @Override
            public void onResult(List<DeviceEntity> list) {
                if (list == null || list.size() == 0) {//查找失败
                    setSameAccountDeviceListNoDataUI(mActivity.getResources().getString(R.string.please_check_device_account_is_open_and_same));
                } else {
                    setSameAccountDeviceList(list);
                }
                stopRotate(accountRefreshIcon);
                accountSearching = false;
            }
        });
    }

    /**
     * 设置同一帐号下的数据
     * @param list
     */
    public void setSameAccountDeviceList(final List<DeviceEntity> list) {
        // A null or empty list is ignored after stopping the spin, so earlier rows stay on screen;
        // otherwise setNewData replaces all rows.
        stopRotate(accountRefreshIcon);
        Log.e(LOG_TAG,"same_account - " + (list == null ? "null" : list.size()));
        if (list == null || list.size() == 0) {//查找失败
            return;
        }
        accountDeviceAdapter.setNewData(list);
    }

    /**
     * 显示没有同一帐号下的数据
     * @param text 要显示的文字内容
     */
    public void setSameAccountDeviceListNoDataUI(String text) {
        // Like showWifiEmptyUI: it inflates a new empty view per call, turns a null message into
        // an empty string, and clears the rows so the empty view shows.
        View inflate = inflate(R.layout.layout_can_not_project_screen);
        TextView textView = inflate.findViewById(R.id.tv_content);
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        accountNotFoundText.setVisibility(View.GONE);
        accountDeviceAdapter.getData().clear();
        accountDeviceAdapter.notifyDataSetChanged();
        accountDeviceAdapter.setEmptyView(inflate);
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.mOnActionListener = onActionListener;
    }

    @Override
    public void dismiss() {
        PumpkinNetObserved.getInstance().removeNetObserver(ProjectScreenActionPopupWindow.this);
        // Collapsing also resets the guide text label and slides the guide text back in with its
        // show animator.
        if (popupState == STATE_GUIDE) {
            popupState = STATE_SHOWN;
            guideText.setText(mActivity.getResources().getString(R.string.project_screen_guide));
            mGuideCollapseAnimator.start();
            if (mGuideShowAnimator == null) {
                mGuideShowAnimator = ObjectAnimator.ofFloat(leftLayout,"translationX",AppUtil.getScreenRealWidth(mActivity) - AppUtil.dp2px(mActivity,20f),(float)AppUtil.dp2px(mActivity,20f));
                mGuideShowAnimator.setDuration(400);
            }
            mGuideShowAnimator.start();
        } else if (popupState == STATE_SHOWN) {
            popupState = STATE_HIDDEN;
            mHideAnimator.start();
            // The delay equals the hide animator's 400 ms duration, so the window is removed only
            // after the slide-out ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    superDismiss();
                }
            },400);
        }
    }

    /**
     * Goes straight to PopupWindow.dismiss, skipping the state steps in the override; that close
     * is what fires the dismiss listener.
     */
    private void superDismiss() {
        super.dismiss();
    }

    /**
     * Two calls make sure a pick closes the window from either open state: from GUIDE the first
     * call collapses and the second hides, and from SHOWN the first hides while the second finds
     * HIDDEN and does nothing.
     */
    private void dismissTwice() {
        dismiss();
        dismiss();
    }

    /**
     * Read by the listener, usually in its dismiss callback, which runs before the window's own
     * listener sets the flag back to true.
     */
    public boolean isDismissNeedUnbindService(){
        return unbindOnDismiss;
    }

    /**
     * Reads a field named mDecorView, declared on the direct superclass, by reflection; any
     * failure is logged and null is returned, and show then skips adding its close-on-click
     * handler.
     */
    private Object getDecorView3() {
        try {
            Class<?> cls = this.getClass().getSuperclass();
            Field field = cls.getDeclaredField("mDecorView");
            field.setAccessible(true);
            return field.get(this);
        } catch (Exception e) {
            Log.e(LOG_TAG,e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public void nowNetIsWifi() {//手机已连接 wifi

        updateWifiName();//这邊是更新 wifi 名字的
        searchSameWifiDevices();//这邊是搜索同一网络下的设备
    }

    @Override
    public void nowNetIsMobile() {
        if (isActivityVisible()) {
            showWifiEmptyUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_mobile_net));
        }
    }

    @Override
    public void netChange(boolean netWorkISAvailable) {
        //所有搜索都不能执行
        if (isActivityVisible()) {
            if (!netWorkISAvailable) {//网络不可用
                showWifiEmptyUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_no_net));
                setSameAccountDeviceListNoDataUI(mActivity.getResources().getString(R.string.can_not_project_screen_because_of_no_net));
                stopRotate(accountRefreshIcon);
                stopRotate(wifiRefreshIcon);
            }
        }
    }

    /**
     * All three must hold: a non-null activity, the app in the foreground and this window showing.
     */
    private boolean isActivityVisible() {
        return mActivity != null && AndroidUtil.isAppOnForeground(mActivity) && isShowing();
    }

    /**
     * Holds a weak reference to the window, but handleMessage ignores messages; the handler only
     * runs posted Runnables.
     */
    private class WindowHandler extends Handler {

        private WeakReference<ProjectScreenActionPopupWindow> mWindowReference;

        private WindowHandler(ProjectScreenActionPopupWindow window) {
            mWindowReference = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * This disconnects the connected devices that do not match the chosen device. If none was
     * chosen, every connected device is disconnected.
     */
    public void disConnectOtherDevices() {
        // Each connected device that isSameDevice does not match to selectedServiceInfo is
        // disconnected; since isSameDevice returns false for a null argument, no pick means all
        // connections are dropped.
        List<LelinkServiceInfo> infos = lelinkHelper.getConnectInfos();
        for (LelinkServiceInfo info : infos) {
            if (!isSameDevice(selectedServiceInfo, info)) {
                //断开连接
                lelinkHelper.disConnect(info);
            }
        }
    }

    /**
     * Two devices match when both uids are non-null and equal, or when the IPs are equal and the
     * names are equal; for example, uids "a" and "b" with the same IP and name still match, and a
     * null argument never matches.
     */
    private boolean isSameDevice(LelinkServiceInfo info1, LelinkServiceInfo info2) {
        //可以通过连接的设备去判断
        if (info1 == null || info2 == null) {
            return false;
        }
        try {
            if (info2.getUid() != null && info1.getUid() != null) {
                if (TextUtils.equals(info2.getUid(), info1.getUid())) {
                    return true;
                }

            }
            // Reached when a uid is missing or the uids differ; a different IP rules the devices
            // out before names are compared.
            if (!TextUtils.equals(info2.getIp(), info1.getIp())) {
                return false;
            }
            if (TextUtils.equals(info2.getName(), info1.getName())) {
                return true;
            }
        } catch (Exception e){
            Log.e(LOG_TAG,e+"");
        }
        return false;
    }

    /**
     * Serves two fixed page views made in initViews and supplies the custom tab views that
     * SlidingTabLayout styles on selection.
     */
    private class TabPagerAdapter extends PagerAdapter implements SlidingTabLayout.CustomTabProvider {

        private List<View> tabViews;
        private int[] tabTitles = new int[]{R.string.projection_screen_model_title_wifi, R.string.projection_screen_model_title_account};

        private TabPagerAdapter(List<View> tabViews) {
            this.tabViews = tabViews;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached from the container, and instantiateItem adds the same view
            // again later, so page state such as list rows is kept.
            container.removeView(tabViews.get(position));
        }

        @Override
        public int getCount() {
            return tabViews != null ? tabViews.size() : 0;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Only two titles exist, so any position from 2 up gets null instead of going out of
            // the array's bounds.
            if (position < 2) {//最多只有 2 个
                return mActivity.getResources().getString(tabTitles[position]);
            } else {
                return null;
            }
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = tabViews.get(position);
            container.addView(tabViews.get(position));
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View view = mInflater.inflate(R.layout.layout_project_screen_window_tab, parent, false);
            TextView textView = view.findViewById(R.id.imageView);
            if (position == 0) {
                textView.setVisibility(View.VISIBLE);
                view.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_f21c1c1c));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_f2222222));
                textView.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void tabSelect(View tabView) {
            tabView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_f21c1c1c));
            TextView textView = tabView.findViewById(R.id.imageView);
            textView.setVisibility(View.VISIBLE);
        }

        @Override
        public void tabUnselect(View tabView) {
            tabView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_f2222222));
            TextView textView = tabView.findViewById(R.id.imageView);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    public class SameWifiDeviceListAdapter extends BaseQuickAdapter<LelinkServiceInfo,BaseViewHolder> {

        private SameWifiDeviceListAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
            // String.valueOf turns a null name into the text "null" instead of failing in setText.
            helper.setText(R.id.txt_device, String.valueOf(item.getName()));
        }
    }

    public class SameAccountDeviceListAdapter extends BaseQuickAdapter<DeviceEntity,BaseViewHolder>{

        public SameAccountDeviceListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceEntity item) {
            helper.setText(R.id.txt_device, String.valueOf(item.device_name));
        }
    }

    /**
     * dismiss is called from the window's dismiss listener after the real close, postShow 600 ms
     * after show, and the two select callbacks come from item clicks in the two lists.
     */
    public interface OnActionListener {

        void onSameWifiItemSelect(LelinkServiceInfo info);

        void onSameAccountItemSelect(AccountProjectScreen accountProjectScreenAdapter, DeviceEntity item);

        void dismiss();

        void refresh();

        void postShow();
    }
}
