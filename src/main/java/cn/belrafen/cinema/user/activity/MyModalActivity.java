/*
 * Shows every medal kind of the user passed as COMMENT_USER_ID, heading the screen with the name
 * and avatar passed in the intent and the number of medals held. initView builds the header and
 * the list; initData then fetches all medals in one request under the spinner and fills both the
 * count and the list. No kinds gives the empty notice, a failure the retry notice, and retry just
 * runs initData again. A tap on a single medal gets a toast with its name.
 */
package cn.belrafen.cinema.user.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.MedalListAdapter;
import cn.belrafen.cinema.user.bean.MedalListBean;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import java.util.List;

/**
 * 我的勋章: every medal, by kind, of the user COMMENT_USER_ID, whose name (user_name) and avatar
 * (user_avatar) head the screen with the number of medals held. A tap on a medal tells its name
 * and whether the user holds it.
 */
public class MyModalActivity extends BaseTitleActivity {

    private MedalListAdapter adapter;
    private TextView medalCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_modal;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_medal_empty;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.social_my_medal));
        GlideUtils.loadCircleImageView(this, getIntent().getStringExtra("user_avatar"),
                findViewById(R.id.img_user_header), R.drawable.userphoto_login, R.drawable.userphoto_login);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("user_name"));
        medalCountView = findViewById(R.id.tv_medal_count);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's rows are medal kinds; its sub-item listener reports a single medal inside
        // a kind.
        adapter = new MedalListAdapter(R.layout.item_medal_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnSubItemClickListener(new MedalListAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem item) {
                // Only own_status 1 picks the owned text; any other value shows the not-owned one,
                // with the medal name passed into the chosen string.
                ToastUtil.showToast(item.getOwn_status() == 1 ? R.string.social_medal_owned : R.string.social_medal_not_owned,
                        item.getMedal_name(), 2000);
            }
        });
    }

    @Override
    public void initData() {
        showProgressDialog(this);
        // A missing COMMENT_USER_ID extra sends 0.
        RequestManager.get_all_medal(getIntent().getIntExtra("COMMENT_USER_ID", 0), new FailCallback<MedalListBean>() {
            @Override
            public void onSuccess(MedalListBean result) {
                dismissProgressDialog();
                // A null answer, a null content or a null kind list all count as no kinds, so the
                // screen shows the empty notice instead of failing on them.
                List<MedalListBean.ContentBean.MedalCatgEntityListBean> kinds =
                        result == null || result.getContent() == null ? null : result.getContent().getMedalCatgEntityList();
                if (kinds == null || kinds.isEmpty()) {
                    stateView.showEmpty();
                    return;
                }
                stateView.showContent();
                // The held count is the sum of movieHonorsCount over the kinds: kinds holding 2
                // and 3 give 5.
                int owned = 0;
                for (MedalListBean.ContentBean.MedalCatgEntityListBean kind : kinds) {
                    owned += kind.getMovieHonorsCount();
                }
                medalCountView.setText(getString(R.string.social_medal_count, owned));
                adapter.setNewData(kinds);
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                // The retry notice leads to retry, which reruns initData with the spinner shown
                // again.
                stateView.showRetry();
            }
        });
    }

    @Override
    protected void retry() {
        initData();
    }
}
