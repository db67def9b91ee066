/*
 * Shows a pumpkin-seed screen: the seed balance of the logged-in user, a bar graph of seed income
 * for the user id in the COMMENT_USER_ID extra, a banner carousel of activities, and shortcut
 * buttons. initData starts two independent requests: the activity list fills or hides the banner,
 * and the seed-income request fills the graph behind a progress dialog, switching the state view
 * to content on success or to retry on a network error. retry repeats both requests, while a
 * banner web page returning result 3 for request code 2 reloads only the seed income. The click
 * handler routes to the seed detail screen, the home screen or the pay web page.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.config.ActivityListEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.bean.MyPumpkinSpeedIncBean;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.view.BarGraphView;
import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

/**
 * 我的南瓜种子界面
 */
public class MyPumpkinSeedActivity extends BaseTitleActivity implements View.OnClickListener {

    private RelativeLayout detailLayout;
    private TextView watchMovieView;
    private TextView myVipView;
    private TextView movieCommentView;
    private TextView pumpkinNumberView;

    /**
     * Outer container of the pager and indicator, hidden as a whole when there are no activities.
     */
    private RelativeLayout bannerLayout;
    private BannerViewPager bannerViewPager;
    private NormalIndicator indicator;

    /**
     * Fed from the seed-income response's bar graph list.
     */
    private BarGraphView barGraphView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_pumpkin_seed;
    }

    @Override
    public void initView() {
        setTitle(R.string.my_pumpkin_seed);
        // The right title text opens the rules page through onRightClick.
        setRightText(R.string.pumpkin_seed_role);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_pumpkin_seed_detail);
        watchMovieView = (TextView) findViewById(R.id.watch_movie);
        myVipView = (TextView) findViewById(R.id.my_vip);
        movieCommentView = (TextView) findViewById(R.id.movie_comment);
        pumpkinNumberView = (TextView) findViewById(R.id.tv_pumpkin_number);
        bannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
        bannerViewPager = findViewById(R.id.banner_view_pager);
        indicator = findViewById(R.id.bottom_scale_layout);

        barGraphView = (BarGraphView) findViewById(R.id.bar_graph_view);
        // Only these four views use this activity as click listener, matching the four cases in
        // onClick.
        detailLayout.setOnClickListener(this);
        watchMovieView.setOnClickListener(this);
        myVipView.setOnClickListener(this);
        movieCommentView.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedRetryLoading() {
        // Enables the base retry state; stateView.showRetry is called on a network error, and
        // retry is overridden below to reload both requests.
        return true;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The rules URL is read from SPUtils under PUMPKIN_RULE_URL and passed as is.
        startActivity(new Intent(this, WebViewActivity.class).
                putExtra("WEB_H5", SPUtils.getInstance().getString("PUMPKIN_RULE_URL")));
    }

    @Override
    public void initData() {
        // The two requests touch separate views, so their callbacks may arrive in either order.
        loadActivityList();//获取活动banner列表
        loadSeedIncrease();
    }

    /**
     * 获取活动banner列表
     */
    private void loadActivityList() {
        // On failure only a log line is written, so the banner keeps whatever visibility it
        // already has.
        RequestManager.getActivity(new ObserverCallback() {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        Log.v("list === ", "onSuccess");
                        handleActivityList((ActivityListEntity) o);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Log.v("list === ", errorMsg + "  onFailed");
                    }
                }
        );
    }


    private void handleActivityList(ActivityListEntity activityListEntity) {

        // Null or empty content hides the whole banner area and skips pager setup.
        if (activityListEntity.getContent() == null || activityListEntity.getContent().size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        Log.v("list === ", activityListEntity.getContent().size() + "");
        PageBean pageBean = new PageBean.Builder<ActivityListEntity.ContentBean>()
                .setDataObjects(activityListEntity.getContent())
                .setIndicator(indicator)
                .builder();
        //只有一个的时候隐藏
        if (activityListEntity.getContent() != null && activityListEntity.getContent().size() == 1)
        {
            indicator.setVisibility(View.INVISIBLE);
        }

        // Binds each page: loads the item's picture with the same default drawable for placeholder
        // and error, and wires a tap handler.
        bannerViewPager.setPageListener(pageBean, R.layout.item_mine_activity_banner, new PageHelperListener() {
            @Override
            public void getItemView(View view, Object o) {
                ImageView imageView = view.findViewById(R.id.imageView);
                final ActivityListEntity.ContentBean item = (ActivityListEntity.ContentBean) o;
                GlideUtils.loadImageViewLoadingFitCenter(MyPumpkinSeedActivity.this, item.getActivity_pic_url_str(),
                        imageView, R.drawable.img_mine_activity_banner_default,
                        R.drawable.img_mine_activity_banner_default);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 500 ms of the last accepted tap are dropped; e.g. taps at
                        // 1000, 1300 and 1600 ms accept the first and third only.
                        if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) return;
                        lastClickTime = System.currentTimeMillis();
                        VCLogGlobal.getInstance().setActionLog("U15");
                        String url = item.getActivity_url_str();
                        // Request code 2 pairs with onActivityResult, which reloads the seed
                        // income when the page returns result 3.
                        startActivityForResult(new Intent(MyPumpkinSeedActivity.this,
                                WebViewActivity.class)
                                .putExtra("WEB_H5", url), 2);
                    }
                });
            }

        });
    }

    /**
     * Shared by the tap handlers of all banner pages, so the 500 ms window spans pages.
     */
    private long lastClickTime = 0;
    private static final int clickIntervalMs = 500;

    /**
     * 获取个人南瓜子流入信息
     */
    private void loadSeedIncrease() {
        // The dialog is shown before the request and dismissed in onFailed, onComplete and
        // onNetError.
        showProgressDialog(this);
        // The user id comes from the COMMENT_USER_ID extra, defaulting to 0 when absent.
        RequestManager.get_user_seed_inc(getIntent().getIntExtra("COMMENT_USER_ID", 0),new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity o) {
                handleSeedIncrease((MyPumpkinSpeedIncBean) o);
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissProgressDialog();
            }

            @Override
            public void onNetError(String msg) {
                super.onNetError(msg);
                stateView.showRetry();
                dismissProgressDialog();
            }
        });
    }

    private void handleSeedIncrease(MyPumpkinSpeedIncBean response) {
        // The balance text comes from the cached login user, not from this response; with no user
        // info the label keeps its previous text.
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            pumpkinNumberView.setText(String.valueOf(getResources().getString(R.string.now_pumpkin_seed)+userInfo.getUser_seed_int()));
        }
        barGraphView.setData(response.getBarGraphList());


        // Content is shown only after a successful response has filled the views.
        stateView.showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pumpkin_seed_detail://去往南瓜种子详情界面
                // Forwards the seed count this screen received in its own intent, unchanged.
                startActivity(new Intent(this, PumpkinSpeedDetailActivity.class)
                        .putExtra("pumpkin_seed_num", getIntent().getStringExtra("pumpkin_seed_num")));


                break;
            case R.id.watch_movie:
                //点击影片回到首页
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, an existing home screen in the task has the activities above it
                // finished instead of a new copy stacking on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.my_vip://跳转支付页面
                // The pay page opens only when a pay URL is stored, tagged with source page code
                // X11 and followed by an action log.
                String payUrl = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                if (payUrl != null) {
                    Intent payWebActivity = new Intent(MyPumpkinSeedActivity.this, PayWebActivity.class);
                    String url = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                    if (url != null) {
                        payWebActivity.putExtra("PAY_H5_URL", url);
                        payWebActivity.putExtra("FROM_PAGE_CODE", "X11");
                        MyPumpkinSeedActivity.this.startActivity(payWebActivity);
                        VCLogGlobal.getInstance().setActionLog("U1");
                    } else {
                        PumpkinAppGlobal.getInstance().getConfig();
                    }
                }


                break;
            case R.id.movie_comment://跳转首页
                Intent intent2 = new Intent(this, MainActivity.class);
                // TO_KEY 2 is handed to the home screen, which decides what to show with it.
                intent2.putExtra("TO_KEY", 2);
                startActivity(intent2);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 3 from a banner page reloads the seed income; the banner list is not
        // refreshed here.
        if (requestCode == 2 && resultCode == 3) {
            loadSeedIncrease();
        }
    }


    @Override
    protected void retry() {
        // After the base retry, both requests run again, so the progress dialog reappears.
        super.retry();
        loadActivityList();//获取活动banner列表
        loadSeedIncrease();
    }
}
