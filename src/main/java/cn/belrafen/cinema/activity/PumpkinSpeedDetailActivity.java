/*
 * Shows a paged list of the current user's pumpkin-seed records, fetched 30 at a time, with the
 * user's seed count in a header. The first load runs from initData, pull-to-refresh starts again
 * from page 0, and load-more asks for the next page. loadSeedList and handleSeedList share the
 * inherited page counter. Each successful response advances it, so the next call asks for the
 * following page. Tapping a comment opens CommentDetailActivity for a result. The remembered row
 * is cleared in onActivityResult when that screen reports the comment deleted.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleRecyclerViewActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.PumpkinSeedDetailAdapter;
import cn.belrafen.cinema.user.bean.MyPumpkinSeedDetailBean;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.dividerliner.RecyclerViewItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

public class PumpkinSpeedDetailActivity extends BaseTitleRecyclerViewActivity {
    private PumpkinSeedDetailAdapter adapter;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult to recognise the
     * comment-detail result.
     */
    private static final int requestCode = 0x0000;
    /**
     * -1 means no row has been tapped yet, and onActivityResult skips its update in that case.
     */
    private int selectedPosition = -1;//当前在哪个位置点击评论

    private TextView pumpkinNumberView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pumpkin_speed_detail;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.pumpkin_seed_detail));
        pumpkinNumberView = findViewById(R.id.tv_pumpkin_number);

        // Draws a 1dp divider in color_222222 between rows.
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(AppUtil.dp2px(this, 1), ContextCompat.getColor(this, R.color.color_222222));
        recyclerView.addItemDecoration(itemDecoration);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadSeedList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes loadSeedList show the progress dialog and makes
                // handleSeedList replace the list instead of appending to it.
                page = 0;
                loadSeedList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // The count is only filled in when a logged-in user's info exists; otherwise the view
            // keeps its layout text.
            pumpkinNumberView.setText(getResources().getString(R.string.now_pumpkin_seed) + userInfo.getUser_seed_int() + "");
        }
        adapter = new PumpkinSeedDetailAdapter(R.layout.item_pumpkin_seed_detail);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded for every child click, including tv_mb, so a later result always refers
                // to the last tapped row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.tv_comment_description:
                        //点击评论部分
                        Intent intent = new Intent(PumpkinSpeedDetailActivity.this, CommentDetailActivity.class);
                        // The movie id, author user id and comment id all come from the tapped
                        // row's business detail, so the detail screen can open that exact comment.
                        intent.putExtra("MOVIE_ID", PumpkinSpeedDetailActivity.this.adapter.getData().get(position).getBusinessDetail().getMovieId());
                        intent.putExtra("FROM_LOBBY_JUMP", true);
                        intent.putExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP", true);
                        intent.putExtra("FROM_PUMPKIN_SPEED_USER_ID", PumpkinSpeedDetailActivity.this.adapter.getData().get(position).getBusinessDetail().getUserId());
                        intent.putExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP_COMMENT_ID", PumpkinSpeedDetailActivity.this.adapter.getData().get(position).getBusinessDetail().get_id());
                        startActivityForResult(intent, requestCode);

                        break;
                    case R.id.tv_mb:
                        // This child view only shows a two-second toast and opens nothing.
                        ToastUtil.showToast(getResources().getString(R.string.the_movie_comment_is_delete), 2000);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击item
            }
        });
        loadSeedList();
    }


    private void loadSeedList() {
        // Only a first-page load shows the blocking dialog; load-more relies on the refresh
        // layout's own footer.
        if (page == 0) {
            showProgressDialog(PumpkinSpeedDetailActivity.this);
        }
        RequestManager.get_user_seed_list(UserInfoGlobal.getInstance().getUserId(), page, 30, new ObserverCallback<MyPumpkinSeedDetailBean>() {
            @Override
            public void onSuccess(MyPumpkinSeedDetailBean bean) {
                handleSeedList(bean);
            }

            @Override
            public void onFailed(String msg) {
                // Both indicators are stopped because the caller may be a refresh or a load-more.
                // page is unchanged, so the next attempt asks for the same page.
                dismissProgressDialog();
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onNetError(String code) {
                super.onNetError(code);
                // The retry view appears only when nothing is listed yet; otherwise the loaded
                // rows stay visible.
                if (adapter.getData().size() == 0) {

                    stateView.showRetry();
                } else {
                    //已有数据时只提示网络错误
                    ToastUtil.showToast(R.string.text_no_network, 0);
                }

            }
        });
    }

    private void handleSeedList(MyPumpkinSeedDetailBean bean) {
        dismissProgressDialog();
        if (page == 0) {
            // An empty or null first page leaves the current adapter data and state view as they
            // were.
            if (bean != null && bean.getContent() != null && bean.getContent().size() > 0) {
                stateView.showContent();

                adapter.setNewData(bean.getContent());
            }
            // Re-enables load-more after a refresh, in case an earlier empty page had marked the
            // list as finished.
            refresh_layout.setNoMoreData(false);
            refresh_layout.finishRefresh();
        } else {
            if (bean != null && bean.getContent() != null && bean.getContent().size() > 0) {

                adapter.addData(bean.getContent());
            } else {
                // An empty later page marks the end, so the footer stops asking for more.
                refresh_layout.setNoMoreData(true);
            }
            refresh_layout.finishLoadMore();
        }
        // Runs after every success, even an empty one. For example, a refresh loads page 0 and
        // sets page to 1, so the next load-more requests page 1.
        page++;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        // Lets the base class show a retry view, whose action calls retry below.
        return true;
    }

    @Override
    protected void retry() {
        // Retry restarts from the first page, so the response replaces the list rather than being
        // appended.
        page = 0;
        loadSeedList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PumpkinSpeedDetailActivity.requestCode){
            // 评论已被删除
            if(resultCode == 5){
                // Guards against no tapped row and against a row without business detail before
                // touching it.
                if(selectedPosition != -1 && adapter.getData().get(selectedPosition).getBusinessDetail() != null){
                    // Clears only the stored comment text, then rebinds just that row instead of
                    // reloading the list.
                    adapter.getData().get(selectedPosition).getBusinessDetail().setCommentContent("");
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        }
    }
}
