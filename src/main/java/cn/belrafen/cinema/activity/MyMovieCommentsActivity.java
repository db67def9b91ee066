/*
 * Shows a list of movie comments for the user whose id arrives in the COMMENT_USER_ID intent
 * extra, reusing the list behaviour of the base comments screen and supplying only the layout,
 * empty-state resources, title, click-log codes and a count label. Each click-log getter re-reads
 * that extra and asks UserInfoGlobal whether it is the signed-in user, returning one code for the
 * own list and another for someone else's. updateAllCount keeps the count label in step with the
 * totals the base class reports, and share results are forwarded to the share API.
 */
package cn.belrafen.cinema.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.activity.BaseMovieCommentsActivity;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.utils.Log;

import com.umeng.socialize.UMShareAPI;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * 我的影评列表以及他人的影评列表
 */
public class MyMovieCommentsActivity extends BaseMovieCommentsActivity {

    /**
     * Tag used by the Log.d call in updateAllCount.
     */
    private static final String logTag = "MyMovieCommentsActivity";

    /**
     * Count label; it is null until initView binds it, and only updateAllCount writes to it.
     */
    protected TextView tv_comment_number;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comments;
    }


    @Override
    protected String getVCLogPageClickText() {
        // A missing extra defaults to 0 before the isSelf check, so the same default applies to
        // every getter below.
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) return "WQ2";
        return "QT4";
    }

    @Override
    protected String getVCLogPageClickShare() {
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) return "WQ1";
        // Other users' lists return null here, so they have no share click code.
        return null;
    }

    @Override
    protected String getVCLogPageClickPhoto() {
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) return "WQ4";
        return "QT6";
    }

    @Override
    protected String getVCLogPageClickComment() {
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) return "WQ3";
        return "QT5";
    }

    @Override
    protected String getVCLogPageClickMovieDetail(int position) {
        if (UserInfoGlobal.getInstance().isSelf(getIntent().getIntExtra("COMMENT_USER_ID", 0))) {
            // position indexes the adapter's current data, and the movie id follows a "|", e.g.
            // movie 42 on the own list gives "WQ5|42".
            return "WQ5|" + commentsAdapter.getData().get(position).getMovieId();
        } else {
            return "QT7|" + commentsAdapter.getData().get(position).getMovieId();
        }
    }

    @Override
    protected int getEmptyViewRes() {
        return R.drawable.img_default_movie_comments_bg;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.no_movie_comments_text;
    }

    @Override
    public void initView() {
        super.initView();

        //是否为查看 他的评论信息
        if (getIntent().getIntExtra("COMMENT_USER_ID", 0) == UserInfoGlobal.getInstance().getUserId()) {
            setTitle(getResources().getString(R.string.my_comments));
        }
        else {
            setTitle(getResources().getString(R.string.ta_comments));
        }



        tv_comment_number = (TextView) findViewById(R.id.tv_comment_number);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the share API can complete a share or login flow started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void updateAllCount(int total_count) {
        Log.d(logTag,"影评 $$$ " + total_count);
        // A total of zero clears the label instead of showing "0".
        if (total_count == 0) {
            tv_comment_number.setText("");
        } else if (total_count == -1) {
            if (StringUtils.isNum(tv_comment_number.getText().toString().trim())) {
                int count = Integer.parseInt(tv_comment_number.getText().toString().trim());
                if(count > 0){
                    if(count == 1){
                        tv_comment_number.setText("");
                    }else{
                        tv_comment_number.setText((count - 1) + "");
                    }
                }

            }
        } else {
            // Any other total, e.g. 12, is shown as "12".
            tv_comment_number.setText(total_count + "");
        }

    }

}
