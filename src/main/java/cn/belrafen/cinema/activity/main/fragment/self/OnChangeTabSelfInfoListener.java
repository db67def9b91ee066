package cn.belrafen.cinema.activity.main.fragment.self;

/**
 * Implemented by the screen that hosts the home and "mine" pages: asked to refresh the user's
 * info in the "mine" tab after the user's state changed.
 */
public interface OnChangeTabSelfInfoListener {

    /**
     * Takes no arguments: the host reloads the user's info itself.
     */
    void refreshTabSelfInfo();
}
