/*
 * Binds rows of a list of trailers for the find page, where each row shows a small inline video
 * player, a play count, a duration, tags, comment and share counts, and a collect toggle. convert
 * wires each recycled row to its current item, and the play button and the thumbnail both start
 * the same sequence. That sequence resets the previous row through resetPlayerUI, then asks
 * DataManager for a play URL in playTrailer, and on success runs onPlayStart, which bumps the
 * count, logs the play, refreshes the collect label and fetches a closing comment. The
 * playPosition and topPosition fields decide which row hides or shows its overlays. Collect
 * changes are written to the local LitePal Favorite table and also sent over MQTT.
 */
package cn.belrafen.cinema.activity.main.fragment.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.service.IActionLog;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.view.DispatchTouchRecyclerView;
import cn.welrafen.view.PumpkinSmallVideoView;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.activity.commentdetail.CommentDetailActivity;
import cn.belrafen.cinema.activity.commentfilm.IssueCommentActivity;
import cn.belrafen.cinema.entity.commentdetail.FindListPlayEndComment;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.favorite.UserFavoriteEntity;
import cn.belrafen.cinema.entity.renew.AddPlayCountEntity;
import cn.belrafen.cinema.entity.renew.AddPlayCountRequestBody;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.DataManager;
import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkinplayer.service.UserActionLog;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.MediaHeadersUtil;
import cn.belrafen.cinema.utils.NetworkUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.CircleImageView;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.BaseRenewItemMovieTypeView;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.request.RequestQueue;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.TimeUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public abstract class BaseFindListServiceAdapter extends BaseFindListAdapter<RenewCategoryDetail, BaseViewHolder> {
    /**
     * One action logger, tagged with page code X9, is created once per adapter and handed to every
     * row's video view.
     */
    protected IActionLog userAction;
    /**
     * Adapter position of the row that always keeps its play button, count and duration visible
     * and never shows the layout_mb cover. It starts at 0, and setTopPosition changes it.
     */
    protected int topPosition = 0;

    public BaseFindListServiceAdapter(int layoutResId) {
        super(layoutResId);
        initUserAction();
    }

    private void initUserAction() {
        userAction = new UserActionLog()
                .setPageCode("X9");
    }

    /**
     * Picks one of three string resources by size. For example, 25000 gives 25000 / 10000.0 = 2.5,
     * which "###.00" formats as "2.50" in the wan string. 150000000 gives 1.5, shown as "1.50" in
     * the yi string. Exactly 10000 and exactly 100000000 match neither strict comparison, so they
     * fall through to the plain count string.
     */
    private String formatPlayCount(int count) {
        if (count > 10000 && (count < 100000000)) {
            double a = count / 10000.0;
            DecimalFormat df = new DecimalFormat("###.00");
            return PumpkinGlobal.getInstance().mContext.getResources().getString(R.string.already_saw_people_wan, df.format(a) + "");
        } else if (count > 100000000) {
            double a = count / 100000000.0;
            DecimalFormat df = new DecimalFormat("###.00");
            return PumpkinGlobal.getInstance().mContext.getResources().getString(R.string.already_saw_people_yi, df.format(a) + "");
        } else {
            return PumpkinGlobal.getInstance().mContext.getResources().getString(R.string.already_saw_people, count + "");
        }
    }

    /**
     * Returns the input unless it is null, empty or "0", in which case it returns "0". Callers can
     * therefore test for "0" alone to choose a fallback label.
     */
    private String nonZeroOrDefault(String number) {
        if (!TextUtils.isEmpty(number) && !number.equals("0")) {
            return number;
        } else {
            return "0";
        }
    }

    /**
     * Runs for every bind, including rebinds of recycled holders, so each listener and handler is
     * set again here to capture the current item and holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, RenewCategoryDetail item) {
        handleMb(helper);

        ImageView gsBackground = helper.getView(R.id.img_gs_bg);
        ImageView thumb = helper.getView(R.id.img_small_thumb);
        PumpkinSmallVideoView videoView = helper.getView(R.id.pumpkinSmallVideoView);
        // The video view gets its PCDN handler, player action logger, page logger and view source
        // on every bind, because a recycled view may have been bound for a different row.
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
        videoView.addPlayerActionManager(PlayerActionLogger.getInstance());
        videoView.addActionLog(userAction);
        videoView.fromSource = getViewSource();
        if (!videoView.isPlaying()) {
            videoView.dismissProgressBar();
        }
        TextView watchCountText = helper.getView(R.id.tv_watch_count);
        // An empty count is written back into the item as "0" so that parseInt below and the later
        // +1 in onPlayStart both get a number. Any other non-numeric value makes Integer.parseInt
        // throw a NumberFormatException.
        if (TextUtils.isEmpty(item.clip_watch_count)) {
            item.clip_watch_count = "0";
        }
        watchCountText.setText(formatPlayCount(Integer.parseInt(item.clip_watch_count)));
        TextView videoDurationText = helper.getView(R.id.tv_video_duration);
        // A duration of 0 leaves the label blank. Otherwise the seconds are multiplied by 1000 for
        // the formatter, for example 95 becomes 95000 ms.
        if (item.movie_duration == 0 || TextUtils.isEmpty(nonZeroOrDefault(String.valueOf(item.movie_duration))) || nonZeroOrDefault(String.valueOf(item.movie_duration)).equals("00:00")) {
            videoDurationText.setText("");
        } else {
            videoDurationText.setText(TimeUtil.formatTimeToColonMs(item.movie_duration * 1000));
        }
        TextView movieDescription = helper.getView(R.id.tv_movie_description);
        CircleImageView seeDot = helper.getView(R.id.img_see_dot);
        // The round dot image and the intro text appear only when both the intro text and its
        // picture are present. Otherwise the row falls back to the movie title.
        if (TextUtils.isEmpty(item.movie_introduce_str) || TextUtils.isEmpty(item.movie_introduce_pic_str)) {
            //gone
            seeDot.setVisibility(View.GONE);
            movieDescription.setText(String.valueOf(item.movie_title));
        } else {
            //visible
            seeDot.setVisibility(View.VISIBLE);
            movieDescription.setText(String.valueOf(item.movie_introduce_str));
            // The picture URL asks for a 36dp square, converted to pixels for this screen, to
            // match the round dot.
            String imageUrl = GlideUtils.getHandleWHUrl(item.movie_introduce_pic_str, AppUtil.dp2px(mContext, 36.0F), AppUtil.dp2px(mContext, 36.0F));
            GlideUtils.loadCircleImageView(mContext, imageUrl, seeDot, 0, 0);
        }
        ImageView playBtn = helper.getView(R.id.img_short_play);
        // The previous row is reset before playTrailer runs, because playTrailer's success
        // callback overwrites playPosition with this row's position.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.openNetObserver(true);
                resetImageViewPlayBtn(helper.getAdapterPosition());
                //重置上一个播放的view
                resetPlayerUI(playPosition, false);
                GlideUtils.loadBlurImage(videoView.getContext(), GlideUtils.getHandleWHUrl(item.movie_horizontal_pic_str, 1280, 720), gsBackground);
                GlideUtils.loadImageViewLoadingFitCenter(videoView.getContext(), GlideUtils.getHandleWHUrl(item.movie_horizontal_pic_str, 1280, 720), thumb, 0, 0);
                playTrailer(item.trailler_id, item, helper);
            }
        });
        // The row that is playing hides its play button, count and duration. Every other row shows
        // them and hides the player's bottom controls.
        if (playPosition == helper.getAdapterPosition()) {
            playBtn.setVisibility(View.GONE);
            watchCountText.setVisibility(View.GONE);
            videoDurationText.setVisibility(View.GONE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            watchCountText.setVisibility(View.VISIBLE);
            videoDurationText.setVisibility(View.VISIBLE);
            videoView.bottomContainer.hide();
        }
        // The top row always shows its overlays, and this check overrides the playing-row rule
        // above.
        if (topPosition == helper.getAdapterPosition()) {
            playBtn.setVisibility(View.VISIBLE);
            watchCountText.setVisibility(View.VISIBLE);
            videoDurationText.setVisibility(View.VISIBLE);
        }
        // Once playback actually starts, the play button and count are hidden again in case a
        // rebind made them visible.
        videoView.setOnStartListener(new BaseVideoView.OnStartListener() {
            @Override
            public void onStart() {
                playBtn.setVisibility(View.GONE);
                watchCountText.setVisibility(View.GONE);
            }
        });
        // A tap on the thumbnail runs the same start sequence as the play button.
        videoView.setOnClickThumbListener(new PumpkinSmallVideoView.OnClickThumbListener() {
            @Override
            public void clickThumb() {
                videoView.openNetObserver(true);
                resetImageViewPlayBtn(helper.getAdapterPosition());
                //重置上一个播放的view
                resetPlayerUI(playPosition, false);
                GlideUtils.loadBlurImage(videoView.getContext(), GlideUtils.getHandleWHUrl(item.movie_horizontal_pic_str, 1280, 720), gsBackground);
                GlideUtils.loadImageViewLoadingFitCenter(videoView.getContext(), GlideUtils.getHandleWHUrl(item.movie_horizontal_pic_str, 1280, 720), thumb, 0, 0);
                playTrailer(item.trailler_id, item, helper);
            }
        });

        DispatchTouchRecyclerView touchRecyclerView = null;
        RecyclerView recyclerView = getRecyclerView();
        // When the list is a DispatchTouchRecyclerView, or a view pager is set, the video view is
        // bound to it so it can coordinate touch handling with it.
        if (recyclerView != null && recyclerView instanceof DispatchTouchRecyclerView) {
            Log.d(TAG, "onFirstStart... bindTouchingControlRecyclerView");
            touchRecyclerView = (DispatchTouchRecyclerView) recyclerView;
            videoView.bindTouchingControlRecyclerView(touchRecyclerView);
        }
        if (viewPager != null) {
            videoView.bindTouchingControlViewPager(viewPager);
        }
        LinearLayout completeLayout = helper.getView(R.id.layout_complete);
        TextView textAction = helper.getView(R.id.tv_right_action);
        // These child clicks are reported through the adapter's item-child click listener rather
        // than handled here.
        helper.addOnClickListener(R.id.tv_right_action);
        helper.addOnClickListener(R.id.tv_comments);
        helper.addOnClickListener(R.id.tv_share);
        TextView reTextView = helper.getView(R.id.tv_re_play);
        reTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current collect state is read from the label itself: the remove-from-list
                // text means the movie is already collected (1), and any other text means it is
                // not (0).
                int mCollectState = reTextView.getText().toString().equals("移出片单") ? 1 : 0;
                toggleCollect(mCollectState, helper, item);
            }
        });
        ImageView btnReplay = helper.getView(R.id.img_replay);
        // Replay after completion logs F20 with the trailer id and, if the network is up, hides
        // the completion cover. It then marks this row as playing and calls playVideo on the
        // already set-up view without asking for a new play URL.
        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VCLogGlobal.getInstance().setActionLog("F20|" + item.trailler_id);
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    return;
                }
                gsBackground.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
                watchCountText.setVisibility(View.GONE);
                videoDurationText.setVisibility(View.GONE);
                playPosition = helper.getAdapterPosition();
                videoView.playVideo();
            }
        });
        // The default small-video drawable serves as both placeholder and error image for the
        // 1280x720 thumbnail.
        GlideUtils.loadImageViewLoadingFitCenter(mContext, GlideUtils.getHandleWHUrl(item.movie_horizontal_pic_str, 1280, 720), videoView.thumbImageView, R.drawable.img_small_video_default, R.drawable.img_small_video_default);
        TextView movieTitle = helper.getView(R.id.tv_movie_name);
        movieTitle.setText(String.valueOf(item.movie_name));
        TextView movieTitleForeground = helper.getView(R.id.tv_action);
        movieTitleForeground.setText(String.valueOf(item.movie_name));
        helper.addOnClickListener(R.id.tv_action);
        BaseRenewItemMovieTypeView movieTypeView = helper.getView(R.id.item_movie_type_view);
        String text = item.movie_category;
        // Tags are built in a fixed order: degree, country, then year, and the year is added only
        // when it is not empty.
        List<String> movieTypeList = new ArrayList<>();
        movieTypeList.add(String.valueOf(item.movie_degree));
        movieTypeList.add(String.valueOf(item.movie_country));
        if (!TextUtils.isEmpty(item.movie_year)) {
            movieTypeList.add(item.movie_year);
        }
        movieTypeView.setData(movieTypeList);
        TextView commentsText = helper.getView(R.id.tv_comments);
        // A zero or missing count shows the word label instead of a number.
        commentsText.setText(nonZeroOrDefault(item.clip_comment_count).equals("0") ? "评论" : String.valueOf(item.clip_comment_count));
        TextView shareText = helper.getView(R.id.tv_share);
        shareText.setText(nonZeroOrDefault(item.clip_share_count).equals("0") ? "分享" : String.valueOf(item.clip_share_count));
        // On completion the player is released with seekToInAdvance set to 0. The empty click
        // listener makes the blurred background consume taps, so they do not reach the player
        // under it. The completion layout with replay and collect actions is then shown in place
        // of the play button.
        videoView.setOnCompleteListener(new BaseVideoView.OnCompleteListener() {
            @Override
            public void onComplete() {
                Log.d(TAG + " List ", "onComplete().... position = " + helper.getAdapterPosition());
                videoView.seekToInAdvance = 0L;
                videoView.release();
                gsBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                videoView.thumbImageView.setVisibility(View.VISIBLE);
                gsBackground.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                watchCountText.setVisibility(View.GONE);
                videoDurationText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Controls the layout_mb cover for a row. The top row and the last row never show it.
     */
    protected void handleMb(BaseViewHolder helper) {
        Log.d(TAG, "topPosition = " + topPosition + "POSITION = " + helper.getAdapterPosition());
        LinearLayout mbLayout = helper.getView(R.id.layout_mb);
        if (topPosition == helper.getAdapterPosition() || helper.getAdapterPosition() == getData().size() - 1) {
            mbLayout.setVisibility(View.GONE);
        } else {
            mbLayout.setVisibility(View.VISIBLE);
            // An empty click listener still makes the cover clickable, so it takes the taps meant
            // for the player underneath it.
            mbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            PumpkinSmallVideoView videoView = helper.getView(R.id.pumpkinSmallVideoView);
            // While covered, the player's mobile-network warning and bottom controls are hidden so
            // they do not show through.
            if (videoView.getDefaultMobileWarningView() != null) {
                videoView.getDefaultMobileWarningView().hide();
            }
            videoView.bottomContainer.hide();
        }
    }

    /**
     * Pushes the current view source to the shared player logger, then rebinds every row so each
     * video view gets the new fromSource in convert.
     */
    public void refreshViewSource() {
        PlayerActionLogger.getInstance().bindViewSource(getViewSource());
        this.notifyDataSetChanged();
    }

    /**
     * Shows the play button again on the row that was playing when the user starts a different
     * row. Nothing happens if the same row was tapped or if playPosition is -1, meaning no row is
     * playing.
     */
    @Override
    public void resetImageViewPlayBtn(int clickPosition) {
        Log.d(TAG, "resetImageViewPlayBtn");
        if (clickPosition != playPosition && playPosition != -1) {
            ImageView imageView = (ImageView) getViewByPosition(playPosition, R.id.img_short_play);
            // getViewByPosition can return null when that row has no bound view, for example after
            // it scrolls away, so the call is skipped then.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles whether the movie is collected. The label is flipped right away, before the local
     * database work finishes. State 0 saves a Favorite built from the item and sends an MQTT
     * collection message with state 1. State 1 deletes the matching Favorite rows, logs F18 and
     * sends state 0. With no network it only shows a toast and changes nothing.
     */
    private void toggleCollect(int mCollectState, BaseViewHolder helper, RenewCategoryDetail item) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
        final TextView collectText = helper.getView(R.id.tv_re_play);
        Log.d(TAG, "mCollectState = " + mCollectState);
        // Sets a global flag that records a collect click took place.
        PumpkinGlobal.getInstance().isClickCollect = true;

        String favoriteMessage;
        UserFavoriteEntity tv = new UserFavoriteEntity();
        UserFavorite userFavorite;
        try {
            if (mCollectState == 0) {
                Log.d(TAG, "准备加入片单");
                collectText.setText(mContext.getResources().getString(R.string.collect_deleted));
                DataUtils.getFavorite(item).saveAsync().listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        Log.d(TAG, "已经加入片单");
                    }
                });
                userFavorite = new UserFavorite();
                userFavorite.movie_id = item.movie_id;
                userFavorite.state = 1;
                userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                tv.content = userFavorite;
                tv.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                tv.msg_type = "collection_movie";
                favoriteMessage = MqttMessageFormat.collectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()), UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(userFavorite.movie_id), String.valueOf(userFavorite.state));
                PumpkinGlobal.mMQTT.sendMessage(favoriteMessage, MQTT.message_type.OPERATE);
                Log.i(TAG, "favoriteMessage:" + favoriteMessage);
            } else {
                Log.d(TAG, "准备移出片单");
                collectText.setText(mContext.getResources().getString(R.string.collect_added));
                // Every stored Favorite with this movie id is deleted, so duplicate rows are all
                // removed. Each deletion runs as its own async call.
                LitePal.findAllAsync(Favorite.class).listen(new FindMultiCallback<Favorite>() {
                    @Override
                    public void onFinish(List<Favorite> favoriteList) {
                        for (int i = 0; i < favoriteList.size(); i++) {
                            if (favoriteList.get(i).movie_id == item.movie_id) {
                                favoriteList.get(i).deleteAsync().listen(new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        Log.d(TAG, "已经移出片单");
                                    }
                                });
                            }
                        }
                    }
                });
                VCLogGlobal.getInstance().setActionLog("F18|" + item.movie_id);
                userFavorite = new UserFavorite();
                userFavorite.movie_id = item.movie_id;
                userFavorite.state = 0;
                userFavorite.user_id = UserInfoGlobal.getInstance().getUserId();
                tv.content = userFavorite;
                tv.device_id = UserInfoGlobal.getInstance().getmDeviceId();
                tv.msg_type = "collection_movie";
                favoriteMessage = MqttMessageFormat.collectionMovie(String.valueOf(UserInfoGlobal.getInstance().getUserId()), UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(userFavorite.movie_id), String.valueOf(userFavorite.state));
                PumpkinGlobal.mMQTT.sendMessage(favoriteMessage, MQTT.message_type.OPERATE);
                Log.i(TAG, "favoriteMessage:" + favoriteMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all stored favorites in the background and sets the collect label from the result. A
     * match on movie_id shows the remove text, and no match, including an empty table, shows the
     * add text.
     */
    private void updateCollectText(BaseViewHolder helper, int movie_id) {
        Log.d(TAG, "movie_id = " + movie_id);
        final TextView collectText = helper.getView(R.id.tv_re_play);
        LitePal.findAllAsync(Favorite.class).listen(new FindMultiCallback<Favorite>() {
            @Override
            public void onFinish(List<Favorite> favoriteList) {
                int mCollectState = 0;
                for (int i = 0; i < favoriteList.size(); i++) {
                    Log.d(TAG, "list.get(i).movie_id = " + favoriteList.get(i).movie_id);
                    if (favoriteList.get(i).movie_id == movie_id) {
                        mCollectState = 1;
                        break;
                    }
                }
                collectText.setText(mCollectState != 0 ? mContext.getResources().getString(R.string.collect_deleted) : mContext.getResources().getString(R.string.collect_added));
            }
        });
    }

    /**
     * Holds the most recent successful closing-comment response. It is shared by all rows, and the
     * comment-text click handler in playTrailer reads it.
     */
    FindListPlayEndComment playEndComment;

    /**
     * Runs after a play URL is ready and playback has started.
     */
    private void onPlayStart(BaseViewHolder helper, RenewCategoryDetail item) {
        // The displayed count is raised on the item in memory, for example "41" becomes "42". The
        // label only shows the new value the next time this row is bound.
        item.clip_watch_count = String.valueOf(Integer.parseInt(item.clip_watch_count) + 1);//手动处理播放量加一
        addPlayCount(item.trailler_id, String.valueOf(item.movie_id));
        Log.d(TAG, "onStart" + " " + item.clip_watch_count);
        updateCollectText(helper, item.movie_id);
        loadPlayEndComment(helper, item.trailler_id, String.valueOf(item.movie_id));
    }

    /**
     * Requests the comment to show at the end of the trailer. A null response or null content
     * returns early and leaves playEndComment holding the previous value.
     */
    private void loadPlayEndComment(BaseViewHolder helper, String trailer_id, String movie_id) {
        RequestManager.get_play_end_comment(trailer_id, movie_id, new ObserverCallback<FindListPlayEndComment>(helper.getAdapterPosition()) {
            @Override
            public void onSuccess(FindListPlayEndComment response) {
                if (response == null || response.getContent() == null) {
                    return;
                }
                playEndComment = response;
                CircleImageView imgUserHeader = helper.getView(R.id.img_user_header);
                imgUserHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar opens a profile page only when the comment has a non-empty
                        // user id that is not the current user. The id must parse as an integer.
                        if (!TextUtils.isEmpty(response.getContent().getUser_id()) && !UserInfoGlobal.getInstance().isSelf(Integer.parseInt(response.getContent().getUser_id()))) {
                            VCLogGlobal.getInstance().setActionLog("F22", response.getContent().getUser_id() + "");
                            Intent intent = new Intent(mContext, FriendsInfoActivity.class)
                                    .putExtra("COMMENT_USER_ID", Integer.parseInt(response.getContent().getUser_id()));
                            mContext.startActivity(intent);
                        }
                    }
                });
                TextView textView = helper.getView(R.id.tv_comment_text);
                String text = response.getContent().getComment_desc();
                // With no comment text, the row shows an HTML prompt with a highlighted part, plus
                // the logged-in user's own avatar and gender badge. Html.fromHtml drops the font
                // tag, so the displayed text is exactly the plain string that the click handler in
                // playTrailer compares against.
                if (TextUtils.isEmpty(text)) {
                    text = "还没有影评哦，快去" + "<font color=\"#FF4C2C\">发一个</font>" + "吧~";
                    textView.setText(Html.fromHtml(text));
                    GlideUtils.loadCircleImageView(mContext, LoginUserManager.getInstance().getUserInfo().user_photo, imgUserHeader, R.drawable.userphoto_login, R.drawable.userphoto_login);
                    imgUserHeader.handleGender(LoginUserManager.getInstance().getUserInfo().user_gender);
                } else {
                    textView.setText(text);
                    GlideUtils.loadCircleImageView(mContext, response.getContent().getUser_photo(), imgUserHeader, R.drawable.userphoto_login, R.drawable.userphoto_login);
                    imgUserHeader.handleGender(response.getContent().getUser_gender());
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Reports one play of the clip to the server with type "1" and the current user id. The
     * success and failure results are both ignored.
     */
    public void addPlayCount(String trailer_id, String movie_id) {
        AddPlayCountRequestBody addPlayCountRequestBody = new AddPlayCountRequestBody();
        addPlayCountRequestBody.setClip_id(trailer_id);
        addPlayCountRequestBody.setMovie_id(movie_id);
        addPlayCountRequestBody.setType("1");
        addPlayCountRequestBody.setUser_id(String.valueOf(UserInfoGlobal.getInstance().getUserId()));
        RequestManager.add_play_record(addPlayCountRequestBody, new ObserverCallback<AddPlayCountEntity>() {
            @Override
            public void onSuccess(AddPlayCountEntity response) {
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Starts loading a trailer for this row. flag is the trailer id passed to DataManager.
     * mContext must be an Activity, because it is cast to one here. The overlays are hidden while
     * the request is pending.
     */
    private void playTrailer(String flag, RenewCategoryDetail item, BaseViewHolder helper) {
        PumpkinSmallVideoView videoView = helper.getView(R.id.pumpkinSmallVideoView);
        TextView watchCountText = helper.getView(R.id.tv_watch_count);
        TextView videoDurationText = helper.getView(R.id.tv_video_duration);
        videoView.loadingProgressBar.show();
        ImageView playBtn = helper.getView(R.id.img_short_play);
        playBtn.setVisibility(View.GONE);
        watchCountText.setVisibility(View.GONE);
        videoDurationText.setVisibility(View.GONE);
        // The item is handed over together with its class, so DataManager has the item and its
        // type when it resolves the play source.
        DataManager.VideoDataContent data = new DataManager.VideoDataContent();
        data.setCla(RenewCategoryDetail.class);
        data.setObj(item);
        Log.d(TAG, "request flag = " + flag);
        DataManager.getInstance().getTrailerPlayUrl(flag, (Activity) mContext, data, new DataManager.AbstractGetPlaySourceCallback() {
            @Override
            public void onPlaySourceReady(PumpkinDataInterface pumpkinData) {
                // Only a successful source makes this row the playing one. Headers must be set
                // before setUp so the media request uses them.
                playPosition = helper.getAdapterPosition();
                videoView.loadingProgressBar.hide();
                videoView.setHeaders(MediaHeadersUtil.createMediaHeaders());
                videoView.setUp(pumpkinData.getPumpkinDataSource(), 1);
                videoView.playVideo();
                onPlayStart(helper, item);
                Log.d(TAG, "playPosition = " + playPosition);
            }

            @Override
            public void onPlaySourceError(int code, String error, int netWorkErrorType) {
                // 2 means a network error
                if (netWorkErrorType == 2) {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }
                videoView.loadingProgressBar.hide();
                playBtn.setVisibility(View.VISIBLE);
                watchCountText.setVisibility(View.VISIBLE);
                videoDurationText.setVisibility(View.VISIBLE);
            }
        });
        TextView commentText = helper.getView(R.id.tv_comment_text);
        // This listener is set again on every playTrailer call. Text equal to the empty-comment
        // prompt opens the comment editor for this movie. Any other text opens the detail of the
        // comment stored in playEndComment, and nothing happens if no comment has loaded yet.
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((TextView) view).getText().toString();
                if (text.equals("还没有影评哦，快去发一个吧~")) {
                    Intent intent = new Intent(mContext, IssueCommentActivity.class);
                    intent.putExtra("FROM_LOBBY_JUMP", true);
                    intent.putExtra("FROM_LOBBY_JUMP_MOVIE_ID", item.movie_id);
                    Log.d(TAG, "item.movie_id = " + item.movie_id);
                    mContext.startActivity(intent);
                } else {
                    if (playEndComment == null) {
                        return;
                    }
                    VCLogGlobal.getInstance().setActionLog("F21", playEndComment.getContent().getComment_id() + "");
                    Intent intent = new Intent(mContext, CommentDetailActivity.class);
                    intent.putExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP_COMMENT_ID", playEndComment.getContent().getComment_id()).putExtra("FROM_LOBBY_JUMP", true).putExtra("FROM_PUMPKIN_SPEED_DETAIL_JUMP", true)
                            .putExtra("FROM_PAGE_CODE", "X9");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Stops and clears the row at userPosition. A negative position, such as -1 when nothing is
     * playing, is ignored. Views that are not bound are skipped, but userPosition must still be a
     * valid index into the data for the item lookup.
     */
    @Override
    public void resetPlayerUI(int userPosition, boolean isAutoPlay) {
        Log.d(TAG, "resetPlayerUI");
        if (userPosition < 0) {
            return;
        }
        PumpkinSmallVideoView videoView = (PumpkinSmallVideoView) getViewByPosition(userPosition, R.id.pumpkinSmallVideoView);
        ImageView gsBackground = (ImageView) getViewByPosition(userPosition, R.id.img_gs_bg);
        LinearLayout completeLayout = (LinearLayout) getViewByPosition(userPosition, R.id.layout_complete);
        if (videoView != null) {
            // The network listener is removed before release, so the stopped player no longer
            // reacts to network changes.
            videoView.removeNetListener();
            videoView.release();
        }
        RenewCategoryDetail item = getData().get(userPosition);
        // Any pending play-URL request for this row's trailer is cancelled, keyed by trailer id,
        // so a late reply does not start playback on a row that has been reset.
        RequestQueue.getInstance().cancelRequest(item.trailler_id);
        if (gsBackground != null) {
            gsBackground.setVisibility(View.GONE);
        }
        if (completeLayout != null) {
            completeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the value. It does not rebind rows, so it takes effect the next time rows are
     * bound.
     */
    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }
}
