package cn.belrafen.cinema.utils.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.belrafen.cinema.R;

/**
 * An image view that shows its picture cut to the largest circle that fits it (user heads), with a
 * ring in the colour of the user's gender once handleGender has been told it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The ring's colour; 0: no ring. */
    private int ringColor;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a non-square view shows a centred circle, not an
        // oval.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip to the picture; the ring below is drawn unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (ringColor != 0) {
            // 1.5 dp in pixels, e.g. 4.5 at density 3.
            float width = getResources().getDisplayMetrics().density * 1.5f;
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(width);
            ring.setColor(ringColor);
            // The radius shrinks by half the stroke so the whole ring stays inside the view.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - width) / 2f, ring);
        }
    }

    /** Rings the head in the colour of the user's gender: "1" male, "2" female, else no ring. */
    public void handleGender(String gender) {
        int color = "1".equals(gender) ? R.color.social_gender_male : "2".equals(gender) ? R.color.social_gender_female : 0;
        // 0 means no ring, so a colour that resolves to 0 also draws none.
        ringColor = color == 0 ? 0 : ContextCompat.getColor(getContext(), color);
        // Redraws so the new ring shows at once.
        invalidate();
    }
}
