/*
 * Shows a review's pictures full screen, together with its text and its like, reply and share
 * counts, and keeps track of what the user changes. onCreate copies the intent's counts into
 * fields, builds the pager, and wires the like, reply and share areas. likeComment, recordShare
 * and the detail page's answer update those fields, redraw them with showCounts, and set the flags
 * liked, shared and detailOpened. finish is called by back, a tap on a picture, or a missing
 * review. It turns the flags into the result code and returns every count to the caller.
 */
package cn.belrafen.cinema.activity.commentimagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.view.photoview.PhotoView;

import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论大图预览: the pictures of the review JUMP_COMMENT_PIC_PREVIEW_PAGE, swiped through from
 * COMMENT_PIC_PREVIEW_POSITION, with the review's text and its like (COMMENT_PRAISE_COUNT,
 * COMMENT_PRAISE_STATUS), reply (COMMENT_RESPONSE_COUNT) and share (COMMENT_SHARE_COUNT) counts.
 * The user can like the review, open it with its replies, and share it. A tap on a picture or back
 * closes the screen, telling the caller, with the row's COMMENT_PIC_PREVIEW_PARENT_POSITION, what
 * changed: result 3 after the review was opened (COMMENT_APPRAISE_STATUS, comment_num,
 * COMMENT_PRAISE_COUNT), else 2 after a like (COMMENT_APPRAISE_STATUS, COMMENT_PRAISE_COUNT), else
 * 4 after a share (COMMENT_SHARE_COUNT).
 */
public class CommentImagePreviewActivity extends PumpkinBaseActivity {

    /**
     * Request code for the review's detail page, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 0;

    /**
     * The review from the intent; it is null only when onCreate closes the screen at once, which
     * finish checks.
     */
    private DetailCommentSplendidAndNormalEntity comment;
    private int parentPosition;
    /**
     * Counts are kept as the strings received and shown as they are; plusOne and the detail page's
     * answer replace them.
     */
    private String shareCount;
    private String responseCount;
    private String praiseCount;
    /**
     * Whether the user has liked the review; it starts from COMMENT_PRAISE_STATUS.
     */
    private boolean praise;

    /**
     * What changed on this screen; finish picks its result code from these flags.
     */
    private boolean liked;
    private boolean shared;
    private boolean detailOpened;

