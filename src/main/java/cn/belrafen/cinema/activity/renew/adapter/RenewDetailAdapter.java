/*
 * Binds each category detail entry to a row with a title, a name and a cover image. The cover URL
 * is a template: its <width> and <height> placeholders are filled with the screen size before
 * Glide loads the URL into both the cover view and the background behind the video view.
 */
package cn.belrafen.cinema.activity.renew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.List;

public class RenewDetailAdapter extends RecyclerView.Adapter<RenewDetailAdapter.DetailViewHolder> {

    private Context context;
    private List<RenewCategoryDetail> details;

    public RenewDetailAdapter(Context context, List<RenewCategoryDetail> list) {
        this.context = context;
        details = list;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // from the RecyclerView without attaching it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renew_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        RenewCategoryDetail detail = details.get(position);
        holder.titleText.setText(detail.movie_title);
        holder.nameText.setText(detail.movie_name);
        String url = detail.movie_cover_image_url;
        // Example: on a 1080 by 1920 screen, "<width>x<height>" in the URL becomes "1080x1920". A
        // URL without the placeholders loads unchanged.
        url = url.replace("<width>", String.valueOf(ScreenUtils.getScreenWidth(context)))
                .replace("<height>", String.valueOf(ScreenUtils.getScreenHeight(context)));
        // Only the cover gets a placeholder drawable while it loads; the background loads the same
        // URL with none.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.vertical_full_defult_bg);
        Glide.with(context).load(url).apply(options).into(holder.coverImage);
        Glide.with(context).load(url).into(holder.videoBackground);
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that binding does not
     * search the layout again.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        VideoView videoView;
        ImageView playButton;
        LinearLayout detailLayout;
        TextView titleText;
        ImageView coverImage;
        TextView nameText;
        ImageView videoBackground;//视频播放重叠背景

        public DetailViewHolder(View view) {
            super(view);
            videoView = (VideoView) view.findViewById(R.id.renew_video_view);
            playButton = (ImageView) view.findViewById(R.id.renew_trailler_play);
            detailLayout = (LinearLayout) view.findViewById(R.id.layout_renew_trailler_detail);
            titleText = (TextView) view.findViewById(R.id.renew_trailler_title);
            coverImage = (ImageView) view.findViewById(R.id.renew_trailler_image);
            nameText = (TextView) view.findViewById(R.id.renew_trailler_name);
            videoBackground = (ImageView) view.findViewById(R.id.videoview_bg);
        }

    }

}
