/*
 * Binds the movie comments in mDataList into rows. splendidListSize tells where the splendid group
 * ends and the newest group begins. Each bind fills the row from its
 * DetailCommentSplendidAndNormalEntity, builds a new CommentPicAdapter when the comment has
 * pictures, and wires each tap to OnCommentClickListener. Liking is the only tap that changes data
 * here: the item is marked liked, its count is raised in place, and only the like views are
 * redrawn. Group titles are placed by index alone, so splendidListSize must match the order of the
 * data.
 */
package cn.belrafen.cinema.activity.moviedetail.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.entity.videodetail.ResponseCommentsBean;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

import java.util.List;

/**
 * The comments under a movie: first the splendid ones, then the others, each group under its
 * title. A row shows the author, the text, the pictures, the first replies and the like, reply
 * and more buttons; each tap reaches the owner with the row's index in the data list.
 */
public class DetailCommentAdapter extends ListBaseAdapter<DetailCommentSplendidAndNormalEntity> {
    /** How many replies a row shows before the rest are left to the comment's own page. */
    private static final int SHOWN_REPLIES = 2;

    /**
     * Defaults to 0, which means there is no splendid group, and row 0 then gets the newest title.
     */
    private int splendidListSize;
    /**
     * May stay null. Every tap checks it, and with no listener a tap reaches no owner, though a
     * like still shows on the row.
     */
    private OnCommentClickListener commentClickListener;

    public DetailCommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * The first splendidListSize rows are the splendid comments.
     */
    public DetailCommentAdapter setSplendidListSize(int splendidListSize) {
        // Only the count is stored; the rows must already be in splendid-first order.
        this.splendidListSize = splendidListSize;
        return this;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        commentClickListener = listener;
    }

