/*
 * Shows the home page's trailer strip, one picture per row, each loaded at the size given by the
 * home_preview dimensions. A tap reports the row's index to the listener set by
 * setOnHomePreviewItemClick. The list given at construction is read on every count and bind, so
 * changes to it show only after the owner notifies the adapter.
 */
package cn.belrafen.cinema.activity.main.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.home.HomeDailyRecommendEntity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import java.util.List;

/**
 * The home page's strip of trailer previews, one picture each.
 */
public class HomeDailyRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied, so the owner's later edits to this list are what the strip
     * shows.
     */
    private List<HomeDailyRecommendEntity> previews;
    private OnHomePreviewItemClick previewItemClick;

    /**
     * The list is shown as given; a null list shows nothing.
     */
    public HomeDailyRecommendAdapter(Context context, List<HomeDailyRecommendEntity> previews) {
        this.context = context;
        this.previews = previews;
    }

    public void setOnHomePreviewItemClick(OnHomePreviewItemClick previewItemClick) {
        this.previewItemClick = previewItemClick;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip can be attached before any data arrives.
        return previews == null ? 0 : previews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
        // Both sizes are read from resources on each bind and cut to whole pixels before they go
        // into the sized picture URL.
        int width = (int) context.getResources().getDimension(R.dimen.home_preview_width);
        int height = (int) context.getResources().getDimension(R.dimen.home_preview_height);
        // The same background drawable is passed for both drawable arguments, so loading and
        // failed rows look alike.
        GlideUtils.loadImageViewLoading(context, GlideUtils.getHandleWHUrl(previews.get(position).movie_image_url, width, height),
                previewHolder.previewImage, R.drawable.horizontal_movie_background, R.drawable.horizontal_movie_background);
        previewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (previewItemClick != null) {
                    // The index is the row's position when it was bound, an index into the list
                    // given at construction.
                    previewItemClick.onItemClick(position);
                }
            }
        });
    }

    private static class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;

        PreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.img_home_preview);
        }
    }

    public interface OnHomePreviewItemClick {
        void onItemClick(int position);
    }
}
