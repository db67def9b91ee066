package cn.belrafen.cinema.activity.base;

import android.os.Build;
import android.view.View;

import cn.belrafen.cinema.pumpkinplayer.service.PlayerActionLogger;
import cn.belrafen.cinema.pumpkincling.BaseProjectScreenActivity;

/**
 * Base of the screens that play movies (and can cast them). Each says under which log type its
 * playing is logged; the type is handed to the player's action logger whenever the screen comes
 * to the front, as the pages with small players do themselves.
 */
public abstract class BasePlayerActivity extends BaseProjectScreenActivity {

    @Override
    protected void onResume() {
        super.onResume();
        String logType = getLogType();
        // A null type leaves whatever type was set last in place.
        if (logType != null) {
            // This is set on every resume, so returning from another player screen brings back
            // this screen's type.
            PlayerActionLogger.getInstance().log_type = logType;
        }
    }

    /** The player log type of this screen ("1" full screen, "5" small player), or null for none. */
    protected abstract String getLogType();

    /** Whether this screen has a player of its own to listen to. */
    protected abstract boolean openListener();

    /** Whether this screen guards its controls against quick repeated taps. */
    protected boolean isNeedListenerQuickClick() {
        return false;
    }

    /** Hides the system navigation bar (and status bar) until the user swipes from the edge. */
    protected void hideNavigationBar() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // IMMERSIVE_STICKY exists only from KitKat. On older systems the bars return at the first
        // touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // These flags replace the window's whole UI visibility state.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
