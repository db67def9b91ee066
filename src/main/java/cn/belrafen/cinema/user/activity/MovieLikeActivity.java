/*
 * Shows the movies the signed-in user likes, paged through BasePageListActivity with the like-list
 * request. Adapter child clicks open either IssueCommentActivity, for the write-comment button, or
 * the movie's detail page for any other child. The swipe menu's delete button is wired by an
 * attach listener on the RecyclerView instead, and it unlikes by sending a UserAppraise whose
 * RemoveCallback drops the row only after the backend answers.
 */
package cn.belrafen.cinema.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.appraise.UserAppraise;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.adapter.MovieLikeAdapter;
import cn.belrafen.cinema.user.bean.MyMovieLikeBean;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我喜欢的电影: the movies the signed-in user likes. A tap on a movie opens its detail page, the
 * write-comment button opens IssueCommentActivity for it, and the row's swipe menu (txt_delete)
 * takes the like back.
 */
public class MovieLikeActivity extends BasePageListActivity<MyMovieLikeBean.ContentBean> {

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_like_empty;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.social_movie_like));
        // MovieLikeAdapter does not hand on the swipe menu's delete button, so it is wired here as
        // each row comes on screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Rows whose layout has no txt_delete are left without a listener.
                View delete = view.findViewById(R.id.txt_delete);
                if (delete != null) {
                    // The listener is set again each time the row is attached, and
                    // setOnClickListener replaces the old one, so a recycled row holds one; the
                    // position is worked out at click time, so it follows the item the row shows
                    // now.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuView) view.findViewById(R.id.swipe_menu_view)).quickClose();
                            // getChildAdapterPosition counts header views, so subtracting
                            // getHeaderLayoutCount gives the index into getData: with one header,
                            // adapter position 3 is data index 2. A row not bound gives
                            // NO_POSITION (-1), which the range check turns away.
                            int position = recyclerView.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
                            if (position >= 0 && position < adapter.getData().size()) {
                                unlike(adapter.getData().get(position));
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected BaseQuickAdapter<MyMovieLikeBean.ContentBean, BaseViewHolder> createAdapter() {
        MovieLikeAdapter likeAdapter = new MovieLikeAdapter(R.layout.item_movie_historyandcollect);
        likeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Same object as the raw-typed parameter, read through the typed field.
                MyMovieLikeBean.ContentBean movie = MovieLikeActivity.this.adapter.getData().get(position);
                if (view.getId() == R.id.txt_write_comment) {
                    // The movie goes to IssueCommentActivity only by id, under the FROM_LOBBY_JUMP
                    // extras.
                    startActivity(new Intent(MovieLikeActivity.this, IssueCommentActivity.class)
                            .putExtra("FROM_LOBBY_JUMP", true)
                            .putExtra("FROM_LOBBY_JUMP_MOVIE_ID", movie.getMovie_id()));
                } else {
                    startActivity(new Intent(MovieLikeActivity.this, MovieDetailAndCommentActivity.class)
                            .putExtra("MOVIE_ID", movie.getMovie_id())
                            .putExtra("MOVIE_TYPE", movie.getMovie_type()));
                }
            }
        });
        return likeAdapter;
    }

    /** Takes back the like of the movie (state 0) and its row off the list. */
    private void unlike(MyMovieLikeBean.ContentBean movie) {
        // movie_id and user_id name the like to clear; ResponseEntity is the answer type
        // RemoveCallback waits on, so the row goes only on success.
        UserAppraise appraise = new UserAppraise();
        appraise.movie_id = movie.getMovie_id();
        appraise.state = 0;
        appraise.user_id = UserInfoGlobal.getInstance().getUserId();
        showProgressDialog(this);
        RequestManager.user_movie_like(appraise, new RemoveCallback<ResponseEntity>(movie));
    }

    @Override
    protected void loadPage(int page) {
        // Unlike the black-list request, this one carries no user id; page and PAGE_SIZE come from
        // BasePageListActivity.
        RequestManager.get_like_movie_list(page, PAGE_SIZE, new PageCallback<MyMovieLikeBean>() {
            @Override
            protected List<MyMovieLikeBean.ContentBean> listOf(MyMovieLikeBean entity) {
                return entity.getContent();
            }
        });
    }
}
