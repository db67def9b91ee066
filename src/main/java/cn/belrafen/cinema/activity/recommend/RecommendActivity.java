/*
 * Shows a fullscreen page of recommended movies that arrive as a serialized RecommendMovieList
 * intent extra. onCreate reads the extra, initViews binds views and click listeners, and bindData
 * picks one of two layouts: a single-movie card when the list holds exactly one entry, or a
 * horizontal RecyclerView with a shared background, title, intro and collect button otherwise. In
 * the list layout the isShowPlayIcon flag on each entity marks the selected item: tapping a
 * selected item starts HorizontalActivity and finishes this page, and tapping any other item makes
 * it the selected one. Collect taps flip is_user_favorite on the entity, update the local LitePal
 * Favorite rows and send an MQTT message. The click handlers share the currentMovie, singleMovie,
 * movieList, screenMaxSize and imageHeight fields that bindData sets up.
 */
package cn.belrafen.cinema.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinNoSwipBaseActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.recommend.adapter.RecommendAdapter;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.RecommendMovieList;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemHorizontalDecoration;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient.MQTTReceiveListener;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.litepal.LitePal;

/**
 * 推荐影片页面
 */
public class RecommendActivity extends PumpkinNoSwipBaseActivity implements View.OnClickListener {

    /**
     * 日志的Tag
     */
    private static final String LOG_TAG = "RecommendActivity";

    /**
     * 背景图片的ImageView
     */
    private ImageView backgroundImage;

    /**
     * 左边箭头的ImageView
     */
    private ImageView leftArrow;

    /**
     * 更多的父布局
     */
    private RelativeLayout moreLayout;

    /**
     * 推荐影片的RecyclerView
     */
    private RecyclerView recommendList;

    /**
     * 推荐影片的名字
     */
    private TextView moreNameText;

    /**
     * 推荐影片的简介
     */
    private TextView moreIntroText;

    /**
     * 推荐影片的收藏按钮的ImageView
     */
    private ImageView collectIcon;

    /**
     * 推荐影片的收藏按钮的父布局
     */
    private LinearLayout collectLayout;

    /**
     * 推荐影片的收藏按钮TextView
     */
    private TextView collectText;

    /**
     * 影片简介界面的父布局
     */
    private LinearLayout singleLayout;

    /**
     * 影片简介界面的影片海报的Image
     */
    private ImageView moviePoster;

    /**
     * 影片简介界面的影片名字
     */
    private TextView movieNameText;

    /**
     * 影片简介界面的影片简介
     */
    private TextView movieBriefText;

    /**
     * 影片简介界面的收藏按钮的父布局
     */
    private LinearLayout movieCollectLayout;

    /**
     * 影片简介界面的收藏按钮的ImageView
     */
    private ImageView movieCollectIcon;

    /**
     * 影片简介界面的影片详情布局
     */
    private LinearLayout movieDetailLayout;

    /**
     * 推荐影片的数据集合
     */
    private List<MovieDetailEntity> movieList;

    /**
     * 推荐影片的Adapter
     */
    private RecommendAdapter adapter;

    /**
     * 当前选中的影片
     */
    private MovieDetailEntity currentMovie;

    /**
     * 当前的屏幕的最大尺寸
     */
    private int screenMaxSize;

    /**
     * 当前的图片的高度
     */
    private int imageHeight;

    /**
     * 推荐影片的数据
     */
    private RecommendMovieList recommendMovieData;

    /**
     * 只有一部推荐影片时的影片
     */
    private MovieDetailEntity singleMovie;

    /**
     * MQTT的回调监听
     */
    private MQTTReceiveListener mqttListener = new MQTTReceiveListener() {
        // Both callbacks are empty; the listener exists only so that toggleCollect can pass a
        // receiver to sendMqttMessage, and the results of a send are ignored.
        public void sendMessageSuccess(int local, MQTT.message_type type) {

        }

        public void receiveMessage(String payload, MqttMessage message) {
        }
    };

