/*
 * Shows a list of ClassifyEntity_New items, held in the base class's mDataList, as rows with each
 * category's name and an image loaded through Glide. onCreateViewHolder inflates a row from
 * drawlayout_item_classify, and onBindViewHolder fills it and sends a tap to an optional listener
 * as the row's position. Items go in through ListBaseAdapter and are removed with cleanData.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntity_New;
import cn.belrafen.cinema.utils.thumbnail.GlideApp;

import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

/**
 * 分类LIST adapter
 */

public class CatagoryApapter extends ListBaseAdapter<ClassifyEntity_New>{
    /**
     * Gets taps on a row's root layout. While it is null, taps do nothing.
     */
    private onItemClickListener itemClickListener;
    public interface onItemClickListener{
        void onItemView(int position);   //点击事件的接口
    }
    public void setOnItemClickListener(onItemClickListener listener){
        this.itemClickListener = listener;
    }
    private LayoutInflater inflater;
    private ClassifyViewHolder currentHolder;   //当前控件
    private class ClassifyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView imageView;
        RelativeLayout rootLayout;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_classify);
            nameText = (TextView) itemView.findViewById(R.id.drawlayout_item_txt);
            imageView = (ImageView) itemView.findViewById(R.id.drawlayout_item_img);
        }
    }

    private Context context;

    /**
     * Stores the context twice: once in the base class's mContext and once in context, which is
     * the one Glide loads with. The inflater built here is reused for every row.
     */
    public CatagoryApapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.context = mContext;
    }

    /**
     * No notify method is called here, so the RecyclerView shows the old rows until the caller
     * notifies the adapter.
     */
    public void cleanData(){
        //清空数据
        mDataList.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
        ClassifyEntity_New data = mDataList.get(position);
        if (mDataList.size() > 0 && data != null) {
            viewHolder.nameText.setText(data.category_name);
            // A new RequestOptions is made on each bind. It shows the same background drawable
            // while the image loads and when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.catagory_drawlayout_item_bg);
            options.error(R.drawable.catagory_drawlayout_item_bg);
            GlideApp.with(context)
                    .load(data.category_image_url)
                    .apply(options)
                    .into(viewHolder.imageView);
            // The listener is set again on every bind and keeps the position passed to that bind,
            // so a rebind replaces the position it reports.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemView(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(inflater.inflate(R.layout.drawlayout_item_classify,parent,false));
    }
}
