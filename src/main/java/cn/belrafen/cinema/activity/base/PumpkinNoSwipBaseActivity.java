package cn.belrafen.cinema.activity.base;

/**
 * Base of the screens that must not close on a swipe from the left edge, such as the ones whose
 * content pages sideways.
 */
public class PumpkinNoSwipBaseActivity extends PumpkinBaseActivity {

    /**
     * Returning false turns the edge swipe off for every screen extending this class.
     */
    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }
}
