/*
 * Inflates view_movie_animation_image into itself and passes taps on the collect button to the
 * listener, along with this view so the host knows which poster was tapped. The view does not
 * track whether the movie is collected. The success animation runs only when the host calls
 * collectSuccess.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.belrafen.cinema.R;

/**
 * 评论里的影片海报，角上有收藏按钮。A tap on the button asks the listener to collect the movie;
 * when that succeeds the host calls collectSuccess, which plays a short "已收藏" animation over the
 * poster.
 */
public class MovieAnimationImageView extends FrameLayout {

    /**
     * Length of the whole grow-and-fade of the success label.
     */
    private static final long SUCCESS_ANIMATION_MS = 800;

    private ImageView moviePictureIv;
    private View collectSuccessView;
    private CollectListener collectListener;

    public MovieAnimationImageView(Context context) {
        this(context, null);
    }

    public MovieAnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated views become children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_movie_animation_image, this, true);
        moviePictureIv = (ImageView) findViewById(R.id.img_movie_picture);
        collectSuccessView = findViewById(R.id.txt_movie_collect_success);
        findViewById(R.id.img_movie_collect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (collectListener != null) {
                    collectListener.collectMovie(MovieAnimationImageView.this);
                }
            }
        });
    }

    /**
     * The poster, for the host to load the picture into.
     */
    public ImageView getMoviePictureIv() {
        return moviePictureIv;
    }

    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    /**
     * 收藏成功：提示从海报中间放大并淡出。
     */
    public void collectSuccess() {
        // Cancelling first makes a second success restart the animation from the beginning instead
        // of carrying on from a half-faded state.
        collectSuccessView.animate().cancel();
        // The label is reset to fully opaque at 60% size before each run, because the last run
        // left it transparent and GONE.
        collectSuccessView.setAlpha(1f);
        collectSuccessView.setScaleX(0.6f);
        collectSuccessView.setScaleY(0.6f);
        collectSuccessView.setVisibility(VISIBLE);
        collectSuccessView.animate().alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(SUCCESS_ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Once faded out, the label is hidden until the next call resets it.
                        collectSuccessView.setVisibility(GONE);
                    }
                }).start();
    }

    public interface CollectListener {
        void collectMovie(MovieAnimationImageView view);
    }
}