    /**
     * 初始化View
     */
    private void initViews() {
        // Must run after setContentView in onCreate, because every lookup reads from the
        // activity_recommend layout, and before bindData, which writes into these fields.
        backgroundImage = (ImageView) findViewById(R.id.recommend_bg);
        leftArrow = (ImageView) findViewById(R.id.recommend_left_arrow);
        leftArrow.setOnClickListener(this);
        moreLayout = (RelativeLayout) findViewById(R.id.layout_recommend_more);
        recommendList = (RecyclerView) findViewById(R.id.rv_recommend);
        // The list scrolls horizontally and is not reversed, so the movie at index 0, which
        // bindData selects first, sits at the start.
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerItemHorizontalDecoration itemDecoration = new RecyclerItemHorizontalDecoration(this, 20, ContextCompat.getColor(this, R.color.transparent));
        recommendList.addItemDecoration(itemDecoration);
        moreNameText = (TextView) findViewById(R.id.txt_recommend_more_name);
        moreIntroText = (TextView) findViewById(R.id.txt_recommend_more_introduction);
        collectIcon = (ImageView) findViewById(R.id.icon_recommend_collect);
        collectText = (TextView) findViewById(R.id.txt_recommend_collect);
        collectLayout = (LinearLayout) findViewById(R.id.layout_recommend_collect);
        collectLayout.setOnClickListener(this);
        // The single-movie card starts hidden; bindData makes it visible only when the list has
        // exactly one entry, and otherwise leaves it gone and shows moreLayout.
        singleLayout = (LinearLayout) findViewById(R.id.layout_single_recommend);
        singleLayout.setBackgroundResource(R.drawable.recommend_dialog_bg);
        singleLayout.setVisibility(View.GONE);
        moviePoster = (ImageView) findViewById(R.id.movie_poster);
        // The poster, the card's collect button, the detail button, the left arrow and the list
        // collect button all route to onClick, which tells them apart by view id.
        moviePoster.setOnClickListener(this);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        movieBriefText = (TextView) findViewById(R.id.movie_brief);
        movieCollectLayout = (LinearLayout) findViewById(R.id.movie_collect);
        movieCollectLayout.setOnClickListener(this);
        movieDetailLayout = (LinearLayout) findViewById(R.id.movie_detail);
        movieDetailLayout.setOnClickListener(this);
        movieCollectIcon = (ImageView) findViewById(R.id.img_movie_collect);
    }

