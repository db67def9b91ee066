package cn.belrafen.cinema.listener;

/**
 * What a page-by-page list (ViewPagerLayoutManager) tells its screen.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** A scroll settled on a page; isBottom is true for the last one. */
    void onPageSelected(int position, boolean isBottom);
}
