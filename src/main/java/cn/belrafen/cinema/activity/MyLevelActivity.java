/*
 * Shows a user's level. initView fills in the avatar, gender mark and nickname from the stored
 * signed-in user's info. initData then asks the server for the level of the COMMENT_USER_ID user,
 * and showLevel puts it on screen. A failed request or an empty reply shows the retry notice, and
 * retry runs initData again with a fresh spinner and request.
 */
package cn.belrafen.cinema.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.bean.UserLevelBean;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

/**
 * 我的等级: the level of the user COMMENT_USER_ID (the signed-in user), with the signed-in user's
 * avatar and name, the reviews written so far and how many more reach the next level.
 */
public class MyLevelActivity extends BaseTitleActivity {

    private TextView levelView;
    private TextView commentCountView;
    private TextView nextLevelView;
    private ProgressBar levelProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_level;
    }

    /**
     * True gives the content a stateView, which onSuccess and onFail switch between the content
     * and the retry notice.
     */
    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.social_my_level));
        levelView = findViewById(R.id.tv_level);
        commentCountView = findViewById(R.id.tv_comment_count);
        nextLevelView = findViewById(R.id.tv_next_level);
        levelProgress = findViewById(R.id.progress_level);
        UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
        // With no stored user info, the avatar and name keep the layout's defaults and only the
        // level part is filled in.
        if (userInfo != null) {
            CircleImageView avatar = findViewById(R.id.img_user_header);
            GlideUtils.loadCircleImageView(this, userInfo.user_photo, avatar, R.drawable.userphoto_login, R.drawable.userphoto_login);
            avatar.handleGender(userInfo.user_gender);
            ((TextView) findViewById(R.id.tv_name)).setText(userInfo.user_nickname);
        }
    }

    @Override
    public void initData() {
        showProgressDialog(this);
        // A missing extra asks for the level of user 0.
        RequestManager.get_user_level(getIntent().getIntExtra("COMMENT_USER_ID", 0), new FailCallback<UserLevelBean>() {
            @Override
            public void onSuccess(UserLevelBean result) {
                dismissProgressDialog();
                // A null reply or null content counts as a failure, so showLevel never gets null.
                if (result == null || result.getContent() == null) {
                    stateView.showRetry();
                    return;
                }
                stateView.showContent();
                showLevel(result.getContent());
            }

            @Override
            public void onFail(String message) {
                // The spinner is dismissed on both paths before the retry notice or the content is
                // shown.
                dismissProgressDialog();
                stateView.showRetry();
            }
        });
    }

    @Override
    protected void retry() {
        initData();
    }

    /** The bar shows the reviews written out of those that reach the next level. */
    private void showLevel(UserLevelBean.ContentBean level) {
        levelView.setText(level.getUser_level_str());
        commentCountView.setText(getString(R.string.social_level_comment_count, level.getComment_count()));
        // The maximum is the number of reviews needed for the next level and the progress is the
        // number written, so 8 of 10 fills the bar to 80%.
        levelProgress.setMax(level.getNext_level_comment_count());
        levelProgress.setProgress(level.getComment_count());
        // Clamped at 0, so a count past the target never shows a negative number: 12 written of 10
        // needed shows 0, and 3 of 10 shows 7.
        int missing = Math.max(0, level.getNext_level_comment_count() - level.getComment_count());
        // The next level is the current level number plus one, so a user at level 2 is told how
        // many reviews reach level 3.
        nextLevelView.setText(getString(R.string.social_level_next, missing, level.getUser_level() + 1));
    }
}
