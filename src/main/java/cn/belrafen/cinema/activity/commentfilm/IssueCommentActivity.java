/*
 * Writes and sends a film review with pictures. initView sets up the text box with its length
 * counter, and a four-column picture grid whose add cell opens the system picker. initData works
 * out movieId and shows the film's name and poster. Each picked picture is copied to the cache and
 * added to the grid. The send button runs a chain: onRightClick resets uploadedUrls, and
 * uploadNext uploads the pictures one request at a time, using the list's size as the cursor. It
 * then calls addComment. Any failure along the chain ends in onPublishFailed.
 */
package cn.belrafen.cinema.activity.commentfilm;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.activity.commentfilm.adapter.ImagePickerAdapter;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.entity.videodetail.IssueCommentPicResult;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.imagepicker.bean.ImageItem;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.view.MaxTextLengthFilter;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发表影评: the user writes a review of a film, with up to MAX_IMAGES pictures picked from the
 * device, and sends it with the title bar's right button. The film comes as its detail
 * (JUMP_ISSUE_DETAIL_DATA, with MOVIE_ID) from the detail and short-video pages, or as an id
 * (FROM_LOBBY_JUMP_MOVIE_ID, with FROM_LOBBY_JUMP) from the lists, whose name and poster are then
 * fetched. The pictures are uploaded one by one before the review; once it is added,
 * "issue_comment_success" is broadcast (the film's comment list reloads, the player closes) and
 * the screen closes.
 */
public class IssueCommentActivity extends BaseTitleActivity {

    /**
     * MAX_TEXT bounds both the input filter and the counter under the box.
     */
    private static final int MAX_TEXT = 2000;
    private static final int MAX_IMAGES = 9;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /** The backend's content code of a review it added. */
    private static final int CODE_ADDED = 3000;

    private int movieId;
    private EditText contentEdit;
    private TextView textCountView;
    private ImagePickerAdapter imageAdapter;

    /**
     * The addresses the backend returned for the pictures uploaded so far, in order; its size is
     * also the index of the next picture to upload.
     */
    private final List<String> uploadedUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_comment;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.social_issue_comment));
        setRightText(R.string.social_issue_publish);
        contentEdit = findViewById(R.id.et_comment_content);
        textCountView = findViewById(R.id.tv_text_count);
        contentEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_TEXT, false)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change shows the current length against MAX_TEXT, e.g. 12 and 2000.
                textCountView.setText(getString(R.string.social_issue_text_count, s.length(), MAX_TEXT));
            }
        });
        // The watcher only runs on a change, so the counter is set here once for the empty box.
        textCountView.setText(getString(R.string.social_issue_text_count, 0, MAX_TEXT));

        RecyclerView imageList = findViewById(R.id.recyclerView);
        imageList.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImagePickerAdapter(this, new ArrayList<ImageItem>(), MAX_IMAGES);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 is the add button
                if (position == -1) {
                    // GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened
                    // as a stream, which copyToCache needs.
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(pick, REQUEST_CODE_PICK_IMAGE);
                }
            }

            @Override
            public void onRemoveItem(int position) {
            }
        });
    }

    @Override
    public void initData() {
        MovieDetailEntity detail = (MovieDetailEntity) getIntent().getSerializableExtra("JUMP_ISSUE_DETAIL_DATA");
        if (detail != null) {
            // An explicit MOVIE_ID wins; without it the detail's own movie_id is used.
            movieId = getIntent().getIntExtra("MOVIE_ID", detail.movie_id);
            showMovie(detail);
        } else {
            // The lists send FROM_LOBBY_JUMP_MOVIE_ID; without it MOVIE_ID is tried, then 0.
            movieId = getIntent().getIntExtra("FROM_LOBBY_JUMP_MOVIE_ID", getIntent().getIntExtra("MOVIE_ID", 0));
            RequestManager.get_movie(movieId, 0, new ObserverCallback<MovieDetailResult>() {
                @Override
                public void onSuccess(MovieDetailResult result) {
                    if (result != null && result.content != null) {
                        showMovie(result.content);
                    }
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }
    }

    private void showMovie(MovieDetailEntity movie) {
        ((TextView) findViewById(R.id.tv_movie_name)).setText(movie.movie_name);
        ImageView poster = findViewById(R.id.img_movie_poster);
        // The poster address is requested at the poster view's layout width and height.
        GlideUtils.loadImageViewLoading(this, GlideUtils.getHandleWHUrl(movie.movie_image_url,
                poster.getLayoutParams().width, poster.getLayoutParams().height), poster, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no uri, changes nothing.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ImageItem item = new ImageItem();
        item.path = copyToCache(data.getData());
        if (item.path == null) {
            ToastUtil.showToast(R.string.social_issue_image_failed, 2000);
            return;
        }
        // The list is extended and handed back so the adapter redraws the grid with the new
        // picture.
        List<ImageItem> images = imageAdapter.getImages();
        images.add(item);
        imageAdapter.setImages(images);
    }

    /** The picked picture as a file of the app's cache (the upload needs a file); null if it cannot be read. */
    private String copyToCache(Uri uri) {
        // The time in the name keeps a later pick from overwriting an earlier pick's file.
        File file = new File(getCacheDir(), "issue_comment_" + System.currentTimeMillis() + ".png");
        // Both streams are closed on every way out, including the early null return and the
        // exception.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onRightClick() {
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.showToast(R.string.social_issue_empty, 2000);
            return;
        }
        // The send button stays disabled until onPublishFailed, so a second tap cannot start a
        // second upload chain.
        getTv_right().setEnabled(false);
        showProgressDialog(this);
        // Emptying the list makes every attempt start from the first picture; pictures uploaded by
        // a failed attempt are uploaded again.
        uploadedUrls.clear();
        uploadNext(imageAdapter.getImages());
    }

    /** Uploads the pictures not yet uploaded, one after the other, then adds the review. */
    private void uploadNext(final List<ImageItem> images) {
        // E.g. with three pictures, successive calls upload indexes 0, 1 and 2, and the fourth
        // call finds 3 == 3 and adds the review; with no pictures the review is added at once.
        if (uploadedUrls.size() == images.size()) {
            addComment();
            return;
        }
        File file = new File(images.get(uploadedUrls.size()).path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestManager.upload_comment_pic(movieId, body, new FailCallback<IssueCommentPicResult>() {
            @Override
            public void onSuccess(IssueCommentPicResult result) {
                if (result == null || result.content == null || TextUtils.isEmpty(result.content.pic_url)) {
                    // An answer without an address takes the same path as a failed request and
                    // stops the chain.
                    onFail("no picture address");
                    return;
                }
                uploadedUrls.add(result.content.pic_url);
                uploadNext(images);
            }

            @Override
            public void onFail(String message) {
                onPublishFailed();
            }
        });
    }

    private void addComment() {
        GetAddOrDelCommentBody body = new GetAddOrDelCommentBody();
        body.type = 1;
        body.movie_id = movieId;
        body.comment_content = contentEdit.getText().toString().trim();
        // A copy, so the body keeps the addresses as they are at this point.
        body.images_url = new ArrayList<>(uploadedUrls);
        body.user_id = UserInfoGlobal.getInstance().getUserId();
        RequestManager.add_or_del_content(body, new FailCallback<AddOrDelCommentResult>() {
            @Override
            public void onSuccess(AddOrDelCommentResult result) {
                // Any answer whose content code is not CODE_ADDED counts as a failure.
                if (result == null || result.content == null || result.content.code != CODE_ADDED) {
                    onPublishFailed();
                    return;
                }
                dismissProgressDialog();
                ToastUtil.showToast(R.string.social_issue_done, 2000);
                sendBroadcast(new Intent("issue_comment_success"));
                // RESULT_OK is what CommentChooseMovieActivity waits for before closing itself.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String message) {
                onPublishFailed();
            }
        });
    }

    /**
     * Undoes onRightClick's progress dialog and disabled button, so the user can send again.
     */
    private void onPublishFailed() {
        dismissProgressDialog();
        getTv_right().setEnabled(true);
        ToastUtil.showToast(R.string.social_action_failed, 2000);
    }
}
