package cn.belrafen.cinema.activity.renew.adapter;

/**
 * The trailers of the movies that cost pumpkin seeds. The row whose button was tapped last is
 * kept, so its button can read "play" once the movie is bought.
 */
public class RenewPumpkinDotVodAdapter extends BaseRenewServiceAdapter {
    /** The source the player reports for these rows: the category id the rows open movies with. */
    private static final String VIEW_SOURCE = "-37";

    /** -1 while no row's button was tapped. */
    private int actionPosition = -1;

    public RenewPumpkinDotVodAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public String getViewSource() {
        return VIEW_SOURCE;
    }

    /**
     * Stays as last set. Nothing here resets it to -1 or shifts it when rows are added or removed.
     */
    public int getActionPosition() {
        return actionPosition;
    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }
}
