/*
 * Gets its trailers along one of two paths that initData chooses. With IS_FROM_HOME_PREVIEW,
 * loadPreviews fetches the daily-and-prevue data, findPreviewBlock picks the block, findStart
 * picks the first trailer, and select stores it in current, fills the info line and plays it; taps
 * in the strip go through select too. Without that extra, a bare entity built from the extras is
 * played directly and current stays null. The previews list is shared with the strip's adapter,
 * and openDetail reads current to open the movie.
 */
package cn.belrafen.cinema.activity.splendidpreview;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welrafen.vd.BaseVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.fragment.home.adapter.HomeDailyRecommendAdapter;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.prevuemovie.BasePrevuePlayerActivity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueEntity;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeDailyRecommendEntity;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;
import cn.belrafen.cinema.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The trailers of the home page's preview strip. MOVIE_ID is the trailer (trailler_movieId) that
 * was tapped and MOVIE_POSITION its place in the strip. With IS_FROM_HOME_PREVIEW the strip is
 * loaded again (the daily-and-prevue block of category CATEGORY_ID, else the first preview block)
 * and shown under the player: tapping one plays its trailer, and the details button opens the
 * movie. Without it, the screen plays the one trailer.
 *
 * MOVIE_TYPE and FROM_PAGE_CODE are handed on to the movie's details.
 */
public class SplendidPreviewActivity extends BasePrevuePlayerActivity {

    /** The home page's daily-and-prevue block that holds the preview strip. */
    private static final int CATEGORY_TYPE_PREVIEW = 7;

    private TextView infoText;
    private View detailButton;
    private RecyclerView previewRecycler;

    /**
     * The adapter's backing list: it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged is enough for the strip to show new contents.
     */
    private final List<HomeDailyRecommendEntity> previews = new ArrayList<>();
    /**
     * Null until select runs, so in single-trailer mode openDetail returns at once.
     */
    private HomeDailyRecommendEntity current;
    private String categoryId;
    private String fromPageCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splendid_preview;
    }

    @Override
    protected void retry() {
        // A retry runs the full load again, clearing the strip and choosing the starting trailer
        // anew.
        loadPreviews();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.splendid_preview_title));
        initPlayer();
        infoText = findViewById(R.id.tv_splendid_info);
        detailButton = findViewById(R.id.tv_splendid_detail);
        previewRecycler = findViewById(R.id.rv_splendid_previews);
        // The strip scrolls sideways, one row of trailers.
        previewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HomeDailyRecommendAdapter adapter = new HomeDailyRecommendAdapter(this, previews);
        adapter.setOnHomePreviewItemClick(new HomeDailyRecommendAdapter.OnHomePreviewItemClick() {
            @Override
            public void onItemClick(int position) {
                // The adapter's position indexes the same previews list it shows.
                select(previews.get(position));
            }
        });
        previewRecycler.setAdapter(adapter);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("CATEGORY_ID");
        fromPageCode = intent.getStringExtra("FROM_PAGE_CODE");
        if (intent.getBooleanExtra("IS_FROM_HOME_PREVIEW", false)) {
            loadPreviews();
        } else {
            // Only the trailer is known: no strip and no details.
            infoText.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            previewRecycler.setVisibility(View.GONE);
            HomeDailyRecommendEntity only = new HomeDailyRecommendEntity();
            // A missing MOVIE_ID or MOVIE_TYPE extra falls back to 0.
            only.trailler_movieId = intent.getIntExtra("MOVIE_ID", 0);
            only.movie_type = intent.getIntExtra("MOVIE_TYPE", 0);
            play(only);
        }
    }

    private void loadPreviews() {
        showProgressDialog(this);
        RequestManager.get_daily_and_prevue(new LoadCallback<HomeDailyAndPrevueResult>() {
            @Override
            public void onSuccess(HomeDailyAndPrevueResult result) {
                dismissProgressDialog();
                stateView.showContent();
                // Clearing first means a second load, as after a retry, does not add the trailers
                // twice.
                previews.clear();
                HomeDailyAndPrevueEntity block = findPreviewBlock(result);
                if (block != null && block.contents != null) {
                    previews.addAll(block.contents);
                }
                // The adapter is notified before the empty check, so an empty answer also clears
                // the old trailers from the strip.
                previewRecycler.getAdapter().notifyDataSetChanged();
                if (previews.isEmpty()) {
                    stateView.showEmpty();
                    return;
                }
                // previews is not empty here, so findStart can index into it.
                select(findStart());
            }
        });
    }

    /** The preview block the strip came from: the one of CATEGORY_ID, else the first one. */
    private HomeDailyAndPrevueEntity findPreviewBlock(HomeDailyAndPrevueResult result) {
        if (result == null || result.content == null) {
            return null;
        }
        HomeDailyAndPrevueEntity first = null;
        for (HomeDailyAndPrevueEntity block : result.content) {
            // Only blocks of the preview type are considered; any other category_type is skipped,
            // even if its category_id matches.
            if (block.category_type != CATEGORY_TYPE_PREVIEW) {
                continue;
            }
            // A null categoryId never matches, so the first preview block is used.
            if (categoryId != null && categoryId.equals(block.category_id)) {
                return block;
            }
            if (first == null) {
                first = block;
            }
        }
        return first;
    }

    /** The tapped trailer; if the strip has changed since, the one now at its place. */
    private HomeDailyRecommendEntity findStart() {
        int trailerId = getIntent().getIntExtra("MOVIE_ID", 0);
        for (HomeDailyRecommendEntity preview : previews) {
            // The trailer id is matched first, so the tapped trailer is found wherever it now sits
            // in the strip.
            if (preview.trailler_movieId == trailerId) {
                return preview;
            }
        }
        int position = getIntent().getIntExtra("MOVIE_POSITION", 0);
        // An out-of-range position falls back to the first trailer: MOVIE_POSITION 5 with 3
        // previews, or -1, both give index 0.
        return previews.get(position >= 0 && position < previews.size() ? position : 0);
    }

    private void select(HomeDailyRecommendEntity preview) {
        current = preview;
        infoText.setText(joinInfo(preview));
        play(preview);
    }

    /** "category / country / year", leaving out what is empty. */
    private static String joinInfo(HomeDailyRecommendEntity preview) {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{preview.movie_category, preview.movie_country, preview.movie_year}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator is added only once text is already there: category A, an empty
                // country and year B give "A / B", and all empty gives "".
                info.append(info.length() == 0 ? "" : " / ").append(part);
            }
        }
        return info.toString();
    }

    private void play(HomeDailyRecommendEntity preview) {
        // Releasing every video first stops the trailer that is playing before the next one
        // starts.
        BaseVideoView.releaseAllVideos();
        BaseRenewVideoEntity trailer = new BaseRenewVideoEntity();
        trailer.movie_id = preview.movie_id;
        trailer.movie_type = preview.movie_type;
        trailer.movie_image_url = preview.movie_image_url;
        // The video entity keeps the trailer id as a String, so 0 becomes "0".
        trailer.trailler_id = String.valueOf(preview.trailler_movieId);
        playClip(trailer, null);
    }

    private void openDetail() {
        if (current == null) {
            return;
        }
        Intent intent = new Intent(this, MovieDetailAndCommentActivity.class);
        intent.putExtra("MOVIE_ID", current.movie_id);
        intent.putExtra("MOVIE_TYPE", current.movie_type);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("FROM_PAGE_CODE", fromPageCode);
        startActivity(intent);
    }
}
