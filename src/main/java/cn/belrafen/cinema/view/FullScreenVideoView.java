package cn.belrafen.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 预告片的视频控件。Until the video's size is known it fills the space it is given. Then in portrait
 * it takes the full width and the height of the video's aspect ratio; in landscape it takes the full
 * height and the matching width. Either is capped by the space given.
 */
public class FullScreenVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;
    private boolean horizontal;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param horizontal whether the screen is in landscape
     */
    public void isHorizontal(boolean horizontal) {
        // Takes effect on the next measure, which requestLayout asks for.
        this.horizontal = horizontal;
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an EXACTLY or AT_MOST spec yields its full size and an UNSPECIFIED
        // spec yields 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Until both video sizes are positive, the view fills the space given.
        if (videoWidth > 0 && videoHeight > 0) {
            if (horizontal) {
                // For example, 1080 high with a 1920 by 1080 video gives 1920 wide, or less if the
                // space is narrower.
                width = Math.min(width, height * videoWidth / videoHeight);
            } else {
                // For example, 1080 wide with a 1920 by 1080 video gives 607 high, since integer
                // division drops the .5.
                height = Math.min(height, width * videoHeight / videoWidth);
            }
        }
        setMeasuredDimension(width, height);
    }
}
