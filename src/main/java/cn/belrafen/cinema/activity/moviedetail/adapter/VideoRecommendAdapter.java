/*
 * Shows recommended titles as poster cards with a title, an optional flag text and an optional
 * score. Items are appended through addAll and bound one at a time. Each bind sets the card's
 * outer width and margins, gives the poster box a fixed 82:119 shape and fills the poster URL's
 * <width> and <height> placeholders with that box's pixel size before Glide loads it. Taps on the
 * poster reach the registered onRecyclerItemListener with the item and its position.
 */
package cn.belrafen.cinema.activity.moviedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.favorite.Favorite;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 详情推荐列表
 */

public class VideoRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list; getDataList returns it directly, so outside changes must be followed by a
     * notify call from whoever makes them.
     */
    private List<Favorite> dataList = new ArrayList<>();
    private onRecyclerItemListener itemListener;
    private LayoutInflater inflater;
    private static final String TAG = VideoRecommendAdapter.class.getName();

    public VideoRecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(Collection<Favorite> collection) {
        // Inserted rows start at the old size; an empty collection posts no notification because
        // addAll returns false.
        int start = dataList.size();
        if (dataList.addAll(collection)) {
            notifyItemRangeInserted(start,collection.size());
        }
    }

    public List<Favorite> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(onRecyclerItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Favorite item = dataList.get(position);
        final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

        int space = (int) context.getResources().getDimension(R.dimen.space_14);
        // The shorter of width and height is used so card sizes stay the same in either
        // orientation.
        int screenWidth = 0;
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            screenWidth = ScreenUtils.getScreenWidth(context);
        }else {
            screenWidth = ScreenUtils.getScreenHeight(context);
        }
        // Three cards and four gaps share the shorter side. For example, 1080 px with a 42 px
        // space_14 gives (1080 - 168) / 3 = 304 px.
        int itemWidth = (screenWidth - 4 * space) / 3;
        RecyclerView.LayoutParams lpParent = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card gets the same right and bottom margins, which form the gaps between columns
        // and between rows.
        lpParent.rightMargin = (int) context.getResources().getDimension(R.dimen.space_14);
        lpParent.bottomMargin = (int) context.getResources().getDimension(R.dimen.space_17);
        viewHolder.movieLayout.setLayoutParams(lpParent);
        int itemWidthT = itemWidth;
        // The height keeps the 82:119 poster shape: 304 * 119 / 82 = 441 px after integer
        // division.
        int itemHeight = itemWidthT * 119 / 82;

        LinearLayout.LayoutParams lpAll = new LinearLayout.LayoutParams(itemWidthT, itemHeight);
        viewHolder.contentLayout.setLayoutParams(lpAll);
        viewHolder.titleText.setText(item.movie_name);
        // The reminder label is hidden for every recommendation.
        viewHolder.reminderText.setVisibility(View.GONE);
        // Any non-null URL is loaded. A URL without the placeholders passes through the replace
        // calls unchanged.
        if (item.movie_image_url != null) {
            String posterUrl = item.movie_image_url.replace("<width>", String.valueOf(itemWidthT)).replace("<height>", String.valueOf(itemHeight));
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.picdefault);
            options.error(R.drawable.picdefault);
            Glide.with(context).load(posterUrl).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(viewHolder.posterImage);
        } else {
            // Clearing stops a pending load from an earlier item from filling this recycled image.
            Glide.with(context).clear(viewHolder.posterImage);
            viewHolder.posterImage.setImageResource(R.drawable.picdefault);
        }

        // Only the poster is clickable, not the title or the badges. The position is fixed at bind
        // time, which stays valid because items are only appended.
        viewHolder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemView(item, position);
                }
            }
        });
        // The flag shows need_seed_desc_str only when need_seed_number_str parses to a positive
        // integer. For example, "3" shows it, while "0", "-1" or "abc" hide it; the catch covers
        // strings that fail to parse.
        if (!TextUtils.isEmpty(item.need_seed_number_str)) {
            try {
                int seedCount = Integer.parseInt(item.need_seed_number_str);
                if (seedCount > 0) {
                    viewHolder.vodFlagText.setVisibility(View.VISIBLE);
                    viewHolder.vodFlagText.setText(String.valueOf(item.need_seed_desc_str));
                }else {
                    viewHolder.vodFlagText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.vodFlagText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vodFlagText.setVisibility(View.GONE);
        }
        // The score badge appears only for a non-empty score string. Setting GONE otherwise keeps
        // a recycled view from showing an earlier score.
        if (!TextUtils.isEmpty(item.movie_score)) {
            viewHolder.scoreText.setText(item.movie_score);
            viewHolder.scoreText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.scoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(inflater.inflate(R.layout.item_home_product_item, parent, false));
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout movieLayout;
        RelativeLayout contentLayout;
        TextView titleText;
        ImageView posterImage, choiceImage;
        TextView reminderText;
        TextView vodFlagText;
        TextView scoreText;

        public RecommendViewHolder(final View itemView) {
            super(itemView);
            movieLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_moview);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.fl_content);
            titleText = (TextView) itemView.findViewById(R.id.textView);
            reminderText = (TextView) itemView.findViewById(R.id.txt_teleplay_reminder);
            posterImage = (ImageView) itemView.findViewById(R.id.imageView);
            choiceImage = (ImageView) itemView.findViewById(R.id.image_choice);
            vodFlagText = (TextView) itemView.findViewById(R.id.tv_pumpkin_vod_flag);
            scoreText = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }

    public interface onRecyclerItemListener {
        void onItemView(Favorite item, int position);
    }
}
