package cn.belrafen.cinema;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding what a user sees on a screen, for tests. */
public final class Views {

    private Views() {
    }

    /** The first text view under root (root included) that reads text; null if none does. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The poster (R.id.imageView) of the film card under root that names film; null if none does. */
    public static View poster(View root, String film) {
        View card = withText(root, film);
        while (card != null && card.findViewById(R.id.imageView) == null) {
            card = (View) card.getParent();
        }
        return card == null ? null : card.findViewById(R.id.imageView);
    }
}
