/*
 * Backs a RecyclerView of picked images for a comment, holding up to maxCount pictures and, while
 * there is room, one extra empty ImageItem at the end that is drawn as an add-picture tile.
 * setImages copies the caller's list and decides whether that tile is appended, and getImages
 * hands the list back without it. Deleting a picture removes it from the shared images list before
 * the view is refreshed. Clicks go to one OnRecyclerViewItemClickListener: a picture reports its
 * position, the add tile reports -1, and a delete reports the removed position.
 */
package cn.belrafen.cinema.activity.commentfilm.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.imagepicker.ImagePicker;
import cn.belrafen.cinema.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片的Adapter
 */

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * Cast to Activity when images are loaded, so it must be an Activity.
     */
    private Context context;
    private int maxCount;// 最大张数
    private LayoutInflater inflater;
    private List<ImageItem> images;
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * True while the last entry of images is the placeholder tile rather than a real picture;
     * getImages and onBindViewHolder depend on it.
     */
    private boolean showAddButton = false;// 显示添加按钮

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.context = context;
        maxCount = maxImgCount;
        inflater = LayoutInflater.from(context);
        setImages(data);
    }

    public List<ImageItem> getImages() {
        if (showAddButton) {// 当显示格式加添加按钮的时候，去掉最后一位
            // Copies the list without the trailing placeholder, e.g. 3 pictures plus the tile
            // gives size 4 and subList(0, 3); without the tile, the internal list itself is
            // returned.
            return new ArrayList<>(images.subList(0, images.size() - 1));
        }
        return images;// 当显示格式不加添加按钮的时候，返回所有图片列表
    }

    @Override
    public int getItemCount() {
        // Counts the tile too, so setImages and updateImages compare maxCount against the count
        // taken before any tile is added.
        return images.size();
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, final int position) {
        //images[length-1]表示点击添加图片的图片。
        final ImageItem imageItem = images.get(position);
        if(imageItem != null) {
            final int selectedPosition;
            // The add tile shows a fixed drawable, hides its delete icon and reports -1 on click
            // so listeners can tell it from a picture.
            if (showAddButton && position == getItemCount() - 1) {// 表示最后一个
                holder.picture.setImageResource(R.drawable.issue_comment_add_pic);
                holder.deleteIcon.setVisibility(View.GONE);
                selectedPosition = -1;
            } else {
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.path, holder.picture, 0, 0);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                selectedPosition = position;
            }
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. When the tile is present it
                    // stays last, so a redraw is enough; otherwise updateImages may bring the tile
                    // back now that there is room.
                    images.remove(position);
                    if (showAddButton) {
                        notifyDataSetChanged();
                    }else{
                        updateImages();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onRemoveItem(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, selectedPosition);
                    }
                }
            });
        }
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectedPicViewHolder holder = new SelectedPicViewHolder(inflater.inflate(
                R.layout.list_item_image,
                parent, false));
        return holder;
    }

    public void setImages(List<ImageItem> data) {
        if (null == data) {
            return;
        }
        // Copies the input so edits here do not touch the caller's list; a null list returns early
        // and leaves the current images as they were.
        images = new ArrayList<>(data);
        // Example with maxCount 9: 3 pictures gives 3 < 9, so the tile becomes item 4; 9 pictures
        // gives no tile.
        if (getItemCount() < maxCount) {
            images.add(new ImageItem());// 添加“添加图片”按钮图片的位置 images.size()
            showAddButton = true;
        } else {
            showAddButton = false;
        }
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onRemoveItem(int position);
    }

    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView deleteIcon;

        public SelectedPicViewHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.iv_img);
            deleteIcon = (ImageView) view.findViewById(R.id.issue_comment_del_image);
        }
    }

    /**
     * Restores the tile after a deletion from a full list: with maxCount 9, removing one of 9
     * pictures leaves 8 < 9, so the tile returns. An empty list gets no tile, and showAddButton
     * keeps its old value.
     */
    public void updateImages(){
        if (images!=null) {
            if(images.size()>0) {
                if (getItemCount() < maxCount) {
                    images.add(new ImageItem());// 添加“添加图片”按钮图片的位置 images.size()
                    showAddButton = true;
                } else {
                    showAddButton = false;
                }
            }
        }
        notifyDataSetChanged();
    }
}
