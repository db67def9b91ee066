/*
 * A ViewPager page transformer that scales pages and moves them down and sideways according to
 * their position relative to the current page. Positions are measured in steps of PAGE_RANGE,
 * about one third of a page. Pages within one step of zero shrink linearly from MAX_SCALE toward
 * MIN_SCALE. Pages further out stay at MIN_SCALE, lowered so their bottoms line up.
 */
package cn.belrafen.cinema.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransFormer implements ViewPager.PageTransformer {

    //每一页占据的位置范围，以及缩放的最大值和最小值
    private static final float PAGE_RANGE = 0.33333334f;
    private static final float MAX_SCALE = 0.90f;
    private static final float MIN_SCALE = 0.55f;

    @Override
    public void transformPage(View view, float position) {

        // Pages more than one step to the left stay at the minimum scale.
        if (position < -PAGE_RANGE) {//左侧的page
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position < 0 && position >= -PAGE_RANGE) {
            int cMin = (int) (view.getHeight() * MIN_SCALE);
            int cMax = (int) (view.getHeight() * MAX_SCALE);
            // Scale interpolates linearly with the distance in steps. For position -1/6 (half a
            // step), 0.90 + (0.55 − 0.90) × 0.5 gives 0.725.
            float currentScale = MAX_SCALE + ((MIN_SCALE - MAX_SCALE) * -(position / PAGE_RANGE));
            view.setScaleX(currentScale);
            view.setScaleY(currentScale);

            // These are integer divisions. For a height of 300, padding = (270 − 300)/2 = −15 and
            // offset = (165 − 300)/2 = −67, so at half a step trans = −15 + (int)(−52 × 0.5) =
            // −41.
            int padding = (cMax - view.getHeight()) / 2;
            float offset = (cMin - view.getHeight()) / 2;

            int trans = padding + (int) ((offset - padding) * -(position / PAGE_RANGE));
            view.setTranslationY(trans);
        } else if (position < PAGE_RANGE) {
            int cMin = (int) (view.getHeight() * MIN_SCALE);
            int cMax = (int) (view.getHeight() * MAX_SCALE);
            float currentScale = MAX_SCALE - ((MAX_SCALE - MIN_SCALE) * (position / PAGE_RANGE));
            view.setScaleX(currentScale);
            view.setScaleY(currentScale);

            int padding = (cMax - view.getHeight()) / 2;
            float offset = (cMin - view.getHeight()) / 2;

            int trans = padding - (int) ((padding - offset) * (position / PAGE_RANGE));
            view.setTranslationY(trans);
            
            
            int pMin = (int) (view.getWidth() * MIN_SCALE);
            int pMax = (int) (view.getWidth() * MAX_SCALE);
            // Integer division: for a width of 200, (180 − 110)/4 gives 17, so at position 1/6 the
            // page moves (int)(17 × 0.5) = 8 px right.
            offset = (pMax - pMin) / 4;

            view.setTranslationX((int) (offset * (position / PAGE_RANGE)));
        } else if (position < 2 * PAGE_RANGE) {
            view.setTranslationY(((int) (view.getHeight() * MIN_SCALE) - view.getHeight()) / 2);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

            int pMin = (int) (view.getWidth() * MIN_SCALE);
            int pMax = (int) (view.getWidth() * MAX_SCALE);
            float offset = (pMax - pMin) / 4;

            // The sideways shift falls back from 17 px at one step toward 0 at two steps, for the
            // same 200 px width.
            view.setTranslationX(((int) offset) - ((int) (offset * (Math.abs(position) / PAGE_RANGE - 1))));
        } else if (position < 3 * PAGE_RANGE) {
            // From two to three steps only the scale and vertical shift apply. Positions of three
            // steps or more keep whatever transform they already had.
            view.setTranslationY(((int) (view.getHeight() * MIN_SCALE) - view.getHeight()) / 2);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
