package cn.belrafen.cinema.activity.renew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.view.ScrollViewPager;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinNoSwipBaseActivity;
import cn.belrafen.cinema.activity.renew.adapter.RenewFragmentPagerAdapter;
import cn.belrafen.cinema.activity.renew.fragment.AbsRenewFragment;
import cn.belrafen.cinema.activity.renew.fragment.PumpkinDotVodFragment;
import cn.belrafen.cinema.activity.renew.fragment.RenewOnlineFragment;
import cn.belrafen.cinema.activity.renew.fragment.RenewPreOnlineFragment;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.entity.pumkinspeed.UserPumkinSpeedResult;
import cn.belrafen.cinema.entity.renew.RenewTopActivityEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The renew screen: what a member who renews can watch, in three pages of small players under
 * tabs (the short videos now online, the movies coming soon, the movies a member may get for
 * pumpkin seeds), the user's pumpkin seeds, the renew campaign's banner (get_renew_activity),
 * which opens its web page, and the renew button, which opens the pay page. The player opens it
 * when the user chooses to get a movie for seeds; a push opens it with MULTIFUNCTION_TYPE 1 when
 * the membership has ended, which adds the notice that it has.
 *
 * The seed count is asked again each time the screen comes to the front and when the seed page
 * says a movie was got (refreshPumpkinSeed).
 */
public class Renew461Activity extends PumpkinNoSwipBaseActivity implements View.OnClickListener {

    private static final String TAG = "Renew461Activity";
    /** The page code of the renew screen, as its pages log it. */
    private static final String PAGE_CODE = "X20";

    private TextView seedCountText;
    private ImageView bannerImage;
    private String bannerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew461);
        initViews();
        // The banner is asked once per creation. The seed count is asked in onResume instead, so
        // it also runs when the screen first shows.
        loadRenewActivity();
    }

    private void initViews() {
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.tv_renew461_renew).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_title_content)).setText(R.string.renew461_title);
        seedCountText = findViewById(R.id.tv_renew461_seed);
        bannerImage = findViewById(R.id.img_renew461_banner);
        bannerImage.setOnClickListener(this);

        TextView expireTip = findViewById(R.id.tv_renew461_expire);
        // Only MULTIFUNCTION_TYPE 1 shows the notice. The stored USER_RENEW_DESC wins, and the
        // built-in text is used when it is empty.
        if (getIntent().getIntExtra("MULTIFUNCTION_TYPE", 0) == 1) {
            String renewDesc = SPUtils.getInstance().getString("USER_RENEW_DESC");
            expireTip.setText(TextUtils.isEmpty(renewDesc) ? getString(R.string.renew461_expired) : renewDesc);
            expireTip.setVisibility(View.VISIBLE);
        }

        ScrollViewPager viewPager = findViewById(R.id.vp_renew461);
        List<AbsRenewFragment> pages = new ArrayList<>();
        pages.add(new RenewOnlineFragment());
        pages.add(new RenewPreOnlineFragment());
        pages.add(new PumpkinDotVodFragment());
        // The pages' players hand sideways drags to the pager; they must know it before their
        // views are made.
        for (AbsRenewFragment page : pages) {
            page.bindTouchControlViewPager(viewPager);
        }
        // The limit equals the page count (3), so every page, and its player, stays alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        // The titles in renew461_tabs must match the pages in count and order.
        viewPager.setAdapter(new RenewFragmentPagerAdapter(getSupportFragmentManager(), pages,
                getResources().getStringArray(R.array.renew461_tabs)));
        SlidingTabLayout tabLayout = findViewById(R.id.tab_renew461);
        // The tab layout takes its titles from the pager's adapter, so this comes after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    /** Asks the user's pumpkin seeds again and shows them. */
    public void refreshPumpkinSeed() {
        RequestManager.get_user_pumpkin_seed(new ObserverCallback<UserPumkinSpeedResult>() {
            @Override
            public void onSuccess(UserPumkinSpeedResult entity) {
                // A null answer keeps whatever count is already shown.
                if (entity != null && entity.content != null) {
                    seedCountText.setText(getString(R.string.renew461_seed_count, entity.content.pumpkin_seed));
                }
            }

            @Override
            public void onFailed(String message) {
                Log.d(TAG, "seed count failed " + message);
            }
        });
    }

    private void loadRenewActivity() {
        RequestManager.get_renew_activity(String.valueOf(PumpkinParameters.platform), AppUtil.getChannelNo(this),
                new ObserverCallback<RenewTopActivityEntity>() {
                    @Override
                    public void onSuccess(RenewTopActivityEntity entity) {
                        // Without a picture the banner keeps its layout visibility and bannerUrl
                        // stays unset, so a tap on it does nothing.
                        if (entity == null || entity.content == null || TextUtils.isEmpty(entity.content.activity_pic_url_str)) {
                            return;
                        }
                        // The link may still be empty, even with a picture; onClick checks it
                        // before opening.
                        bannerUrl = entity.content.activity_url_str;
                        bannerImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageViewLoadingFitCenter(Renew461Activity.this, entity.content.activity_pic_url_str,
                                bannerImage, 0, 0);
                    }

                    @Override
                    public void onFailed(String message) {
                        Log.d(TAG, "renew activity failed " + message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_renew461_renew:
                Intent payIntent = new Intent(this, PayWebActivity.class);
                // The pay page takes its address from stored settings, and PAGE_CODE tells it
                // which screen sent the user.
                payIntent.putExtra("PAY_H5_URL", SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL"));
                payIntent.putExtra("FROM_PAGE_CODE", PAGE_CODE);
                startActivity(payIntent);
                break;
            case R.id.img_renew461_banner:
                if (!TextUtils.isEmpty(bannerUrl)) {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("WEB_H5", bannerUrl));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the front, e.g. after the pay page, so the count follows
        // purchases.
        refreshPumpkinSeed();
    }

    @Override
    protected void onDestroy() {
        // Releases every player before the screen goes, so no page's trailer keeps playing.
        BaseVideoView.releaseAllVideos();
        super.onDestroy();
    }
}
