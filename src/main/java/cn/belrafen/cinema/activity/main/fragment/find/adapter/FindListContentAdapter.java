package cn.belrafen.cinema.activity.main.fragment.find.adapter;

/**
 * The short videos of a find page tab, each playing in its row.
 */
public class FindListContentAdapter extends BaseFindListServiceAdapter {
    /** The source the player reports for these rows: the category id of the find lists. */
    private static final String VIEW_SOURCE = "-55";

    public FindListContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Every row of every find tab reports this same source, whatever tab it sits in.
     */
    @Override
    public String getViewSource() {
        return VIEW_SOURCE;
    }
}
