/*
 * Binds each of the user's own film comments into a BaseQuickAdapter row: author, date, counts,
 * movie name, director and actors, comment text clipped to five lines, avatar, like icon, a grid
 * of comment pictures and the movie poster. Text taps, picture taps and the poster's collect
 * action go to one OnCommentItemClickListener. Item positions passed to it have one subtracted
 * when the adapter has a header, so they index the data rather than the rows. Taps on the avatar,
 * the more button, the message, support and share blocks, the movie block and the text are
 * registered as child clicks for BaseQuickAdapter's own child-click listener.
 */
package cn.belrafen.cinema.activity.commentfilm.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.adapter.CommentPicAdapter;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.LimitLineTextView;
import cn.belrafen.cinema.view.MovieAnimationImageView;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 已经评论过的适配器
 */
public class MyCommentsAdapter extends BaseQuickAdapter<MyMovieCommentBean.ContentBean,BaseViewHolder> {

    /**
     * Set through setOnCommentPicItemClickListener; every callback checks it for null, so with no
     * listener the events are dropped.
     */
    private OnCommentItemClickListener itemClickListener;

    public MyCommentsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MyMovieCommentBean.ContentBean item) {
        // A null item leaves the row's views as they were last bound.
        if(item == null){
            return;
        }

        // Empty response, praise or share counts fall back to fixed string resources instead of a
        // blank; director and actor lines are format resources filled with the movie's values.
        holder.setText(R.id.text_comment_recomment_user_name,item.getUserNameStr())
                .setText(R.id.text_comment_recomment_date,item.getCreateDateStr())
                .setText(R.id.text_recommend_message_num,TextUtils.isEmpty(item.getResponseCount()) ?
                        mContext.getResources().getString(R.string.detail_comment_num):item.getResponseCount())
                .setText(R.id.text_recommend_support_num,TextUtils.isEmpty(item.getPraiseCount()) ?
                        mContext.getResources().getString(R.string.detail_support_num):item.getPraiseCount())
                .setText(R.id.text_recommend_share_num,TextUtils.isEmpty(item.getShareCount()) ?
                        mContext.getResources().getString(R.string.video_detail_share):item.getShareCount())

                .setText(R.id.issue_comment_recomment_movie_name,item.getMovieNameStr())
                .setText(R.id.issue_comment_recomment_movie_doctor,mContext.getResources().getString(R.string.video_detail_director, item.getMovieDirector()))
                .setText(R.id.issue_comment_recomment_movie_actor,mContext.getResources().getString(R.string.video_detail_actor, item.getMovieActorStr()));

        LimitLineTextView textContent = (LimitLineTextView) holder.getView(R.id.text_comment_recomment_content);
        // Rows are recycled, so the content, collapsed state and five-line limit are set again on
        // every bind.
        textContent.requestLayout();
        textContent.setContent(item.getCommentContent());
        textContent.setKeyOpenText(false);
        textContent.setLimitLineNumber(5);
        textContent.setLimitLineTextViewListener(new LimitLineTextView.LimitLineTextViewListener() {
            @Override
            public void clickOpenText() {
                // Only the expand action logs this action code; both callbacks then report the
                // same onClickOpen.
                VCLogGlobal.getInstance().setActionLog("YP3");
                if(itemClickListener!=null){
                    int position = holder.getAdapterPosition();
                    // BaseQuickAdapter counts header views among its rows, so with a header the
                    // adapter position is one past the data index, e.g. row 3 under a header
                    // becomes item 2.
                    if (getHeaderLayoutCount() != 0) {
                        position --;
                    }
                    itemClickListener.onClickOpen(item,position);
                }
            }

            @Override
            public void clickContent() {
                if(itemClickListener!=null){
                    int position = holder.getAdapterPosition();
                    if (getHeaderLayoutCount() != 0) {
                        position --;
                    }
                    itemClickListener.onClickOpen(item,position);
                }
            }
        });

        //点赞
        ImageView imageView = (ImageView) holder.getView(R.id.image_recommend_support);
        // The like icon is chosen only from isPraise, so each bind resets it for the recycled
        // view.
        imageView.setImageResource(item.isPraise()?R.drawable.icon_comment_support:R.drawable.icon_comment_no_support);

        //头像
        String userHeardUrl = "";
        if(!TextUtils.isEmpty(item.getUserPic())) {
            // The avatar URL is a template whose width and height placeholders both become 80; an
            // empty URL is passed on unchanged, with the default user photo as placeholder and
            // error image.
            userHeardUrl = item.getUserPic().replace("<width>", String.valueOf(80))
                    .replace("<height>", String.valueOf(80));
        }
        CircleImageView headImageView = (CircleImageView) holder.getView(R.id.image_comment_recomment_user_head);
        GlideUtils.loadCircleImageView(mContext,userHeardUrl,headImageView,R.drawable.userphoto_login,R.drawable.userphoto_login);
        headImageView.handleGender(item.getUserGender());

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_pic_comment_recomment);
        // A new CommentPicAdapter is made on every bind, so each row gets its own picture list and
        // click handler.
        CommentPicAdapter adapter = new CommentPicAdapter(mContext);

        // Columns follow the picture count: 1 picture gives 1 column, 2 or 4 give 2 columns, and
        // any other count gives 3. A null list sets no layout manager here.
        if(item.getImagesUrl()!=null) {
            //图片数目
            if (item.getImagesUrl().size() == 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (item.getImagesUrl().size() == 2 || item.getImagesUrl().size() == 4) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
        }
        recyclerView.setAdapter(adapter);
        adapter.setData(item.getImagesUrl());
        adapter.notifyDataSetChanged();
        adapter.setOnCommentPicItemClick(new CommentPicAdapter.OnCommentPicItemClick() {
            @Override
            public void onItemClick(int position) {
                if(itemClickListener!=null){
                    int pos = holder.getAdapterPosition();
                    if (getHeaderLayoutCount() != 0) {
                        pos --;
                    }
                    // Passes the tapped picture's index inside the grid and the comment's data
                    // index, with the header already subtracted.
                    itemClickListener.onPicItemClick(item,position,pos);
                }
            }
        });

        //封面
        MovieAnimationImageView commentMovieImageView = (MovieAnimationImageView) holder.getView(R.id.issue_comment_recomment_movie_poster);
        // Hands the poster view itself to the listener together with the comment.
        commentMovieImageView.setCollectListener(new MovieAnimationImageView.CollectListener() {
            @Override
            public void collectMovie(MovieAnimationImageView moveAnimationImageView) {
                if(itemClickListener!=null){
                    itemClickListener.onCollectMovie(item,moveAnimationImageView);
                }
            }
        });

        if(!TextUtils.isEmpty(item.getMoviePicStr())) {
            // The poster template becomes 98 by 136. It loads at high priority with a cross-fade
            // and a default picture as placeholder and error image; with no poster URL, no load is
            // started.
            String url = item.getMoviePicStr().replace("<width>",String.valueOf(98)).replace("<height>",String.valueOf(136));
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.picdefault);
            options.error(R.drawable.picdefault);
            options.priority(Priority.HIGH);
            Glide.with(PumpkinGlobal.getInstance().mContext).load(url).apply(options).
                    transition(new DrawableTransitionOptions().crossFade()).
                    into(commentMovieImageView.getMoviePictureIv());
        }
        //事件
        holder.addOnClickListener(R.id.image_comment_recomment_user_head);
        // Registered ids are routed by BaseQuickAdapter to its item-child click listener, not to
        // this adapter's OnCommentItemClickListener.
        holder.addOnClickListener(R.id.image_comment_recomment_more);

        holder.addOnClickListener(R.id.ll_recommend_message);
        holder.addOnClickListener(R.id.ll_recommend_support);
        holder.addOnClickListener(R.id.ll_recommend_share);
        holder.addOnClickListener(R.id.layout_comment_movie_detail);
        holder.addOnClickListener(R.id.text_comment_recomment_content);
    }

    /**
     * itemPos is the data index with any header subtracted; pos in onPicItemClick is the picture's
     * index in that comment's grid.
     */
    public interface OnCommentItemClickListener{
        void onPicItemClick(MyMovieCommentBean.ContentBean item,int pos,int itemPos);//图片点击后
        void onCollectMovie(MyMovieCommentBean.ContentBean item,MovieAnimationImageView imageView);//收藏
        void onClickOpen(MyMovieCommentBean.ContentBean item ,int itemPos);//点击文字
    }

    /**
     * Despite its name, this sets the one listener for all three callbacks.
     */
    public void setOnCommentPicItemClickListener(OnCommentItemClickListener listener){
        this.itemClickListener = listener;
    }
}
