/*
 * Lists films the signed-in user can review, and opens the review screen for the one tapped.
 * initView wires the keyboard's search key and the search button to initData. initData decides the
 * request type and calls loadMovies without a row adapter, which fills FriendInfoMovieAdapter with
 * one group per kind. Each group's horizontal row asks for more through the sub load-more
 * listener, which calls loadMovies again with the row's category id and adapter, so one callback
 * serves both cases. The inherited stateView switches between content, empty and retry, and
 * onActivityResult closes the screen after a review is sent.
 */
package cn.belrafen.cinema.activity.commentchoosemovie;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieEntity;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieInfo;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.FriendInfoMovieAdapter;
import cn.belrafen.cinema.user.adapter.FriendInfoMovieHorizontalAdapter;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * 选择影片写影评 (from the player's "earn seeds with reviews"): the signed-in user's films by kind
 * (favorites, liked, watched), or the films that match the word searched for; a tap on a film
 * opens IssueCommentActivity for it, and the screen closes once the review is sent.
 */
public class CommentChooseMovieActivity extends BaseTitleActivity {

    /**
     * One page size, 30 films, serves both the whole list and each row's next page.
     */
    private static final int PAGE_SIZE = 30;
    private static final int REQUEST_CODE_ISSUE = 1;

    private FriendInfoMovieAdapter movieAdapter;
    private EditText searchEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_choose_movie;
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_choose_movie_empty;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.social_choose_movie));
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled here; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                    hideSoftInput(searchEdit);
                    return true;
                }
                return false;
            }
        });
        // The button does the same as the keyboard's search key, so tapping it with an empty box
        // reloads the user's own kinds.
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                hideSoftInput(searchEdit);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        movieAdapter = new FriendInfoMovieAdapter(R.layout.item_other_user_choose_movie_vertical);
        recyclerView.setAdapter(movieAdapter);
        movieAdapter.setOnSubItemClickListener(new FriendInfoMovieAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(FriendInfoMovieHorizontalAdapter adapter, CommentChooseMovieInfo movieInfo, CommentChooseMovieEntity entity) {
                // Started for a result so that onActivityResult can close this screen once
                // IssueCommentActivity reports a sent review; only the film id is passed, and
                // IssueCommentActivity fetches the name and poster itself.
                startActivityForResult(new Intent(CommentChooseMovieActivity.this, IssueCommentActivity.class)
                        .putExtra("FROM_LOBBY_JUMP", true)
                        .putExtra("FROM_LOBBY_JUMP_MOVIE_ID", movieInfo.movie_id), REQUEST_CODE_ISSUE);
            }
        });
        // Each horizontal row asks for its next page with its own category id and adapter, and
        // loadMovies routes the answer back to that row.
        movieAdapter.setOnSubLoadMoreListener(new FriendInfoMovieAdapter.OnSubLoadMoreListener() {
            @Override
            public void onSubLoadMore(String categoryId, FriendInfoMovieHorizontalAdapter horizontalAdapter) {
                loadMovies(categoryId, horizontalAdapter);
            }
        });
    }

    /** Loads the kinds of films again, or the films that match the word in the search box. */
    @Override
    public void initData() {
        String word = searchEdit.getText().toString().trim();
        showProgressDialog(this);
        // A blank box sends the type "user"; any other text is sent as the type itself, e.g.
        // typing "  star " asks for "star".
        loadMovies(TextUtils.isEmpty(word) ? "user" : word, null);
    }

    @Override
    protected void retry() {
        initData();
    }

    /**
     * With no row adapter, loads the whole list (type "user": every kind, or a word searched
     * for); else the row's next page (the row keeps its page, starting at 1), added to the row.
     */
    private void loadMovies(String type, final FriendInfoMovieHorizontalAdapter rowAdapter) {
        // The whole list is asked for at page 0; a row sends the page it keeps.
        final int page = rowAdapter == null ? 0 : rowAdapter.getPage();
        RequestManager.get_movie_list_by_movie_comment(UserInfoGlobal.getInstance().getUserId(), type, page, PAGE_SIZE,
                new FailCallback<CommentChooseMovieResult>() {
                    @Override
                    public void onSuccess(CommentChooseMovieResult result) {
                        dismissProgressDialog();
                        // A null result, a null content or an empty content all count as empty.
                        boolean empty = result == null || result.content == null || result.content.isEmpty();
                        if (rowAdapter == null) {
                            if (empty) {
                                // Clearing the rows matters after a search: without it the films
                                // of the previous search or kinds would stay behind the empty
                                // view.
                                movieAdapter.setNewData(null);
                                stateView.showEmpty();
                            } else {
                                stateView.showContent();
                                movieAdapter.setNewData(result.content);
                            }
                        } else if (empty || result.content.get(0).contents == null || result.content.get(0).contents.isEmpty()) {
                            rowAdapter.loadMoreEnd();
                        } else {
                            rowAdapter.addData(result.content.get(0).contents);
                            // The page moves on only after films arrive, e.g. a row at page 1 adds
                            // the films and sets page 2; a failed request leaves the page as it
                            // was, so the same page is asked for again.
                            rowAdapter.setPage(page + 1);
                            rowAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissProgressDialog();
                        // A failure of the whole list shows the retry view, whose retry() reruns
                        // initData; a row's failure only ends its loading state, without closing
                        // the row.
                        if (rowAdapter == null) {
                            stateView.showRetry();
                        } else {
                            rowAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which IssueCommentActivity sets after the review is added, closes this
        // screen; backing out of the review leaves the list open.
        if (requestCode == REQUEST_CODE_ISSUE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
