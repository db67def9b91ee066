package cn.welrafen.vd;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface the player draws into, sized to the video by BaseVideoView.VIDEO_IMAGE_DISPLAY_TYPE:
 * fitted inside the container (keeping the aspect ratio), stretched over it, cropped to cover it,
 * or at the video's own size. A rotation of 90 or 270 degrees swaps the video's sides.
 */
public class PumpkinTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public PumpkinTextureView(Context context) {
        super(context);
    }

    /**
     * Only a real change of size asks for a new layout, so setting the same size again costs
     * nothing.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the player reports a size above zero on both sides, the view measures like a plain
        // TextureView.
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The rotation is cut to whole degrees first, so 90 or 270 swaps the sides and 0 or 180
        // keeps them.
        boolean rotated = ((int) getRotation()) % 180 != 0;
        int videoW = rotated ? videoHeight : videoWidth;
        int videoH = rotated ? videoWidth : videoHeight;
        // getDefaultSize takes the container's size under an AT_MOST or EXACTLY spec, and the
        // video's size when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoW, widthMeasureSpec);
        int height = getDefaultSize(videoH, heightMeasureSpec);
        switch (BaseVideoView.VIDEO_IMAGE_DISPLAY_TYPE) {
            case BaseVideoView.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT:
                break;
            case BaseVideoView.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL:
                width = videoW;
                height = videoH;
                break;
            case BaseVideoView.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP:
                // The wider side of the two overflows the container.
                if ((long) videoW * height > (long) width * videoH) {
                    width = (int) ((long) height * videoW / videoH);
                } else {
                    height = (int) ((long) width * videoH / videoW);
                }
                break;
            default:
                // Fit: a video of 1920x1080 in a 1080x1080 container gives 1920*1080 > 1080*1080,
                // so the height becomes 1080*1080/1920 = 607. The products are taken as long so
                // that they cannot overflow.
                if ((long) videoW * height > (long) width * videoH) {
                    height = (int) ((long) width * videoH / videoW);
                } else {
                    width = (int) ((long) height * videoW / videoH);
                }
                break;
        }
        // The size was worked out for the picture as it looks after rotation, so the sides are
        // swapped back for the unrotated view.
        if (rotated) {
            setMeasuredDimension(height, width);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