    /**
     * One like more on a count as the backend writes it: empty counts as none, and a count in
     * tens of thousands ("1.2W") is left as it is.
     */
    public static String addOneLike(String praiseCount) {
        if (TextUtils.isEmpty(praiseCount)) {
            return "1";
        }
        if (praiseCount.contains("W") || praiseCount.contains("w")) {
            return praiseCount;
        }
        // Other counts must be plain integers, so "12" becomes "13"; any other text makes
        // Integer.parseInt throw NumberFormatException.
        return String.valueOf(Integer.parseInt(praiseCount) + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        final DetailCommentSplendidAndNormalEntity item = mDataList.get(position);
        // Every visible part is set or hidden on each bind, because a recycled row still holds the
        // last comment's title, pictures and replies.
        bindGroupTitle(viewHolder.groupTitleText, position);
        // The avatar is requested at 80 by 80 and drawn as a circle, with userphoto_login for both
        // drawable arguments.
        GlideUtils.loadCircleImageView(mContext, GlideUtils.getHandleWHUrl(item.userPic, 80, 80), viewHolder.headImage,
                R.drawable.userphoto_login, R.drawable.userphoto_login);
        viewHolder.nameText.setText(item.userNameStr);
        viewHolder.dateText.setText(item.createDateStr);
        viewHolder.contentText.setText(item.commentContent);
        viewHolder.messageCountText.setText(TextUtils.isEmpty(item.responseCount) ? "0" : item.responseCount);
        bindLike(viewHolder, item);
        bindPictures(viewHolder, item, position);
        // Only the first SHOWN_REPLIES replies are written out; the full count sits in the message
        // count.
        bindReplies(viewHolder.repliesText, item.responseComments);

        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onClickHead(item.userId);
                }
            }
        });
        viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onClickCommentContent(position, item);
                }
            }
        });
        // One listener serves both the reply button and the reply lines, so both reach
        // onClickMessage with the same item and index.
        View.OnClickListener messageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onClickMessage(item, position);
                }
            }
        };
        viewHolder.messageLayout.setOnClickListener(messageClick);
        viewHolder.repliesText.setOnClickListener(messageClick);
        viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    // The author's name and selfStatus go with the id, so the owner can offer the
                    // options without looking the item up.
                    commentClickListener.onClickMore(item._id, item.userNameStr, item.selfStatus, position);
                }
            }
        });
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before the listener runs, so the owner gets whether the
                // comment was liked before this tap, even though the item changes right after.
                boolean hadLike = item.praise;
                if (commentClickListener != null) {
                    // The owner gets every tap, including one on a comment already liked, and
                    // decides what a second tap means.
                    commentClickListener.onClickLike(item._id, item.userId, hadLike, position);
                }
                // The like shows at once; a comment liked before is not counted twice.
                if (!hadLike) {
                    item.praise = true;
                    item.praiseCount = addOneLike(item.praiseCount);
                    // Only the like icon and count are redrawn, so the row keeps its place and
                    // pictures without a full rebind.
                    bindLike(viewHolder, item);
                }
            }
        });
    }

    private void bindGroupTitle(TextView groupTitleText, int position) {
        // With splendidListSize 3, row 0 gets the splendid title and row 3 the newest title. With
        // 0, row 0 skips this branch and the next one gives it the newest title.
        if (position == 0 && splendidListSize > 0) {
            groupTitleText.setText(R.string.detail_comment_splendid);
            groupTitleText.setVisibility(View.VISIBLE);
        } else if (position == splendidListSize) {
            groupTitleText.setText(R.string.detail_comment_newest);
            groupTitleText.setVisibility(View.VISIBLE);
        } else {
            // The rows between group starts hide the title, which a recycled row may still be
            // showing.
            groupTitleText.setVisibility(View.GONE);
        }
    }

    private static void bindLike(CommentViewHolder viewHolder, DetailCommentSplendidAndNormalEntity item) {
        // The icon follows the item's praise flag, so a like set locally still shows when the row
        // is bound again.
        viewHolder.likeImage.setImageResource(item.praise ? R.drawable.icon_comment_support : R.drawable.icon_comment_no_support);
        viewHolder.likeCountText.setText(TextUtils.isEmpty(item.praiseCount) ? "0" : item.praiseCount);
    }

    /**
     * One picture takes the whole width, two or four go two a row, others three a row.
     */
    private void bindPictures(CommentViewHolder viewHolder, final DetailCommentSplendidAndNormalEntity item, final int position) {
        List<String> pictures = item.imagesUrl;
        // The grid is hidden when there are no pictures, so a recycled row does not show an
        // earlier comment's pictures.
        if (pictures == null || pictures.isEmpty()) {
            viewHolder.picRecycler.setVisibility(View.GONE);
            return;
        }
        // Five pictures, for example, give three columns, filled as three and then two; four give
        // a two by two grid.
        int columns = pictures.size() == 1 ? 1 : (pictures.size() == 2 || pictures.size() == 4 ? 2 : 3);
        viewHolder.picRecycler.setVisibility(View.VISIBLE);
        // The layout manager and the adapter are made new on every bind, because the row is reused
        // for other comments with other picture counts.
        viewHolder.picRecycler.setLayoutManager(new GridLayoutManager(mContext, columns));
        CommentPicAdapter picAdapter = new CommentPicAdapter(mContext);
        picAdapter.setData(pictures);
        picAdapter.setOnCommentPicItemClick(new CommentPicAdapter.OnCommentPicItemClick() {
            @Override
            public void onItemClick(int picPosition) {
                if (commentClickListener != null) {
                    commentClickListener.onClickPicItem(item, picPosition, position);
                }
            }
        });
        viewHolder.picRecycler.setAdapter(picAdapter);
    }

    /**
     * "name: reply" lines of the first replies; hidden when there are none.
     */
    private static void bindReplies(TextView repliesText, List<ResponseCommentsBean> replies) {
        // With no replies the text is hidden, so a recycled row drops the last comment's lines.
        if (replies == null || replies.isEmpty()) {
            repliesText.setVisibility(View.GONE);
            return;
        }
        StringBuilder lines = new StringBuilder();
        // The loop stops at the list's end or at SHOWN_REPLIES, whichever comes first: five
        // replies give two lines, and one reply gives one.
        for (int i = 0; i < replies.size() && i < SHOWN_REPLIES; i++) {
            // The newline goes before every line but the first, so no blank line is left at the
            // end.
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(replies.get(i).userNameStr).append(": ").append(replies.get(i).responseContent);
        }
        repliesText.setText(lines);
        repliesText.setVisibility(View.VISIBLE);
    }

    /**
     * Holds each row's views, found once when the row is created, so binding does not search for
     * them again.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView groupTitleText;
        ImageView headImage;
        TextView nameText;
        TextView dateText;
        ImageView moreImage;
        TextView contentText;
        RecyclerView picRecycler;
        TextView repliesText;
        View messageLayout;
        TextView messageCountText;
        View likeLayout;
        ImageView likeImage;
        TextView likeCountText;

        CommentViewHolder(View itemView) {
            super(itemView);
            groupTitleText = (TextView) itemView.findViewById(R.id.txt_comment_group_title);
            headImage = (ImageView) itemView.findViewById(R.id.img_comment_user_head);
            nameText = (TextView) itemView.findViewById(R.id.txt_comment_user_name);
            dateText = (TextView) itemView.findViewById(R.id.txt_comment_date);
            moreImage = (ImageView) itemView.findViewById(R.id.img_comment_more);
            contentText = (TextView) itemView.findViewById(R.id.txt_comment_content);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_comment_pic);
            repliesText = (TextView) itemView.findViewById(R.id.txt_comment_replies);
            messageLayout = itemView.findViewById(R.id.ll_comment_message);
            messageCountText = (TextView) itemView.findViewById(R.id.txt_comment_message_num);
            likeLayout = itemView.findViewById(R.id.ll_comment_like);
            likeImage = (ImageView) itemView.findViewById(R.id.img_comment_like);
            likeCountText = (TextView) itemView.findViewById(R.id.txt_comment_like_num);
        }
    }

    /**
     * What the owner does for each tap on a comment. position and parentPosition are the row's
     * index in the data list; contentPos is the picture's index in the comment.
     */
    public interface OnCommentClickListener {
        void onClickHead(int userId);

        void onClickCommentContent(int position, DetailCommentSplendidAndNormalEntity comment);

        void onClickMessage(DetailCommentSplendidAndNormalEntity comment, int position);

        /**
         * selfStatus 0 is someone else's comment.
         */
        void onClickMore(String commentId, String commentAuthor, int selfStatus, int position);

        void onClickPicItem(DetailCommentSplendidAndNormalEntity comment, int contentPos, int parentPosition);

        /**
         * hasLike is the comment's like state before the tap.
         */
        void onClickLike(String commentId, int commentAuthorId, boolean hasLike, int position);
    }
}
