package cn.belrafen.cinema.listener;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable stretch of text that hands the tap to a click listener.
 */
public class Clickable extends ClickableSpan {

    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        // The listener is required: a tap calls it with no check.
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