    /**
     * Toggle collect click
     */
    private void toggleCollect(MovieDetailEntity collectMovie) {
        // A null entity shows the wrong-data toast and returns before any flag, icon, database row
        // or message is changed.
        if (collectMovie == null) {
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        // The global isClickCollect flag is set before the try block, so it stays set even if a
        // later step throws.
        PumpkinGlobal.getInstance().isClickCollect = true;
        Log.e(LOG_TAG, "on click isCollect:" + currentMovie.is_user_favorite + "+++++" + currentMovie.movie_name);

        try {
            // Only 0 counts as "not collected"; any other value takes the else branch and is reset
            // to 0, so the toggle always ends in 0 or 1.
            if (collectMovie.is_user_favorite == 0) {
                // Both the list-layout and the single-movie collect icons are updated, because the
                // icon view is fixed here rather than chosen by caller.
                collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
                movieCollectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
                ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_tip), 2000);
                // The entity is changed in place, so the same object inside movieList shows the
                // new state when bindData's list listener selects it again.
                collectMovie.is_user_favorite = 1;

                Favorite favoriteMovie = DataUtils.getFavorite(collectMovie);
                // saveOrUpdateAsync with the movie_id condition updates an existing row for this
                // movie instead of inserting a second one, so repeated collects keep one row per
                // movie.
                favoriteMovie.saveOrUpdateAsync("movie_id = ?", String.valueOf(favoriteMovie.movie_id));
                VCLogGlobal.getInstance().setActionLog("RE10", collectMovie.movie_id + "");
            } else {
                collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
                movieCollectIcon.setImageResource(R.drawable.icon_video_detail_collect);
                ToastUtil.showToast(getResources().getString(R.string.video_detail_collect_delete_tip), 2000);
                collectMovie.is_user_favorite = 0;
                // Removes every Favorite row whose movie_id matches, asynchronously; the UI has
                // already been switched to the uncollected icon before this runs.
                LitePal.deleteAllAsync(Favorite.class, "movie_id = ?", String.valueOf(collectMovie.movie_id));
                VCLogGlobal.getInstance().setActionLog("RE11", collectMovie.movie_id + "");
            }

            // The outgoing message carries the state after the toggle: collecting a movie with
            // is_user_favorite 0 sends state 1, and removing it sends 0.
            UserFavoriteEntity userFavorite = new UserFavoriteEntity();
            UserFavorite favorite = new UserFavorite();
            favorite.movie_id = collectMovie.movie_id;
            favorite.state = collectMovie.is_user_favorite;
            favorite.user_id = UserInfoGlobal.getInstance().getUserId();
            userFavorite.content = favorite;
            userFavorite.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            userFavorite.msg_type = "collection_movie";

            // The MQTT payload is built from string forms of user id, device id, movie id and
            // state, taken from the objects filled in just above.
            String favoriteMessage = MqttMessageFormat.collectionMovie(favorite.user_id + "", userFavorite.device_id + "", favorite.movie_id + "",
                    favorite.state + "");
            // Sent as an OPERATE message with the no-op listener, so a failed send produces no
            // toast and leaves the local change in place.
            PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(favoriteMessage, MQTT.message_type.OPERATE, mqttListener);
            Log.i(LOG_TAG, "favoriteMessage:" + favoriteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // With no extra, or an empty or null content list, the method returns and the page keeps
        // the state initViews left: single card gone, empty RecyclerView.
        if (recommendMovieData == null) {
            return;
        }
        movieList = recommendMovieData.content;
        if (movieList == null || movieList.size() == 0) {
            return;
        }
        // The first movie becomes the initial selection, and setting its isShowPlayIcon means a
        // first tap on it in the list plays it directly.
        currentMovie = movieList.get(0);
        if (currentMovie == null) {
            return;
        }
        currentMovie.isShowPlayIcon = true;

        //获取到长的边
        screenMaxSize = ScreenUtils.getScreenHeight(this);
        // screenMaxSize ends up as the longer screen side, whatever the orientation: on a 1080 x
        // 1920 screen it is 1920, and imageHeight becomes 1920 * 2 / 3 = 1280.
        if (ScreenUtils.getScreenHeight(this) < ScreenUtils.getScreenWidth(this)) {
            screenMaxSize = ScreenUtils.getScreenWidth(this);
        }
        imageHeight = screenMaxSize * 2 / 3;
        Log.e(LOG_TAG, "mMovieDetailEntityList.size():" + movieList.size());
        // Exactly one movie selects the card layout; two or more select the list layout, and only
        // the list layout installs an adapter and item listeners.
        if (movieList.size() == 1) {
            singleLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            singleMovie = movieList.get(0);
            if (singleMovie == null) {
                ToastUtil.showToast(R.string.text_wrong_data, 2000);
                return;
            }

            // The cover URL is a template whose <width> and <height> markers are filled with half
            // of the computed size, e.g. 960 and 640 for a 1920-wide screen.
            String imageUrl = singleMovie.movie_cover_image_url.replace("<width>", String.valueOf(screenMaxSize / 2)).
                    replace("<height>", String.valueOf(imageHeight / 2));
            Log.i(LOG_TAG, "imageUrl:" + imageUrl);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.pic_big_default);
            requestOptions.error(R.drawable.pic_big_default);
            // The decoded image is still sized to the full screenMaxSize x imageHeight box, e.g.
            // 1920 x 1280, while the URL asks for half that.
            requestOptions.override(screenMaxSize, imageHeight);
            //这里设置高优先级
            requestOptions.priority(Priority.HIGH);
            // The background load uses the context held by PumpkinGlobal instead of this activity.
            Glide.with(PumpkinGlobal.getInstance().mContext).
                    load(imageUrl).transition(new DrawableTransitionOptions().crossFade()).apply(requestOptions).into(backgroundImage);
            movieNameText.setText(singleMovie.movie_name);
            movieBriefText.setText(singleMovie.movie_desc);
            // Only the values 0 and 1 set an icon; any other value leaves the icon the layout
            // already had.
            if (singleMovie.is_user_favorite == 0) {
                movieCollectIcon.setImageResource(R.drawable.icon_video_detail_collect);
            }
            if (1 == singleMovie.is_user_favorite) {
                movieCollectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
            }

            // getDimension returns a float, so String.valueOf writes it with a decimal point into
            // the URL, while override on the following lines casts the same dimensions to int.
            String moviePosterUrl = singleMovie.movie_cover_image_url.replace("<width>", String.valueOf(getResources().getDimension(R.dimen.base_dimen_383))).
                    replace("<height>", String.valueOf(getResources().getDimension(R.dimen.base_dimen_256)));
            RequestOptions cardRequestOptions = new RequestOptions();
            cardRequestOptions.placeholder(R.drawable.pic_big_default);
            cardRequestOptions.error(R.drawable.pic_big_default);
            cardRequestOptions.override((int) getResources().getDimension(R.dimen.base_dimen_383), (int) getResources().getDimension(R.dimen.base_dimen_256));
            // The poster load is tied to this activity and uses default priority, unlike the
            // high-priority background load.
            Glide.with(this).
                    load(moviePosterUrl).transition(new DrawableTransitionOptions().crossFade()).apply(cardRequestOptions).into(moviePoster);
        } else {
            // The list layout shows moreLayout and fills it from currentMovie, which is
            // movieList.get(0) at this point.
            singleLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            if (currentMovie == null) {
                ToastUtil.showToast(R.string.text_wrong_data, 2000);
                return;
            }
            //更换背景
            String imageUrl = currentMovie.movie_cover_image_url.replace("<width>", String.valueOf(screenMaxSize / 2)).
                    replace("<height>", String.valueOf(imageHeight / 2));
            Log.i(LOG_TAG, "imageUrl:" + imageUrl);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.pic_big_default);
            requestOptions.error(R.drawable.pic_big_default);
            // This first background load is sized with the two card dimensions, while the
            // item-click paths below size it with screenMaxSize x imageHeight.
            requestOptions.override((int) getResources().getDimension(R.dimen.base_dimen_383), (int) getResources().getDimension(R.dimen.base_dimen_256));
            //这里设置高优先级
            requestOptions.priority(Priority.HIGH);
            Glide.with(PumpkinGlobal.getInstance().mContext).
                    load(imageUrl).apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade()).into(backgroundImage);
            // Name, intro and collect icon describe currentMovie, so the list collect button in
            // onClick toggles whichever movie was last selected.
            moreNameText.setText(currentMovie.movie_name);
            moreIntroText.setText(currentMovie.movie_desc);
            if (currentMovie.is_user_favorite == 0) {
                collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
            }
            if (1 == currentMovie.is_user_favorite) {
                collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
            }
            // The adapter gets the same list instance, so the isShowPlayIcon changes made in the
            // click handlers are what notifyDataSetChanged redraws.
            adapter = new RecommendAdapter(this, movieList);
            recommendList.setAdapter(adapter);
            adapter.setItemClickListener(new RecommendAdapter.OnItemClickListener() {
                @Override
                public void onMovieItemClick(View view, int position) {
                    // currentMovie is replaced before the null check, so after a null item the
                    // collect button acts on null and toggleCollect shows the wrong-data toast.
                    currentMovie = movieList.get(position);
                    if (currentMovie == null) {
                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        return;
                    }
                    Log.e(LOG_TAG, "准备播放 （推荐影片的）movie_id:" + currentMovie.movie_id);
                    // Two-tap selection: with [A, B] and A flagged, tapping B updates the
                    // background and text and flags B; tapping B again starts the player.
                    if (currentMovie.isShowPlayIcon) {
                        if (NetworkUtil.isNetworkAvailable(RecommendActivity.this)) {
                            // Movie items pass their own movie_type into InitParams, unlike the
                            // series and single-card paths, which pass 0 in that slot.
                            InitParams initParams = new InitParams(currentMovie.movie_id, 0, 0, currentMovie.movie_type, 0, 0);
                            Bundle bundle = new Bundle();
                            // HorizontalActivity receives one bundle under PLAYER_BUNDLE_PARAMS
                            // holding the category id, the page code and the serialized
                            // InitParams.
                            bundle.putString("CATEGORY_ID", "-18");
                            bundle.putString("FROM_PAGE_CODE","X34");
                            bundle.putSerializable("PLAYER_PARAMS", initParams);
                            startActivity(new Intent(RecommendActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                            // The page finishes after starting the player, so going back from
                            // playback skips this page.
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }
                        // The play action code is logged whether or not the network check passed.
                        VCLogGlobal.getInstance().setActionLog("RE9", currentMovie.movie_id + "");
                    } else {
                        String imageUrl = currentMovie.movie_cover_image_url.replace("<width>", String.valueOf(screenMaxSize / 2)).
                                replace("<height>", String.valueOf(imageHeight / 2));
                        Log.i(LOG_TAG, "imageUrl:" + imageUrl);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.pic_big_default);
                        requestOptions.error(R.drawable.pic_big_default);
                        requestOptions.override(screenMaxSize, imageHeight);
                        //这里设置高优先级
                        requestOptions.priority(Priority.HIGH);
                        Glide.with(PumpkinGlobal.getInstance().mContext).
                                load(imageUrl).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade()).into(backgroundImage);
                        moreNameText.setText(currentMovie.movie_name);
                        moreIntroText.setText(currentMovie.movie_desc);
                        if (currentMovie.is_user_favorite == 0) {
                            collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
                        }

                        if (1 == currentMovie.is_user_favorite) {
                            collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
                        }

                        // After the loop exactly one entry, the tapped one, is flagged, so the
                        // next tap on it plays and taps elsewhere keep switching the selection.
                        for (int i = 0; i < movieList.size(); i++) {
                            if (i == position) {
                                movieList.get(i).isShowPlayIcon = true;
                            } else {
                                movieList.get(i).isShowPlayIcon = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onTeleplayItemClick(MovieDetailEntity mEntity, MovieDetailEntity.MovieSeasonEntity movieSeasonEntity, int position) {
                    // currentMovie comes from the list by position, while the play decision and
                    // the displayed data use the adapter-supplied mEntity.
                    currentMovie = movieList.get(position);
                    if (mEntity == null) {
                        ToastUtil.showToast(R.string.text_wrong_data, 2000);
                        return;
                    }
                    Log.e(LOG_TAG, "mEntity.isShowPlayIcon------->:" + currentMovie.isShowPlayIcon);
                    if (mEntity.isShowPlayIcon) {
                        // Without a season the flagged item does nothing: no toast, no log, no
                        // navigation.
                        if (movieSeasonEntity == null) {
                            return;
                        }
                        if (NetworkUtil.isNetworkAvailable(RecommendActivity.this)) {
                            // For series items the player is started with the parent movie id and
                            // the tapped season id, and the log below records the season entity id.
                            InitParams initParams = new InitParams(currentMovie.movie_id, movieSeasonEntity.movie_id, 0, 0, 0, 0);
                            Bundle bundle = new Bundle();
                            bundle.putString("CATEGORY_ID", "-18");
                            bundle.putString("FROM_PAGE_CODE","X34");
                            bundle.putSerializable("PLAYER_PARAMS", initParams);
                            startActivity(new Intent(RecommendActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }
                        VCLogGlobal.getInstance().setActionLog("RE9", movieSeasonEntity.movie_id + "");
                    } else {
                        // The unselected path mirrors onMovieItemClick: it updates background,
                        // text and icon from mEntity, then flags only the item at position.
                        String imageUrl = mEntity.movie_cover_image_url.replace("<width>", String.valueOf(screenMaxSize / 2)).
                                replace("<height>", String.valueOf(imageHeight / 2));
                        Log.i(LOG_TAG, "imageUrl:" + imageUrl);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.pic_big_default);
                        requestOptions.error(R.drawable.pic_big_default);
                        requestOptions.override(screenMaxSize, imageHeight);
                        //这里设置高优先级
                        requestOptions.priority(Priority.HIGH);
                        Glide.with(PumpkinGlobal.getInstance().mContext).
                                load(imageUrl).apply(requestOptions)
                                .transition(new DrawableTransitionOptions().crossFade()).into(backgroundImage);
                        moreNameText.setText(mEntity.movie_name);
                        moreIntroText.setText(mEntity.movie_desc);
                        if (mEntity.is_user_favorite == 0) {
                            collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
                        }

                        if (1 == mEntity.is_user_favorite) {
                            collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
                        }

                        for (int i = 0; i < movieList.size(); i++) {
                            if (i == position) {
                                movieList.get(i).isShowPlayIcon = true;
                            } else {
                                movieList.get(i).isShowPlayIcon = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VCLogGlobal.getInstance().setActionLog("RE14");
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case is one of the views registered in initViews; the list collect button acts on
        // currentMovie, and the card buttons act on singleMovie.
        switch (view.getId()) {
            case R.id.recommend_left_arrow:
                VCLogGlobal.getInstance().setActionLog("RE14");
                finish();
                break;
            case R.id.layout_recommend_collect:
                // The collect toggle runs only with a network, since it also sends an MQTT
                // message; offline taps show a toast and change nothing.
                if (NetworkUtil.isNetworkAvailable(RecommendActivity.this)) {
                    toggleCollect(currentMovie);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                break;

            case R.id.movie_poster:
                // Type 2 is treated as a series; the first season with a non-empty episode list
                // starts the player, and seasons with no episodes are skipped.
                if (singleMovie.movie_type == 2) {
                    // The for loop's break exits only the season loop after the first playable
                    // season; without a network the toast repeats once for each season that has
                    // episodes.
                    for (MovieDetailEntity.MovieSeasonEntity mSeason : singleMovie.movie_season_list) {
                        if (mSeason.movie_series_list == null || mSeason.movie_series_list.size() <= 0) {
                            continue;
                        }
                        if (NetworkUtil.isNetworkAvailable(RecommendActivity.this)) {
                            // In the card layout currentMovie and singleMovie are both
                            // movieList.get(0), because the list listeners that reassign
                            // currentMovie are never installed there.
                            InitParams initParams = new InitParams(currentMovie.movie_id, mSeason.movie_id, 0, 0, 0, 0);
                            Bundle bundle = new Bundle();
                            bundle.putString("CATEGORY_ID", "-18");
                            bundle.putString("FROM_PAGE_CODE","X34");
                            bundle.putSerializable("PLAYER_PARAMS", initParams);
                            startActivity(new Intent(RecommendActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                            // The logged id is the first episode of the chosen season, not the
                            // movie or season id.
                            VCLogGlobal.getInstance().setActionLog("RE9", mSeason.movie_series_list.get(0).movie_id + "");
                            finish();
                            break;
                        } else {
                            ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        }
                    }
                } else {//其余的都可以认为是电影类型
                    if (NetworkUtil.isNetworkAvailable(RecommendActivity.this)) {
                        // Non-series titles start the player with only the movie id set and all
                        // other InitParams values 0.
                        InitParams initParams = new InitParams(currentMovie.movie_id, 0, 0, 0, 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("CATEGORY_ID", "-18");
                        bundle.putString("FROM_PAGE_CODE","X34");
                        bundle.putSerializable("PLAYER_PARAMS", initParams);
                        startActivity(new Intent(RecommendActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                        VCLogGlobal.getInstance().setActionLog("RE9", singleMovie.movie_id + "");
                        finish();
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
                break;
            case R.id.movie_collect:
                // This network check uses the PumpkinGlobal context, while the other checks pass
                // this activity.
                if (NetworkUtil.isNetworkAvailable(PumpkinGlobal.getInstance().mContext)) {
                    toggleCollect(singleMovie);
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                break;
            case R.id.movie_detail: {
                // Opens the detail-and-comment page for the single movie with its id and type,
                // then finishes so back does not return here.
                Intent intent = new Intent(RecommendActivity.this, MovieDetailAndCommentActivity.class);
                intent.putExtra("MOVIE_ID", singleMovie.movie_id);
                intent.putExtra("MOVIE_TYPE", singleMovie.movie_type);
                // Logs through android.util.Log directly under a separate tag, not the project Log
                // wrapper used elsewhere in this class.
                android.util.Log.i("MovieDetailActivity2", "movieType:" + singleMovie.movie_type);
                intent.putExtra("CATEGORY_ID", "-18");
                intent.putExtra("FROM_PAGE_CODE","X34");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("RE5", singleMovie.movie_id + "");
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recommend);
        Log.e(LOG_TAG,"onCreate");
        // The extra may be absent, giving null; bindData checks for that and leaves the page
        // unbound.
        recommendMovieData = (RecommendMovieList) getIntent().getSerializableExtra("RECOMMEND_MOVIE_DETAIL");
        // initViews has to come first, because bindData writes into the view fields it sets.
        initViews();
        bindData();
    }
}
