/*
 * Shows a bottom-anchored dialog for one movie, with poster, name, description, score and
 * seed-cost badges, and three actions: play, toggle favorite and open the detail screen. onCreate
 * sets the system UI flags, then initView inflates the layout, fills it from the MovieDetailEntity
 * given to the constructor and wires the click handlers. Play dismisses the dialog and hands the
 * movie to the listener set through setClicklistener. Favorite flips is_user_favorite in place,
 * mirrors it to the local LitePal Favorite table and sends an MQTT message. Detail starts
 * MovieDetailAndCommentActivity and finishes the host activity. The back key, outside touches and
 * the play and detail actions all close the dialog through the overridden dismiss, which writes an
 * action log.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.litepal.LitePal;

/**
 * 推荐相似影片
 */
public class RecommendDialog extends Dialog{

    /**
     * Host activity used for inflation, for resources and for starting the detail screen; the
     * detail action also finishes it.
     */
    private Activity activity;
    /**
     * May be null, in which case only the collect icon is set and no click handlers are attached.
     * The favorite handler changes its is_user_favorite field, so the caller's object sees the
     * toggle.
     */
    private MovieDetailEntity movieDetail;
    private ImageView collectIcon;
    private TextView scoreFlagText,vodFlagText;
    /**
     * Read when play is tapped; if it is still null, play only dismisses the dialog.
     */
    private OnRecommendMovieListener listener;

    private LinearLayout collectLayout,detailLayout;

    /**
     * Only stores the activity and the movie; the views are built later in onCreate, so
     * setClicklistener can be called any time before the user taps play.
     */
    public RecommendDialog(@NonNull Activity context, MovieDetailEntity movieDetail) {
        super(context, R.style.recommend_dialog_style);
        this.activity = context;
        this.movieDetail = movieDetail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system UI flags go on the window's decor view before initView installs the content.
        hideBottomUIMenu();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recommend_movie_layout,null);
        setContentView(view);
        ImageView moviePosterImg = (ImageView) view.findViewById(R.id.movie_poster);
        ImageView moviePlayIcon = (ImageView) view.findViewById(R.id.movie_play_icon);
        TextView movieNameTxt = (TextView) view.findViewById(R.id.movie_name);
        TextView movieBriefTxt = (TextView) view.findViewById(R.id.movie_brief);
        collectLayout = (LinearLayout) view.findViewById(R.id.movie_collect);
        collectIcon = (ImageView) view.findViewById(R.id.img_movie_collect);
        detailLayout = (LinearLayout) view.findViewById(R.id.movie_detail);
        vodFlagText = (TextView) view.findViewById(R.id.tv_pumpkin_vod_flag);
        scoreFlagText = (TextView) view.findViewById(R.id.tv_pumpkin_movie_score_flag);

        // Any value other than 0 counts as favorited; a null movie shows the not-collected icon.
        if(movieDetail == null || movieDetail.is_user_favorite == 0){
            collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
        }else{
            collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
        }

