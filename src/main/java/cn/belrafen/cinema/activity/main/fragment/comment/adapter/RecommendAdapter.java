/*
 * Binds each LobbyListEntity in the inherited mDataList to a movie review card: reviewer avatar
 * with a gender-coloured ring, a collapsible comment text, a grid of attached pictures,
 * reply/like/share counts and a movie block with poster, director and actors. onCreateViewHolder
 * inflates the card, RecommendViewHolder looks its views up once, and onBindViewHolder fills them
 * and attaches fresh click listeners on every bind. Most taps first check the network, showing a
 * toast when offline, and then forward to the single OnRecommentCommentClickListener given through
 * setOnRecommentCommentClickListener. A like tap also updates the bound entity and the card in
 * place.
 */
package cn.belrafen.cinema.activity.main.fragment.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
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
import cn.belrafen.cinema.activity.moviedetail.adapter.CommentPicAdapter;
import cn.belrafen.cinema.entity.lobbylist.LobbyListEntity;
import cn.belrafen.cinema.entity.videodetail.DetailCommentSplendidAndNormalEntity;
import cn.belrafen.cinema.imagecache.GlideCircleTransform;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ResolutionUtil;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.LimitLineTextView;
import cn.belrafen.cinema.view.MovieAnimationImageView;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * @description 影推的adapter
 */
public class RecommendAdapter extends ListBaseAdapter<LobbyListEntity> {
    private int contentWidth;
    int userHeadSize;
    private Context context;
    private OnRecommentCommentClickListener recommentClickListener;

    public RecommendAdapter(Context mContext) {
        context = mContext;
        // Content width is the screen width less 28 dp; for example, a 1080 px wide screen where
        // dp2px(context, 28) returns 84 gives 996 px.
        contentWidth = ScreenUtils.getScreenWidth(context) - ResolutionUtil.dp2px(context, 28);
        userHeadSize = ResolutionUtil.dp2px(context, 49);
    }