    private TextView indexView;
    private ImageView likeImage;
    private TextView likeCountView;
    private TextView replyCountView;
    private TextView shareCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_image_preview);
        Intent intent = getIntent();
        comment = (DetailCommentSplendidAndNormalEntity) intent.getSerializableExtra("JUMP_COMMENT_PIC_PREVIEW_PAGE");
        // Without a review there is nothing to show; comment stays null, so finish sets no result.
        if (comment == null) {
            finish();
            return;
        }
        parentPosition = intent.getIntExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", 0);
        shareCount = intent.getStringExtra("COMMENT_SHARE_COUNT");
        responseCount = intent.getStringExtra("COMMENT_RESPONSE_COUNT");
        praiseCount = intent.getStringExtra("COMMENT_PRAISE_COUNT");
        praise = intent.getBooleanExtra("COMMENT_PRAISE_STATUS", false);

        indexView = findViewById(R.id.tv_index);
        likeImage = findViewById(R.id.img_like);
        likeCountView = findViewById(R.id.tv_like_count);
        replyCountView = findViewById(R.id.tv_reply_count);
        shareCountView = findViewById(R.id.tv_share_count);
        ((TextView) findViewById(R.id.tv_comment_content)).setText(comment.commentContent);
        ((TextView) findViewById(R.id.tv_user_name)).setText(comment.userNameStr);

        // A review without pictures gets an empty list, so the pager has no pages.
        final List<String> images = comment.imagesUrl == null ? new ArrayList<String>() : comment.imagesUrl;
        ViewPager viewPager = findViewById(R.id.vp_images);
        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position, images.size());
            }
        });
        int position = intent.getIntExtra("COMMENT_PIC_PREVIEW_POSITION", 0);
        viewPager.setCurrentItem(position);
        // setCurrentItem fires onPageSelected only when the page changes, which it does not for
        // position 0, so the index is shown here directly.
        showIndex(position, images.size());

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeComment();
            }
        });
        findViewById(R.id.ll_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment();
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareComment();
            }
        });
        showCounts();
    }

    private void showIndex(int position, int count) {
        // E.g. position 2 of 5 pictures shows 3 and 5; Math.min keeps the first number at 0 when
        // there are no pictures.
        indexView.setText(getString(R.string.social_preview_index, Math.min(position + 1, count), count));
    }

    private void showCounts() {
        // A missing count shows as "0".
        likeCountView.setText(TextUtils.isEmpty(praiseCount) ? "0" : praiseCount);
        replyCountView.setText(TextUtils.isEmpty(responseCount) ? "0" : responseCount);
        shareCountView.setText(TextUtils.isEmpty(shareCount) ? "0" : shareCount);
        // The like icon follows praise through its selected state.
        likeImage.setSelected(praise);
    }

    /** A count shown one higher: a missing one becomes 1, one given in the "W" form stays. */
    private static String plusOne(String count) {
        // E.g. null gives "1" and "12" gives "13".
        if (TextUtils.isEmpty(count)) {
            return "1";
        }
        // A count that StringUtils.isNum rejects is returned unchanged rather than parsed.
        if (!StringUtils.isNum(count)) {
            return count;
        }
        return String.valueOf(Integer.parseInt(count) + 1);
    }

    /** Likes the review (type 1); a like cannot be taken back here. */
    private void likeComment() {
        // A review liked before, here or on arrival, only gets a toast; no request is made.
        if (praise) {
            ToastUtil.showToast(R.string.social_already_liked, 2000);
            return;
        }
        GetCommentLikeBody body = new GetCommentLikeBody();
        body.movie_comment_id = comment._id;
        body.type = 1;
        body.movie_comment_user_id = comment.userId;
        body.praise_user_id = UserInfoGlobal.getInstance().getUserId();
        RequestManager.like_criticism(body, new FailCallback<CommentLikeResult>() {
            @Override
            public void onSuccess(CommentLikeResult result) {
                // Unlike the replies in CommentDetailAdapter, the like is shown only after the
                // backend accepts it.
                praise = true;
                liked = true;
                praiseCount = plusOne(praiseCount);
                showCounts();
            }

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(R.string.social_action_failed, 2000);
            }
        });
    }

    /** Opens the review with its replies; its answer brings back the counts and the like. */
    private void openComment() {
        // The entity is updated first so the detail page opens with the counts and like this
        // screen shows.
        comment.praise = praise;
        comment.praiseCount = praiseCount;
        comment.responseCount = responseCount;
        comment.shareCount = shareCount;
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("JUMP_COMMENT_DETAIL_PAGE", comment);
        intent.putExtra("FROM_LOBBY_JUMP", true);
        intent.putExtra("FROM_LOBBY_JUMP_COMMENT_POSITION", parentPosition);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library is given every result so its share callbacks can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK && data != null) {
            detailOpened = true;
            // An answer without a count leaves the current count in place; a missing like flag
            // keeps praise as it is.
            if (data.getStringExtra("comment_num") != null) {
                responseCount = data.getStringExtra("comment_num");
            }
            if (data.getStringExtra("COMMENT_PRAISE_COUNT") != null) {
                praiseCount = data.getStringExtra("COMMENT_PRAISE_COUNT");
            }
            praise = data.getBooleanExtra("COMMENT_APPRAISE_STATUS", praise);
            showCounts();
        }
    }

    @Override
    protected boolean isNeedObserveWxCallBackResult() {
        // Opts in to the base class's observation, through which wxShareCompleteCallBack is
        // called.
        return true;
    }

    /** Opens the share sheet with the review's share link; a share that went out is counted. */
    private void shareComment() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(R.string.social_net_error, 2000);
            return;
        }
        String url = SPUtils.getInstance().getString("SHARE_COMMENT_URL_STR_KEY");
        // Without a stored link template, the tap does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each placeholder in the template is replaced with the user, film, review, channel,
        // device, version and platform values.
        String shareUrl = url.replace("<user_id>", String.valueOf(UserInfoGlobal.getInstance().getUserId()))
                .replace("<movie_id>", String.valueOf(comment.movieId))
                .replace("<comment_id>", comment._id)
                .replace("<channel>", AppUtil.getChannelNo(PumpkinManager.mContext))
                .replace("<device_id>", UserInfoGlobal.getInstance().getmDeviceId())
                .replace("<device_info>", DeviceUtils.getDeviceInfo())
                .replace("<app_version>", AppUtil.getVersion(PumpkinManager.mContext))
                .replace("<platform>", String.valueOf(PumpkinParameters.platform))
                .replace("<platform_name>", "APH");
        // E.g. a screen 1080 wide asks for a 360 by 202 icon, since 360 * 9 / 16 is 202 in integer
        // division.
        int width = ScreenUtils.getScreenWidth(this) / 3;
        String icon = GlideUtils.getHandleWHUrl(comment.moviePosterUrl, width, width * 9 / 16);
        UMShareUtils.showCommentShareDiaolog(this, shareUrl, icon, comment.userNameStr, comment.movieName,
                comment.commentContent, "0", 0);
        // Both completion paths, the share listener below and wxShareCompleteCallBack, end in
        // recordShare.
        startObserveWxShare();
        UMShareUtils.setOnUMShareResultListener(new UMShareUtils.OnUMShareResultListener() {
            @Override
            public void onUMResult() {
                recordShare();
            }
        });
    }

    @Override
    protected void wxShareCompleteCallBack() {
        super.wxShareCompleteCallBack();
        recordShare();
    }

    /** Tells the backend of the share (type 1) and counts it. */
    private void recordShare() {
        CommitCommentShareBody body = new CommitCommentShareBody();
        body.comment_id = comment._id;
        body.user_id = UserInfoGlobal.getInstance().getUserId();
        body.type = 1;
        // A failed record is dropped: the share count and the shared flag stay as they were.
        RequestManager.add_share_record(body, new ObserverCallback<CommentShareResult>() {
            @Override
            public void onSuccess(CommentShareResult result) {
                shared = true;
                shareCount = plusOne(shareCount);
                showCounts();
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    @Override
    public void finish() {
        // Back, a picture tap and the early close in onCreate all pass through here; the early
        // close has no review and sets no result.
        if (comment != null) {
            Intent data = new Intent();
            data.putExtra("COMMENT_PIC_PREVIEW_PARENT_POSITION", parentPosition);
            data.putExtra("COMMENT_APPRAISE_STATUS", praise);
            data.putExtra("COMMENT_PRAISE_COUNT", praiseCount);
            data.putExtra("comment_num", responseCount);
            data.putExtra("COMMENT_SHARE_COUNT", shareCount);
            // The first flag that holds picks the code: an opened review wins over a like, and a
            // like over a share, and every code carries all five extras. With no flag set no
            // result is given, so the caller gets RESULT_CANCELED.
            if (detailOpened) {
                setResult(3, data);
            } else if (liked) {
                setResult(2, data);
            } else if (shared) {
                setResult(4, data);
            }
        }
        super.finish();
    }

    /** One picture per page, fitted in a zoomable view; a tap closes the screen. */
    private class ImagePagerAdapter extends PagerAdapter {

        private final List<String> images;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's object is its PhotoView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each picture is requested as a square the width of the screen and fitted inside the
            // view.
            int width = ScreenUtils.getScreenWidth(CommentImagePreviewActivity.this);
            GlideUtils.loadImageViewLoadingFitCenter(CommentImagePreviewActivity.this,
                    GlideUtils.getHandleWHUrl(images.get(position), width, width), photoView, 0, 0);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is removed as the pager drops it, so only the pages the pager keeps
            // stay in the container.
            container.removeView((View) object);
        }
    }
}
