package cn.belrafen.cinema.activity.main.fragment.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

/**
 * The categories of the classify page: a picture, a name, and the count of movies added since
 * the user last opened the category.
 */
public class ClassifyApapter extends ListBaseAdapter<ClassifyEntity> {
    /**
     * This may be null; taps then do nothing.
     */
    private onItemClickListener itemClickListener;

    /**
     * position is the row's index in the data list when it was bound.
     */
    public interface onItemClickListener {
        void onItemView(int position);
    }

    public ClassifyApapter(Context context) {
        // Used for inflating rows and loading pictures, so it must not be null.
        mContext = context;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Empties the rows without telling the list; the owner refreshes it.
     */
    public void cleanData() {
        mDataList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.drawlayout_item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
        // position must be within mDataList.
        ClassifyEntity data = mDataList.get(position);
        viewHolder.nameText.setText(data.category_name);
        // The same background shows while the picture loads and if it fails.
        GlideUtils.loadImageViewLoading(mContext, data.category_image_url, viewHolder.image,
                R.drawable.catagory_drawlayout_item_bg, R.drawable.catagory_drawlayout_item_bg);
        // A zero or negative count hides the badge. Rows are reused, so both branches set
        // visibility.
        if (data.movie_update_count > 0) {
            viewHolder.updateCountText.setText(String.valueOf(data.movie_update_count));
            viewHolder.updateCountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.updateCountText.setVisibility(View.GONE);
        }
        // The row's inner layout takes the tap: a wrapping list adapter may claim the row itself.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // This reports the position captured at bind time, not the holder's current
                    // one.
                    itemClickListener.onItemView(position);
                }
            }
        });
    }

    private static class ClassifyViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        TextView nameText;
        ImageView image;
        TextView updateCountText;

        ClassifyViewHolder(View itemView) {
            super(itemView);
            // The tap is set on this view, so it must exist in drawlayout_item_classify.
            rootLayout = itemView.findViewById(R.id.rl_classify);
            nameText = (TextView) itemView.findViewById(R.id.drawlayout_item_txt);
            image = (ImageView) itemView.findViewById(R.id.drawlayout_item_img);
            updateCountText = (TextView) itemView.findViewById(R.id.txt_update_count);
        }
    }
}
