/*
 * Binds the replies under a comment into a RecyclerView, using the mDataList and mContext it
 * inherits from ListBaseAdapter. getItemViewType picks the placeholder row or a reply row from
 * each entity's isDataEmpty. onCreateViewHolder and onBindViewHolder follow that choice. Taps on a
 * reply's avatar, more button and like area are passed to the OnCommentDetailClickListener the
 * owner sets. A like is also drawn at once on the row by changing the entity in place, without
 * waiting for the owner's request.
 */
package cn.belrafen.cinema.activity.commentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.adapter.DetailCommentAdapter;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

/**
 * The replies under a comment. A thread without replies holds one placeholder row, marked by
 * isDataEmpty 1, which shows that there are none yet.
 */
public class CommentDetailAdapter extends ListBaseAdapter<CommentDetailEntity> {
    /**
     * The view types returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_EMPTY = 1;

    private OnCommentDetailClickListener clickListener;

    public CommentDetailAdapter(Context context) {
        mContext = context;
    }

    public void setOnCommentDetailClickListener(OnCommentDetailClickListener listener) {
        clickListener = listener;
    }

    /**
     * Empties the rows without telling the list; the owner refreshes it.
     */
    public void cleanData() {
        mDataList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Any isDataEmpty other than 1 counts as a reply.
        return mDataList.get(position).isDataEmpty == 1 ? TYPE_EMPTY : TYPE_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_EMPTY) {
            // RecyclerView.ViewHolder is abstract, so the placeholder gets an empty anonymous
            // subclass; it has nothing to bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_comment_detail_empty, parent, false)) {
            };
        }
        return new ReplyViewHolder(inflater.inflate(R.layout.item_comment_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows are left as inflated: their layout carries all they show.
        if (!(holder instanceof ReplyViewHolder)) {
            return;
        }
        final ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
        final CommentDetailEntity item = mDataList.get(position);
        // The avatar is asked for at 80 by 80 and cropped to a circle; userphoto_login is shown
        // while it loads and if it fails.
        GlideUtils.loadCircleImageView(mContext, GlideUtils.getHandleWHUrl(item.userPic, 80, 80), viewHolder.headImage,
                R.drawable.userphoto_login, R.drawable.userphoto_login);
        viewHolder.nameText.setText(item.userNameStr);
        viewHolder.dateText.setText(item.createDateStr);
        viewHolder.contentText.setText(item.responseContent);
        bindLike(viewHolder, item);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickHead(item.userId);
                }
            }
        });
        viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The index handed over is the position this row was bound at, so the owner
                    // can find the reply in its data list.
                    clickListener.onClickMore(item.userId, item._id, item.commentId, item.userNameStr, item.selfStatus, position);
                }
            }
        });
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old state is read before anything changes, so the listener learns whether
                // the reply was liked before this tap; a tap on a reply already liked still
                // reaches the listener with true but leaves the row as it is.
                boolean hadLike = item.praise;
                if (clickListener != null) {
                    clickListener.onClickLike(item._id, item.userId, hadLike);
                }
                // The like shows at once; a reply liked before is not counted twice.
                if (!hadLike) {
                    item.praise = true;
                    item.praiseCount = DetailCommentAdapter.addOneLike(item.praiseCount);
                    bindLike(viewHolder, item);
                }
            }
        });
    }

    /**
     * Used both when binding and after a like tap, so the icon and count are always drawn the same
     * way; an empty or null count shows "0".
     */
    private static void bindLike(ReplyViewHolder viewHolder, CommentDetailEntity item) {
        viewHolder.likeImage.setImageResource(item.praise ? R.drawable.icon_comment_support : R.drawable.icon_comment_no_support);
        viewHolder.likeCountText.setText(TextUtils.isEmpty(item.praiseCount) ? "0" : item.praiseCount);
    }

    /**
     * Looks up each view of a reply row once, when the row is created, so binding does no
     * searching.
     */
    private static class ReplyViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView dateText;
        ImageView moreImage;
        TextView contentText;
        View likeLayout;
        ImageView likeImage;
        TextView likeCountText;

        ReplyViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_reply_user_head);
            nameText = (TextView) itemView.findViewById(R.id.txt_reply_user_name);
            dateText = (TextView) itemView.findViewById(R.id.txt_reply_date);
            moreImage = (ImageView) itemView.findViewById(R.id.img_reply_more);
            contentText = (TextView) itemView.findViewById(R.id.txt_reply_content);
            likeLayout = itemView.findViewById(R.id.ll_reply_like);
            likeImage = (ImageView) itemView.findViewById(R.id.img_reply_like);
            likeCountText = (TextView) itemView.findViewById(R.id.txt_reply_like_num);
        }
    }

    /**
     * What the owner does for each tap on a reply.
     */
    public interface OnCommentDetailClickListener {
        /**
         * selfStatus 0 is someone else's reply; position is the reply's index in the data list.
         */
        void onClickMore(int comment_response_user_id, String comment_response_id, String comment_content_id, String userName, int selfStatus, int position);

        void onClickHead(int user_id);

        void onClickLike(String comment_response_id, int comment_response_user_id, boolean isLiked);
    }
}
