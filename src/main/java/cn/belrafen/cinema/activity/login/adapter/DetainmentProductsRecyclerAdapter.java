/*
 * Feeds a RecyclerView from one HomeEntity, whose category_type alone decides how many rows there
 * are and how every row is drawn: 2 or 3 give wide series banners from contents, 10 gives
 * watch-history posters from historyList, 20 gives favorites from favoriteList, 5 gives
 * reservation posters and any other value plain movie posters, the last two also from contents.
 * getItemViewType ignores the position, so all rows of one adapter share one type.
 * onCreateViewHolder inflates a SerialViewHolder for that series type and a MovieViewHolder for
 * the rest. onBindViewHolder then sizes each cell, fills its title and badges, and loads the image
 * through Glide with the shared requestOptions, after putting the cell's pixel size into the URL's
 * <width> and <height> tokens. Series banners are the only cells given a click listener here; a
 * tap opens MovieClassifyActivity and writes an action log.
 */
package cn.belrafen.cinema.activity.login.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.upcoming.UpComing;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.List;

/**
 * 挽留弹窗的推荐节目表
 */
public class DetainmentProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows for the series, reservation and plain movie categories; taken from homeEntity in the
     * constructor and left null when homeEntity is null, which the bind code treats as nothing to
     * show.
     */
    private List<HomeEntity.HomeDetailEntity> contents;
    private List<History> historyList;
    private List<Favorite> favoriteList;
    private List<UpComing> upComingList;
    /**
     * Internal view-type codes, separate from category_type: getItemViewType maps category_type
     * onto them, and onCreateViewHolder tells only ITEM_TYPE_SERIAL apart from the rest.
     */
    private static final int ITEM_TYPE_MOVIE = 0;//其他类型 电影
    private static final int ITEM_TYPE_SERIAL = 1;//2、3 剧集
    private static final int ITEM_TYPE_HISTORY = 2;//10 观看历史
    private static final int ITEM_TYPE_FAVORITE = 3;//20 我的收藏
    private static final int ITEM_TYPE_RESERVATION = 4;//5 预约
    /**
     * Tag for the image-URL log line written while binding history rows.
     */
    private static final String logTag = "HomeProductsRecyclerAdapter";
    private HomeEntity homeEntity;
    private Context context;
    /**
     * Glide options shared by every image load of this adapter; the series branch overwrites its
     * placeholder and error drawables in place, so they stay set for all later loads.
     */
    private RequestOptions requestOptions;

    /**
     * homeEntity must be non-null for getItemCount and getItemViewType, which both read its
     * category_type; only the list fields are guarded against a null entity.
     */
    public DetainmentProductsRecyclerAdapter(Context context, HomeEntity homeEntity) {
        this.homeEntity = homeEntity;
        this.context = context;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.picdefault);
        requestOptions.error(R.drawable.picdefault);
        if (homeEntity != null) {
            contents = homeEntity.contents;
            historyList = homeEntity.historyList;//历史
            favoriteList = homeEntity.favoriteList;//收藏
        }
    }

    @Override
    public int getItemCount() {
        // Series categories 2 and 3 count contents; a null list gives zero rows, so nothing is
        // bound.
        if (homeEntity.category_type == 3 || homeEntity.category_type == 2) {
            return contents == null ? 0 : contents.size();
        }
        //添加观看历史
        if (homeEntity.category_type == 10) {
            return historyList == null ? 0 : historyList.size();
        }
        //添加我的收藏
        if (homeEntity.category_type == 20) {
            return favoriteList == null ? 0 : favoriteList.size();
        }
        // Every other category, including 5 for reservations, is also counted from contents,
        // matching the list the movie and reservation branches read.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The position is never used, so one adapter shows a single row type. E.g. category_type
        // 10 makes every row ITEM_TYPE_HISTORY, and getItemCount sizes the list by historyList to
        // match.
        if (homeEntity.category_type == 3 || homeEntity.category_type == 2) {
            return ITEM_TYPE_SERIAL;
        } else if (homeEntity.category_type == 5) {
            return ITEM_TYPE_RESERVATION;//设置预约数据类型
        } else if (homeEntity.category_type == 10) {
            return ITEM_TYPE_HISTORY;
        } else if (homeEntity.category_type == 20) {
            return ITEM_TYPE_FAVORITE;
        } else {
            return ITEM_TYPE_MOVIE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MovieViewHolder movieViewHolder;
        float padding;
        int item_width = 0;

        // Each branch also checks the holder class, so a holder of the other class is left unbound
        // instead of failing on the cast.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_MOVIE: {
                if (holder instanceof MovieViewHolder) {
                    // A null list or a position outside it returns early and leaves the cell as it
                    // was.
                    if (contents == null)
                        return;
                    if (position < 0 || position >= contents.size()) {
                        return;
                    }
                    final HomeEntity.HomeDetailEntity entity = contents.get(position);

                    MovieViewHolder viewHolder = (MovieViewHolder) holder;
                    padding = context.getResources().getDimension(R.dimen.space_14);
                    // Poster cells have a fixed width from base_dimen_224 and an image area of
                    // that width by base_dimen_352; the outer row wraps its height so the title
                    // below the image fits.
                    item_width = (int) context.getResources().getDimension(R.dimen.base_dimen_224);
                    int item_height = (int) context.getResources().getDimension(R.dimen.base_dimen_352);

                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(item_width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    // Every cell gets a space_7 gap on its right and only the first also on its
                    // left, so the row starts with the same gap that separates neighbouring cells.
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    viewHolder.ll_home_moview.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(item_width, item_height);
                    viewHolder.fl_content.setLayoutParams(linearLayout);
                    // Plain movie rows show neither playback progress nor an episode reminder.
                    viewHolder.mPbHomeHistory.setVisibility(View.GONE);
                    viewHolder.mTextView.setText(entity.movie_name);//电影和集的名字
                    viewHolder.txtReminder.setVisibility(View.GONE);

                    String url = entity.movie_image_url;
                    // Without a URL no load starts, so the image view keeps whatever it showed
                    // before.
                    if (url != null && !"".equals(url)) {
                        // E.g. if the dimensions resolve to 224 and 352 px, an address ending in
                        // "<width>x<height>.jpg" becomes "224x352.jpg", so the server returns an
                        // image of the cell's size.
                        url = url.replace("<width>", String.valueOf(item_width)).replace("<height>", String.valueOf(item_height));
                        Glide.with(context)
                                .load(url).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade().crossFade())
                                .into(viewHolder.mImageView);
                    }
                    // A positive count in need_seed_number_str shows the badge with
                    // need_seed_desc_str; a non-numeric string makes parseInt throw
                    // NumberFormatException, and the catch then hides the badge too.
                    try {
                        if (!TextUtils.isEmpty(entity.need_seed_number_str) && Integer.parseInt(entity.need_seed_number_str) > 0) {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(entity.need_seed_desc_str));
                        } else {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        viewHolder.tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                    // The score badge appears only when the score text is non-empty, for null as
                    // well as "".
                    if (!TextUtils.isEmpty(entity.movie_score)) {
                        viewHolder.movieScoreFlag.setText(entity.movie_score);
                        viewHolder.movieScoreFlag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.movieScoreFlag.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case ITEM_TYPE_SERIAL: {//剧集
                if (holder instanceof SerialViewHolder) {
                    if (contents == null)
                        return;
                    if (position < 0 || position >= contents.size()) {
                        return;
                    }

                    final HomeEntity.HomeDetailEntity entity = contents.get(position);

                    SerialViewHolder viewHolder = (SerialViewHolder) holder;
                    // Padding is space_14 on each side of the screen, hence doubled.
                    padding = context.getResources().getDimension(R.dimen.space_14) * 2;
                    int width = (int) (ScreenUtils.getScreenWidth(context) - padding) * 25 / 42;

                    // Width comes from the shorter screen side, so the banner keeps its size in
                    // either orientation; the value from the line above is always replaced. The
                    // subtraction is cast to int before the integer scaling: a 1080 px short side
                    // with 28 px padding gives 1052 * 25 / 42 = 626 px.
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext))
                        width = (int) (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - padding) * 25 / 42;
                    else {
                        width = (int) (ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - padding) * 25 / 42;
                    }
                    // Height keeps a 57:29 banner ratio; continuing the example, 626 * 29 / 57 =
                    // 318 px.
                    int height = width * 29 / 57;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    // Same margins as poster cells: space_7 to the right of each, and to the left
                    // of the first only.
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    viewHolder.imgSerial.setLayoutParams(layoutParams);

                    // The <width> and <height> tokens in the server URL are replaced with the
                    // pixel size just computed, so the requested image matches the view. A null
                    // category_image_url loads nothing, so the series placeholder is shown.
                    String url = entity.category_image_url == null ? null : entity.category_image_url.replace("<width>", String.valueOf(width)).replace("<height>", String.valueOf(height));
                    // Series use their own placeholder and error image; as every row of a series
                    // adapter is a series row, the changed shared options reach only series loads.
                    requestOptions.placeholder(R.drawable.serial_default);
                    requestOptions.error(R.drawable.serial_default);
                    Glide.with(context)
                            .load(url).apply(requestOptions)
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(viewHolder.imgSerial);

                    // The listener is attached again on each bind so it captures this row's
                    // entity, not one from an earlier use of the recycled holder.
                    viewHolder.imgSerial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // noFastClick gates repeated taps; the activity starts and the log is
                            // written only when it returns true.
                            if (NoFastClickUtils.noFastClick()) {
                                Intent intent = new Intent(context, MovieClassifyActivity.class);
                                // Both ids go along: the clicked entry's category_id and the outer
                                // home category's id, plus its name and the page codes for the
                                // target screen.
                                intent.putExtra("CATEGORY_ID", entity.category_id);
                                intent.putExtra("CATEGORY_OUTSIDE_ID", homeEntity.category_id);
                                intent.putExtra("CATEGORY_NAME", entity.category_name);
                                intent.putExtra("FROM_PAGE_CODE", "X3");
                                intent.putExtra("TO_PAGE_CODE", "X7");
                                context.startActivity(intent);
                                //日志
                                VCLogGlobal.getInstance().setActionLog("H3", homeEntity.category_id + "|" + entity.category_id, entity.category_index);
                            }
                        }
                    });
                }
                break;
            }
            case ITEM_TYPE_HISTORY: {
                if (holder instanceof MovieViewHolder) {
                    // No bounds check here; getItemCount sizes the list by historyList for
                    // category 10, so positions stay within it, and a null entry leaves the cell
                    // unbound.
                    final History history = historyList.get(position);
                    if (history == null) {
                        return;
                    }
                    int dimension_item_width = (int) context.getResources().getDimension(R.dimen.base_dimen_224);
                    int dimension_item_height = (int) context.getResources().getDimension(R.dimen.base_dimen_352);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(dimension_item_width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    movieViewHolder = (MovieViewHolder) holder;
                    movieViewHolder.ll_home_moview.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dimension_item_width, dimension_item_height);
                    movieViewHolder.fl_content.setLayoutParams(linearLayout);


                    // History rows are the only ones that show the progress bar.
                    movieViewHolder.mPbHomeHistory.setVisibility(View.VISIBLE);
                    String url = "";
                    // play_length is divided by 1000 before being compared with movie_duration, so
                    // it is held at a thousand times the duration's unit. A play_length of -1 or a
                    // watched time that reaches the duration fills the bar completely.
                    if (history.play_length == -1 || history.play_length / 1000 >= history.movie_duration) {
                        movieViewHolder.mPbHomeHistory.setMax(100);
                        movieViewHolder.mPbHomeHistory.setProgress(100);
                    } else {
                        // Integer division drops the remainder first. E.g. a play_length of 90500
                        // against a duration of 3000 gives 90 / 3000 = 0.03, which hits the 3%
                        // floor, so a started item never shows a nearly empty bar; a duration of
                        // zero or less also falls back to 3 of 100.
                        float process = (float) (history.play_length / 1000) / (float) (history.movie_duration);
                        if (history.movie_duration <= 0 || process <= 0.03) {
                            movieViewHolder.mPbHomeHistory.setMax(100);
                            movieViewHolder.mPbHomeHistory.setProgress(3);
                        } else {
                            // Otherwise the bar runs on the duration itself, e.g. max 3000 and
                            // progress 1200 for a play_length of 1200000.
                            movieViewHolder.mPbHomeHistory.setMax((int) history.movie_duration);
                            movieViewHolder.mPbHomeHistory.setProgress((int) (history.play_length / 1000));
                        }
                    }

                    Log.i("IIII", "adapter history.movie_name:" + history.movie_name);
                    movieViewHolder.mTextView.setText(history.movie_name);//电影和集的名字

                    // For movie_type 2 the reminder is the season text followed by the episode
                    // text, or the episode text alone when movie_season_is_show is 0; other types
                    // hide the reminder.
                    if (history.movie_type == 2) {
                        movieViewHolder.txtReminder.setVisibility(View.VISIBLE);//历史

                        String textReminder = history.movie_season_index_str + history.movie_season_series_index_str;
                        if (history.movie_season_is_show == 0) {//为0时不显示季
                            textReminder = history.movie_season_series_index_str;
                        }
                        movieViewHolder.txtReminder.setText(textReminder);
                    } else {
                        movieViewHolder.txtReminder.setVisibility(View.GONE);
                    }

                    Log.i("CCCC", "history.movie_image_url:" + (history.movie_image_url == null ?
                            0 : history.movie_image_url));
                    // Same token replacement as movie posters, using the fixed poster size.
                    if (history.movie_image_url != null && !"".equals(history.movie_image_url)) {
                        url = history.movie_image_url.replace("<width>", String.valueOf(dimension_item_width)).replace("<height>", String.valueOf(dimension_item_height));
                        Log.i(logTag, "url:" + url);
                        Glide.with(context)
                                .load(url).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(movieViewHolder.mImageView);
                    }
                    // Same badge rule as movie rows: only a positive parsed count shows it, and
                    // parse failures hide it.
                    try {
                        if (!TextUtils.isEmpty(history.need_seed_number_str) && Integer.parseInt(history.need_seed_number_str) > 0) {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(history.need_seed_desc_str));
                        } else {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        movieViewHolder.tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(history.movie_score)) {
                        movieViewHolder.movieScoreFlag.setText(history.movie_score);
                        movieViewHolder.movieScoreFlag.setVisibility(View.VISIBLE);
                    } else {
                        movieViewHolder.movieScoreFlag.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case ITEM_TYPE_FAVORITE://我的收藏
            {
                if (holder instanceof MovieViewHolder) {
                    // getItemCount sizes the list by favoriteList for category 20, so the position
                    // stays within it; unlike history there is no null check on the entry.
                    final Favorite favorite = favoriteList.get(position);

                    int dimension_item_width = (int) context.getResources().getDimension(R.dimen.base_dimen_224);
                    int dimension_item_height = (int) context.getResources().getDimension(R.dimen.base_dimen_352);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(dimension_item_width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    movieViewHolder = (MovieViewHolder) holder;
                    movieViewHolder.ll_home_moview.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dimension_item_width, dimension_item_height);
                    movieViewHolder.fl_content.setLayoutParams(linearLayout);


                    // Favorite rows hide progress and reminder, like plain movie rows.
                    movieViewHolder.mPbHomeHistory.setVisibility(View.GONE);
                    String url = "";
                    movieViewHolder.mTextView.setText(favorite.movie_name);//电影和集的名字
                    movieViewHolder.txtReminder.setVisibility(View.GONE);
                    url = favorite.movie_image_url;
                    if (url != null && !"".equals(url)) {
                        url = url.replace("<width>", String.valueOf(dimension_item_width)).replace("<height>", String.valueOf(dimension_item_height));
                        Glide.with(context)
                                .load(url).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(movieViewHolder.mImageView);
                    }
                    try {
                        if (!TextUtils.isEmpty(favorite.need_seed_number_str) && Integer.parseInt(favorite.need_seed_number_str) > 0) {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(favorite.need_seed_desc_str));
                        } else {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        movieViewHolder.tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(favorite.movie_score)) {
                        movieViewHolder.movieScoreFlag.setText(favorite.movie_score);
                        movieViewHolder.movieScoreFlag.setVisibility(View.VISIBLE);
                    } else {
                        movieViewHolder.movieScoreFlag.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case ITEM_TYPE_RESERVATION: {
                if (holder instanceof MovieViewHolder) {
                    // Category 5 rows read contents, the list getItemCount counts for this
                    // category.
                    final HomeEntity.HomeDetailEntity entity = contents.get(position);

                    MovieViewHolder viewHolder = (MovieViewHolder) holder;
                    int dimension_item_width = (int) context.getResources().getDimension(R.dimen.base_dimen_224);
                    int dimension_item_height = (int) context.getResources().getDimension(R.dimen.base_dimen_352);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(dimension_item_width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);//注意此处距离右边的间隔
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    movieViewHolder = (MovieViewHolder) holder;
                    movieViewHolder.ll_home_moview.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dimension_item_width, dimension_item_height);
                    movieViewHolder.fl_content.setLayoutParams(linearLayout);

                    viewHolder.mPbHomeHistory.setVisibility(View.GONE);
                    String url = "";
                    viewHolder.mTextView.setText(entity.movie_name);//电影名
                    viewHolder.txtReminder.setVisibility(View.GONE);
                    // Reservation cells swap order_button for onlinetime_button, which shows the
                    // entry's reservation-date text; no other branch touches these two buttons.
                    viewHolder.order_button.setVisibility(View.GONE);
                    viewHolder.onlinetime_button.setVisibility(View.VISIBLE);
                    viewHolder.onlinetime_button.setText(entity.movie_reservation_date_desc);

                    url = entity.movie_image_url;
                    if (url != null && !"".equals(url)) {
                        url = url.replace("<width>", String.valueOf(dimension_item_width)).replace("<height>", String.valueOf(dimension_item_height));
                        Glide.with(context)
                                .load(url).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade().crossFade())
                                .into(viewHolder.mImageView);
                    }

                    // Same badge rule as the other poster rows.
                    try {
                        if (!TextUtils.isEmpty(entity.need_seed_number_str) && Integer.parseInt(entity.need_seed_number_str) > 0) {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(entity.need_seed_desc_str));
                        } else {
                            ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        viewHolder.tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(entity.movie_score)) {
                        viewHolder.movieScoreFlag.setText(entity.movie_score);
                        viewHolder.movieScoreFlag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.movieScoreFlag.setVisibility(View.GONE);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only the series type gets the banner layout; history, favorite, reservation and movie types
     * share the poster layout and MovieViewHolder, which is why each non-series bind branch checks
     * for MovieViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_TYPE_SERIAL:
                holder = new DetainmentProductsRecyclerAdapter.SerialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_serial, parent, false));
                break;
            default:
                holder = new DetainmentProductsRecyclerAdapter.MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Looks up the poster cell's views once at creation so binding can reuse them; which of them
     * are shown is decided in onBindViewHolder per row type.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;//标题
        public LinearLayout ll_home_moview;
        public RelativeLayout fl_content;

        public TextView txtReminder;//更新提醒
        public ImageView mImageView;
        public ProgressBar mPbHomeHistory;
        public Button order_button;
        public Button onlinetime_button;
        public TextView tv_pumpkin_vod_flag;
        TextView movieScoreFlag;

        public MovieViewHolder(View view) {
            super(view);
            ll_home_moview = (LinearLayout) view.findViewById(R.id.ll_home_moview);
            fl_content = (RelativeLayout) view.findViewById(R.id.fl_content);
            mTextView = (TextView) view.findViewById(R.id.textView);
            txtReminder = (TextView) view.findViewById(R.id.txt_teleplay_reminder);

            mImageView = (ImageView) view.findViewById(R.id.imageView);
            mPbHomeHistory = (ProgressBar) view.findViewById(R.id.pb_home_history);
            order_button = (Button) view.findViewById(R.id.order_button);
            onlinetime_button = (Button) view.findViewById(R.id.onlinetime_button);
            tv_pumpkin_vod_flag = (TextView) view.findViewById(R.id.tv_pumpkin_vod_flag);
            movieScoreFlag = (TextView) view.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }

    /**
     * Banner cell whose image onBindViewHolder sizes, loads and makes clickable.
     */
    public class SerialViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgSerial;
        TextView movieScoreFlag;

        public SerialViewHolder(View view) {
            super(view);
            imgSerial = (ImageView) view.findViewById(R.id.img_serial1);
            movieScoreFlag = (TextView) view.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }
}
