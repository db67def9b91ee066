/*
 * Shows a drawable through a matrix built in two layers: baseMatrix fits the picture centred in
 * the padded view, and suppMatrix holds the user's zoom and pan on top of it. Touch events feed a
 * scale detector for pinch zoom and a gesture detector for tap, double tap and drag. Each gesture
 * changes suppMatrix and then calls applyMatrix, which pulls the picture back on screen and sets
 * the combined matrix on the view. A new picture or a new frame size calls resetMatrix, which
 * rebuilds baseMatrix and drops the zoom.
 */
package cn.belrafen.cinema.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先整张居中显示；双指缩放（1 到 3 倍），双击在 1 倍和 2 倍之间切换，放大后可拖动。
 * A single tap counts as a click, so the host's OnClickListener fires on it.
 */
@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fits the picture in the view, centred.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and drag on top of baseMatrix.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for baseMatrix followed by suppMatrix, reused on every update.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Buffer that getScale reads suppMatrix's values into.
     */
    private final float[] matrixValues = new float[9];
    /**
     * The picture's bounds in view content coordinates, recomputed on each applyMatrix.
     */
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The matrix scale type is what makes ImageView draw with setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so zoomBy multiplies it into
                // the current scale and clamps the result.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example: at scale 1.5 the target is 2, giving a factor of 2/1.5. At scale 2 or
                // more the target is 1.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored during a pinch so the two-finger gesture does not also pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * The current zoom, 1 for the fitted picture.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Every scale is applied equally on both axes and the other steps only translate, so the x
        // scale is the zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: at scale 2.5, a factor of 1.6 would give 4, which is clamped to 3, so
        // suppMatrix scales by 3/2.5 = 1.2 about the focus point.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to zoom, so plain ImageView touch handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is called first in the expression, so it sees every event even when
        // the scale detector already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed the parent may not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view even before a
        // detector handles anything.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of bounds refits; a layout pass with the same frame keeps the user's
        // zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    private void resetMatrix() {
        // ImageView's constructor sets the picture of the layout before these fields exist.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // If there is no picture, no laid-out size or no intrinsic size (colour drawables report
        // -1), baseMatrix stays the identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER uses the smaller ratio so the whole picture fits. Example: 2000x1000 in a
            // 1000x1000 view scales by 0.5 to 1000x500, placed 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture on screen: a side narrower than the view stays centred, a wider one may not
     * leave a gap at its edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // This first pass maps the picture's bounds through the current matrices to measure
            // how far it has strayed.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction is stored in suppMatrix, so the next gesture starts from the
            // corrected position.
            suppMatrix.postTranslate(correction(displayRect.left, displayRect.right, viewWidth),
                    correction(displayRect.top, displayRect.bottom, viewHeight));
        }
        // The matrix is rebuilt after the correction so the drawn matrix includes it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. Example with viewSize 1000: a 600-wide picture starting at
     * 100 gets (1000-600)/2-100 = 100 to centre it. A 1500-wide one starting at 50 gets -50. One
     * spanning -700 to 800 gets 200. One spanning -200 to 1300 gets 0.
     */
    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
