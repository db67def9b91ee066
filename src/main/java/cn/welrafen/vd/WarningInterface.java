package cn.welrafen.vd;

import android.view.View;

import cn.welrafen.entity.BaseTipMessage;

/**
 * A page laid over the player that stops playback until the user answers it (the copyright tip,
 * the mobile-data warning): one view leaves the player, the other goes on playing.
 */
public interface WarningInterface {

    boolean isShowing();

    /**
     * A view whose text is fixed may be passed null here.
     */
    void show(BaseTipMessage msg);

    void hide();

    /**
     * The player sets its own click listener on this view and on the go-on view.
     */
    View getCancelOrBackView();

    View getGoOnPlayView();
}
