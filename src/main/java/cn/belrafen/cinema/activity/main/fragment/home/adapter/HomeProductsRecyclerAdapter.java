/*
 * Feeds one horizontal row of the home page. The HomeEntity's category_type chooses two things:
 * the list that supplies the item count (history for 10, favorites for 20, the content entries
 * otherwise) and a single view type used for every position. onCreateViewHolder inflates the
 * serial banner layout only for category types 2 and 3, and the poster layout for all the rest.
 * onBindViewHolder branches on the same type to size the card from the screen, fill the image
 * URL's <width> and <height> placeholders, load the image with Glide and set the title, progress,
 * reservation, pay and score labels. Taps go either to the OnCinemavideoListener supplied by the
 * caller or straight to MovieClassifyActivity with an action log entry, and the add methods append
 * to the lists the adapter shares with the HomeEntity and notify the inserted range.
 */
package cn.belrafen.cinema.activity.main.fragment.home.adapter;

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
import cn.belrafen.cinema.entity.home.HomeEntity.HomeDetailEntity;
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

/**
 * Holders are typed as the base RecyclerView.ViewHolder because two holder classes are in use, so
 * the bind branches test the holder's class before casting it.
 */
public class HomeProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Forwarded as the CATEGORY_PAGE_TYPE extra whenever a tap opens MovieClassifyActivity; the
     * listeners read the field at tap time, so it stays null until setOutCategoryId is called, and
     * a later call still reaches cards that are already bound.
     */
    private String outCategoryId;

    /**
     * 首页分类item
     */

    private static final int TYPE_MOVIE = 0;
    /**
     * View-type codes. TYPE_CATEGORY_11 to 13 and TYPE_VOD equal the category_type that selects
     * them, while the others are mapped in getItemViewType (10 gives history, 20 favorite, 5
     * upcoming, 2 or 3 serial) and TYPE_MOVIE takes every other value.
     */
    private static final int TYPE_SERIAL = 1;
    private static final int TYPE_HISTORY = 2;
    private static final int TYPE_FAVORITE = 3;
    private static final int TYPE_UPCOMING_ONLINE = 4;
    private static final int TYPE_CATEGORY_11 = 11;
    private static final int TYPE_CATEGORY_12 = 12;
    private static final int TYPE_CATEGORY_13 = 13;
    private static final int TYPE_VOD = 8;

    /**
     * Row descriptor. getItemCount and getItemViewType read its category_type without a null
     * check, so the adapter needs a non-null entity once it is attached to a RecyclerView.
     */
    private HomeEntity homeEntity;
    /**
     * Holds the same list object as homeEntity.contents, so appending through
     * addHomeDetailEntityAll also grows the entity's own list; every view type except history and
     * favorite reads from it.
     */
    private List<HomeDetailEntity> homeDetailEntities;   //首页所有类型的实体（数量不确定）
    /**
     * Read only when category_type is 10; shares its reference with homeEntity.historyList.
     */
    private List<History> historyList;
    /**
     * Read only when category_type is 20; shares its reference with homeEntity.favoriteList.
     */
    private List<Favorite> favoriteList;
    private static final String LOG_TAG = "HomeProductsRecyclerAdapter";
    /**
     * Not null-checked in the movie, VOD, upcoming and category 11 tap handlers or the reservation
     * button, so it must be set before those cards are tapped; the history and favorite handlers
     * skip the call when it is null.
     */
    private OnCinemavideoListener cinemaVideoListener;  //跳转到播放器界面的监听
    /**
     * Used for resources, Glide requests and starting MovieClassifyActivity; screen sizes, in
     * contrast, come mostly from PumpkinGlobal's context.
     */
    private Context context;

    /**
     * One options object shared by every Glide load in this adapter; the serial branch overwrites
     * its placeholder and error images, and those replacements stay in effect for any later load.
     */
    private RequestOptions requestOptions;

    public HomeProductsRecyclerAdapter(Context context, HomeEntity homeEntity) {
        this.homeEntity = homeEntity;
        this.context = context;
        //初始化图片加载的占位配置
        requestOptions = new RequestOptions();
        // picdefault shows while a poster loads and when the load fails.
        requestOptions.placeholder(R.drawable.picdefault);
        requestOptions.error(R.drawable.picdefault);
        // With a null homeEntity the three list fields stay null, so the add methods would throw
        // on their first size() call.
        if (homeEntity != null) {
            homeDetailEntities = homeEntity.contents;
            historyList = homeEntity.historyList;
            favoriteList = homeEntity.favoriteList;
        }

    }

    /**
     * Appends and notifies the range that starts at the old size: five entries plus three new ones
     * notify positions 5 to 7. An empty collection makes addAll return false, so nothing is
     * notified. These positions match the display only when the row shows content entries, that is
     * when category_type is neither 10 nor 20.
     */
    public void addHomeDetailEntityAll(Collection<HomeDetailEntity> collection) {
        int start = homeDetailEntities.size();
        if (homeDetailEntities.addAll(collection)) {
            notifyItemRangeInserted(start, collection.size());//通知数据与界面重新绑定
        }
    }

    /**
     * Same pattern for the history list, which is what the row displays when category_type is 10;
     * the list must have been taken from the entity in the constructor.
     */
    public void addHistoryAll(Collection<History> collection) {
        int start = historyList.size();
        if (historyList.addAll(collection)) {
            notifyItemRangeInserted(start, collection.size());
        }
    }

    /**
     * Same pattern for the favorites list, displayed when category_type is 20.
     */
    public void addFavoriteAll(Collection<Favorite> collection) {
        int start = favoriteList.size();
        if (favoriteList.addAll(collection)) {
            notifyItemRangeInserted(start, collection.size());//通知数据与界面重新绑定
        }
    }

    /**
     * Receives player navigation, history/favorite navigation and reservation taps from the bound
     * cards.
     */
    public void setGoToVideoPlayerListener(OnCinemavideoListener listener) {
        this.cinemaVideoListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the row renders empty instead of failing.
        if (homeEntity.category_type == 10) {
            //历史记录
            return historyList == null ? 0 : historyList.size();
        } else if (homeEntity.category_type == 20) {
            return favoriteList == null ? 0 : favoriteList.size();
        } else {
            return homeDetailEntities == null ? 0 : homeDetailEntities.size();
        }
    }

    public void setOutCategoryId(String outCategoryId) {
        this.outCategoryId = outCategoryId;
    }

    /**
     * 根据首页分类的类型返回item类型
     *
     * @param position
     * @return type
     */
    @Override
    public int getItemViewType(int position) {
        // The position is ignored: one row uses one type for all of its items, chosen here from
        // homeEntity.category_type, and only TYPE_SERIAL is bound with SerialViewHolder.
        if (homeEntity.category_type == 3 || homeEntity.category_type == 2) {
            return TYPE_SERIAL;
        } else if (homeEntity.category_type == 20) {
            return TYPE_FAVORITE;
        } else if (homeEntity.category_type == 10) {
            return TYPE_HISTORY;//历史记录
        } else if (homeEntity.category_type == 5) {
            return TYPE_UPCOMING_ONLINE;//敬请期待
        } else if (homeEntity.category_type == 11) {
            return TYPE_CATEGORY_11;
        } else if (homeEntity.category_type == 12) {
            return TYPE_CATEGORY_12;
        } else if (homeEntity.category_type == 13) {
            return TYPE_CATEGORY_13;
        } else if (homeEntity.category_type == 8) {
            return TYPE_VOD;
        } else {
            return TYPE_MOVIE; //电影
        }
    }

    /**
     * Holder for the poster layout, used by every view type except TYPE_SERIAL. The branches that
     * use it set the visibility of the progress bar, reminder text and labels on every bind, so a
     * reused holder does not keep state from a previous item.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {

        //评分标签
        TextView movieScoreFlag;
        public LinearLayout ll_home_moview;
        public RelativeLayout fl_content;
        public TextView mTextView;
        public TextView txtReminder;
        public ImageView mImageView;
        public ProgressBar mPbHomeHistory;
        public Button order_button;
        public Button onlinetime_button;
        public TextView tv_pumpkin_vod_flag;

        /**
         * Looks up the views of item_home_product_item; only the upcoming and VOD branches change
         * the visibility of order_button and onlinetime_button.
         */
        public MovieViewHolder(View itemView) {
            super(itemView);
            ll_home_moview = (LinearLayout) itemView.findViewById(R.id.ll_home_moview);
            fl_content = (RelativeLayout) itemView.findViewById(R.id.fl_content);
            mTextView = (TextView) itemView.findViewById(R.id.textView);
            txtReminder = (TextView) itemView.findViewById(R.id.txt_teleplay_reminder);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mPbHomeHistory = (ProgressBar) itemView.findViewById(R.id.pb_home_history);
            order_button = (Button) itemView.findViewById(R.id.order_button);  //future
            onlinetime_button = (Button) itemView.findViewById(R.id.onlinetime_button); //future
            tv_pumpkin_vod_flag = (TextView) itemView.findViewById(R.id.tv_pumpkin_vod_flag);
            movieScoreFlag = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }

    /**
     * 根据模版创建VH
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return VH
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_SERIAL gets the poster layout, which is why every other bind
        // branch expects a MovieViewHolder.
        if (viewType == TYPE_SERIAL) {
            return new SerialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_serial, parent, false));
        } else {
            return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Declared final so the anonymous click listeners below can capture the item that was
        // bound.
        final HomeDetailEntity moview;
        final History history;
        final Favorite favorite;
        // The same value for all positions of this adapter, taken from the row's category_type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SERIAL:
                if (holder instanceof SerialViewHolder) {
                    // Leaves the holder unbound when the list is missing or the position falls
                    // outside it.
                    if (homeDetailEntities == null || position < 0 || position >= homeDetailEntities.size()) {
                        return;
                    }
                    final HomeDetailEntity entity = homeDetailEntities.get(position);
                    // Twice space_14, in pixels, is removed from the screen side before the banner
                    // width is derived.
                    float subtract = 2 * context.getResources().getDimension(R.dimen.space_14);
                    int width;
                    // Orientation is judged from PumpkinGlobal's context: portrait when the width
                    // is less than the height. Landscape sizes the banner from the screen height,
                    // so in both cases the size follows the shorter side.
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                            ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        //设备为竖屏
                        width = (int) (ScreenUtils.getScreenWidth(context) - subtract) * 25 / (3 * 14);
                        // Width is (screen width − 2 × space_14) × 25 / 42, with the cast applied
                        // before the integer math. With a 1080 px screen and space_14 of 42 px
                        // this gives (1080 − 84) × 25 / 42 = 24900 / 42 = 592.
                        width = (int) (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract) * 25 / 42;
                    } else {
                        //设备为横屏
                        width = (int) (ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract) * 22 / 42;
                    }
                    // Keeps a fixed 57:32 shape, so a 592 px wide banner is 592 × 32 / 57 = 332 px
                    // tall.
                    int height = width * 32 / 57;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    // Every card gets a right margin, and only the first card also gets a left
                    // margin, so the row starts with the same gap that separates its cards.
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    if (position == 0) {
                        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                    }
                    SerialViewHolder vh = (SerialViewHolder) holder;
                    vh.imgSerial.setLayoutParams(layoutParams);
                    // 使用Glide进行图片加载
                    String realURL = entity.category_image_url == null ? null : entity.category_image_url.replace("<width>", String.valueOf(width)).replace("<height>", String.valueOf(height));
                    // These calls change the shared options object, so serial_default remains the
                    // placeholder and error image for any later load from this adapter.
                    requestOptions.placeholder(R.drawable.serial_default);
                    requestOptions.error(R.drawable.serial_default);

                    // The image cross-fades in over the placeholder once it arrives.
                    Glide.with(context).load(realURL).apply(requestOptions)
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(vh.imgSerial);

                    vh.imgSerial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap is dropped whenever noFastClick() returns false.
                            if (!NoFastClickUtils.noFastClick()) {
                                return;
                            }
                            Log.d(LOG_TAG, "imgSerial.setOnClickListener " + entity.category_type);
                            // Opens the listing for this inner category and passes the outer row's
                            // category id, the inner category name, the X3 and X7 page codes and
                            // outCategoryId.
                            Intent intent = new Intent(context, MovieClassifyActivity.class);
                            intent.putExtra("CATEGORY_ID", entity.category_id);
                            intent.putExtra("CATEGORY_OUTSIDE_ID", homeEntity.category_id);
                            intent.putExtra("CATEGORY_NAME", entity.category_name);
                            intent.putExtra("FROM_PAGE_CODE", "X3");
                            intent.putExtra("TO_PAGE_CODE", "X7");
                            intent.putExtra("CATEGORY_PAGE_TYPE", outCategoryId);
                            context.startActivity(intent);
                            // Logs action H3 with "outer id|inner id" and the entry's index.
                            VCLogGlobal.getInstance().setActionLog("H3", homeEntity.category_id + "|" + entity.category_id, entity.category_index);
                        }
                    });

                    //对流媒体标签的添加
                    //需要积分的数据，目前都添加上流媒体标签
                    try {
                        // Only need_seed_number_str is checked in this branch, not the
                        // description. A value that Integer.parseInt rejects lands in the catch
                        // and hides the label.
                        if (!TextUtils.isEmpty(entity.need_seed_number_str) &&
                                (Integer.parseInt(entity.need_seed_number_str) > 0)) {//此影片需要积分
                            ((SerialViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                            ((SerialViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(entity.need_seed_desc_str));
                        } else {
                            ((SerialViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {//解析异常
                        vh.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                    }


                    // The score label is visible only when movie_score is non-empty.
                    if (!TextUtils.isEmpty(entity.movie_score)) {
                        vh.movieScoreFlag.setText(entity.movie_score);
                        vh.movieScoreFlag.setVisibility(View.VISIBLE);
                    } else {
                        vh.movieScoreFlag.setVisibility(View.GONE);
                    }

                    break;
                } else {
                    // A holder of the wrong class is left unbound.
                    return;
                }
            case TYPE_MOVIE:  //电影
                if (!(holder instanceof MovieViewHolder)) {
                    return;
                }

                // Same bounds guard as the serial branch: the holder is left unbound when the list
                // is missing or the position is out of range.
                if (homeDetailEntities == null || position < 0 || position >= homeDetailEntities.size()) {
                    return;
                }

                moview = homeDetailEntities.get(position);
                // Four times space_14 is removed before the poster width is derived.
                float subtract2 = 4 * context.getResources().getDimension(R.dimen.space_14); //决定每个item的宽度
                int l = (int) (ScreenUtils.getScreenWidth(context) - subtract2) * 20 / (3 * 23);

                int screenWidth = 0;
                int screenHeight = 0;

                // Width = (shorter screen side − 4 × space_14) × 24 / 71, truncated after the
                // float product. For 1080 px and space_14 of 42 px: (1080 − 168) × 24 / 71 = 21888
                // / 71 = 308. Height = width × 119 / 82 + 1, so 308 × 119 / 82 = 446, plus 1 gives
                // 447.
                if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                        ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                    //设备为竖屏
                    screenWidth = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract2) * 24 / 71);
                    screenHeight = screenWidth * 119 / 82 + 1;
                } else {
                    //设备为横屏
                    screenWidth = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract2) * 24 / 71);
                    screenHeight = screenWidth * 119 / 82 + 1;
                }

                // −2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the cell has a fixed width and its
                // height grows to fit the poster frame and the title beneath it.
                RecyclerView.LayoutParams layoutparam = new RecyclerView.LayoutParams(screenWidth, -2);
                layoutparam.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                if (position == 0) {
                    layoutparam.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                }
                MovieViewHolder vhmoview = (MovieViewHolder) holder;
                vhmoview.ll_home_moview.setLayoutParams(layoutparam);
                // The poster frame gets exactly the computed width and height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                vhmoview.fl_content.setLayoutParams(lp);

                // 隐藏历史记录进度条
                vhmoview.mPbHomeHistory.setVisibility(View.GONE);
                // The reminder line stays hidden because only series entries in the history row
                // use it.
                vhmoview.mTextView.setText(moview.movie_name);
                vhmoview.txtReminder.setVisibility(View.GONE);
                String url = moview.movie_image_url;
                // With a null or empty URL no Glide load starts, so the image view is not touched.
                if (url != null && !"".equals(url)) {
                    // 替换图片URL中的宽高占位符
                    String realURL = url.replace("<width>", String.valueOf(screenWidth)).replace("<height>", String.valueOf(screenHeight));
                    Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade().crossFade()).into(vhmoview.mImageView);
                }

                vhmoview.mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(LOG_TAG, "TYPE_MOVIE");
                        // position and moview are captured at bind time. The check compares that
                        // position with the list's current size before passing the row's category
                        // and the entry's movie id, type and index to the listener.
                        if (homeEntity != null && homeDetailEntities != null && position >= 0 && position < homeDetailEntities.size()) {
                            cinemaVideoListener.gotoCinemaVideoListener(((MovieViewHolder) holder).mImageView, homeEntity.category_type, homeEntity.category_name, homeEntity.category_id, moview.movie_id, moview.movie_type, moview.movie_index);
                        }
                    }
                });

                //对流媒体标签的添加
                //需要积分的数据，目前都添加上流媒体标签
                try {
                    // The pay label shows the description only when both strings are non-empty and
                    // the number parses to more than zero; anything else, a parse failure
                    // included, hides it.
                    if (!TextUtils.isEmpty(moview.need_seed_desc_str) && !TextUtils.isEmpty(moview.need_seed_number_str) &&
                            (Integer.parseInt(moview.need_seed_number_str) > 0)) {//此影片需要积分
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(moview.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    vhmoview.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }

                //添加网络电影评分
                if (!TextUtils.isEmpty(moview.movie_score)) {
                    vhmoview.movieScoreFlag.setText(moview.movie_score);
                    vhmoview.movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    vhmoview.movieScoreFlag.setVisibility(View.GONE);
                }

                break;

            case TYPE_HISTORY://最近观看
                if (!(holder instanceof MovieViewHolder)) {
                    return;
                }
                // The history list is indexed directly by position; a null entry leaves the holder
                // unbound.
                history = historyList.get(position);
                if (history == null) {
                    return;
                }
                float subtract5 = 4 * context.getResources().getDimension(R.dimen.space_14);  //决定每个item的宽度
                int l2 = (int) (ScreenUtils.getScreenWidth(context) - subtract5) * 20 / (3 * 23);

                int screenWidth2 = 0;
                int screenHeight2 = 0;

                // Same poster size rule as movie cards: 24 / 71 of the shorter side minus 4 ×
                // space_14, with a height of × 119 / 82 + 1.
                if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                        ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                    //设备为竖屏
                    screenWidth2 = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract5) * 24 / 71);
                    screenHeight2 = screenWidth2 * 119 / 82 + 1;

                } else {
                    //设备为横屏
                    screenWidth2 = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract5) * 24 / 71);
                    screenHeight2 = screenWidth2 * 119 / 82 + 1;
                }
                RecyclerView.LayoutParams layoutparam2 = new RecyclerView.LayoutParams(screenWidth2, -2);
                layoutparam2.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                if (position == 0) {
                    layoutparam2.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                }
                MovieViewHolder vhHistory = (MovieViewHolder) holder;
                vhHistory.ll_home_moview.setLayoutParams(layoutparam2);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(screenWidth2, screenHeight2);
                vhHistory.fl_content.setLayoutParams(lp2);
                // 显示历史记录进度条
                vhHistory.mPbHomeHistory.setVisibility(View.VISIBLE);
                // play_length is divided by 1000 before it is compared with movie_duration.
                // Example: play_length 600000 with duration 1200 gives 600 < 1200 and a ratio of
                // 0.5 > 0.03, so the bar gets max 1200 and progress 600. A play_length of 20000
                // gives 20 / 1200 ≈ 0.017, so the bar falls back to 3 of 100 and shows a thin
                // sliver. A play_length of −1, or one at or past the duration, shows a full bar.
                if (history.play_length != -1 && history.play_length / 1000 < history.movie_duration) {
                    // play_length / 1000 is integer division before the float cast, so 1999 counts
                    // as 1.
                    float averageProgess = ((float) (history.play_length / 1000)) / history.movie_duration;
                    if (history.movie_duration > 0 && averageProgess > 0.03) {
                        vhHistory.mPbHomeHistory.setMax((int) history.movie_duration);
                        vhHistory.mPbHomeHistory.setProgress((int) (history.play_length / 1000));
                    } else {
                        vhHistory.mPbHomeHistory.setMax(100);
                        vhHistory.mPbHomeHistory.setProgress(3);
                    }
                } else {
                    vhHistory.mPbHomeHistory.setMax(100);
                    vhHistory.mPbHomeHistory.setProgress(100);
                }
                // 设置电影名称
                vhHistory.mTextView.setText(history.movie_name);
                // For movie_type 2 the reminder shows the season string followed by the series
                // string; when movie_season_is_show is 0 only the series string is shown.
                if (history.movie_type == 2) {
                    vhHistory.txtReminder.setVisibility(View.VISIBLE);
                    String sequence = history.movie_season_index_str + history.movie_season_series_index_str;
                    if (history.movie_season_is_show == 0) {
                        sequence = history.movie_season_series_index_str;
                    }
                    vhHistory.txtReminder.setText(sequence);

                } else {
                    vhHistory.txtReminder.setVisibility(View.GONE);
                }

                // The image URL gets the same placeholder substitution, using this card's computed
                // size.
                if (history.movie_image_url != null && !"".equals(history.movie_image_url)) {
                    String realURL = history.movie_image_url.replace("<width>", String.valueOf(screenWidth2)).replace("<height>", String.valueOf(screenHeight2));
                    Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade()).into(vhHistory.mImageView);
                }

                vhHistory.mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(LOG_TAG, "TYPE_HISTORY");
                        // History and favorite taps go through historyAndCollectToCinemaListener
                        // with the row's category id and the stored movie id, type and index, and
                        // they are skipped when no listener is set.
                        if (cinemaVideoListener != null) { //添加监听，用于处理收藏与历史记录的跳转
                            cinemaVideoListener.historyAndCollectToCinemaListener(homeEntity.category_id, history.movie_id, history.movie_type, history.movie_index);
                        }
                    }
                });

                //对流媒体标签的添加
                //需要积分的数据，目前都添加上流媒体标签
                try {
                    // As in the serial branch, only the number is checked before the description
                    // is shown.
                    if (!TextUtils.isEmpty(history.need_seed_number_str) && (Integer.parseInt(history.need_seed_number_str) > 0)) {//此影片需要积分
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(history.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    vhHistory.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }

                //添加网络电影评分
                if (!TextUtils.isEmpty(history.movie_score)) {
                    vhHistory.movieScoreFlag.setText(history.movie_score);
                    vhHistory.movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    vhHistory.movieScoreFlag.setVisibility(View.GONE);
                }

                break;

            case TYPE_FAVORITE://我的收藏
                if (!(holder instanceof MovieViewHolder)) {
                    return;
                }
                // The favorites list is indexed directly by position, and the entry is not checked
                // for null.
                favorite = favoriteList.get(position);
                float subtract3 = 4 * context.getResources().getDimension(R.dimen.space_14);  //决定每个item的宽度
                int l3 = (int) (ScreenUtils.getScreenWidth(context) - subtract3) * 20 / (3 * 23);


                int screenWidth3 = 0;
                int screenHeight3 = 0;


                if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                        ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                    //设备为竖屏
                    screenWidth3 = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract3) * 24 / 71);
                    screenHeight3 = screenWidth3 * 119 / 82 + 1;
                } else {
                    //设备为横屏
                    screenWidth3 = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract3) * 24 / 71);
                    screenHeight3 = screenWidth3 * 119 / 82 + 1;

                }

                // Same card sizing and first-item left margin as movie cards.
                RecyclerView.LayoutParams layoutparam3 = new RecyclerView.LayoutParams(screenWidth3, -2);
                layoutparam3.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                if (position == 0) {
                    layoutparam3.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                }
                MovieViewHolder vhFavorite = (MovieViewHolder) holder;
                vhFavorite.ll_home_moview.setLayoutParams(layoutparam3);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(screenWidth3, screenHeight3);
                vhFavorite.fl_content.setLayoutParams(lp3);
                // 隐藏历史记录进度条
                vhFavorite.mPbHomeHistory.setVisibility(View.GONE);
                // 设置电影名称
                vhFavorite.mTextView.setText(favorite.movie_name);
                vhFavorite.txtReminder.setVisibility(View.GONE);
                String fUrl = favorite.movie_image_url;
                if (fUrl != null && !"".equals(fUrl)) {
                    String realURL = fUrl.replace("<width>", String.valueOf(screenWidth3)).replace("<height>", String.valueOf(screenHeight3));
                    Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade()).into(vhFavorite.mImageView);
                }
                vhFavorite.mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(LOG_TAG, "TYPE_FAVORITE");
                        if (cinemaVideoListener != null) { //添加监听，用于处理收藏与历史记录的跳转
                            // Uses the same listener method as history cards.
                            cinemaVideoListener.historyAndCollectToCinemaListener(homeEntity.category_id, favorite.movie_id, favorite.movie_type, favorite.movie_index);
                        }
                    }
                });

                //对流媒体标签的添加
                //需要积分的数据，目前都添加上流媒体标签
                try {
                    // Both the description and the number are required here, as for movie cards.
                    if (!TextUtils.isEmpty(favorite.need_seed_desc_str) && !TextUtils.isEmpty(favorite.need_seed_number_str) &&
                            (Integer.parseInt(favorite.need_seed_number_str) > 0)) {//此影片需要积分
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(favorite.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    vhFavorite.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }

                //添加网络电影评分
                if (!TextUtils.isEmpty(favorite.movie_score)) {
                    vhFavorite.movieScoreFlag.setText(favorite.movie_score);
                    vhFavorite.movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    vhFavorite.movieScoreFlag.setVisibility(View.GONE);
                }

                break;

            case TYPE_UPCOMING_ONLINE://敬请期待
                if (!(holder instanceof MovieViewHolder)) {
                    return;
                }
                // Same bounds guard as the movie branch.
                if (homeDetailEntities == null || position < 0 || position >= homeDetailEntities.size()) {
                    return;
                }
                // Final so the two tap listeners of this card can capture it.
                final HomeDetailEntity movieOnlineTime = homeDetailEntities.get(position);
                float subtract7 = 4 * context.getResources().getDimension(R.dimen.space_14);  //决定每个item的宽度
                int l4 = (int) (ScreenUtils.getScreenWidth(context) - subtract7) * 20 / (3 * 23);


                int screenWidth4 = 0;
                int screenHeight4 = 0;

                if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                        ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                    //设备为竖屏
                    screenWidth4 = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract7) * 24 / 71);
                    screenHeight4 = screenWidth4 * 119 / 82 + 1;
                } else {
                    //设备为横屏
                    screenWidth4 = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract7) * 24 / 71);
                    screenHeight4 = screenWidth4 * 119 / 82 + 1;
                }
                RecyclerView.LayoutParams layoutparam4 = new RecyclerView.LayoutParams(screenWidth4, -2);
                layoutparam4.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                if (position == 0) {
                    layoutparam4.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                }
                MovieViewHolder vhFuture = (MovieViewHolder) holder;
                vhFuture.ll_home_moview.setLayoutParams(layoutparam4);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(screenWidth4, screenHeight4);
                vhFuture.fl_content.setLayoutParams(lp4);
                // 隐藏历史记录进度条
                vhFuture.mPbHomeHistory.setVisibility(View.GONE);
                // 设置电影名称
                vhFuture.mTextView.setText(movieOnlineTime.movie_name);
                vhFuture.txtReminder.setVisibility(View.GONE);
                //add future movie order
                //初始化
                vhFuture.order_button.setVisibility(View.VISIBLE);
                vhFuture.onlinetime_button.setVisibility(View.VISIBLE);
                vhFuture.onlinetime_button.setText(movieOnlineTime.movie_reservation_date_desc);
                // Status 1 shows the ordered string and 0 the order string; any other value leaves
                // whatever text the button already had.
                if (movieOnlineTime.movie_reservation_status == 1) {  //已预定
                    vhFuture.order_button.setText(context.getResources().getText(R.string.ordered));
                } else if (movieOnlineTime.movie_reservation_status == 0) { //未预定
                    vhFuture.order_button.setText(context.getResources().getText(R.string.order));
                }
                vhFuture.order_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the button's current text, the movie id, the bind-time position,
                        // the name and the requested new status: 1 becomes 0, and 0 or any other
                        // value becomes 1.
                        cinemaVideoListener.orderbuttonclick(((Button) v).getText().toString(), movieOnlineTime.movie_id,
                                position, movieOnlineTime.movie_name, movieOnlineTime.movie_reservation_status == 1 ? 0 : 1);
                    }
                });

                String futureUrl = movieOnlineTime.movie_image_url;
                if (futureUrl != null && !"".equals(futureUrl)) {
                    // 替换图片URL中的宽高占位符
                    String realURL = futureUrl.replace("<width>", String.valueOf(screenWidth4)).replace("<height>", String.valueOf(screenHeight4));
                    Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade().crossFade()).into(vhFuture.mImageView);
                }
                vhFuture.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(LOG_TAG, "TYPE_UPCOMINGONLINE");
                        // Upcoming cards pass prevue_id rather than movie_id, use
                        // gotoUpComingCinemaVideoListener, and do not pass the category name.
                        if (homeEntity != null && homeDetailEntities != null && position >= 0 && position < homeDetailEntities.size()) {
                            //跳转至播放器界面
                            cinemaVideoListener.gotoUpComingCinemaVideoListener(((MovieViewHolder) holder).mImageView, homeEntity.category_type, homeEntity.category_id, movieOnlineTime.prevue_id, movieOnlineTime.movie_type, movieOnlineTime.movie_index);
                        }
                    }
                });

                //对流媒体标签的添加
                try {
                    // Only the number is checked before the description is shown.
                    if (!TextUtils.isEmpty(movieOnlineTime.need_seed_number_str) &&
                            (Integer.parseInt(movieOnlineTime.need_seed_number_str) > 0)) {//此影片需要积分
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(movieOnlineTime.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    vhFuture.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }

                //添加网络电影评分
                if (!TextUtils.isEmpty(movieOnlineTime.movie_score)) {
                    vhFuture.movieScoreFlag.setText(movieOnlineTime.movie_score);
                    vhFuture.movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    vhFuture.movieScoreFlag.setVisibility(View.GONE);
                }

                break;


            case TYPE_CATEGORY_11://推荐
                // Type 11 uses the tall category card for a movie entry. bindCategoryItem does not
                // touch the pay or score labels, so this case sets them afterwards.
                bindCategoryItem(holder, position, TYPE_CATEGORY_11);
                moview = homeDetailEntities.get(position);
                //对流媒体标签的添加
                try {
                    if (!TextUtils.isEmpty(moview.need_seed_number_str) && (Integer.parseInt(moview.need_seed_number_str) > 0)) {//此影片需要积分
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(moview.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }
                //添加网络电影评分
                if (!TextUtils.isEmpty(moview.movie_score)) {
                    ((MovieViewHolder) holder).movieScoreFlag.setText(moview.movie_score);
                    ((MovieViewHolder) holder).movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    ((MovieViewHolder) holder).movieScoreFlag.setVisibility(View.GONE);
                }

                break;
            case TYPE_CATEGORY_12://分类，跳转分类页
                // Types 12 and 13 only get bindCategoryItem, so their pay and score labels are
                // never set by this method.
                bindCategoryItem(holder, position, TYPE_CATEGORY_12);
                break;
            case TYPE_CATEGORY_13://专题，跳转专题页
                bindCategoryItem(holder, position, TYPE_CATEGORY_13);
                break;
            case TYPE_VOD://点播
                if (!(holder instanceof MovieViewHolder)) {
                    return;
                }

                // Same bounds guard as the other content branches.
                if (homeDetailEntities == null || position < 0 || position >= homeDetailEntities.size()) {
                    return;
                }

                final HomeDetailEntity entity = homeDetailEntities.get(position);
                float subtract10 = 4 * context.getResources().getDimension(R.dimen.space_14);  //决定每个item的宽度
                int l10 = (int) (ScreenUtils.getScreenWidth(context) - subtract10) * 20 / (3 * 23);

                int screenWidth10 = 0;
                int screenHeight10 = 0;
                if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                        ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                    //设备为竖屏
                    screenWidth10 = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - subtract10) * 24 / 71);
                    screenHeight10 = screenWidth10 * 119 / 82 + 1;
                } else {
                    //设备为横屏
                    screenWidth10 = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - subtract10) * 24 / 71);
                    screenHeight10 = screenWidth10 * 119 / 82 + 1;
                }

                RecyclerView.LayoutParams layoutparam10 = new RecyclerView.LayoutParams(screenWidth10, -2);
                layoutparam10.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                if (position == 0) {
                    layoutparam10.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
                }
                MovieViewHolder vhmoview10 = (MovieViewHolder) holder;
                vhmoview10.ll_home_moview.setLayoutParams(layoutparam10);
                LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(screenWidth10, screenHeight10);
                vhmoview10.fl_content.setLayoutParams(lp10);

                // 隐藏历史记录进度条
                vhmoview10.mPbHomeHistory.setVisibility(View.GONE);
                vhmoview10.mTextView.setText(entity.movie_name);
                // The label is shown with the description first; the check further down makes the
                // final choice of visibility and text.
                vhmoview10.tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                vhmoview10.tv_pumpkin_vod_flag.setText(entity.need_seed_desc_str);
                vhmoview10.txtReminder.setVisibility(View.GONE);
                // VOD cards hide both reservation buttons, yet the order button's text is still
                // set below from the reservation status.
                vhmoview10.order_button.setVisibility(View.GONE);
                vhmoview10.onlinetime_button.setVisibility(View.GONE);
                if (entity.movie_reservation_status == 1) {  //已预定
                    vhmoview10.order_button.setText(context.getResources().getText(R.string.ordered));
                } else if (entity.movie_reservation_status == 0) { //未预定
                    vhmoview10.order_button.setText(context.getResources().getText(R.string.order));
                }


                String url10 = entity.movie_image_url;
                // Same placeholder substitution and Glide load as movie cards.
                if (url10 != null && !"".equals(url10)) {
                    // 替换图片URL中的宽高占位符
                    String realURL = url10.replace("<width>", String.valueOf(screenWidth10)).replace("<height>", String.valueOf(screenHeight10));
                    Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade().crossFade()).into(vhmoview10.mImageView);
                }

                vhmoview10.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(LOG_TAG, "TYPE_VOD");
                        if (homeEntity != null && homeDetailEntities != null && position >= 0 && position < homeDetailEntities.size()) {
                            // Same listener call as a movie card, with the same bind-time position
                            // check.
                            cinemaVideoListener.gotoCinemaVideoListener(((MovieViewHolder) holder).mImageView, homeEntity.category_type, homeEntity.category_name, homeEntity.category_id, entity.movie_id, entity.movie_type, entity.movie_index);
                        }
                    }
                });

                //对流媒体标签的添加
                //需要积分的数据，目前都添加上流媒体标签
                try {
                    // Same rule as movie cards: both strings must be present and the number must
                    // parse above zero.
                    if (!TextUtils.isEmpty(entity.need_seed_desc_str) && !TextUtils.isEmpty(entity.need_seed_number_str) &&
                            (Integer.parseInt(entity.need_seed_number_str) > 0)) {//此影片需要积分，显示流媒体
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setText(String.valueOf(entity.need_seed_desc_str));
                    } else {
                        ((MovieViewHolder) holder).tv_pumpkin_vod_flag.setVisibility(View.GONE);
                    }
                } catch (Exception e) {//解析异常
                    vhmoview10.tv_pumpkin_vod_flag.setVisibility(View.GONE);//一律不显示
                }

                //添加网络电影评分
                if (!TextUtils.isEmpty(entity.movie_score)) {
                    vhmoview10.movieScoreFlag.setText(entity.movie_score);
                    vhmoview10.movieScoreFlag.setVisibility(View.VISIBLE);
                } else {
                    vhmoview10.movieScoreFlag.setVisibility(View.GONE);
                }


                break;

            // Every code that getItemViewType returns has its own case above.
            default:
                break;

        }
    }

    /**
     * Binds the taller cards for category types 11, 12 and 13: the bounds check, sizing, title,
     * image and tap action happen here, while the pay and score labels are left to the caller.
     */
    private void bindCategoryItem(RecyclerView.ViewHolder holder, final int position, final int viewType) {
        if (!(holder instanceof MovieViewHolder)) {
            return;
        }
        if (homeDetailEntities == null || position < 0 || position >= homeDetailEntities.size()) {
            return;
        }
        final HomeDetailEntity moview = homeDetailEntities.get(position);
        // Logs the entry's own category_type on each bind.
        Log.d(LOG_TAG, "bigPictureJump " + moview.category_type);
        int lableRoundCorneredHeight = (int) context.getResources().getDimension(R.dimen.space_14);
        // 计算出封面的size
        int screenWidth = 0;
        int screenHeight = 0;
        // Both orientations use the screen width × 7 / 18, with a height of twice the width, so a
        // 1080 px wide screen gives 7560 / 18 = 420 by 840. Unlike the other card types, landscape
        // here is also sized from the width.
        if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) <
                ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
            //设备为竖屏
            screenWidth = (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext)) * 7 / 18;
            screenHeight = 2 * screenWidth;
        } else {
            //设备为横屏
            screenWidth = (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext)) * 7 / 18;
            screenHeight = 2 * screenWidth;
        }
        RecyclerView.LayoutParams layoutparam;
        // −2 is WRAP_CONTENT: a fixed width with the height following the content.
        layoutparam = new RecyclerView.LayoutParams(screenWidth, -2);
        layoutparam.rightMargin = (int) context.getResources().getDimension(R.dimen.space_7);
        // As in the other branches, only the first card gets the extra left margin.
        if (position == 0) {
            layoutparam.leftMargin = (int) context.getResources().getDimension(R.dimen.space_7);
        }
        MovieViewHolder vhmoview = (MovieViewHolder) holder;
        vhmoview.ll_home_moview.setLayoutParams(layoutparam);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        vhmoview.fl_content.setLayoutParams(lp);

        // 隐藏历史记录进度条
        vhmoview.mPbHomeHistory.setVisibility(View.GONE);
        vhmoview.mTextView.setText(moview.movie_name);
        vhmoview.txtReminder.setVisibility(View.GONE);
        String url = "";
        // Types 12 and 13 show the category image and type 11 the movie poster; url stays "" for
        // any other type, which skips the load.
        if (viewType == TYPE_CATEGORY_12 || viewType == TYPE_CATEGORY_13) {
            url = moview.category_image_url;
        } else if (viewType == TYPE_CATEGORY_11) {
            url = moview.movie_image_url;
        }
        if (url != null && !"".equals(url)) {
            String realURL = url.replace("<width>", String.valueOf(screenWidth)).replace("<height>", String.valueOf(screenHeight));
            Glide.with(context).load(realURL).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade().crossFade()).into(vhmoview.mImageView);
        }
        vhmoview.mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "bigPictureJump");
                // Types 12 and 13 open MovieClassifyActivity with the same extras as serial cards
                // but log action H47; type 11 goes to the player listener, which must be set.
                if (viewType == TYPE_CATEGORY_12 || viewType == TYPE_CATEGORY_13) {

                    Intent intent = new Intent(context, MovieClassifyActivity.class);
                    intent.putExtra("CATEGORY_ID", moview.category_id);
                    intent.putExtra("CATEGORY_OUTSIDE_ID", homeEntity.category_id);
                    intent.putExtra("CATEGORY_NAME", moview.category_name);
                    intent.putExtra("FROM_PAGE_CODE", "X3");
                    intent.putExtra("TO_PAGE_CODE", "X7");
                    intent.putExtra("CATEGORY_PAGE_TYPE", outCategoryId);
                    context.startActivity(intent);

                    Log.d(LOG_TAG, "CATEGORY_OUTSIDE_ID = " + moview.category_id);
                    VCLogGlobal.getInstance().setActionLog("H47", homeEntity.category_id + "|" + moview.category_id, moview.category_index);
                } else if (viewType == TYPE_CATEGORY_11) {
                    // The same bind-time position check as movie cards, made before the movie ids
                    // are passed on.
                    if (homeEntity != null && homeDetailEntities != null && position >= 0 && position < homeDetailEntities.size()) {
                        cinemaVideoListener.gotoCinemaVideoListener(((MovieViewHolder) holder).mImageView, homeEntity.category_type, homeEntity.category_name, homeEntity.category_id, moview.movie_id, moview.movie_type, moview.movie_index);
                    }
                }
            }
        });
    }

    /**
     * Holder for the serial layout: a banner image plus pay and score labels, with no title,
     * progress bar or buttons.
     */
    public class SerialViewHolder extends RecyclerView.ViewHolder {
        //评分标签
        TextView movieScoreFlag;

        public ImageView imgSerial;
        public TextView tv_pumpkin_vod_flag;

        public SerialViewHolder(View itemView) {
            super(itemView);
            // Views are looked up from item_home_serial, which is inflated for TYPE_SERIAL.
            imgSerial = (ImageView) itemView.findViewById(R.id.img_serial1);
            tv_pumpkin_vod_flag = (TextView) itemView.findViewById(R.id.tv_pumpkin_vod_flag);
            movieScoreFlag = (TextView) itemView.findViewById(R.id.tv_pumpkin_movie_score_flag);
        }
    }
}
