/*
 * Fills a RecyclerView with one category's items, chosen by the CategoryEntity's category_type: 2
 * and 3 give sub-category banners from contents, 10 gives history, 20 gives favorites, and any
 * other type gives movie posters from contents. onCreateViewHolder inflates the serial layout for
 * banners and the movie layout for everything else. onBindViewHolder sizes each cell from the
 * shorter screen side and loads its image with Glide. Poster, history and favorite taps go to the
 * OnCinemavideoListener, and banner taps open MovieClassifyActivity directly. The add methods
 * append to the lists taken from the response and notify the inserted range.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.listener.OnCinemavideoListener;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.Collection;
import java.util.List;

public class CategoryProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String logTag = "HomeProductsRecyclerAdapter";
    /**
     * View-type codes. History and favorite rows reuse the movie layout, so TYPE_SERIAL is the
     * only one with its own holder class.
     */
    private static final int TYPE_MOVIE = 0;
    private static final int TYPE_SERIAL = 1;
    private static final int TYPE_HISTORY = 2;
    private static final int TYPE_FAVORITE = 3;

    /**
     * These fields point to the response's own list objects, so the add methods also change the
     * lists inside the CategoryEntity. All three stay null when the constructor gets a null
     * response.
     */
    private List<CategoryEntity.HomeDetailEntity> contents;
    private List<History> historyList;
    private List<Favorite> favoriteList;

    /**
     * One RequestOptions object is shared by every image load. The serial branch changes its
     * placeholder and error drawables to serial_default, and the change holds for every later load
     * through this object.
     */
    private RequestOptions requestOptions;
    private String pageType;
    /**
     * Holder for item_home_product_item, used by movie, history and favorite rows. The name view
     * is hidden at construction, and the binds only set its text.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_home_moview;
        public RelativeLayout fl_content;
        public ProgressBar mPbHomeHistory;
        public TextView mTextView;  //电影名字
        public TextView txtReminder ;
        public ImageView mImageView;
        public TextView tv_pumpkin_vod_flag;  //支持派币
        TextView movieScoreText;    //评分
        public MovieViewHolder(View itemView) {
            super(itemView);
            ll_home_moview = (LinearLayout) itemView.findViewById(R.id.ll_home_moview);
            fl_content = (RelativeLayout) itemView.findViewById(R.id.fl_content);
            mTextView = (TextView) itemView.findViewById(R.id.textView);
            txtReminder = (TextView) itemView.findViewById(R.id.txt_teleplay_reminder);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mPbHomeHistory = (ProgressBar) itemView.findViewById(R.id.pb_home_history);
            tv_pumpkin_vod_flag = (TextView) itemView.findViewById(R.id.tv_pumpkin_vod_flag);
            mTextView.setVisibility(View.GONE);
            movieScoreText = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }

    /**
     * Holder for item_home_serial. The binds here fill only imgSerial; serialScoreText is looked
     * up but never set in this adapter.
     */
    public  class SerialViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgSerial;
        TextView serialScoreText;
        public SerialViewHolder(View itemView) {
            super(itemView);
            imgSerial = (ImageView) itemView.findViewById(R.id.img_serial1);
            serialScoreText = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }

    private CategoryEntity categoryEntity;
    private OnCinemavideoListener listener;
    private Context context;
    /**
     * getItemCount and getItemViewType read response.category_type, so the response must be
     * non-null once the adapter is attached. picdefault is the placeholder and error image until a
     * serial bind replaces it.
     */
    public CategoryProductsRecyclerAdapter(Context context, CategoryEntity response, String pageType) {
        this.categoryEntity = response;
        this.context = context;
        this.pageType = pageType;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.picdefault);
        requestOptions.error(R.drawable.picdefault);

        if (response != null) {
            contents =  response.contents;
            historyList = response.historyList;
            favoriteList = response.favoriteList;
        }
    }

    /**
     * The old size is read before appending, so the notified range starts at the first new row.
     * Example: 5 favorites plus 3 new ones notifies positions 5 to 7. addAll returns false for an
     * empty collection, so nothing is notified then. favoriteList must be non-null.
     */
    public void addFavoriteAll(Collection<Favorite> newCollection) {
        int currentPosition = favoriteList.size();
        if (favoriteList.addAll(newCollection)) {
            notifyItemRangeInserted(currentPosition, newCollection.size());
        }
    }

    /**
     * Same pattern as addFavoriteAll, applied to historyList, which must be non-null.
     */
    public void addHistoryAll(Collection<History> newCollection) {
        int currentPosition = historyList.size();
        if (historyList.addAll(newCollection)) {
            notifyItemRangeInserted(currentPosition, newCollection.size());
        }
    }

    /**
     * Same pattern as addFavoriteAll, applied to contents, which must be non-null.
     */
    public void addHomeDetailEntityAll(Collection<CategoryEntity.HomeDetailEntity> newCollection) {
        int currentPosition = contents.size();
        if (contents.addAll(newCollection)) {
            notifyItemRangeInserted(currentPosition, newCollection.size());
        }
    }

    /**
     * Returns the size of the list that matches category_type: contents for 2 and 3, historyList
     * for 10, favoriteList for 20, and contents for any other value. A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (categoryEntity.category_type == 3 || categoryEntity.category_type == 2) {
            return  (contents == null) ? 0 : contents.size();
        } else if(categoryEntity.category_type == 10) {
            return (historyList == null) ? 0 : historyList.size();
        } else if(categoryEntity.category_type == 20) {
            return (favoriteList == null) ? 0 : favoriteList.size();
        }
        return (contents == null) ? 0 : contents.size();
    }

    /**
     * The type comes only from category_type and never from position, so every row in one adapter
     * has the same type.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = TYPE_MOVIE;
        if (categoryEntity.category_type == 3 || categoryEntity.category_type == 2) {
            itemType = TYPE_SERIAL;
        } else if(categoryEntity.category_type == 10) {
            itemType = TYPE_HISTORY;
        } else if(categoryEntity.category_type == 20) {
            itemType = TYPE_FAVORITE;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each case checks the holder class before casting. History and favorite rows rely on
        // onCreateViewHolder's default branch to get a MovieViewHolder.
        switch (getItemViewType(position)) {
            case TYPE_MOVIE:
                if (holder instanceof MovieViewHolder) {
                    if (contents ==null || position<0 ||position>=contents.size()){
                        return;
                    }
                    final CategoryEntity.HomeDetailEntity item = contents.get(position);
                    // Movie cells subtract four space_14 gaps from the screen side.
                    float padding = context.getResources().getDimension(R.dimen.space_14) *4;
                    float width = (ScreenUtils.getScreenWidth(context) - padding) * 20/69;
                    int widthPix ;
                    // Uses the shorter of the screen's width and height, read through
                    // PumpkinGlobal's context, so a cell is the same size in either orientation.
                    // Example: 1080x1920 screen, space_14 of 42 px. Padding is 168, and (1080 -
                    // 168) * 24 / 71 = 308.28 in float, cast to 308.
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        widthPix = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    } else{
                        widthPix = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    }
                    // Computed from widthPix with integer math plus one pixel: 308 * 119 / 82 =
                    // 446, so heightPix is 447.
                    int heightPix = widthPix*119/82 + 1;
                    // -2 is WRAP_CONTENT, so the row's width is fixed and its height follows its
                    // contents. Fresh params on every bind mean a recycled holder does not keep a
                    // left margin from an earlier position 0.
                    RecyclerView.LayoutParams rvp = new RecyclerView.LayoutParams(widthPix,-2);
                    rvp.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    // Only the first row gets a left margin, which adds a leading gap the same
                    // size as the gap between rows.
                    if (position == 0) {
                        rvp.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    final MovieViewHolder vHolder = (MovieViewHolder) holder;
                    vHolder.ll_home_moview.setLayoutParams(rvp);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPix, heightPix);
                    vHolder.fl_content.setLayoutParams(lp);
                    vHolder.mPbHomeHistory.setVisibility(View.GONE);
                    vHolder.mTextView.setText(item.movie_name);
                    vHolder.txtReminder.setVisibility(View.GONE);
                    // The computed pixel sizes replace the <width> and <height> tokens in the URL.
                    // A null or empty path skips the load, and the ImageView keeps whatever it
                    // showed before.
                    String path = item.movie_image_url;
                    if(path != null && !"".equals(path)){
                        path = path.replace("<width>", String.valueOf(widthPix))
                                .replace("<height>", String.valueOf(heightPix));
                        Glide.with(context)
                                .load(path)
                                .apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade().crossFade())
                                .into(vHolder.mImageView);
                    }
                    // The range check runs at tap time against the current contents, so the
                    // position captured at bind is checked again before item's ids go to the
                    // listener.
                    vHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (categoryEntity != null && contents !=null && position>=0 && position<contents.size()) {
                                listener.gotoCinemaVideoListener(vHolder.mImageView, categoryEntity.category_type, categoryEntity.category_name, categoryEntity.category_id, item.movie_id, item.movie_type, item.movie_index);
                            }
                        }
                    });
                    //是否有pumpkin币标志
                    try{
                        // The flag shows need_seed_desc_str only when need_seed_number_str parses
                        // as an integer greater than 0. A non-numeric value throws
                        // NumberFormatException, and the catch hides the flag.
                        if(!TextUtils.isEmpty(item.need_seed_number_str)&&Integer
                                .parseInt(item.need_seed_number_str)>0){
                            ((MovieViewHolder)holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((MovieViewHolder)holder).tv_pumpkin_vod_flag.setText(String.valueOf(item.need_seed_desc_str));
                        }else {
                            ((MovieViewHolder)holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        vHolder.tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                    //这里加载 电影评分
                    if(!TextUtils.isEmpty(item.movie_score)){
                        vHolder.movieScoreText.setText(item.movie_score);
                        vHolder.movieScoreText.setVisibility(View.VISIBLE);
                    }else{
                        vHolder.movieScoreText.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_SERIAL:
                if (holder instanceof SerialViewHolder) {
                    if (contents ==null || position<0 ||position>=contents.size()){
                        return;
                    }
                    final CategoryEntity.HomeDetailEntity item = contents.get(position);
                    // Banners subtract only two space_14 gaps.
                    float padding = context.getResources().getDimension(R.dimen.space_14) *2;
                    float width = (ScreenUtils.getScreenWidth(context) - padding) * 25/42;
                    int widthPix ;
                    // Here the (int) cast applies before the ratio, so 25 / 42 is integer math.
                    // Example: 1080 px shorter side, space_14 of 42 px: (int)(1080 - 84) = 996,
                    // and 996 * 25 / 42 = 592.
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        widthPix = (int) (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - padding) * 25/42;
                    } else{
                        widthPix = (int) (ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - padding) * 25/42;
                    }
                    // 592 * 32 / 57 = 332. Unlike the poster height, no extra pixel is added.
                    int heightPix = widthPix*32/57;
                    // Unlike the movie rows, the fixed width and height go on the image itself as
                    // RelativeLayout params.
                    RelativeLayout.LayoutParams rvp = new RelativeLayout.LayoutParams(widthPix,heightPix);
                    rvp.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        rvp.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    SerialViewHolder vHolder = (SerialViewHolder) holder;
                    vHolder.imgSerial.setLayoutParams(rvp);
                    // A null category_image_url is passed to Glide as is, which shows the
                    // error drawable.
                    String path = item.category_image_url;
                    if (path != null) {
                        path = path.replace("<width>", String.valueOf(widthPix))
                                .replace("<height>", String.valueOf(heightPix));
                    }
                    // These calls change the shared requestOptions rather than a copy.
                    requestOptions.placeholder(R.drawable.serial_default);
                    requestOptions.error(R.drawable.serial_default);
                    Glide.with(context)
                            .load(path)
                            .apply(requestOptions)
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(vHolder.imgSerial);
                    vHolder.imgSerial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity starts only when NoFastClickUtils.noFastClick() returns
                            // true. The intent carries the banner's own id and name together with
                            // the outer category's id, and the action log records "M22" with
                            // pageType|outer id|banner id and the banner's category_index.
                            if (NoFastClickUtils.noFastClick()) {
                                Intent classifyIntent = new Intent(context, MovieClassifyActivity.class);
                                classifyIntent.putExtra("CATEGORY_PAGE_TYPE", pageType);
                                classifyIntent.putExtra("CATEGORY_ID", item.category_id);
                                classifyIntent.putExtra("CATEGORY_OUTSIDE_ID", categoryEntity.category_id);
                                classifyIntent.putExtra("CATEGORY_NAME", item.category_name);
                                classifyIntent.putExtra("FROM_PAGE_CODE", "X4");
                                classifyIntent.putExtra("TO_PAGE_CODE", "X7");
                                context.startActivity(classifyIntent);
                                VCLogGlobal.getInstance().setActionLog("M22", pageType + "|"+categoryEntity.category_id + "|" + item.category_id, item.category_index);
                            }
                        }
                    });
                }
                break;
            case TYPE_HISTORY:
                if (holder instanceof MovieViewHolder) {
                    // A null history entry returns before anything is bound.
                    final History history = historyList.get(position);
                    if (history == null) {
                        return;
                    }
                    // Cell sizing is the same as in the movie branch, so history posters match
                    // movie posters.
                    float padding = context.getResources().getDimension(R.dimen.space_14) *4;
                    float width = (ScreenUtils.getScreenWidth(context) - padding) * 20/69;
                    int widthPix ;
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        widthPix = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    } else{
                        widthPix = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    }
                    int heightPix = widthPix*119/82 + 1;
                    RecyclerView.LayoutParams rvp = new RecyclerView.LayoutParams(widthPix, -2);
                    rvp.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        rvp.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    MovieViewHolder vHolder = (MovieViewHolder) holder;
                    vHolder.ll_home_moview.setLayoutParams(rvp);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPix, heightPix);
                    vHolder.fl_content.setLayoutParams(lp);
                    // History is the only row type that shows the progress bar. The other branches
                    // hide it, which matters because holders are recycled.
                    vHolder.mPbHomeHistory.setVisibility(View.VISIBLE);

                    // play_length / 1000 is compared with movie_duration. Example: 600000 and 3600
                    // give 600 < 3600 and a ratio of 0.167, so max is 3600 and progress 600. 60000
                    // gives 0.0167, which is at most 0.03, so the bar shows 3 of 100. A
                    // play_length of -1, or one that reaches the duration, shows a full bar.
                    if (history.play_length != -1L && (history.play_length / 1000 < history.movie_duration)) {
                        //加这个判断加载的时长
                        float playLength = (float) (history.play_length / 1000) /(float) history.movie_duration;
                        if (history.movie_duration <= 0 || playLength <= 0.03) {
                            vHolder.mPbHomeHistory.setMax(100);
                            vHolder.mPbHomeHistory.setProgress(3);
                        } else {
                            vHolder.mPbHomeHistory.setMax((int) history.movie_duration);
                            vHolder.mPbHomeHistory.setProgress((int) (history.play_length / 1000));
                        }
                    } else {
                        vHolder.mPbHomeHistory.setMax(100);
                        vHolder.mPbHomeHistory.setProgress(100);
                    }


                    Log.i("IIII", "adapter history.movie_name:" + history.movie_name);
                    vHolder.mTextView.setText(history.movie_name);
                    // For movie_type 2 the reminder shows the season string followed by the
                    // episode string. When movie_season_is_show is 0, it shows only the episode
                    // string.
                    if (history.movie_type == 2) {
                        vHolder.txtReminder.setVisibility(View.VISIBLE);

                        String temp = history.movie_season_index_str + history.movie_season_series_index_str;
                        if (history.movie_season_is_show == 0) {
                            temp = history.movie_season_series_index_str;
                        }
                        vHolder.txtReminder .setText(temp);
                    } else {
                        vHolder.txtReminder.setVisibility(View.GONE);
                    }
                    Log.i("CCCC", "history.movie_image_url:" + (history.movie_image_url == null ? 0 : history.movie_image_url));
                    if(history.movie_image_url != null && !"".equals(history.movie_image_url)) {
                        String path = history.movie_image_url.replace("<width>", String.valueOf(widthPix))
                                .replace("<height>", String.valueOf(heightPix));
                        Log.i(logTag, "url:" + path);
                        Glide.with(context)
                                .load(path)
                                .apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(vHolder.mImageView);
                    }
                    // The history entry captured at bind goes to
                    // historyAndCollectToCinemaListener, but only if a listener has been set.
                    vHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                Log.i("7777", "position:" + position);
                                Log.i("7777", "history.movie_id:" + history.movie_id + " history.movie_name:" + history.movie_name);
                                listener.historyAndCollectToCinemaListener(categoryEntity.category_id, history.movie_id, history.movie_type, history.movie_index);
                            }
                        }
                    });
                }
                break;
            case TYPE_FAVORITE:
                if (holder instanceof MovieViewHolder) {
                    // Favorite rows use movie sizing and layout with no progress bar or reminder.
                    // A tap passes the favorite's ids to the same listener method as history.
                    final Favorite favorite = favoriteList.get(position);
                    float padding = context.getResources().getDimension(R.dimen.space_14) *4;
                    float width = (ScreenUtils.getScreenWidth(context) - padding) * 20/69;
                    int widthPix ;
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        widthPix = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    } else{
                        widthPix = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - padding) * 24/71);
                    }
                    int heightPix = widthPix*119/82 + 1;
                    RecyclerView.LayoutParams rvp = new RecyclerView.LayoutParams(widthPix,-2);
                    rvp.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        rvp.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    MovieViewHolder vHolder = (MovieViewHolder) holder;
                    vHolder.ll_home_moview.setLayoutParams(rvp);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPix, heightPix);
                    vHolder.fl_content.setLayoutParams(lp);
                    vHolder.mPbHomeHistory.setVisibility(View.GONE);
                    vHolder.mTextView.setText(favorite.movie_name);
                    vHolder.txtReminder.setVisibility(View.GONE);
                    String path = favorite.movie_image_url;
                    if(path != null && !"".equals(path)) {
                        path = path.replace("<width>", String.valueOf(widthPix))
                                .replace("<height>", String.valueOf(heightPix));
                        Glide.with(context)
                                .load(path)
                                .apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(vHolder.mImageView);
                    }
                    vHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.historyAndCollectToCinemaListener(categoryEntity.category_id, favorite.movie_id,favorite.movie_type, favorite.movie_index );
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // TYPE_SERIAL gets the serial layout. Movie, history and favorite all fall to default and
        // share the movie layout.
        switch (viewType) {
            case TYPE_SERIAL:
                vh = new SerialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_serial, parent, false));
                break;
            default:
                vh = new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product_item, parent, false));
                break;
        }
        return vh;
    }

    /**
     * The listener is read at tap time, so setting it after binding still takes effect.
     */
    public void setGoToVideoPlayerListener(OnCinemavideoListener listener) {
        this.listener = listener;
    }
}
