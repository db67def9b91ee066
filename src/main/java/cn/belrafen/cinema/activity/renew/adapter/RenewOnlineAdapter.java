package cn.belrafen.cinema.activity.renew.adapter;

/**
 * The trailers of movies already online on the renew page; each row's buttons lead to paying.
 */
public class RenewOnlineAdapter extends BaseRenewServiceAdapter {
    /** The source the player reports for these rows. */
    private static final String VIEW_SOURCE = "-35";

    public RenewOnlineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public String getViewSource() {
        // Each renew adapter returns its own source, so reports tell these rows apart.
        return VIEW_SOURCE;
    }
}