        if(movieDetail != null){
            if(movieDetail.movie_cover_image_url != null && !"".equals(movieDetail.movie_cover_image_url)){
                // The cover URL is a template whose <width> and <height> placeholders are replaced
                // with the pixel sizes of base_dimen_383 and base_dimen_256, the same sizes passed
                // to override below.
                String posterUrl = movieDetail.movie_cover_image_url.replace("<width>",
                        String.valueOf(activity.getResources().getDimensionPixelSize(R.dimen.base_dimen_383)))
                        .replace("<height>", String.valueOf(activity.getResources().getDimensionPixelSize(R.dimen.base_dimen_256)));
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.pic_big_default);
                options.error(R.drawable.pic_big_default);
                // Glide decodes the image to the size placed in the URL; the default poster is
                // shown both while loading and on error.
                options.override(activity.getResources().getDimensionPixelSize(R.dimen.base_dimen_383),activity.getResources().getDimensionPixelSize(R.dimen.base_dimen_256));
                Glide.with(PumpkinGlobal.getInstance().mContext).load(posterUrl).apply(options)
                        .transition(new DrawableTransitionOptions().crossFade()).apply(options).into(moviePosterImg);
            }
            // parseInt throws on text that is not an integer, such as "2.5". The catch then hides
            // the badge, the same as for an empty or non-positive count.
            try{

                if(!TextUtils.isEmpty(movieDetail.need_seed_number_str) && Integer.parseInt(movieDetail.need_seed_number_str) > 0){
                    vodFlagText.setVisibility(View.VISIBLE);
                    // The badge shows the description string, not the parsed number.
                    vodFlagText.setText(String.valueOf(movieDetail.need_seed_desc_str));
                }else{
                    vodFlagText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                vodFlagText.setVisibility(View.GONE);
            }

            // The score badge shows the raw score string only when it is non-empty.
            if(!TextUtils.isEmpty(movieDetail.movie_score)){
                scoreFlagText.setText(movieDetail.movie_score);
                scoreFlagText.setVisibility(View.VISIBLE);
            }else{
                scoreFlagText.setVisibility(View.GONE);
            }
            movieNameTxt.setText(movieDetail.movie_name);
            movieBriefTxt.setText(movieDetail.movie_desc);

            moviePlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play needs a network. Without one the dialog stays open and a toast is
                    // shown. The RE8 action log is written in both cases.
                    if (NetworkUtil.isNetworkAvailable(PumpkinGlobal.getInstance().mContext)) {//网络可用
                        dismiss();
                        if (null != listener) {
                            listener.playMovie(movieDetail);
                        }
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                    VCLogGlobal.getInstance().setActionLog("RE8", movieDetail.movie_id + "");

                }
            });
            //收藏
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtil.isNetworkAvailable(PumpkinGlobal.getInstance().mContext)) {//网络可用
                        if(movieDetail == null){
                            ToastUtil.showToast(R.string.text_wrong_data,2000);
                            return;
                        }
                        // Sets a shared flag on the PumpkinGlobal singleton on every tap made with
                        // a network, whichever way the toggle goes; it is not cleared here.
                        PumpkinGlobal.getInstance().isClickCollect = true;
                        try {
                            // The icon, toast and in-memory state flip first. The local Favorite
                            // row is then saved or deleted asynchronously by movie_id, so the UI
                            // does not wait on the database.
                            if(movieDetail.is_user_favorite == 0){//收藏上时
                                collectIcon.setImageResource(R.drawable.icon_video_detail_collect_success);
                                ToastUtil.showToast(activity.getResources().getString(R.string.video_detail_collect_tip),2000);
                                movieDetail.is_user_favorite = 1;
                                //本地数据库操作添加该影片
                                Favorite favorite = DataUtils.getFavorite(movieDetail);
                                // The "movie_id = ?" condition makes saveOrUpdateAsync update an
                                // existing row for this movie rather than insert a second one.
                                favorite.saveOrUpdateAsync("movie_id = ?",String.valueOf(favorite.movie_id));
                                VCLogGlobal.getInstance().setActionLog("RE6",movieDetail.movie_id + "");
                            }else{//删除收藏时
                                collectIcon.setImageResource(R.drawable.icon_video_detail_collect);
                                ToastUtil.showToast(activity.getResources().getString(R.string.video_detail_collect_delete_tip), 2000);
                                movieDetail.is_user_favorite = 0;
                                //删除本地数据库影片信息
                                LitePal.deleteAllAsync(Favorite.class,"movie_id = ?", String.valueOf(movieDetail.movie_id));
                                VCLogGlobal.getInstance().setActionLog("RE7",movieDetail.movie_id + "");
                            }

                            // Carries the state after the toggle, 1 for added and 0 for removed.
                            // Only the four values passed to collectionMovie end up in the MQTT
                            // payload; the entity object itself is not sent.
                            UserFavoriteEntity userFavoriteEntity = new UserFavoriteEntity();
                            UserFavorite userFavorite = new UserFavorite();
                            userFavorite.movie_id = movieDetail.movie_id;
                            userFavorite.state = movieDetail.is_user_favorite;
                            userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                            userFavoriteEntity.content = userFavorite;
                            userFavoriteEntity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                            userFavoriteEntity.msg_type = "collection_movie";
                            //发送mqtt消息
                            String message = MqttMessageFormat.collectionMovie(String.valueOf(userFavorite.user_id),String.valueOf(userFavoriteEntity.device_id),String.valueOf(userFavorite.movie_id),String.valueOf(userFavorite.state));
                            // Sent with a null callback, so the result is not observed. Any
                            // exception in this block is only printed, and the UI and local
                            // changes already made stay in place.
                            PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(message, MQTT.message_type.OPERATE, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            });

            //详情
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before the network check, so without a network the dialog still
                    // closes and only a toast remains.
                    if(movieDetail == null){
                        ToastUtil.showToast(R.string.text_wrong_data,2000);
                        return;
                    }
                    dismiss();
                    if (NetworkUtil.isNetworkAvailable(PumpkinGlobal.getInstance().mContext)) {//网络可用
                        Intent intent = new Intent(activity, MovieDetailAndCommentActivity.class);
                        intent.putExtra("MOVIE_ID", movieDetail.movie_id);
                        intent.putExtra("MOVIE_TYPE", movieDetail.movie_type);
                        Log.i("MovieDetailActivity2", "movieType:" + movieDetail.movie_type);
                        // The category and source-page codes are passed to the detail screen as
                        // fixed literals.
                        intent.putExtra("CATEGORY_ID", "-18");//影片详情页的，首次来源
                        intent.putExtra("FROM_PAGE_CODE", "X27");
                        activity.startActivity(intent);
                        // The host activity is finished right after the detail screen starts.
                        activity.finish();
                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                    VCLogGlobal.getInstance().setActionLog("RE12",movieDetail.movie_id + "");

                }
            });
        }

        // An outside touch cancels the dialog, which also ends in the overridden dismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Back is consumed and closes the dialog through dismiss; returning false for other keys
        // leaves them to the default dialog handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });
        // Stretches the window to full width and content height, pinned to the bottom edge; these
        // attributes are applied after setContentView.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

    }

    /**
     * Every close path goes through here, so RE13 is logged on each dismiss call, after the play
     * or detail handler's own work.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        VCLogGlobal.getInstance().setActionLog("RE13");
    }

    /**
     * 全屏状态下底部导航按钮隐藏
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and above, hides the navigation and status bars; IMMERSIVE_STICKY lets a
            // swipe reveal them briefly, after which they hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Callback for the play action; receives the same MovieDetailEntity the dialog was built with.
     */
    public interface OnRecommendMovieListener{
        void playMovie(MovieDetailEntity movieDetail);
    }

    /**
     * The click handler reads the field at click time, so replacing the listener later still takes
     * effect.
     */
    public void setClicklistener(OnRecommendMovieListener onRecommendMovieListener){
        this.listener = onRecommendMovieListener;
    }

}
