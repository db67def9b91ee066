/*
 * Shows one comment's picture URLs as square thumbnails sized by comment_pic_size, and reports a
 * tap with the picture's index. DetailCommentAdapter builds one for each comment row, gives it the
 * URLs and a click listener, and picks the grid's columns. This adapter never changes the list
 * itself.
 */
package cn.belrafen.cinema.activity.moviedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import java.util.List;

/**
 * The pictures of a comment, in a grid whose column count the owner picks from the picture count.
 */
public class CommentPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> picUrls;
    private OnCommentPicItemClick picItemClick;

    public CommentPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given; a null list shows no pictures.
     */
    public void setData(List<String> picUrls) {
        // setData does not notify the list, so it must come before the adapter is attached, or be
        // followed by a notify.
        this.picUrls = picUrls;
    }

    public void setOnCommentPicItemClick(OnCommentPicItemClick picItemClick) {
        this.picItemClick = picItemClick;
    }

    @Override
    public int getItemCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PicViewHolder picHolder = (PicViewHolder) holder;
        // Width and height come from the same dimension, so each thumbnail is requested square.
        int size = (int) context.getResources().getDimension(R.dimen.comment_pic_size);
        GlideUtils.loadImageViewLoading(context, GlideUtils.getHandleWHUrl(picUrls.get(position), size, size),
                picHolder.picImage, R.drawable.picdefault, R.drawable.picdefault);
        picHolder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picItemClick != null) {
                    // The index is read at tap time, not at bind, so it stays right after the rows
                    // move; during a pending layout RecyclerView can report NO_POSITION, which is
                    // -1.
                    picItemClick.onItemClick(picHolder.getAdapterPosition());
                }
            }
        });
    }

    private static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;

        PicViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.img_comment_pic);
        }
    }

    /**
     * position is the picture's index in the comment.
     */
    public interface OnCommentPicItemClick {
        void onItemClick(int position);
    }
}