    /**
     * Clears the backing list without notifying observers, so the caller must notify the adapter
     * afterwards, before the RecyclerView lays out again; otherwise it may bind positions that no
     * longer exist.
     */
    public void cleanData() {
        mDataList.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates RecommendViewHolder.
        final RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        final LobbyListEntity item = mDataList.get(position);
        if (item != null) {
            //用户名
            recommendViewHolder.userNameText.setText(item.userNameStr);
            //评论时间
            recommendViewHolder.createDateText.setText(item.createDateStr);
            //用户性别
            if (!TextUtils.isEmpty(item.userGender) && !"0".equals(item.userGender)) {
                // The ring is shown only for a non-empty gender other than "0". The value "1" gets
                // a blue stroke and any other value gets a pink one.
                recommendViewHolder.userHeadContainer.setVisibility(View.VISIBLE);
                // The container's background must be a GradientDrawable in the layout, or this
                // cast throws ClassCastException. Strokes are 4 px wide.
                GradientDrawable gradientDrawable = (GradientDrawable) recommendViewHolder.userHeadContainer.getBackground();
                if (item.userGender.equals("1")) {
                    gradientDrawable.setStroke(4, Color.parseColor("#7dbeff"));
                } else {
                    gradientDrawable.setStroke(4, Color.parseColor("#ff64a2"));
                }
            } else {
                recommendViewHolder.userHeadContainer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.userPic)) {
                // Fills the size placeholders in the avatar URL template, so
                // ".../<width>x<height>" becomes ".../80x80".
                String url = item.userPic.replace("<width>", String.valueOf(80)).replace("<height>", String.valueOf(80));
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.userphoto_login);
                options.error(R.drawable.userphoto_login);
                options.priority(Priority.HIGH);
                // Both caches are off, so every bind fetches the avatar over the network again.
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                options.transform(new GlideCircleTransform(context));
                // Glide's into() on a view replaces any earlier request for that view, so a
                // recycled holder does not receive the previous row's avatar when the load
                // finishes late.
                Glide.with(PumpkinGlobal.getInstance().mContext).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(recommendViewHolder.userHeadImage);
            } else {
                recommendViewHolder.userHeadImage.setImageResource(R.drawable.userphoto_login);
            }
            //点击头像
            recommendViewHolder.userHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set; it is read at tap time, not
                    // at bind time.
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickUserHead(item.userId);
                    }
                }
            });
            recommendViewHolder.commentContentView.requestLayout();
            //评论内容
            recommendViewHolder.commentContentView.setContent(item.commentContent);
            // The comment collapses to five lines. Expanding it does not happen here; both
            // callbacks below open the reply screen instead.
            recommendViewHolder.commentContentView.setLimitLineNumber(5);
            recommendViewHolder.commentContentView.setKeyOpenText(false);
            recommendViewHolder.commentContentView.setLimitLineTextViewListener(new LimitLineTextView.LimitLineTextViewListener() {
                @Override
                public void clickOpenText() {
                    // The expand link logs YP3 on every tap and is not debounced, unlike
                    // clickContent.
                    VCLogGlobal.getInstance().setActionLog("YP3");
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickMessage(position, item);
                    }
                }

                @Override
                public void clickContent() {
                    // Taps on the body pass through NoFastClickUtils first, so a rapid repeat is
                    // dropped before anything is logged as YP4.
                    if (!NoFastClickUtils.noFastClick()) {
                        return;
                    }
                    VCLogGlobal.getInstance().setActionLog("YP4");
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickMessage(position, item);
                    }
                }
            });
            // The picture-click callback is the only user of this copy of the review in the
            // detail-screen entity type. The poster URL comes from moviePicStr and the name from
            // movieNameStr. It is built at bind time, so a later like (which reassigns item.praise
            // and item.praiseCount) does not show in it.
            final DetailCommentSplendidAndNormalEntity commentEntity = new DetailCommentSplendidAndNormalEntity();
            commentEntity.movieId = item.movieId;
            commentEntity.userId = item.userId;
            commentEntity.commentContent = item.commentContent;
            commentEntity.auditType = item.auditType;
            commentEntity.createDate = item.createDate;
            commentEntity.createDateStr = item.createDateStr;
            commentEntity.auditStatus = item.auditStatus;
            commentEntity.informStatus = item.informStatus;
            commentEntity.responseCount = item.responseCount;
            commentEntity.auditDate = item.auditDate;
            commentEntity.commentStatus = item.commentStatus;
            commentEntity.praiseCount = item.praiseCount;
            commentEntity.selfStatus = item.selfStatus;
            commentEntity.userPic = item.userPic;
            commentEntity.userGender = item.userGender;
            commentEntity.contentIndex = item.contentIndex;
            commentEntity.praise = item.praise;
            commentEntity.follow = item.follow;
            commentEntity._id = item._id;
            commentEntity.userNameStr = item.userNameStr;
            commentEntity.imagesUrl = item.imagesUrl;
            commentEntity.moviePosterUrl = item.moviePicStr;
            commentEntity.movieName = item.movieNameStr;
            //评论数
            if (!TextUtils.isEmpty(item.responseCount)) {
                // An empty or null count falls back to a label string, so the three counters show
                // text rather than "0" when the server sends nothing.
                recommendViewHolder.messageCountText.setText(item.responseCount);
            } else {
                recommendViewHolder.messageCountText.setText(R.string.detail_comment_num);
            }
            //点赞数
            if (!TextUtils.isEmpty(item.praiseCount)) {
                recommendViewHolder.supportCountText.setText(item.praiseCount);
            } else {
                recommendViewHolder.supportCountText.setText(R.string.detail_support_num);
            }
            //分享数
            if (!TextUtils.isEmpty(item.shareCount)) {
                recommendViewHolder.shareCountText.setText(item.shareCount);
            } else {
                recommendViewHolder.shareCountText.setText(R.string.video_detail_share);
            }
            // The like icon reflects item.praise; the like handler below also sets it directly
            // without a rebind.
            if (item.praise) {
                recommendViewHolder.supportImage.setImageResource(R.drawable.icon_comment_support);
            } else {
                recommendViewHolder.supportImage.setImageResource(R.drawable.icon_comment_no_support);
            }
            //图片列表
            CommentPicAdapter adapter = new CommentPicAdapter(context);
            // A new CommentPicAdapter is made on every bind. Column count: one picture uses one
            // column, two or four use two (four form a 2x2 grid), and every other size, including
            // zero, uses three. For example, five pictures lay out as 3 + 2.
            if (item.imagesUrl != null) {
                if (item.imagesUrl.size() == 1) {
                    recommendViewHolder.picRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                } else if (item.imagesUrl.size() == 2 || item.imagesUrl.size() == 4) {
                    recommendViewHolder.picRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    recommendViewHolder.picRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                }
                recommendViewHolder.picRecyclerView.setAdapter(adapter);
                adapter.setData(item.imagesUrl);
                adapter.notifyDataSetChanged();
            } else {
                // With no image list the grid is emptied, so it does not keep pictures from the
                // recycled row.
                recommendViewHolder.picRecyclerView.setAdapter(null);
            }
            // Registered after setAdapter. It passes the tapped picture's index inside the grid
            // together with the row position and the copied entity from above.
            adapter.setOnCommentPicItemClick(new CommentPicAdapter.OnCommentPicItemClick() {
                @Override
                public void onItemClick(int picPosition) {
                    VCLogGlobal.getInstance().setActionLog("YP6");
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickPicItem(commentEntity, picPosition, position);
                    }
                }
            });
            //电影名
            recommendViewHolder.movieNameText.setText(item.movieNameStr);
            //导演
            recommendViewHolder.movieDirectorText.setText(context.getResources().getString(R.string.video_detail_director, item.movieDirector));
            //演员
            recommendViewHolder.movieActorText.setText(context.getResources().getString(R.string.video_detail_actor, item.movieActorStr));
            //电影海报
            String picUrl = "";
            if (!TextUtils.isEmpty(item.moviePicStr)) {
                // The poster template is sized 98 x 136. picUrl stays empty when the entity has no
                // poster.
                picUrl = item.moviePicStr.replace("<width>", String.valueOf(98)).replace("<height>", String.valueOf(136));
            }
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.picdefault);
            options.error(R.drawable.picdefault);
            options.priority(Priority.HIGH);
            // The poster is loaded into the image view inside MovieAnimationImageView, not into
            // the custom view itself.
            Glide.with(PumpkinGlobal.getInstance().mContext).load(picUrl).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(recommendViewHolder.moviePosterView.getMoviePictureIv());
            //点击更多
            recommendViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps on the more button show the toast and stop. Online, the
                    // listener receives the comment id, the user name, selfStatus and the row
                    // position.
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickMore(item._id, item.userNameStr, item.selfStatus, position);
                    }
                }
            });
            //点击评论
            recommendViewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YP5 is logged before the network check, so offline taps are logged too.
                    VCLogGlobal.getInstance().setActionLog("YP5");
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    }
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickMessage(position, item);
                    }
                }
            });
            //点击点赞
            recommendViewHolder.supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the praise value as it was before this tap, so it can tell
                    // a new like from a tap on an already-liked review. Offline, nothing changes
                    // locally.
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                        return;
                    } else {
                        if (recommentClickListener != null) {
                            recommentClickListener.onClickLike(item._id, item.userId, item.praise);
                        }
                    }
                    // Only an unliked review changes locally. A second tap never unlikes it here,
                    // and the listener decides what to do with like == true.
                    if (item.praise) return;
                    item.praise = true;
                    recommendViewHolder.supportImage.setImageResource(R.drawable.icon_comment_support);
                    if (item.praiseCount != null) {
                        if (!"".equals(item.praiseCount)) {
                            // Counts already abbreviated with W or w are left as they are, because
                            // they can't be incremented as integers.
                            if (item.praiseCount.contains("W") || item.praiseCount.contains("w")) {
                            } else {
                                // Any other non-empty text is parsed as a decimal integer. Text
                                // that isn't a number throws NumberFormatException from inside the
                                // click handler.
                                int count = Integer.valueOf(item.praiseCount);
                                item.praiseCount = String.valueOf(count + 1);
                                // Reaching ten thousand switches to the abbreviated form: "9999"
                                // becomes "10000" and is stored as "1W". Later taps then hit the W
                                // branch above.
                                if (item.praiseCount.equals("10000")) {
                                    item.praiseCount = "1W";
                                }
                                recommendViewHolder.supportCountText.setText("" + item.praiseCount);
                            }
                        } else {
                            // An empty or null count becomes "1" once the like is applied.
                            item.praiseCount = String.valueOf(1);
                            recommendViewHolder.supportCountText.setText("" + item.praiseCount);
                        }
                    } else {
                        item.praiseCount = String.valueOf(1);
                        recommendViewHolder.supportCountText.setText("" + item.praiseCount);
                    }
                }
            });
            // Share taps forward the whole entity only when online; offline they just show the
            // toast.
            recommendViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    } else {
                        if (recommentClickListener != null) {
                            recommentClickListener.onClickShare(item);
                        }
                    }
                }
            });
            // The poster view itself is passed along so the listener can drive its collect
            // animation.
            recommendViewHolder.moviePosterView.setCollectListener(new MovieAnimationImageView.CollectListener() {
                @Override
                public void collectMovie(MovieAnimationImageView movieAnimationImageView) {
                    if (!NetworkUtil.isConnectNetwork(context)) {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    } else {
                        if (recommentClickListener != null) {
                            recommentClickListener.onCollectMovie(item, movieAnimationImageView);
                        }
                    }
                }
            });
            recommendViewHolder.movieDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening movie details logs YP7 with the movie id as text and, unlike the
                    // other actions, does no network check first.
                    VCLogGlobal.getInstance().setActionLog("YP7", item.movieId + "");
                    if (recommentClickListener != null) {
                        recommentClickListener.onClickMovieDetail(item);
                    }
                }
            });
        }
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_width and layout_height are not
        // applied, and RecyclerView gives the item its default layout params.
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recomment_comment, null));
    }

    /**
     * @description 初始化view
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像的父类view
         */
        View userHeadContainer;
        /**
         * 头像
         */
        ImageView userHeadImage;
        /**
         * 用户名
         */
        TextView userNameText;
        /**
         * 评论时间
         */
        TextView createDateText;
        /**
         * 更多
         */
        ImageView moreImage;
        /**
         * 评论内容
         */
        LimitLineTextView commentContentView;
        /**
         * 图片列表
         */
        RecyclerView picRecyclerView;
        /**
         * 电影名
         */
        TextView movieNameText;
        /**
         * 导演
         */
        TextView movieDirectorText;
        /**
         * 演员
         */
        TextView movieActorText;
        /**
         * 电影海报
         */
        MovieAnimationImageView moviePosterView;

        /**
         * 分享所在的linearlayout
         */
        LinearLayout shareLayout;
        /**
         * 分享数
         */
        TextView shareCountText;
        /**
         * 评论
         */
        LinearLayout messageLayout;
        /**
         * Reply count for the review; it shows the detail_comment_num label when the count is
         * empty.
         */
        TextView messageCountText;
        /**
         * 点赞
         */
        LinearLayout supportLayout;
        /**
         * 点赞图标
         */
        ImageView supportImage;
        /**
         * 点赞数
         */
        TextView supportCountText;
        /**
         * 电影
         */
        RelativeLayout movieDetailLayout;

        /**
         * Looks up every view once per holder so binding only sets values. Each id must exist in
         * item_recomment_comment with the cast type, or the cast fails here or a later bind hits
         * null.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            userHeadContainer = itemView.findViewById(R.id.item_circle_recomment_user_head);
            userHeadImage = (ImageView) itemView.findViewById(R.id.image_comment_recomment_user_head);
            userNameText = (TextView) itemView.findViewById(R.id.text_comment_recomment_user_name);
            createDateText = (TextView) itemView.findViewById(R.id.text_comment_recomment_date);
            moreImage = (ImageView) itemView.findViewById(R.id.image_comment_recomment_more);
            commentContentView = (LimitLineTextView) itemView.findViewById(R.id.text_comment_recomment_content);
            picRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_pic_comment_recomment);
            movieNameText = (TextView) itemView.findViewById(R.id.issue_comment_recomment_movie_name);
            movieDirectorText = (TextView) itemView.findViewById(R.id.issue_comment_recomment_movie_doctor);
            movieActorText = (TextView) itemView.findViewById(R.id.issue_comment_recomment_movie_actor);
            moviePosterView = (MovieAnimationImageView) itemView.findViewById(R.id.issue_comment_recomment_movie_poster);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_share);
            shareCountText = (TextView) itemView.findViewById(R.id.text_recommend_share_num);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_message);
            messageCountText = (TextView) itemView.findViewById(R.id.text_recommend_message_num);
            supportLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_support);
            supportImage = (ImageView) itemView.findViewById(R.id.image_recommend_support);
            supportCountText = (TextView) itemView.findViewById(R.id.text_recommend_support_num);
            movieDetailLayout = (RelativeLayout) itemView.findViewById(R.id.layout_comment_movie_detail);
        }
    }

    /**
     * Replaces any earlier listener. Rows that are already bound pick up the new one, because
     * their click handlers read the field when tapped.
     */
    public void setOnRecommentCommentClickListener(OnRecommentCommentClickListener listener) {
        recommentClickListener = listener;
    }

    /**
     * The only channel from the card to its host. Every user action except the local like counter
     * and the no-network toast is delegated through these callbacks.
     */
    public interface OnRecommentCommentClickListener {
        //分享
        void onClickShare(LobbyListEntity lobbyListEntity);

        //点击头像
        void onClickUserHead(int userId);

        //更多
        void onClickMore(String commentId, String nickName, int selfStatus, int position);

        //评论
        void onClickMessage(int position, LobbyListEntity lobbyListEntity);

        //点赞
        void onClickLike(String commentId, int userId, boolean like);

        //收藏电影
        void onCollectMovie(LobbyListEntity lobbyListEntity, MovieAnimationImageView imageView);

        //图片列表点击
        void onClickPicItem(DetailCommentSplendidAndNormalEntity commentSplendidAndNormalEntity, int picPosition, int position);

        //点击电影详情
        void onClickMovieDetail(LobbyListEntity lobbyListEntity);
    }
}
