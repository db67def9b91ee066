/*
 * Builds a vertical list of categories on a user's profile, each row holding a title and its own
 * horizontal movie list backed by a fresh FriendInfoMovieHorizontalAdapter. Item taps and
 * load-more requests from those inner lists are forwarded to two optional listeners, together with
 * the inner adapter, so the caller can add pages to the right row. The listeners are read when an
 * event fires, so setting them after binding still takes effect.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieEntity;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieInfo;
import cn.belrafen.cinema.view.CustomClassifyRecyclerView;
import cn.belrafen.cinema.view.HorizontalLoadMoreView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;

/**
 * 个人主页-影视列表 适配器
 */
public class FriendInfoMovieAdapter extends BaseQuickAdapter<CommentChooseMovieEntity, BaseViewHolder> {

    private OnSubItemClickListener itemClickListener;
    private OnSubLoadMoreListener loadMoreListener;

    public FriendInfoMovieAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentChooseMovieEntity item) {

        helper.setText(R.id.title, item.category_name);
        CustomClassifyRecyclerView viewpager = helper.getView(R.id.viewpager);
        viewpager.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        viewpager.setHasFixedSize(false);
        // A new inner adapter is created on every bind, so data appended to it lasts only until
        // the row is rebound.
        final FriendInfoMovieHorizontalAdapter horizontalAdapter = new FriendInfoMovieHorizontalAdapter(R.layout.item_home_serial);
        viewpager.setAdapter(horizontalAdapter);
        horizontalAdapter.setNewData(item.contents);

        // 设置加载更多
        horizontalAdapter.setLoadMoreView(new HorizontalLoadMoreView());

        // Load-more is enabled only when the category arrived with at least 30 movies; for
        // example, 29 entries are treated as the full list and never request more.
        if(item.contents.size() >= 30) {
            // 设置加载更多
            horizontalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    if (loadMoreListener != null) {
                        // The category id says which list to fetch from, and the inner adapter is
                        // passed so the result can be appended to it.
                        loadMoreListener.onSubLoadMore(item.category_id, horizontalAdapter);
                    }
                }
            }, getRecyclerView());
        }

        horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // The position indexes the inner adapter's data, so the clicked movie and its
                    // parent category entity are both handed over.
                    itemClickListener.onSubItemClick(horizontalAdapter,horizontalAdapter.getData().get(position), item);
                }
            }
        });
    }

    public interface OnSubItemClickListener {
        // 横向列表的item点击事件
        void onSubItemClick(FriendInfoMovieHorizontalAdapter adapter, CommentChooseMovieInfo itemBean, final CommentChooseMovieEntity item);
    }

    public interface OnSubLoadMoreListener {
        // 横向列表的加载更多
        void onSubLoadMore(String categoryId, FriendInfoMovieHorizontalAdapter horizontalAdapter);
    }

    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSubLoadMoreListener(OnSubLoadMoreListener listener) {
        loadMoreListener = listener;
    }

}
